/*
 * Loads the categories the database helper returns on a background thread. It stamps each
 * category, and each of its subcategories, with one drawable id looked up from the category's id.
 * Screens subclass the nested callbacks, which build the loader from the application, so they only
 * have to handle the finished list.
 */
package gov.weltevel.fsis.foodkeeper.loader;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodSubCategory;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads JFoodCategory model objects from the database and assigns each category and its
 * subcategories their drawable. Has an associated AbstractCategoriesLoaderCallbacks
 * object to be used by Activity's which make use of the model.
 */
public class CategoriesLoader extends AbstractLoader<List<JFoodCategory>> {

    /**
     * Subclasses supply only onLoadFinished; loader creation is shared and ignores both the id and
     * the bundle, and reset does nothing.
     */
    public abstract static class AbstractCategoriesLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<JFoodCategory>> {

        private final FoodKeeperApplication mApplication;

        protected AbstractCategoriesLoaderCallbacks(FoodKeeperApplication application) {
            mApplication = application;
        }

        public CategoriesLoader onCreateLoader(int id, Bundle bundle) {
            return new CategoriesLoader(mApplication);
        }

        public abstract void onLoadFinished(Loader<List<JFoodCategory>> loader, List<JFoodCategory> categories);

        public void onLoaderReset(Loader<List<JFoodCategory>> loader) {
        }
    }

    @Inject FoodKeeperDatabaseHelper mDatabaseHelper;
    @Inject ImageHelper imageHelper;

    public CategoriesLoader(FoodKeeperApplication application) {
        super(application);
        // Fills mDatabaseHelper and imageHelper; loadInBackground dereferences both, so this must
        // run before the loader starts.
        application.inject(this);
    }


    @Override
    public List<JFoodCategory> loadInBackground() {

        List<JFoodCategory> categories = mDatabaseHelper.getAllCategories();
        for (JFoodCategory cat : categories) {
            // The id is looked up once per category and reused for its subcategories: a category
            // whose id maps to drawable 7 gives 7 to itself and to every subcategory.
            int id = imageHelper.getDrawableId(cat.getId());
            cat.setCategoryDrawableId(id);
            List<JFoodSubCategory> subCats = cat.getSubCategories();
            // A category with a null subcategory list keeps only its own drawable.
            if(subCats != null){
                for(JFoodSubCategory subCat : subCats){
                    subCat.setCategoryDrawableId(id);
                }
            }
        }

        return categories;
    }
}
