package gov.weltevel.fsis.foodkeeper.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.CategoriesIntent;

/**
 * A screen whose action bar title leads back to the categories when tapped.
 */
public abstract class ClickableTitleActionBarActivity extends BaseActionBarActivity {

    /**
     * Shows the title as the action bar's custom view. Does nothing without an action bar.
     */
    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            TextView titleView = new TextView(actionBar.getThemedContext());
            titleView.setTextAppearance(actionBar.getThemedContext(), R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            titleView.setText(title);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new CategoriesIntent(ClickableTitleActionBarActivity.this));
                }
            });
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleView);
        }
    }
}
