package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.ui.CategoriesActivity;

/**
 * An {@link android.content.Intent} to CategoriesActivity
 */
public class CategoriesIntent extends Intent {
    /**
     * With both flags an existing categories screen is brought back instead of a second one being
     * stacked.
     */
    public CategoriesIntent(Context context) {
        super(context, CategoriesActivity.class);
        //clear any activities above the categories activity
        addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        //reuse the categories activity if it is already on top
        addFlags(FLAG_ACTIVITY_SINGLE_TOP);
    }
}
