/*
 * Opens the foodkeeper.db database shipped with the app through SQLiteAssetHelper, and offers
 * read-only lookups. Each lookup gets a readable database and passes the work to the matching
 * table class.
 */
package gov.weltevel.fsis.foodkeeper.database;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;

import java.util.List;

public class FoodKeeperDatabaseHelper extends SQLiteAssetHelper {

    public FoodKeeperDatabaseHelper(FoodKeeperApplication context) {
        // Version 10 of the asset database; setForcedUpgrade makes a version increase recopy the
        // database from the asset instead of running upgrade scripts.
        super(context, "foodkeeper.db", null, 10);
        setForcedUpgrade();
    }

    public List<JFoodCategory> getAllCategories() {
        return FoodCategoryTable.getAllCategories(getReadableDatabase());
    }

    public List<JProduct> getProductByCategory(long categoryId) {
        return ProductTable.getProductsByCategory(getReadableDatabase(), categoryId);
    }

    public List<JProduct> getProductByName(String nameSubString) {
        return ProductTable.getProductsByName(getReadableDatabase(), nameSubString);
    }
}
