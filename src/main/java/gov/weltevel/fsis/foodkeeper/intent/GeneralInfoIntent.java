package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.ui.GeneralInfoActivity;

/**
 * An {@link android.content.Intent} to GeneralInfoActivity
 **/
public class GeneralInfoIntent extends Intent {

    /**
     * @param product The product being shown.
     * @param context The context
     */
    public GeneralInfoIntent(Context context, JProduct product) {
        super(context, GeneralInfoActivity.class);
        // Same key string that ProductDetailsIntent uses, so
        // ProductDetailsIntent(intent).getProduct() can read this extra.
        putExtra("EXTRA_PRODUCT", product);
    }
}
