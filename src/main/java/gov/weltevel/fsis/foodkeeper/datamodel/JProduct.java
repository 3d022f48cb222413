/*
 * Holds storage guidance for one product, grouped into pantry, refrigerator and freezer periods
 * kept as min, max and unit strings, plus optional tips, a cooking tip, a cooking method list and
 * a category drawable id. Plain setters fill it and getters read it back, and getAllTips gathers
 * the six tip strings in a fixed order. The object is Parcelable, and its Parcel constructor reads
 * fields in exactly the order writeToParcel writes them. A static helper turns a count string and
 * a unit name into a Calendar that far from now.
 */
package gov.weltevel.fsis.foodkeeper.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class JProduct implements Parcelable {

    // Fields
    private long id;
    private long categoryId;
    private String name;
    private String nameSubtitle;
    // Pantry
    private String pantryMin;
    /**
     * pantryMin and pantryMax, like every Min/Max pair here, are kept as text beside a unit string
     * in the matching Metric field; nothing in this class parses or compares them, so any value is
     * stored as given.
     */
    private String pantryMax;
    private String pantryMetric;
    private String pantryTips;
    // DOP Pantry
    private String dopPantryMin;
    private String dopPantryMax;
    private String dopPantryMetric;
    private String dopPantryTips;
    // Pantry After Opening
    private String pantryAfterOpeningMin;
    /**
     * The after-opening and after-thawing groups have no Tips field, which is why getAllTips
     * returns only six entries.
     */
    private String pantryAfterOpeningMax;
    private String pantryAfterOpeningMetric;
    // Refrigerate
    private String refrigerateMin;
    private String refrigerateMax;
    private String refrigerateMetric;
    private String refrigerateTips;
    // DOP Refrigerate
    private String dopRefrigerateMin;
    private String dopRefrigerateMax;
    private String dopRefrigerateMetric;
    private String dopRefrigerateTips;
    // Refrigerate After Opening
    private String refrigerateAfterOpeningMin;
    private String refrigerateAfterOpeningMax;
    private String refrigerateAfterOpeningMetric;
    // Refrigerate After Thawing
    private String refrigerateAfterThawingMin;
    private String refrigerateAfterThawingMax;
    private String refrigerateAfterThawingMetric;
    // Freeze
    private String freezeMin;
    private String freezeMax;
    private String freezeMetric;
    private String freezeTips;
    // DOP Freeze
    private String dopFreezeMin;
    private String dopFreezeMax;
    private String dopFreezeMetric;
    private String dopFreezeTips;
    // Cooking Tip
    private JCookingTip cookingTip;
    // Cooking methods
    private List<JCookingMethod> cookingMethods;
    // Category drawable image
    private int categoryDrawableId;

    /**
     * Leaves every field null or zero; the object is filled afterwards through setters.
     */
    public JProduct() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSubtitle() {
        return nameSubtitle;
    }

    public void setNameSubtitle(String nameSubtitle) {
        this.nameSubtitle = nameSubtitle;
    }

    public String getPantryMin() {
        return pantryMin;
    }

    public void setPantryMin(String pantryMin) {
        this.pantryMin = pantryMin;
    }

    public String getPantryMax() {
        return pantryMax;
    }

    public void setPantryMax(String pantryMax) {
        this.pantryMax = pantryMax;
    }

    public String getPantryMetric() {
        return pantryMetric;
    }

    public void setPantryMetric(String pantryMetric) {
        this.pantryMetric = pantryMetric;
    }

    public String getPantryTips() {
        return pantryTips;
    }

    public void setPantryTips(String pantryTips) {
        this.pantryTips = pantryTips;
    }

    public String getDopPantryMin() {
        return dopPantryMin;
    }

    public void setDopPantryMin(String dopPantryMin) {
        this.dopPantryMin = dopPantryMin;
    }

    public String getDopPantryMax() {
        return dopPantryMax;
    }

    public void setDopPantryMax(String dopPantryMax) {
        this.dopPantryMax = dopPantryMax;
    }

    public String getDopPantryMetric() {
        return dopPantryMetric;
    }

    public void setDopPantryMetric(String dopPantryMetric) {
        this.dopPantryMetric = dopPantryMetric;
    }

    public String getDopPantryTips() {
        return dopPantryTips;
    }

    public void setDopPantryTips(String dopPantryTips) {
        this.dopPantryTips = dopPantryTips;
    }

    public String getPantryAfterOpeningMin() {
        return pantryAfterOpeningMin;
    }

    public void setPantryAfterOpeningMin(String pantryAfterOpeningMin) {
        this.pantryAfterOpeningMin = pantryAfterOpeningMin;
    }

    public String getPantryAfterOpeningMax() {
        return pantryAfterOpeningMax;
    }

    public void setPantryAfterOpeningMax(String pantryAfterOpeningMax) {
        this.pantryAfterOpeningMax = pantryAfterOpeningMax;
    }

    public String getPantryAfterOpeningMetric() {
        return pantryAfterOpeningMetric;
    }

    public void setPantryAfterOpeningMetric(String pantryAfterOpeningMetric) {
        this.pantryAfterOpeningMetric = pantryAfterOpeningMetric;
    }

    public String getRefrigerateMin() {
        return refrigerateMin;
    }

    public void setRefrigerateMin(String refrigerateMin) {
        this.refrigerateMin = refrigerateMin;
    }

    public String getRefrigerateMax() {
        return refrigerateMax;
    }

    public void setRefrigerateMax(String refrigerateMax) {
        this.refrigerateMax = refrigerateMax;
    }

    public String getRefrigerateMetric() {
        return refrigerateMetric;
    }

    public void setRefrigerateMetric(String refrigerateMetric) {
        this.refrigerateMetric = refrigerateMetric;
    }

    public String getRefrigerateTips() {
        return refrigerateTips;
    }

    public void setRefrigerateTips(String refrigerateTips) {
        this.refrigerateTips = refrigerateTips;
    }

    public String getDopRefrigerateMin() {
        return dopRefrigerateMin;
    }

    public void setDopRefrigerateMin(String dopRefrigerateMin) {
        this.dopRefrigerateMin = dopRefrigerateMin;
    }

    public String getDopRefrigerateMax() {
        return dopRefrigerateMax;
    }

    public void setDopRefrigerateMax(String dopRefrigerateMax) {
        this.dopRefrigerateMax = dopRefrigerateMax;
    }

    public String getDopRefrigerateMetric() {
        return dopRefrigerateMetric;
    }

    public void setDopRefrigerateMetric(String dopRefrigerateMetric) {
        this.dopRefrigerateMetric = dopRefrigerateMetric;
    }

    public String getDopRefrigerateTips() {
        return dopRefrigerateTips;
    }

    public void setDopRefrigerateTips(String dopRefrigerateTips) {
        this.dopRefrigerateTips = dopRefrigerateTips;
    }

    public String getRefrigerateAfterOpeningMin() {
        return refrigerateAfterOpeningMin;
    }

    public void setRefrigerateAfterOpeningMin(String refrigerateAfterOpeningMin) {
        this.refrigerateAfterOpeningMin = refrigerateAfterOpeningMin;
    }

    public String getRefrigerateAfterOpeningMax() {
        return refrigerateAfterOpeningMax;
    }

    public void setRefrigerateAfterOpeningMax(String refrigerateAfterOpeningMax) {
        this.refrigerateAfterOpeningMax = refrigerateAfterOpeningMax;
    }

    public String getRefrigerateAfterOpeningMetric() {
        return refrigerateAfterOpeningMetric;
    }

    public void setRefrigerateAfterOpeningMetric(String refrigerateAfterOpeningMetric) {
        this.refrigerateAfterOpeningMetric = refrigerateAfterOpeningMetric;
    }

    public String getRefrigerateAfterThawingMin() {
        return refrigerateAfterThawingMin;
    }

    public void setRefrigerateAfterThawingMin(String refrigerateAfterThawingMin) {
        this.refrigerateAfterThawingMin = refrigerateAfterThawingMin;
    }

    public String getRefrigerateAfterThawingMax() {
        return refrigerateAfterThawingMax;
    }

    public void setRefrigerateAfterThawingMax(String refrigerateAfterThawingMax) {
        this.refrigerateAfterThawingMax = refrigerateAfterThawingMax;
    }

    public String getRefrigerateAfterThawingMetric() {
        return refrigerateAfterThawingMetric;
    }

    public void setRefrigerateAfterThawingMetric(String refrigerateAfterThawingMetric) {
        this.refrigerateAfterThawingMetric = refrigerateAfterThawingMetric;
    }

    public String getFreezeMin() {
        return freezeMin;
    }

    public void setFreezeMin(String freezeMin) {
        this.freezeMin = freezeMin;
    }

    public String getFreezeMax() {
        return freezeMax;
    }

    public void setFreezeMax(String freezeMax) {
        this.freezeMax = freezeMax;
    }

    public String getFreezeMetric() {
        return freezeMetric;
    }

    public void setFreezeMetric(String freezeMetric) {
        this.freezeMetric = freezeMetric;
    }

    public String getFreezeTips() {
        return freezeTips;
    }

    public void setFreezeTips(String freezeTips) {
        this.freezeTips = freezeTips;
    }

    public String getDopFreezeMin() {
        return dopFreezeMin;
    }

    public void setDopFreezeMin(String dopFreezeMin) {
        this.dopFreezeMin = dopFreezeMin;
    }

    public String getDopFreezeMax() {
        return dopFreezeMax;
    }

    public void setDopFreezeMax(String dopFreezeMax) {
        this.dopFreezeMax = dopFreezeMax;
    }

    public String getDopFreezeMetric() {
        return dopFreezeMetric;
    }

    public void setDopFreezeMetric(String dopFreezeMetric) {
        this.dopFreezeMetric = dopFreezeMetric;
    }

    public String getDopFreezeTips() {
        return dopFreezeTips;
    }

    public void setDopFreezeTips(String dopFreezeTips) {
        this.dopFreezeTips = dopFreezeTips;
    }

    public JCookingTip getCookingTip() {
        return cookingTip;
    }

    public void setCookingTip(JCookingTip cookingTip) {
        this.cookingTip = cookingTip;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by this product; it may
     * be null, and null is kept apart from empty when parcelled.
     */
    public List<JCookingMethod> getCookingMethods() {
        return cookingMethods;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through here.
     */
    public void setCookingMethods(List<JCookingMethod> cookingMethods) {
        this.cookingMethods = cookingMethods;
    }

    public int getCategoryDrawableId() {
        return categoryDrawableId;
    }

    public void setCategoryDrawableId(int categoryDrawableId) {
        this.categoryDrawableId = categoryDrawableId;
    }

    /**
     * Get list of tips for this product
     *
     * @return Tips in array form
     */
    public String[] getAllTips() {
        // Entries keep this order, index 0 pantry through index 5 dop freeze, and a missing tip
        // stays as a null element rather than being dropped, so the array length is always six and
        // callers must skip nulls.
        return new String[] {
                this.pantryTips,
                this.dopPantryTips,
                this.refrigerateTips,
                this.dopRefrigerateTips,
                this.freezeTips,
                this.dopFreezeTips
        };
    }

    /**
     * Reads in the exact order writeToParcel writes: two longs, thirty-five strings, the cooking
     * tip, a presence byte with its list, then the drawable id. Inserting a field in one method
     * without the same spot in the other misaligns every read after it.
     */
    protected JProduct(Parcel in) {
        id = in.readLong();
        categoryId = in.readLong();
        name = in.readString();
        nameSubtitle = in.readString();
        pantryMin = in.readString();
        pantryMax = in.readString();
        pantryMetric = in.readString();
        pantryTips = in.readString();
        dopPantryMin = in.readString();
        dopPantryMax = in.readString();
        dopPantryMetric = in.readString();
        dopPantryTips = in.readString();
        pantryAfterOpeningMin = in.readString();
        pantryAfterOpeningMax = in.readString();
        pantryAfterOpeningMetric = in.readString();
        refrigerateMin = in.readString();
        refrigerateMax = in.readString();
        refrigerateMetric = in.readString();
        refrigerateTips = in.readString();
        dopRefrigerateMin = in.readString();
        dopRefrigerateMax = in.readString();
        dopRefrigerateMetric = in.readString();
        dopRefrigerateTips = in.readString();
        refrigerateAfterOpeningMin = in.readString();
        refrigerateAfterOpeningMax = in.readString();
        refrigerateAfterOpeningMetric = in.readString();
        refrigerateAfterThawingMin = in.readString();
        refrigerateAfterThawingMax = in.readString();
        refrigerateAfterThawingMetric = in.readString();
        freezeMin = in.readString();
        freezeMax = in.readString();
        freezeMetric = in.readString();
        freezeTips = in.readString();
        dopFreezeMin = in.readString();
        dopFreezeMax = in.readString();
        dopFreezeMetric = in.readString();
        dopFreezeTips = in.readString();
        // readValue recovers whatever writeValue stored, including null, and uses JCookingTip's
        // class loader to resolve the class name written alongside a Parcelable value.
        cookingTip = (JCookingTip) in.readValue(JCookingTip.class.getClassLoader());
        // The byte written before the list tells null apart from empty: 0x01 means a list follows
        // and is read into a fresh ArrayList, while any other byte leaves cookingMethods null.
        if (in.readByte() == 0x01) {
            cookingMethods = new ArrayList<>();
            in.readList(cookingMethods, JCookingMethod.class.getClassLoader());
        } else {
            cookingMethods = null;
        }
        categoryDrawableId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields written is a file descriptor.
        return 0;
    }

    /**
     * flags are ignored and every field is written unconditionally; the order here is the format
     * the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(categoryId);
        dest.writeString(name);
        dest.writeString(nameSubtitle);
        dest.writeString(pantryMin);
        dest.writeString(pantryMax);
        dest.writeString(pantryMetric);
        dest.writeString(pantryTips);
        dest.writeString(dopPantryMin);
        dest.writeString(dopPantryMax);
        dest.writeString(dopPantryMetric);
        dest.writeString(dopPantryTips);
        dest.writeString(pantryAfterOpeningMin);
        dest.writeString(pantryAfterOpeningMax);
        dest.writeString(pantryAfterOpeningMetric);
        dest.writeString(refrigerateMin);
        dest.writeString(refrigerateMax);
        dest.writeString(refrigerateMetric);
        dest.writeString(refrigerateTips);
        dest.writeString(dopRefrigerateMin);
        dest.writeString(dopRefrigerateMax);
        dest.writeString(dopRefrigerateMetric);
        dest.writeString(dopRefrigerateTips);
        dest.writeString(refrigerateAfterOpeningMin);
        dest.writeString(refrigerateAfterOpeningMax);
        dest.writeString(refrigerateAfterOpeningMetric);
        dest.writeString(refrigerateAfterThawingMin);
        dest.writeString(refrigerateAfterThawingMax);
        dest.writeString(refrigerateAfterThawingMetric);
        dest.writeString(freezeMin);
        dest.writeString(freezeMax);
        dest.writeString(freezeMetric);
        dest.writeString(freezeTips);
        dest.writeString(dopFreezeMin);
        dest.writeString(dopFreezeMax);
        dest.writeString(dopFreezeMetric);
        dest.writeString(dopFreezeTips);
        // writeValue tags the value with its type, so a null cooking tip comes back as null
        // without a separate flag.
        dest.writeValue(cookingTip);
        // Unlike cookingTip, the list gets an explicit presence byte so the reader can restore
        // null rather than an empty list.
        if (cookingMethods == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(cookingMethods);
        }
        dest.writeInt(categoryDrawableId);
    }

    /**
     * Used by Android to rebuild a JProduct from a Parcel and to size arrays of them; it must stay
     * public, static and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<JProduct> CREATOR = new Parcelable.Creator<JProduct>() {
        @Override
        public JProduct createFromParcel(Parcel in) {
            return new JProduct(in);
        }

        @Override
        public JProduct[] newArray(int size) {
            return new JProduct[size];
        }
    };

    /**
     * Starts from the current moment in the default time zone and adds storageTime units of the
     * named metric; if either argument is null or empty the current time is returned unchanged.
     * Example: storageTime "3" with metric "Weeks" lowers to "weeks" and gives a date 21 days from
     * now.
     */
    public static Calendar getStorageTimeToCalendar(String storageTime, String metric) {
        // A new instance is made on each call, so the caller can change the returned Calendar
        // without affecting other results.
        Calendar calendar = Calendar.getInstance();
        String metric_type = metric == null ? "" : metric.toLowerCase(Locale.ENGLISH);

        // Either value missing skips the switch entirely, so an unknown metric does not throw when
        // storageTime is empty.
        if (!TextUtils.isEmpty(storageTime) && !TextUtils.isEmpty(metric)) {
            // A count of whatever unit metric names. parseInt throws NumberFormatException on text
            // such as "1.5", "2-3" or " 3", and a negative number moves the result backwards.
            int amount = Integer.parseInt(storageTime);
            // Singular and plural spellings are accepted for each unit; any other text, including
            // abbreviations such as "hr" or "wk", reaches default and throws.
            switch (metric_type) {
                case "minute":
                case "minutes":
                    calendar.add(Calendar.MINUTE, amount);
                    break;

                case "hour":
                case "hours":
                    // Adding HOUR carries into the day, so "2 hours" from 23:30 gives 01:30 on the
                    // next day.
                    calendar.add(Calendar.HOUR, amount);
                    break;

                case "day":
                case "days":
                    // DAY_OF_MONTH rolls over into later months, so "45 days" from March 1 gives
                    // April 15.
                    calendar.add(Calendar.DAY_OF_MONTH, amount);
                    break;

                case "week":
                case "weeks":
                    // Each week adds seven days, so "2 weeks" lands 14 days out even across a year
                    // boundary.
                    calendar.add(Calendar.WEEK_OF_YEAR, amount);
                    break;

                case "month":
                case "months":
                    // Adding months keeps the day of month where it exists and clamps otherwise:
                    // January 31 plus 1 month gives the last day of February.
                    calendar.add(Calendar.MONTH, amount);
                    break;

                case "year":
                case "years":
                    // Adding years from February 29 lands on February 28 when the target year is
                    // not a leap year.
                    calendar.add(Calendar.YEAR, amount);
                    break;

                default:
                    // The message quotes metric as passed in, before lowercasing.
                    throw new UnsupportedOperationException("Unsupport metric type: " + metric);
            }
        }

        return calendar;
    }

}
