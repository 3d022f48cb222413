package gov.weltevel.fsis.foodkeeper.ui;

import android.support.v7.app.ActionBarActivity;

/**
 * The common base of the app's screens.
 */
public abstract class BaseActionBarActivity extends ActionBarActivity {
}
