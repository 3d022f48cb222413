/*
 * Binds the three view fields of ProductsFragment to views looked up by id in an inflated layout,
 * and sets them back to null later. inject must run before the fragment reads these fields.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import gov.weltevel.fsis.foodkeeper.R;

public class ProductsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductsFragment target, Object source) {
    View view;
    // The field name is passed so a missing view can be reported against it; the cast below fails
    // if the view has another type.
    view = finder.findRequiredView(source, R.id.view_products_list, "field 'mListView'");
    target.mListView = (ListView)view;
    view = finder.findRequiredView(source, R.id.view_search, "field 'mSearchButton'");
    target.mSearchButton = (FloatingActionButton)view;
    view = finder.findRequiredView(source, R.id.view_products_image, "field 'mBackgroundImage'");
    target.mBackgroundImage = (ImageView)view;
  }

  /**
   * Clearing the fields stops the fragment holding views once its layout is gone.
   */
  public static void reset(ProductsFragment target) {
    target.mListView = null;
    target.mSearchButton = null;
    target.mBackgroundImage = null;
  }
}
