/*
 * Holds one cooking-method row for a product and carries it between Android components as a
 * Parcelable. Callers fill it through setters after the no-argument constructor. The Parcel
 * constructor and writeToParcel must walk the eleven fields in the same order, because a Parcel
 * carries no field names and one mismatch shifts every later value.
 */
package gov.weltevel.fsis.foodkeeper.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way of cooking a product, linked to it through productId. All values except the ids are
 * kept as the raw text of the database row.
 */
public class JCookingMethod implements Parcelable {

    // Fields
    private long id;
    /**
     * Links this method to its product; like id it has a setter but no getter, so outside code can
     * write it while only the parcel reads it back.
     */
    private long productId;
    private String cookingMethod;
    /**
     * measureFrom, measureTo and sizeMetric are stored as given, with no parsing, so any text,
     * null included, passes through unchanged.
     */
    private String measureFrom;
    private String measureTo;
    private String sizeMetric;
    private String cookingTemperature;
    /**
     * The timing fields are plain text too; the tests expect timingPer to hold phrases such as
     * "per inch of thickness", so none of these are parsed as numbers.
     */
    private String timingFrom;
    private String timingTo;
    private String timingMetric;
    private String timingPer;

    public JCookingMethod() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getCookingMethod() {
        return cookingMethod;
    }

    public void setCookingMethod(String cookingMethod) {
        this.cookingMethod = cookingMethod;
    }

    public String getMeasureFrom() {
        return measureFrom;
    }

    public void setMeasureFrom(String measureFrom) {
        this.measureFrom = measureFrom;
    }

    public String getMeasureTo() {
        return measureTo;
    }

    public void setMeasureTo(String measureTo) {
        this.measureTo = measureTo;
    }

    public String getSizeMetric() {
        return sizeMetric;
    }

    public void setSizeMetric(String sizeMetric) {
        this.sizeMetric = sizeMetric;
    }

    public String getCookingTemperature() {
        return cookingTemperature;
    }

    public void setCookingTemperature(String cookingTemperature) {
        this.cookingTemperature = cookingTemperature;
    }

    public String getTimingFrom() {
        return timingFrom;
    }

    public void setTimingFrom(String timingFrom) {
        this.timingFrom = timingFrom;
    }

    public String getTimingTo() {
        return timingTo;
    }

    public void setTimingTo(String timingTo) {
        this.timingTo = timingTo;
    }

    public String getTimingMetric() {
        return timingMetric;
    }

    public void setTimingMetric(String timingMetric) {
        this.timingMetric = timingMetric;
    }

    public String getTimingPer() {
        return timingPer;
    }

    public void setTimingPer(String timingPer) {
        this.timingPer = timingPer;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected JCookingMethod(Parcel in) {
        // readString gives back null wherever writeString wrote null, so unset fields stay null
        // instead of becoming empty text.
        id = in.readLong();
        productId = in.readLong();
        cookingMethod = in.readString();
        measureFrom = in.readString();
        measureTo = in.readString();
        sizeMetric = in.readString();
        cookingTemperature = in.readString();
        timingFrom = in.readString();
        timingTo = in.readString();
        timingMetric = in.readString();
        timingPer = in.readString();
    }

    /**
     * Zero because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(productId);
        dest.writeString(cookingMethod);
        dest.writeString(measureFrom);
        dest.writeString(measureTo);
        dest.writeString(sizeMetric);
        dest.writeString(cookingTemperature);
        dest.writeString(timingFrom);
        dest.writeString(timingTo);
        dest.writeString(timingMetric);
        dest.writeString(timingPer);
    }

    /**
     * Android looks this field up by name through reflection when it rebuilds the object, which is
     * why static analysis reports it as unused.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<JCookingMethod> CREATOR = new Parcelable.Creator<JCookingMethod>() {
        @Override
        public JCookingMethod createFromParcel(Parcel in) {
            return new JCookingMethod(in);
        }

        @Override
        public JCookingMethod[] newArray(int size) {
            return new JCookingMethod[size];
        }
    };

}
