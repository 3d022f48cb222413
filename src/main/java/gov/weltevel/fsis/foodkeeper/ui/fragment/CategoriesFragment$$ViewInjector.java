/*
 * Binds the views of the categories layout to the fragment's package-visible fields and clears
 * them again. inject looks up each id through the ButterKnife finder on the given source, casts it
 * to the field's declared type and stores it; reset sets the same seven fields back to null.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;

public class CategoriesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final gov.weltevel.fsis.foodkeeper.ui.fragment.CategoriesFragment target, Object source) {
    View view;
    // The description string names the field, so a failed lookup reports which field it was meant
    // for; a view of another type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.view_list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.view_search, "field 'mSearchButton'");
    target.mSearchButton = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.view_image_switcher, "field 'mBackgroundImageSwitcher'");
    target.mBackgroundImageSwitcher = (gov.weltevel.fsis.foodkeeper.ui.view.PicassoImageSwitcher) view;
    view = finder.findRequiredView(source, R.id.view_overlay_category_image, "field 'mOverlayCategoryImage'");
    target.mOverlayCategoryImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.view_overlay_button, "field 'mOverlay'");
    // mOverlay and both shades are declared as plain View, so they are stored without a cast.
    target.mOverlay = view;
    view = finder.findRequiredView(source, R.id.view_shade_30, "field 'mShade30'");
    target.mShade30 = view;
    view = finder.findRequiredView(source, R.id.view_shade_15, "field 'mShade15'");
    target.mShade15 = view;
  }

  public static void reset(gov.weltevel.fsis.foodkeeper.ui.fragment.CategoriesFragment target) {
    target.mListView = null;
    target.mSearchButton = null;
    target.mBackgroundImageSwitcher = null;
    target.mOverlayCategoryImage = null;
    target.mOverlay = null;
    target.mShade30 = null;
    target.mShade15 = null;
  }
}
