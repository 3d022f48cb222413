/*
 * A named category with an id, a drawable resource id and a lazily created list of subcategories,
 * exposed through the accessors AbstractCategory requires. Subcategories are appended one at a
 * time with addSubcategory, and the list stays null until the first add, so getSubCategories can
 * return null. The object is Parcelable, written and read field by field in matching order.
 */
package gov.weltevel.fsis.foodkeeper.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JFoodCategory extends AbstractCategory implements Parcelable{

    // Fields
    private long id;
    private String name;
    private List<JFoodSubCategory> subCategories;
    private int drawableId;

    public JFoodCategory() {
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

    public List<JFoodSubCategory> getSubCategories() {
        return subCategories;
    }

    @Override
    public int getCategoryDrawableId() {
        return drawableId;
    }

    public void setCategoryDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Creates the list on first use, so a category that never had a subcategory added returns null
     * from getSubCategories; duplicates are kept.
     */
    public void addSubcategory(JFoodSubCategory subCategory) {
        if (subCategories == null) {
            subCategories = new ArrayList<>();
        }
        subCategories.add(subCategory);
    }

    @Override
    public String toString() {
        return "JFoodCategory{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    protected JFoodCategory(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Must mirror writeList in writeToParcel at the same position; the class loader passed
        // here resolves the classes of the list's elements as they are rebuilt.
        subCategories = in.readArrayList(JFoodSubCategory.class.getClassLoader());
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
        dest.writeList(subCategories);
        dest.writeInt(drawableId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<JFoodCategory> CREATOR = new Parcelable.Creator<JFoodCategory>() {
        @Override
        public JFoodCategory createFromParcel(Parcel in) {
            return new JFoodCategory(in);
        }

        @Override
        public JFoodCategory[] newArray(int size) {
            return new JFoodCategory[size];
        }
    };
}
