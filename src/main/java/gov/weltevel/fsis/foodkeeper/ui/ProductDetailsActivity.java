/*
 * Shows one food product's details: onCreate reads the product and an animate flag from the
 * launching intent, sets up the toolbar, and stores both for later queries. getProduct serves
 * ProductInformationFragment through its ProductProvider interface, while hasCookingDetails and
 * hasTimingDetails report whether the product has anything to show in those sections. Creation
 * fails with an exception when the intent carries no product, and the query methods return false
 * while no product has been read. The toolbar's up arrow behaves like the back button.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingMethod;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingTip;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.intent.ProductDetailsIntent;
import gov.weltevel.fsis.foodkeeper.ui.fragment.ProductInformationFragment;

import java.util.List;

/**
 * The product details activity which allows us to view details
 * about a safe food timeline product.
 */
public class ProductDetailsActivity extends BaseActionBarActivity implements ProductInformationFragment.ProductProvider {

    /**
     * Copied from the launching intent; when true, onCreate turns off the default transition, and
     * isAnimate reports it to callers.
     */
    private boolean mIsAnimate;
    private JProduct mProduct;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details);

        mToolbar = (Toolbar) findViewById(R.id.product_details_toolbar);
        // setSupportActionBar must run before getSupportActionBar, so that the returned bar is the
        // one backed by this toolbar.
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            // Shows the up arrow without the app icon; a tap on it arrives as android.R.id.home in
            // onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ProductDetailsIntent intent = new ProductDetailsIntent(getIntent());
        mIsAnimate = intent.isAnimate();
        mProduct = intent.getProduct();

        // Creation stops with a RuntimeException when the intent has no product, so code running
        // after onCreate can rely on mProduct being set.
        if (mProduct == null) {
            throw new RuntimeException("JProduct can't be null!");
        }

        // Passing 0 for both animations turns off the system's default activity transition when
        // the intent's animate flag is set.
        if (mIsAnimate) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // Up is handled as back, returning to whatever screen started this activity rather than to
        // a declared parent.
        if (id == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public JProduct getProduct() {
        // Null only before onCreate has read the intent.
        return mProduct;
    }

    /**
     * Checks if there are any cooking details associated with this product
     * @return if there are any details to show, return true, otherwise false
     */
    public boolean hasCookingDetails() {
        boolean hasDetails = false;
        if (mProduct != null) {
            JCookingTip cookingTip = mProduct.getCookingTip();
            List<JCookingMethod> cookingMethods = mProduct.getCookingMethods();
            // True when a cooking tip exists or the cooking-method list has at least one entry; a
            // null list and an empty list both count as no methods, so no tip and an empty list
            // gives false.
            hasDetails = cookingTip != null || (cookingMethods != null && cookingMethods.size() != 0);
        }
        return hasDetails;
    }

    /**
     * Checks if there are any timing details associated with this product
     * @return if there are any details to show, return true, otherwise false
     */
    public boolean hasTimingDetails() {
        boolean hasDetails = false;
        if (mProduct != null) {
            // TextUtils.isEmpty treats null and "" alike, so a field counts only when it holds
            // text, and the chain stops at the first non-empty field. For example, a product whose
            // only value is a freeze minimum of "6" returns true, and one with every field null or
            // empty returns false.
            hasDetails = !TextUtils.isEmpty(mProduct.getPantryTips()) ||
                    !TextUtils.isEmpty(mProduct.getPantryMin()) ||
                    !TextUtils.isEmpty(mProduct.getPantryMax()) ||
                    !TextUtils.isEmpty(mProduct.getPantryMetric()) ||
                    !TextUtils.isEmpty(mProduct.getPantryAfterOpeningMin()) ||
                    !TextUtils.isEmpty(mProduct.getPantryAfterOpeningMax()) ||
                    !TextUtils.isEmpty(mProduct.getPantryAfterOpeningMetric()) ||
                    !TextUtils.isEmpty(mProduct.getDopPantryMin()) ||
                    !TextUtils.isEmpty(mProduct.getDopPantryMax()) ||
                    !TextUtils.isEmpty(mProduct.getDopPantryMetric()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateMin()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateMax()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateMetric()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateAfterOpeningMin()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateAfterOpeningMax()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateAfterOpeningMetric()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateAfterThawingMin()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateAfterThawingMax()) ||
                    !TextUtils.isEmpty(mProduct.getRefrigerateAfterThawingMetric()) ||
                    !TextUtils.isEmpty(mProduct.getDopRefrigerateMin()) ||
                    !TextUtils.isEmpty(mProduct.getDopRefrigerateMax()) ||
                    !TextUtils.isEmpty(mProduct.getDopRefrigerateMetric()) ||
                    !TextUtils.isEmpty(mProduct.getFreezeMin()) ||
                    !TextUtils.isEmpty(mProduct.getFreezeMax()) ||
                    !TextUtils.isEmpty(mProduct.getFreezeMetric()) ||
                    !TextUtils.isEmpty(mProduct.getFreezeTips()) ||
                    !TextUtils.isEmpty(mProduct.getDopFreezeMin()) ||
                    !TextUtils.isEmpty(mProduct.getDopFreezeMax()) ||
                    !TextUtils.isEmpty(mProduct.getDopFreezeMetric());
        }
        return hasDetails;
    }

    /**
     * Reports the animate flag that onCreate read from the launching intent.
     */
    public boolean isAnimate() {
        return mIsAnimate;
    }
}
