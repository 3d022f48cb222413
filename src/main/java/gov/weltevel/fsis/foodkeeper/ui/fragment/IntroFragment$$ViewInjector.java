/*
 * Binds the five views IntroFragment uses to its package-visible fields by id, and clears them
 * again. inject looks up each id in source through the finder and casts the view to the field's
 * type. reset nulls the same fields. IntroFragment.onCreateView runs inject through
 * ButterKnife.inject before onViewCreated reads the fields.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;

public class IntroFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final gov.weltevel.fsis.foodkeeper.ui.fragment.IntroFragment target, Object source) {
    View view;
    // Each lookup is required. The string names the field for the finder's error when the id is
    // absent, and a view of another type fails the cast.
    view = finder.findRequiredView(source, R.id.intro_start_button, "field 'mFinishIntroButton'");
    target.mFinishIntroButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.view_image_scrollview, "field 'mImageScrollView'");
    target.mImageScrollView = (android.widget.HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.view_image, "field 'mImageView'");
    target.mImageView = (android.widget.ImageView) view;
  }

  /**
   * Nulls exactly the fields inject set.
   */
  public static void reset(gov.weltevel.fsis.foodkeeper.ui.fragment.IntroFragment target) {
    target.mFinishIntroButton = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mImageScrollView = null;
    target.mImageView = null;
  }
}
