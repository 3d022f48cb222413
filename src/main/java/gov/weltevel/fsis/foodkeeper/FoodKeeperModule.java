/*
 * Dagger module that supplies three shared objects to the loaders and fragments in its injects
 * list: the database helper, an ImageHelper and an analytics Tracker. The database helper and the
 * Tracker are built from the application kept in mApplication. The ImageHelper takes the database
 * helper as a parameter, so Dagger builds or reuses that helper first. Each provider is marked
 * @Singleton, so within one object graph it runs at most once and every later injection gets the
 * same instance.
 */
package gov.weltevel.fsis.foodkeeper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Module;
import dagger.Provides;

import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.loader.CategoriesLoader;
import gov.weltevel.fsis.foodkeeper.loader.ProductLoader;
import gov.weltevel.fsis.foodkeeper.loader.ProductSearchLoader;
import gov.weltevel.fsis.foodkeeper.ui.fragment.AboutFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.AskKarenFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.CategoriesFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.GeneralInfoPagerFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.IntroFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.PrivacyPolicyFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.ProductPagerFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.ProductsFragment;
import gov.weltevel.fsis.foodkeeper.ui.fragment.SearchFragment;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;

import javax.inject.Singleton;

/**
 * Application-wide singletons. Listed by name in R.array.application_modules, and built by
 * FoodKeeperApplication with the application as the constructor argument.
 */
@Module(
        injects = {
                CategoriesLoader.class,
                ProductLoader.class,
                ProductSearchLoader.class,
                AboutFragment.class,
                AskKarenFragment.class,
                CategoriesFragment.class,
                GeneralInfoPagerFragment.class,
                IntroFragment.class,
                PrivacyPolicyFragment.class,
                ProductPagerFragment.class,
                ProductsFragment.class,
                SearchFragment.class
        }
)
public class FoodKeeperModule {

    // Context for the database helper and the Tracker; because it is the application and not an
    // activity, these singletons are not tied to any one screen.
    private final FoodKeeperApplication mApplication;

    public FoodKeeperModule(FoodKeeperApplication application) {
        mApplication = application;
    }

    @Provides @Singleton
    FoodKeeperDatabaseHelper provideDatabaseHelper() {
        return new FoodKeeperDatabaseHelper(mApplication);
    }

    @Provides @Singleton
    ImageHelper provideImageHelper(FoodKeeperDatabaseHelper databaseHelper) {
        // Reads every category once, when the first ImageHelper is requested.
        return new ImageHelper(databaseHelper.getAllCategories());
    }

    @Provides @Singleton
    Tracker provideTracker() {
        // The tracking id comes from string resources; getInstance returns the process-wide
        // analytics object, and @Singleton keeps newTracker to a single call per graph.
        return GoogleAnalytics.getInstance(mApplication).newTracker(mApplication.getString(R.string.ga_tracking_id));
    }
}
