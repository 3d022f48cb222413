/*
 * Base fragment that records a screen-view hit with the Google Analytics Tracker whenever a
 * subclass is created. onCreate asks the application to inject the Tracker, sets the screen name
 * from getScreenName, and sends an app-view hit. Subclasses also get a helper that starts an
 * activity with a scene-transition animation.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;

import javax.inject.Inject;

public class GoogleAnalyticsFragment extends Fragment {

	@Inject Tracker mTracker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inject this object
		FoodKeeperApplication application = (FoodKeeperApplication) getActivity().getApplication();
		// Injection must come before the Tracker is used below, since mTracker is only set by it.
		// The cast requires the hosting application to be a FoodKeeperApplication.
		application.inject(this);
		
		mTracker.setScreenName(getScreenName());
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	protected String getScreenName() {
		// Returned for any subclass that matches none of the checks below.
		String screenName = "Unknown_screen";
		
		// The first matching instanceof wins, so a class that extends two listed classes gets the
		// name of whichever is checked first.
		if (this instanceof AboutFragment) {
			screenName = getString(R.string.ga_about_screen);
		} else if (this instanceof CategoriesFragment) {
			screenName = getString(R.string.ga_categories_screen);
		} else if (this instanceof AskKarenFragment) {
			screenName = getString(R.string.ga_ask_karen_screen);
		} else if (this instanceof GeneralInfoPagerFragment) {
			screenName = getString(R.string.ga_general_info_screen);
		} else if (this instanceof IntroFragment) {
			screenName = getString(R.string.ga_intro_screen);
		} else if (this instanceof ProductPagerFragment) {
			screenName = getString(R.string.ga_product_details_screen);
		} else if (this instanceof ProductsFragment) {
			screenName = getString(R.string.ga_products_screen);
		} else if (this instanceof SearchFragment) {
			screenName = getString(R.string.ga_search_screen);
		}
		
		return screenName;
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void startActivityWithSceneTransitionAnimation(Intent intent) {
        // Builds transition options from the hosting activity. This needs Lollipop or later, so
        // callers check the version first.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
    }
}
