/*
 * Runs a name search over products on a background thread and gives each result the drawable of
 * its own category. Callers subclass the nested callbacks with the application and the search
 * text. onCreateLoader hands both to the constructor, which injects the database helper and the
 * image helper and keeps the text.
 */
package gov.weltevel.fsis.foodkeeper.loader;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the products matching a search string and gives each the drawable of its category.
 */
public class ProductSearchLoader extends AbstractLoader<List<JProduct>> {

    /**
     * The search text is fixed at construction, so each loader created from these callbacks
     * searches the same string.
     */
    public abstract static class AbstractProductSearchLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<JProduct>> {

        private final FoodKeeperApplication mApplication;
        private final String mSearchString;

        protected AbstractProductSearchLoaderCallbacks(FoodKeeperApplication application, String searchString) {
            mApplication = application;
            mSearchString = searchString;
        }

        public ProductSearchLoader onCreateLoader(int id, Bundle bundle) {
            return new ProductSearchLoader(mApplication, mSearchString);
        }

        public abstract void onLoadFinished(Loader<List<JProduct>> loader, List<JProduct> products);

        public void onLoaderReset(Loader<List<JProduct>> loader) {
        }
    }

    @Inject FoodKeeperDatabaseHelper mDatabaseHelper;
    @Inject ImageHelper mImageHelper;
    private final String mSearchString;

    public ProductSearchLoader(FoodKeeperApplication application, String searchString) {
        super(application);
        application.inject(this);
        mSearchString = searchString;
    }

    @Override
    public List<JProduct> loadInBackground() {

        // Matching is left to the database helper; the string is passed through unchanged.
        List<JProduct> products = mDatabaseHelper.getProductByName(mSearchString);

        for(JProduct pp : products){
            // Unlike ProductLoader, results can span categories, so each product's own category id
            // is looked up: products from categories 2 and 5 get the drawables those ids map to.
            pp.setCategoryDrawableId(mImageHelper.getDrawableId(pp.getCategoryId()));
        }

        return products;
    }
}
