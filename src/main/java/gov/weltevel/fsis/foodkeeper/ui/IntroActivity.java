/*
 * Hosts the intro layout and waits for its fragment to finish. When it does, the activity records
 * PREF_INTRO_SEEN in the default shared preferences, opens the categories and closes itself.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.CategoriesIntent;
import gov.weltevel.fsis.foodkeeper.ui.fragment.IntroFragment;

/**
 * Shows the intro pages. Finishing them is remembered, so the intro is shown until then.
 */
public class IntroActivity extends BaseActionBarActivity implements IntroFragment.OnIntroFinishedListener {

    static final String PREF_INTRO_SEEN = "PREF_INTRO_SEEN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
    }

    @Override
    public void onIntroFragmentFinished() {
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // new CategoriesActivity already reads true and does not open the intro again.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_INTRO_SEEN, true).apply();
        startActivity(new CategoriesIntent(this));
        finish();
    }
}
