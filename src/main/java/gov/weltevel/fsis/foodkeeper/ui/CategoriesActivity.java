package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.AboutIntent;
import gov.weltevel.fsis.foodkeeper.intent.GeneralInfoIntent;
import gov.weltevel.fsis.foodkeeper.intent.IntroIntent;
import gov.weltevel.fsis.foodkeeper.ui.fragment.CategoriesFragment;

/**
 * The launcher screen: the food categories. The very first start opens the intro on top of it.
 */
public class CategoriesActivity extends BaseActionBarActivity implements CategoriesFragment.CategoryImageListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        // IntroActivity sets the flag when its finish button is pressed.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(IntroActivity.PREF_INTRO_SEEN, false)) {
            startActivity(new IntroIntent(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.menu_general_info) {
            startActivity(new GeneralInfoIntent(this, null));
        } else if (id == R.id.menu_about) {
            startActivity(new AboutIntent(this));
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The window shows the fragment's current background image behind the screen transitions.
     */
    @Override
    public void onCategoryImageIdChanged(int drawableId) {
        getWindow().setBackgroundDrawableResource(drawableId);
    }
}
