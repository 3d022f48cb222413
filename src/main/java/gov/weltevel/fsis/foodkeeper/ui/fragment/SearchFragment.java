/*
 * Shows a search box in the action bar whose text changes run a product search loader, listing
 * matches or else showing an illustration with a prompt. A separate loader fetches the food
 * categories once. Results are shown only after categories exist, because the list adapter needs
 * them to label each product, and the categories callback reruns a search that arrived first.
 * mSearchState records which of the empty, no-result or result views is on screen, so
 * showNoSearchYet and showNoResult change only what differs. The search string is saved in
 * instance state and written back into the search view when the menu is built, which reruns the
 * search.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodSubCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.intent.AskKarenIntent;
import gov.weltevel.fsis.foodkeeper.intent.ProductDetailsIntent;
import gov.weltevel.fsis.foodkeeper.loader.CategoriesLoader;
import gov.weltevel.fsis.foodkeeper.loader.ProductSearchLoader;
import gov.weltevel.fsis.foodkeeper.ui.BaseActionBarActivity;
import gov.weltevel.fsis.foodkeeper.ui.utils.RoundedTransformation;
import gov.weltevel.fsis.foodkeeper.ui.utils.StringHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends GoogleAnalyticsFragment {

    // Injected by SearchFragment$$ViewInjector
    ListView mListView;

    ImageView mSearchImage;

    TextView mSearchPrompt;

    private String mSearchString;
    private List<JFoodCategory> mCategories;

    private static final String SAVED_SEARCH_STRING = "SAVED_SEARCH_STRING";
    private static final String FONT_FAMILY_SANS_SERIF_LIGHT = "sans-serif-light";

    /**
     * States of the result area. The values only need to differ; the switches in showNoSearchYet
     * and showNoResult fall through from one state to the next.
     */
    private static final int SEARCH_NOT_PERFORMED_YET = 1;
    private static final int SEARCH_HAS_NO_RESULTS = 2;
    private static final int SEARCH_HAS_RESULTS = 3;
    private static final int INIT = 4;

    /**
     * Queries shorter than this show the prompt instead of searching: "a" shows the prompt, "ap"
     * starts a search.
     */
    private static final int MIN_SEARCH_LENGTH = 2;

    private int mSearchState = INIT;
    private SearchView mSearchView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // With the instance retained, mCategories and mSearchString survive configuration changes
        // along with the fragment.
        setRetainInstance(true);
        //restore the search string if it was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_SEARCH_STRING)) {
            mSearchString = savedInstanceState.getString(SAVED_SEARCH_STRING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the user starts dragging or flinging the list, the search box gives up focus.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState
                        == SCROLL_STATE_FLING) {
                    if (mSearchView != null && mSearchView.hasFocus()) {
                        mSearchView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // mSearchState starts as INIT, so this loads the empty-search illustration and prompt
        // text.
        showNoSearchYet();
        
        FoodKeeperApplication application = (FoodKeeperApplication)getActivity().getApplication();
        
        // initLoader reuses a loader already registered under this id, so recreating the view does
        // not refetch categories.
        getLoaderManager().initLoader(R.id.loader_categories, null, new CategoriesLoader.AbstractCategoriesLoaderCallbacks(application) {
            @Override
            public void onLoadFinished(Loader<List<JFoodCategory>> loader, List<JFoodCategory> categories) {
                mCategories = categories;
                // A search that finished before the categories waited for them: it runs again.
                if (mListView.getAdapter() == null && !TextUtils.isEmpty(mSearchString)) {
                    searchFood(mSearchString);
                }
            }
        });

    }

    /**
     * Needs mSearchView, which exists only after onCreateOptionsMenu. setQuery raises
     * onQueryTextChange, which runs searchFood with the query.
     */
    public void handleSearchIntent(Intent intent) {
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (!TextUtils.isEmpty(query)) {
            mSearchView.setQuery(query, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_SEARCH_STRING, mSearchString);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        // The search view starts expanded, and collapsing it closes the activity through the
        // listener below.
        MenuItemCompat.expandActionView(searchMenuItem);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        // finishAfterTransition needs Lollipop, so older versions call plain
                        // finish.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((BaseActionBarActivity) getActivity()).finishAfterTransition();
                        } else {
                            getActivity().finish();
                        }
                        return false;
                    }
                });

        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        mSearchView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSearchView.setQueryHint(getString(R.string.search_hint));
        // Not iconified, so the text field is shown at once instead of only a search icon.
        mSearchView.setIconifiedByDefault(false);

        // The searchable info ties the view to this activity's searchable configuration, so a
        // submitted query is sent as a search intent.
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo =
                searchManager.getSearchableInfo(getActivity().getComponentName());
        mSearchView.setSearchableInfo(searchableInfo);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change of text runs a search; searchFood's restartLoader drops the loader
                // for the previous text.
                searchFood(s);
                return false;
            }
        });

        setupSearchViewAppearance(mSearchView);

        if (!TextUtils.isEmpty(mSearchString)) {
            // setQuery raises onQueryTextChange, so restoring the saved string also reruns the
            // search. It is not submitted, so no new search intent is sent.
            mSearchView.setQuery(mSearchString, false);
        }

    }

    /**
     * mSearchString is set before the length check so the saved state always matches what was
     * typed, even when it is too short to search.
     */
    private void searchFood(final String searchQuery) {
        mSearchString = searchQuery;
        if (searchQuery == null || searchQuery.length() < MIN_SEARCH_LENGTH) {
            showNoSearchYet();
            return;
        }
        FoodKeeperApplication application = (FoodKeeperApplication)getActivity().getApplication();
        
        // restartLoader replaces any running search under this id. The callbacks keep searchQuery
        // so the no-result message can quote it.
        getLoaderManager().restartLoader(R.id.loader_product_search, null,new ProductSearchLoader.AbstractProductSearchLoaderCallbacks(application, searchQuery) {

            @Override
            public void onLoadFinished(Loader<List<JProduct>> loader, List<JProduct> result) {
                // The results wait for the categories, whose callback runs this search again.
                if (mCategories == null) {
                    return;
                }
                if (result.size() > 0) {
                    mSearchState = SEARCH_HAS_RESULTS;
                    mSearchImage.setVisibility(View.GONE);
                    mSearchPrompt.setVisibility(View.GONE);
                    // The adapter is built once and reused. Categories are read only at that
                    // point, and mCategories holds them by then.
                    if (mListView.getAdapter() == null) {
                        mListView.setAdapter(
                                new ProductSearchAdapter(getActivity(), result, mCategories));
                    } else {
                        ((ProductSearchAdapter)mListView.getAdapter()).resetData(result);
                    }
                    // Set on each successful load; a tap opens the details of the product at that
                    // list position.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id
                        ) {
                            JProduct item = (JProduct) adapterView.getItemAtPosition(position);
                            startActivity(new ProductDetailsIntent(getActivity(), item));
                        }
                    });
                } else {
                    // An empty result shows the no-result message naming the query, e.g. "xyz".
                    showNoResult(searchQuery);
                }
            }
        });
    }

    /**
     * Styles the SearchView's inner views, found by their support-library ids. Each lookup is
     * null-checked, so a layout without that view is skipped.
     */
    private void setupSearchViewAppearance(SearchView searchView) {
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        if (textView != null) {
            textView.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_LIGHT, Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.details_desc_text_size));
            textView.setTextColor(getResources().getColor(R.color.light_text_solid));
            textView.setHintTextColor(getResources().getColor(R.color.light_search_text));

            // Fix the cursor when typing
            textView.setCursorVisible(true);
            // Sets a private TextView field through reflection. Any exception is swallowed so the
            // rest of the styling still runs.
            try {
                Field mCursorDrawableRes =
                        TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(textView, 0);
            } catch (Exception e) {
                // Silently fail
            }
        }

        // Remove the magnifying glass from the SearchView
        ImageView searchBtn = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        if (searchBtn != null) {
            // Zero width and height params shrink the magnifier icon to nothing while it stays in
            // the layout.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, 0);
            searchBtn.setLayoutParams(params);
        }
    }

    /**
     * Span for the no-result message: tapping it starts the activity of the intent built in
     * onClick, and the linked text is drawn bold.
     */
    private class AskKarenClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            startActivity(new AskKarenIntent(getActivity()));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFakeBoldText(true);
        }
    }

    /**
     * Cases fall through. From results, the list is cleared and the no-result illustration and
     * prompt are shown before the message is set. From the empty-search state, the same happens
     * without clearing. From no-results, only the message text is replaced with the new query.
     */
    private void showNoResult(String query) {
        switch (mSearchState) {
            case SEARCH_HAS_RESULTS:
                ((ProductSearchAdapter)mListView.getAdapter()).clear();
            case SEARCH_NOT_PERFORMED_YET:
                Picasso.with(getActivity()).load(R.drawable.noresultssearch_illustration)
                        .into(mSearchImage);
                if (mSearchImage.getVisibility() != View.VISIBLE) {
                    mSearchImage.setVisibility(View.VISIBLE);
                    mSearchPrompt.setVisibility(View.VISIBLE);
                }
            case SEARCH_HAS_NO_RESULTS:
                SpannableString ss = StringHelper
                        .click(getString(R.string.search_no_result, query),
                                new AskKarenClickableSpan());
                // SPANNABLE keeps the clickable span, and LinkMovementMethod passes taps on the
                // span to its onClick.
                mSearchPrompt.setText(ss, TextView.BufferType.SPANNABLE);
                mSearchPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mSearchState = SEARCH_HAS_NO_RESULTS;
    }

    /**
     * Cases fall through. From results, the list is emptied first. From results, no-results or
     * INIT, the empty-search illustration and prompt are shown. If it is already in the
     * empty-search state, nothing changes.
     */
    private void showNoSearchYet() {
        switch (mSearchState) {
            case SEARCH_HAS_RESULTS:
                // Null-checked because the adapter is created only once categories and results
                // have both arrived.
                if (mListView != null && mListView.getAdapter() != null) {
                    ((ProductSearchAdapter)mListView.getAdapter()).clear();
                }
            case SEARCH_HAS_NO_RESULTS:
            case INIT:
                Picasso.with(getActivity()).load(R.drawable.emptysearch_illustration)
                        .into(mSearchImage);
                mSearchPrompt.setText(R.string.search_prompt);
                if (mSearchImage.getVisibility() != View.VISIBLE) {
                    mSearchImage.setVisibility(View.VISIBLE);
                    mSearchPrompt.setVisibility(View.VISIBLE);
                }
        }

        mSearchState = SEARCH_NOT_PERFORMED_YET;
    }

    /**
     * Caches a row's child views in its tag so reused rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView thumbnail;
        TextView productName;
        TextView productCategory;
    }

    /**
     * Builds two lookups from the categories: top-level category id to name, and subcategory id to
     * subcategory. A product's category id is tried as a subcategory first, then as a top-level
     * category.
     */
    private static class ProductSearchAdapter extends ArrayAdapter<JProduct> {

        private LongSparseArray<String> mCategories;
        private LongSparseArray<JFoodSubCategory> mSubCategories;

        public ProductSearchAdapter(Context context, List<JProduct> objects,
                List<JFoodCategory> categories) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, objects);
            // Creating the adapter requires a non-empty category list; an empty one throws.
            if (categories.size() == 0) {
                throw new RuntimeException(
                        "Category information must be provided to the ProductSearchAdapter!!");
            }
            mCategories = new LongSparseArray<String>(categories.size());
            mSubCategories = new LongSparseArray<JFoodSubCategory>();
            for (JFoodCategory category : categories) {
                mCategories.put(category.getId(), category.getName());
                List<JFoodSubCategory> subCategories = category.getSubCategories();
                if (subCategories != null) {
                    for (JFoodSubCategory subCategory : subCategories) {
                        // If two subcategories share an id, the later one replaces the earlier.
                        mSubCategories.put(subCategory.getId(), subCategory);
                    }
                }
            }
        }

        /**
         * Replaces all rows with data and redraws the list; the category lookups stay as built in
         * the constructor.
         */
        public void resetData(List<JProduct> data) {
            clear();
            addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its ViewHolder stored only when there is no recycled row;
            // recycled rows reuse their stored holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_search_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.view_category_thumbnail);
                viewHolder.productName = (TextView) convertView.findViewById(R.id.view_product_name);
                viewHolder.productCategory = (TextView)convertView.findViewById(R.id.view_product_category);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            JProduct product = getItem(position);
            JFoodSubCategory category = mSubCategories.get(product.getCategoryId());

            String name;
            // With a subtitle, both parts are uppercased into title_and_subtitle, e.g. "Milk" and
            // "whole" become "MILK" and "WHOLE". Locale.ENGLISH keeps the uppercasing the same on
            // every device locale.
            if (!TextUtils.isEmpty(product.getNameSubtitle())) {
                name = getContext().getString(R.string.title_and_subtitle,
                        product.getName().toUpperCase(Locale.ENGLISH),
                        product.getNameSubtitle().toUpperCase(Locale.ENGLISH));
            } else {
                name = product.getName().toUpperCase(Locale.ENGLISH);
            }

            viewHolder.productName.setText(name);
            String categoryText;
            // A subcategory match shows its category name and its own name; otherwise the id is
            // looked up among top-level categories.
            if (category != null) {
                categoryText = getContext().getString(R.string.title_and_subtitle,
                        category.getCategoryName(),
                        category.getName());
            } else {
                categoryText = mCategories.get(product.getCategoryId());
            }
            // Lowercased with the device locale.
            viewHolder.productCategory.setText(categoryText.toLowerCase(Locale.getDefault()));

            // Loads the product's category drawable, resized to a square of
            // search_result_icon_size, center-cropped and passed through RoundedTransformation
            // with the thumbnail's hashCode.
            Picasso.with(parent.getContext()).load(product.getCategoryDrawableId())
                    .resizeDimen(R.dimen.search_result_icon_size,
                            R.dimen.search_result_icon_size).centerCrop()
                    .transform(new RoundedTransformation(viewHolder.thumbnail.hashCode()))
                    .into(viewHolder.thumbnail);

            return convertView;
        }
    }

}
