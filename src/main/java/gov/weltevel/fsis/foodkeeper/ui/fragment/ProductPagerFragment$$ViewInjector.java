/*
 * Binds the eight views ProductPagerFragment uses to its fields by id, and clears them again.
 * inject runs from the fragment's onCreateView, before onActivityCreated uses the fields.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;

public class ProductPagerFragment$$ViewInjector {
  /**
   * Each lookup is required. The quoted string names the field in the finder's error when the id
   * is missing, and the cast fails if the view has another type.
   */
  public static void inject(ButterKnife.Finder finder, final gov.weltevel.fsis.foodkeeper.ui.fragment.ProductPagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_image, "field 'mImageView'");
    target.mImageView = (android.widget.ImageView) view;
    // mWhiteBackground and mProductNameLayout are plain View fields, so no cast is made. The
    // fragment only translates, scales, animates or changes their visibility.
    view = finder.findRequiredView(source, R.id.view_white_background, "field 'mWhiteBackground'");
    target.mWhiteBackground = view;
    view = finder.findRequiredView(source, R.id.view_product_name, "field 'mProductNameTextView'");
    target.mProductNameTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_product_name_subtitle, "field 'mProductNameSubtitleTextView'");
    target.mProductNameSubtitleTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_product_name_layout, "field 'mProductNameLayout'");
    target.mProductNameLayout = view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_tab_strip, "field 'mTabStrip'");
    target.mTabStrip = (com.astuetz.PagerSlidingTabStrip) view;
    // The button type comes from the com.melnykov.fab library. The fragment shows it, hides it and
    // listens for its clicks.
    view = finder.findRequiredView(source, R.id.view_search, "field 'mSearchButton'");
    target.mSearchButton = (com.melnykov.fab.FloatingActionButton) view;
  }

  /**
   * After reset every bound field is null. showSearchButton and hideSearchButton test
   * mSearchButton for null, so a show still pending then does nothing.
   */
  public static void reset(gov.weltevel.fsis.foodkeeper.ui.fragment.ProductPagerFragment target) {
    target.mImageView = null;
    target.mWhiteBackground = null;
    target.mProductNameTextView = null;
    target.mProductNameSubtitleTextView = null;
    target.mProductNameLayout = null;
    target.mViewPager = null;
    target.mTabStrip = null;
    target.mSearchButton = null;
  }
}
