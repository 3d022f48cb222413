/*
 * Binds the views of a GeneralInfoFragment layout to the fragment's package-visible fields, and
 * clears them again. inject looks up each of the five views by id through the finder and casts it
 * to its field's type. reset sets those same five fields back to null, so the fragment keeps no
 * view references once its view is gone.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;

/**
 * Generated Code
 */
public class GeneralInfoFragment$$ViewInjector {
  /**
   * Each lookup passes a field description that findRequiredView uses in its error message; a view
   * of the wrong class fails here on the cast instead of later, when the fragment first uses the
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final GeneralInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.general_info_title, "field 'mGeneralInfoTitle'");
    target.mGeneralInfoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.general_info_subtitle, "field 'mGeneralInfoSubTitle'");
    target.mGeneralInfoSubTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_header_image, "field 'mHeaderImage'");
    target.mHeaderImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_heaer_image_container, "field 'mHeaderImageContainer'");
    target.mHeaderImageContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.view_scrollview, "field 'mScrollView'");
    target.mScrollView = (ObservableFlingScrollView) view;
  }

  /**
   * Called from GeneralInfoFragment.onDestroyView.
   */
  public static void reset(GeneralInfoFragment target) {
    target.mGeneralInfoTitle = null;
    target.mGeneralInfoSubTitle = null;
    target.mHeaderImage = null;
    target.mHeaderImageContainer = null;
    target.mScrollView = null;
  }
}
