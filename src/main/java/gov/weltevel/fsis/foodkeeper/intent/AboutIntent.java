/*
 * Builds an explicit Intent that starts AboutActivity from the given context, with no extras or
 * flags.
 */
package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.ui.AboutActivity;

/**
 * An {@link android.content.Intent} to AboutActivity
 */
public class AboutIntent extends Intent {

    public AboutIntent(Context context) {
        super(context, AboutActivity.class);
    }
}
