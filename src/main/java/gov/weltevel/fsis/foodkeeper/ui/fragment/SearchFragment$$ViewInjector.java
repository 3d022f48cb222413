/*
 * Binds the three views of SearchFragment's layout to its fields by id and clears them again.
 * inject looks up each view in source, casts it to its field type and stores it; reset nulls all
 * three fields so the fragment stops referencing the discarded view tree.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final gov.weltevel.fsis.foodkeeper.ui.fragment.SearchFragment target, Object source) {
    View view;
    // findRequiredView is used for each id, so a missing id fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.searchview_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.searchview_image, "field 'mSearchImage'");
    target.mSearchImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_prompt, "field 'mSearchPrompt'");
    target.mSearchPrompt = (TextView) view;
  }

  public static void reset(gov.weltevel.fsis.foodkeeper.ui.fragment.SearchFragment target) {
    target.mListView = null;
    target.mSearchImage = null;
    target.mSearchPrompt = null;
  }
}
