/*
 * Loads products from the PRODUCTS table, either for one category ID or for a name substring, and
 * turns each row into a JProduct. Both queries use the same sort order and the same loop, which
 * fills each product's cooking tip and cooking methods through two further queries on the same
 * database. cursorToProduct does the row mapping, keeping storage times as text.
 */
package gov.weltevel.fsis.foodkeeper.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;

import java.util.ArrayList;
import java.util.List;

public final class ProductTable
{
    private ProductTable()
    {
    }

    /**
     * Expects the cursor on a PRODUCTS row. ID and Category_ID are read as longs; every other
     * column is copied as text, so the min, max and metric values are never parsed. Columns are
     * looked up by name, and getColumnIndex returns -1 for a name the table does not have.
     */
    private static JProduct cursorToProduct(Cursor cursor)
    {
        JProduct p = new JProduct();
        p.setId(cursor.getLong(cursor.getColumnIndex("ID")));
        p.setCategoryId(cursor.getLong(cursor.getColumnIndex("Category_ID")));
        p.setName(cursor.getString(cursor.getColumnIndex("Name")));
        p.setNameSubtitle(cursor.getString(cursor.getColumnIndex("Name_subtitle")));
        p.setPantryMin(cursor.getString(cursor.getColumnIndex("Pantry_Min")));
        p.setPantryMax(cursor.getString(cursor.getColumnIndex("Pantry_Max")));
        p.setPantryMetric(cursor.getString(cursor.getColumnIndex("Pantry_Metric")));
        p.setPantryTips(cursor.getString(cursor.getColumnIndex("Pantry_tips")));
        // DOP_ columns repeat the Min, Max, Metric and tips set for each storage place, here for
        // the pantry.
        p.setDopPantryMin(cursor.getString(cursor.getColumnIndex("DOP_Pantry_Min")));
        p.setDopPantryMax(cursor.getString(cursor.getColumnIndex("DOP_Pantry_Max")));
        p.setDopPantryMetric(cursor.getString(cursor.getColumnIndex("DOP_Pantry_Metric")));
        p.setDopPantryTips(cursor.getString(cursor.getColumnIndex("DOP_Pantry_tips")));
        // After-opening values have Min, Max and Metric but no tips column; there are pantry and
        // refrigerator versions of these.
        p.setPantryAfterOpeningMin(cursor.getString(cursor.getColumnIndex("Pantry_After_Opening_Min")));
        p.setPantryAfterOpeningMax(cursor.getString(cursor.getColumnIndex("Pantry_After_Opening_Max")));
        p.setPantryAfterOpeningMetric(cursor.getString(cursor.getColumnIndex("Pantry_After_Opening_Metric")));
        p.setRefrigerateMin(cursor.getString(cursor.getColumnIndex("Refrigerate_Min")));
        p.setRefrigerateMax(cursor.getString(cursor.getColumnIndex("Refrigerate_Max")));
        p.setRefrigerateMetric(cursor.getString(cursor.getColumnIndex("Refrigerate_Metric")));
        p.setRefrigerateTips(cursor.getString(cursor.getColumnIndex("Refrigerate_tips")));
        p.setDopRefrigerateMin(cursor.getString(cursor.getColumnIndex("DOP_Refrigerate_Min")));
        p.setDopRefrigerateMax(cursor.getString(cursor.getColumnIndex("DOP_Refrigerate_Max")));
        p.setDopRefrigerateMetric(cursor.getString(cursor.getColumnIndex("DOP_Refrigerate_Metric")));
        p.setDopRefrigerateTips(cursor.getString(cursor.getColumnIndex("DOP_Refrigerate_tips")));
        p.setRefrigerateAfterOpeningMin(cursor.getString(cursor.getColumnIndex("Refrigerate_After_Opening_Min")));
        p.setRefrigerateAfterOpeningMax(cursor.getString(cursor.getColumnIndex("Refrigerate_After_Opening_Max")));
        p.setRefrigerateAfterOpeningMetric(cursor.getString(cursor.getColumnIndex("Refrigerate_After_Opening_Metric")));
        // Only the refrigerator has after-thawing values.
        p.setRefrigerateAfterThawingMin(cursor.getString(cursor.getColumnIndex("Refrigerate_After_Thawing_Min")));
        p.setRefrigerateAfterThawingMax(cursor.getString(cursor.getColumnIndex("Refrigerate_After_Thawing_Max")));
        p.setRefrigerateAfterThawingMetric(cursor.getString(cursor.getColumnIndex("Refrigerate_After_Thawing_Metric")));
        p.setFreezeMin(cursor.getString(cursor.getColumnIndex("Freeze_Min")));
        p.setFreezeMax(cursor.getString(cursor.getColumnIndex("Freeze_Max")));
        p.setFreezeMetric(cursor.getString(cursor.getColumnIndex("Freeze_Metric")));
        p.setFreezeTips(cursor.getString(cursor.getColumnIndex("Freeze_Tips")));
        p.setDopFreezeMin(cursor.getString(cursor.getColumnIndex("DOP_Freeze_Min")));
        p.setDopFreezeMax(cursor.getString(cursor.getColumnIndex("DOP_Freeze_Max")));
        p.setDopFreezeMetric(cursor.getString(cursor.getColumnIndex("DOP_Freeze_Metric")));
        p.setDopFreezeTips(cursor.getString(cursor.getColumnIndex("DOP_Freeze_Tips")));

        return p;
    }

    /**
     * @param database the SQLIteDatabase for getting the JProduct
     * @param categoryId the id of the JProduct's parent JFoodCategory
     *
     * @return List of all JProduct with the given category id
     */
    public static List<JProduct> getProductsByCategory(SQLiteDatabase database, long categoryId)
    {
        List<JProduct> products = new ArrayList<>();
        // The category ID is passed as a bound argument in place of the ?, not spliced into the
        // SQL text.
        String whereClause = "Category_ID = ?";
        String[] selectionArgs = { String.valueOf(categoryId) };
        // COLLATE NOCASE and ASC apply only to Name_subtitle; Name is sorted with the default
        // ordering, and products with the same name are then ordered by subtitle ignoring case.
        Cursor cursor = database.query(
            "PRODUCTS",
            null,
            whereClause,
            selectionArgs,
            null,
            null,
            "Name, Name_subtitle COLLATE NOCASE ASC");

        // Runs two more queries for each product while this cursor is still open, so N products
        // cost 1 + 2N queries; for example, 20 products cost 41 queries.
        while (cursor.moveToNext())
        {
            JProduct product = cursorToProduct(cursor);
            // The tip is null when the product has no COOKING_TIPS row, while the cooking methods
            // list is empty rather than null when there are none.
            product.setCookingTip(CookingTipTable.getCookingTip(database, product.getId()));
            product.setCookingMethods(CookingMethodTable.getCookingMethods(database, product.getId()));
            products.add(product);
        }

        cursor.close();

        return products;
    }

    /**
     * @param database the SQLIteDatabase to query
     * @param substring the substring to match on the product title and subtitle
     *
     * @return all JProduct which contain the given substring
     */
    public static List<JProduct> getProductsByName(SQLiteDatabase database, String substring)
    {
        List<JProduct> products = new ArrayList<>();
        // Wrapping the text in % matches it anywhere in the value. For example, "egg" becomes
        // "%egg%", which matches "Eggnog" because SQLite's LIKE ignores ASCII case. A % or _
        // inside the text also acts as a wildcard, and a null substring becomes "%null%".
        String searchText = "%" + substring + "%";
        // The same pattern is bound twice, once for each ? in the selection, so a match in either
        // the name or the subtitle is enough.
        String[] whereArgs = { searchText, searchText };
        Cursor cursor = database.query(
            "PRODUCTS",
            null,
            "Name LIKE ? OR Name_subtitle LIKE ? ",
            whereArgs,
            null,
            null,
            "Name, Name_subtitle COLLATE NOCASE ASC");

        while (cursor.moveToNext())
        {
            JProduct product = cursorToProduct(cursor);
            product.setCookingTip(CookingTipTable.getCookingTip(database, product.getId()));
            product.setCookingMethods(CookingMethodTable.getCookingMethods(database, product.getId()));
            products.add(product);
        }

        cursor.close();

        return products;
    }
}
