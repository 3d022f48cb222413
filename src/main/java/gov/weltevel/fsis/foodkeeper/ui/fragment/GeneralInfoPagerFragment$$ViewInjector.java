/*
 * Binds the view pager and the floating search button of GeneralInfoPagerFragment's layout to its
 * fields, and nulls both in reset.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * Generated Code
 */
public class GeneralInfoPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GeneralInfoPagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_search, "field 'mSearchButton'");
    target.mSearchButton = (FloatingActionButton) view;
  }

  public static void reset(GeneralInfoPagerFragment target) {
    target.mViewPager = null;
    target.mSearchButton = null;
  }
}
