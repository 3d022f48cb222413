package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.ui.AskKarenActivity;

/**
 * An {@link android.content.Intent} to launch AskKaren Activity
 */
public class AskKarenIntent extends Intent {

    /**
     * Explicit intent to AskKarenActivity. It carries no extras and no flags.
     */
    public AskKarenIntent(Context context) {
        super(context, AskKarenActivity.class);
    }
}
