/*
 * Turns the flat FOOD_CATEGORY table, where each row holds a category name and possibly a
 * subcategory name, into a list of categories that each carry their subcategories.
 * getAllCategories reads the rows sorted by category name and walks them in order, starting a new
 * JFoodCategory when the name changes and adding each row's subcategory to the current one. The
 * two private mappers build the category and subcategory objects from the same row.
 */
package gov.weltevel.fsis.foodkeeper.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodSubCategory;

import java.util.ArrayList;
import java.util.List;

public final class FoodCategoryTable {

    private FoodCategoryTable() {}

    /**
     * @param cursor the Cursor to decode
     *
     * @return a new JFoodCategory containing the attributes from the given
     * Cursor
     */
    private static JFoodCategory cursorToCategory(Cursor cursor) {
        JFoodCategory category = new JFoodCategory();
        category.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("ID"))));
        category.setName(cursor.getString(cursor.getColumnIndex("Category_Name")));
        return category;
    }

    /**
     * @param cursor the Cursor to decode
     *
     * @return a new JFoodSubCategory containing the attributes from the given
     * Cursor
     */
    private static JFoodSubCategory cursorToSubcategory(Cursor cursor) {
        // The subcategory takes the same row ID as the category built from that row, and keeps its
        // parent's name as text.
        JFoodSubCategory category = new JFoodSubCategory();
        category.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("ID"))));
        category.setName(cursor.getString(cursor.getColumnIndex("Subcategory_Name")));
        category.setCategoryName(cursor.getString(cursor.getColumnIndex("Category_Name")));
        return category;
    }

    /**
     * @param database the SQLIteDatabase to query
     *
     * @return all JFoodCategories from the database
     */
    public static List<JFoodCategory> getAllCategories(SQLiteDatabase database) {
        List<JFoodCategory> categories = new ArrayList<>();
        // COLLATE NOCASE and ASC apply only to Subcategory_Name; Category_Name is sorted with the
        // default ordering, which still keeps rows with equal category names together, as the
        // grouping below needs.
        Cursor cursor = database.query("FOOD_CATEGORY", null, null, null, null, null, "Category_Name, Subcategory_Name COLLATE NOCASE ASC", null);

        // Track the group being filled: the category object kept for the current name and the name
        // of the previous row.
        JFoodCategory lastCategory = null;
        String lastCatName = null;
        while (cursor.moveToNext()) {
            String catName = cursor.getString(cursor.getColumnIndex("Category_Name"));
            String subCatName = cursor.getString(cursor.getColumnIndex("Subcategory_Name"));
            // A category object is built for every row but kept only when it starts a new group,
            // so each category carries the ID of its first row in sort order.
            JFoodCategory category = cursorToCategory(cursor);
            JFoodSubCategory subCategory = null;

            // isEmpty is true for both null and "", so a row without a subcategory adds only its
            // category.
            if (!TextUtils.isEmpty(subCatName)) {
                subCategory = cursorToSubcategory(cursor);
            }

            // The first row always opens a group because lastCatName is null. Example: rows (1,
            // Dairy, null), (2, Dairy, Cheese), (3, Fruit, Apples) give Dairy with ID 1 holding
            // Cheese with ID 2, then Fruit with ID 3 holding Apples.
            if (!category.getName().equals(lastCatName)) {
                categories.add(category);

                if (subCategory != null) {
                    category.addSubcategory(subCategory);
                }

                lastCategory = category;
            } else {
                if (subCategory != null) {
                    lastCategory.addSubcategory(subCategory);
                }
            }

            lastCatName = catName;
        }

        cursor.close();

        return categories;
    }
}
