/*
 * Carries a category to ProductsActivity; the receiver wraps its incoming Intent with the copy
 * constructor and reads the category back.
 */
package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.datamodel.AbstractCategory;
import gov.weltevel.fsis.foodkeeper.ui.ProductsActivity;

/**
 * An {@link android.content.Intent} to ProductsActivity
 */
public class ProductsIntent extends Intent {

    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    public ProductsIntent(Context context, AbstractCategory category) {
        super(context, ProductsActivity.class);
        putExtra(EXTRA_CATEGORY, category);
    }

    public ProductsIntent(Intent intent) {
        super(intent);
    }

    /**
     * Reads the extra stored under EXTRA_CATEGORY, giving null when the Intent never had one.
     */
    public AbstractCategory getCategory() {
        return getParcelableExtra(EXTRA_CATEGORY);
    }
}
