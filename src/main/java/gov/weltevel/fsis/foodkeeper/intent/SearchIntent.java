package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.ui.SearchActivity;

/**
 * An {@link android.content.Intent} launches SearchActivity
 **/
public class SearchIntent extends Intent {

    /**
     * Center of the reveal animation.
     */
    private static final String CENTER_X = "cx";
    private static final String CENTER_Y = "cy";

    /**
     * @param context The context
     */
    public SearchIntent(Context context) {
        super(context, SearchActivity.class);
        // Finishes any activities above an existing search screen. Unlike CategoriesIntent,
        // SINGLE_TOP is not set.
        addFlags(FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * @param context The context
     * @param cx the reveal animation center x
     * @param cy the reveal animation center y
     */
    public SearchIntent(Context context, int cx, int cy) {
        // Flags come from the one-argument constructor, so both launch paths clear the stack the
        // same way.
        this(context);
        putExtra(CENTER_X, cx);
        putExtra(CENTER_Y, cy);
    }

    /**
     * @param intent the intent to wrap
     */
    public SearchIntent(Intent intent) {
        super(intent);
    }


    public int getCX() {
        // Without the extras the reveal center falls back to 0, 0.
        return getIntExtra(CENTER_X, 0);
    }

    public int getCY() {
        return getIntExtra(CENTER_Y, 0);
    }

}
