/*
 * Binds and unbinds AboutFragment's view fields. inject looks up each required view by id under
 * source and casts it into the matching field, and reset sets those same fields back to null.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;

public class AboutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final gov.weltevel.fsis.foodkeeper.ui.fragment.AboutFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, and a
    // view of the wrong type fails at the cast.
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyLink'");
    target.mPrivacyLink = (TextView) view;
    view = finder.findRequiredView(source, R.id.version_info, "field 'mVersionInfo'");
    target.mVersionInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_background_image, "field 'mBackgroundImage'");
    target.mBackgroundImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_search, "field 'mSearchButton'");
    target.mSearchButton = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.view_scrollview, "field 'mScrollView'");
    target.mScrollView = (ObservableFlingScrollView) view;
    view = finder.findRequiredView(source, R.id.contact_us, "field 'mContactLink'");
    target.mContactLink = (TextView) view;
  }

  /**
   * Reached through ButterKnife.reset in AboutFragment.onDestroyView, so the fragment keeps no
   * references to destroyed views.
   */
  public static void reset(gov.weltevel.fsis.foodkeeper.ui.fragment.AboutFragment target) {
    target.mPrivacyLink = null;
    target.mVersionInfo = null;
    target.mBackgroundImage = null;
    target.mSearchButton = null;
    target.mScrollView = null;
    target.mContactLink = null;
  }
}
