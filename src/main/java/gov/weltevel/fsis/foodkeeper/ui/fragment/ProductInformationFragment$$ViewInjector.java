/*
 * Binds the three views of ProductInformationFragment. inject looks up each id in the source
 * through the ButterKnife finder and casts the result into the matching field, failing with the
 * quoted field name when a required view is missing. reset sets those same fields back to null so
 * the fragment keeps no old views.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;

public class ProductInformationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProductInformationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_container, "field 'mContainer'");
    target.mContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.timelines_intro, "field 'mTimelinesIntro'");
    target.mTimelinesIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_scrollview, "field 'mObservableScrollView'");
    target.mObservableScrollView = (ObservableFlingScrollView) view;
  }

  public static void reset(ProductInformationFragment target) {
    target.mContainer = null;
    target.mTimelinesIntro = null;
    target.mObservableScrollView = null;
  }
}
