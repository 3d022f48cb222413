/*
 * Data object for one subcategory, exposed through the AbstractCategory getters for id, name and
 * drawable so that code can treat it like a category. Setters fill its fields, and it travels
 * between components as a Parcelable that CREATOR rebuilds from what writeToParcel wrote.
 */
package gov.weltevel.fsis.foodkeeper.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subcategory of a JFoodCategory. It keeps the name of its parent category and shares the
 * parent's drawable.
 */
public class JFoodSubCategory extends AbstractCategory implements Parcelable {

    // Fields
    private long id;
    private String name;
    /**
     * Name of the parent category as text; the tests expect every dairy subcategory to carry
     * "Dairy Products & Eggs" here.
     */
    private String categoryName;
    /**
     * Drawable resource returned by getCategoryDrawableId; it stays 0, which is never a valid
     * resource id, until setCategoryDrawableId is called.
     */
    private int drawableId;

    public JFoodSubCategory() {
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public int getCategoryDrawableId() {
        return drawableId;
    }

    public void setCategoryDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Field order must match writeToParcel exactly: id, name, category name, drawable id.
     */
    protected JFoodSubCategory(Parcel in) {
        id = in.readLong();
        name = in.readString();
        categoryName = in.readString();
        drawableId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(categoryName);
        dest.writeInt(drawableId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<JFoodSubCategory> CREATOR = new Parcelable.Creator<JFoodSubCategory>() {
        @Override
        public JFoodSubCategory createFromParcel(Parcel in) {
            return new JFoodSubCategory(in);
        }

        @Override
        public JFoodSubCategory[] newArray(int size) {
            return new JFoodSubCategory[size];
        }
    };
}
