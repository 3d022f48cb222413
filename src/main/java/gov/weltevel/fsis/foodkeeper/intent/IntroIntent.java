/*
 * Builds an explicit Intent that starts IntroActivity from the given context; it carries no extras
 * or flags.
 */
package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.ui.IntroActivity;

/**
 * An {@link android.content.Intent} to IntroActivity
 */
public class IntroIntent extends Intent {
    public IntroIntent(Context context) {
        super(context, IntroActivity.class);
    }
}
