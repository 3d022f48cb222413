/*
 * Builds an explicit Intent for PrivacyPolicyActivity from the given context; it sets nothing
 * else, no extras and no flags.
 */
package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.ui.PrivacyPolicyActivity;

/**
 * An {@link android.content.Intent} to PrivacyPolicyActivity
 */
public class PrivacyPolicyIntent extends Intent {

    public PrivacyPolicyIntent(Context context) {
        super(context, PrivacyPolicyActivity.class);
    }
}
