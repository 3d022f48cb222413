package gov.weltevel.fsis.foodkeeper.intent;

import android.content.Context;
import android.content.Intent;

import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.ui.ProductDetailsActivity;

/**
 * An {@link android.content.Intent} to ProductDetailsActivity
 **/
public class ProductDetailsIntent extends Intent {

    /**
     * Keys are private, so callers read extras through getProduct and isAnimate rather than raw
     * strings.
     */
    private static final String EXTRA_PRODUCT = "EXTRA_PRODUCT";
    private static final String EXTRA_IS_ANIMATE = "EXTRA_IS_ANIMATE";

    /**
     * @param product The product being shown.
     * @param context The context
     */
    public ProductDetailsIntent(Context context, JProduct product) {
        // Defaults to no animation, which is also what isAnimate returns when the extra is absent.
        this(context, product, false);

    }

    /**
     * @param product   The product being shown.
     * @param isAnimate Whether the views should be animated when they are first loaded
     * @param context   The context
     */
    public ProductDetailsIntent(Context context, JProduct product, boolean isAnimate) {
        super(context, ProductDetailsActivity.class);
        putExtra(EXTRA_PRODUCT, product);
        putExtra(EXTRA_IS_ANIMATE, isAnimate);
    }

    /**
     * @param intent the intent to wrap
     */
    public ProductDetailsIntent(Intent intent) {
        // Lets a received intent be read through the typed getters below.
        super(intent);
    }

    /**
     * @return the product contained within this intent.
     */
    public JProduct getProduct() {
        // Returns null if the intent carried no product.
        return getParcelableExtra(EXTRA_PRODUCT);
    }

    public boolean isAnimate() {
        return getBooleanExtra(EXTRA_IS_ANIMATE, false);
    }

}
