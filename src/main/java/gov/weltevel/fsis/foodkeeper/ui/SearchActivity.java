/*
 * Hosts the search screen. On Lollipop and later it opens and closes with a circular transition
 * centered on a point carried by the launching intent. New intents delivered to the running
 * activity are passed on to the SearchFragment already in the layout.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Window;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;
import gov.weltevel.fsis.foodkeeper.ui.fragment.SearchFragment;
import gov.weltevel.fsis.foodkeeper.ui.utils.CircleTransition;

/**
 * Search activity UI
 */
public class SearchActivity extends BaseActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before super.onCreate and setContentView add
        // content, which is why this runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            onEnterAndExitAnimation();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Sets the animation for this activity so that it starts off as a circle
     * and then expands and contracts when leaving.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onEnterAndExitAnimation() {
        Window window = getWindow();
        // Explode the circle out to be a window size.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        SearchIntent searchIntent = new SearchIntent(getIntent());
        // Enter and exit both use a circle centered at the intent's point, such as the search
        // button center that AboutFragment computes.
        window.setEnterTransition(new CircleTransition(this, searchIntent.getCX(), searchIntent.getCY()));
        window.setExitTransition(new CircleTransition(this, searchIntent.getCX(), searchIntent.getCY()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SearchFragment searchFragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.fragment_search);
        // The search is handled by the existing fragment instead of by recreating the screen.
        searchFragment.handleSearchIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAfterTransition lets the window transition run before the activity closes, so
            // the circle animation also plays when going back.
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }
}
