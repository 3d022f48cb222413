/*
 * Lists the products of one category: onCreate takes the category from the launching intent, shows
 * its name as the title, and ProductsFragment reads it through getCategory.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.AbstractCategory;
import gov.weltevel.fsis.foodkeeper.intent.ProductsIntent;
import gov.weltevel.fsis.foodkeeper.ui.fragment.ProductsFragment;

/**
 * The products activity which allows us to view the products given a
 * category.
 */
public class ProductsActivity extends ClickableTitleActionBarActivity implements ProductsFragment.CategoryProvider {

    private AbstractCategory mCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        ProductsIntent myIntent = new ProductsIntent(getIntent());
        mCategory = myIntent.getCategory();
        // The intent must carry a category, because its name is read right away.
        setActionBarTitle(mCategory.getName());

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(true);
            // The bar is hidden now and shown on a later pass of the UI thread's queue, so with
            // show/hide animation enabled it slides in instead of appearing at once.
            actionBar.hide();
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    actionBar.show();
                }
            });
        }

        // The fade runs only on a fresh launch, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public AbstractCategory getCategory() {
        return mCategory;
    }
}
