/*
 * Fetches the products of one category on a background thread and gives each the drawable id the
 * category already holds. Callers subclass the nested callbacks with the application and the
 * category. onCreateLoader passes both to the constructor, which injects the database helper and
 * keeps the category for loadInBackground.
 */
package gov.weltevel.fsis.foodkeeper.loader;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.datamodel.AbstractCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the products of a category and gives them the category's drawable.
 */
public class ProductLoader extends AbstractLoader<List<JProduct>> {



    /**
     * Holds one category, so every loader these callbacks create queries that same category.
     */
    public abstract static class AbstractProductLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<JProduct>> {

        private final FoodKeeperApplication mApplication;
        private final AbstractCategory mCategory;

        protected AbstractProductLoaderCallbacks(FoodKeeperApplication application, AbstractCategory category) {
            mApplication = application;
            mCategory = category;
        }

        public ProductLoader onCreateLoader(int id, Bundle bundle) {
            return new ProductLoader(mApplication, mCategory);
        }

        public abstract void onLoadFinished(Loader<List<JProduct>> loader, List<JProduct> products);

        public void onLoaderReset(Loader<List<JProduct>> loader) {
        }
    }

    @Inject FoodKeeperDatabaseHelper mDatabaseHelper;
    private final AbstractCategory mCategory;

    public ProductLoader(FoodKeeperApplication application, AbstractCategory category) {
        super(application);
        application.inject(this);
        mCategory = category;
    }

    @Override
    public List<JProduct> loadInBackground() {

        // Queries by the category's id; mCategory must be non-null or this throws.
        List<JProduct> products = mDatabaseHelper.getProductByCategory(mCategory.getId());

        for(JProduct product : products){
            // No ImageHelper lookup happens here, so products get whatever drawable id the
            // category object was given beforehand, such as the one CategoriesLoader stamps.
            product.setCategoryDrawableId(mCategory.getCategoryDrawableId());
        }

        return products;
    }
}
