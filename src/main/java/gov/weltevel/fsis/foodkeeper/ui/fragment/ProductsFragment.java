/*
 * Shows the products of one category as a list over a background image of that category, and opens
 * product details, search or Ask Karen from it. The host must implement CategoryProvider and be an
 * ActionBarActivity. onCreateView injects the views, onViewCreated wires scrolling and the search
 * button, and onActivityCreated loads the image and starts a loader whose result fills the list.
 * Scrolling hides the action bar and search button, and a delayed runnable brings both back once
 * scrolling stops.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Loader;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.AbstractCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.intent.AskKarenIntent;
import gov.weltevel.fsis.foodkeeper.intent.ProductDetailsIntent;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;
import gov.weltevel.fsis.foodkeeper.loader.ProductLoader;

import java.util.List;

public class ProductsFragment extends GoogleAnalyticsFragment {

    /**
     * Kept in each row's tag so a recycled row reuses its TextView without another findViewById.
     */
    private static class ViewHolder {
        TextView text;
    }

    /**
     * The host activity supplies the category; a null category skips the background image but is
     * still passed to the loader.
     */
    public interface CategoryProvider {
        AbstractCategory getCategory();
    }

    /**
     * %1$s takes the fragment's simple class name and %2$s the interface's.
     */
    private static final String INTERFACE_NOT_IMPLEMENTED_MESSAGE =
            "%1$s must be hosted in an Activity that implements %2$s";
    /**
     * Milliseconds to wait after scrolling stops before the action bar is shown again.
     */
    private static final int ACTIONBAR_ANIMATION_SPEED = 400;

    ListView mListView;
    FloatingActionButton mSearchButton;
    ImageView mBackgroundImage;

    private ActionBar mActionBar;
    /**
     * Posted to the list after scrolling goes idle; it reads mActionBar, so it relies on
     * onViewCreated having set it.
     */
    private Runnable mShowActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mActionBar.isShowing()) {
                mActionBar.show();
                mSearchButton.show();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the Ask Karen item never appears.
        setHasOptionsMenu(true);

        // Fails at once with a message naming both types, instead of a bare ClassCastException at
        // the cast below.
        if (!(getActivity() instanceof CategoryProvider)) {
            throw new RuntimeException(String.format(INTERFACE_NOT_IMPLEMENTED_MESSAGE,
                    getClass().getSimpleName(), CategoryProvider.class.getSimpleName()));
        }

        final Activity activity = getActivity();
        final CategoryProvider categoryProvider = (CategoryProvider) activity;
        AbstractCategory category = categoryProvider.getCategory();

        if (category != null) {
            // The image is resized to the full screen size and centre-cropped, so e.g. a 1080x1920
            // screen gets a 1080x1920 image with the overflow trimmed evenly from the edges.
            Point size = ((FoodKeeperApplication)
                    activity.getApplication()).getScreenSize();
            Picasso.with(activity).load(category.getCategoryDrawableId())
                    .resize(size.x, size.y)
                    .centerCrop()
                    .into(mBackgroundImage);
        }

        // initLoader reuses an existing loader with this id, so the callbacks can receive data
        // already loaded instead of loading again.
        getLoaderManager().initLoader(R.id.loader_products, null,
                new ProductLoader.AbstractProductLoaderCallbacks((
                        FoodKeeperApplication) activity.getApplication(),
                        categoryProvider.getCategory()) {
                    @Override
                    public void onLoadFinished(Loader<List<JProduct>> loader, List<JProduct> data) {
                        // Each delivery replaces the adapter with a new one over the new list. The
                        // click listener is only set here, so rows can be clicked only after data
                        // arrives.
                        mListView.setAdapter(new ProductsAdapter(activity, data));

                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The item comes from the adapter, so it is the same JProduct
                                // shown at that row.
                                JProduct product =
                                        (JProduct) parent.getItemAtPosition(position);
                                ProductsFragment.this.startActivity(new ProductDetailsIntent(activity,
                                        product, true));
                            }
                        });
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_products,
                container, false);
        // Injection must happen here, because onViewCreated and onActivityCreated both use the
        // injected fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws if the host is not an ActionBarActivity.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        mActionBar = activity.getSupportActionBar();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Every state change cancels a pending show, so the bar returns only once the list
                // has stayed idle for the full delay; e.g. going idle and then flinging again 200
                // ms later cancels it.
                mListView.removeCallbacks(mShowActionBarRunnable);
                if (scrollState == SCROLL_STATE_IDLE) {
                    mListView.postDelayed(mShowActionBarRunnable, ACTIONBAR_ANIMATION_SPEED);
                } else if (mActionBar.isShowing()) {
                    mActionBar.hide();
                    mSearchButton.hide();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Required override
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Lollipop and later the button's centre, in its parent's coordinates, is
                // passed to the search screen. For example, left 900 and width 112 give cx 956.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int cx = mSearchButton.getLeft() + mSearchButton.getWidth() / 2;
                    int cy = mSearchButton.getTop() + mSearchButton.getHeight() / 2;
                    startActivityWithSceneTransitionAnimation(
                            new SearchIntent(getActivity(), cx, cy));
                } else {
                    startActivity(new SearchIntent(getActivity()));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The item added here is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_categories_ask_karen, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int itemId = item.getItemId();

        // Only the Ask Karen item is consumed here; any other item goes to super, and its result
        // is returned.
        if (itemId == R.id.menu_ask_karen) {
            startActivity(new AskKarenIntent(getActivity()));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private static class ProductsAdapter extends ArrayAdapter<JProduct> {

        public ProductsAdapter(Context context, List<JProduct> objects) {
            // Resource id 0 is never used, because getView inflates its own row layout.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means no row is available for reuse, so a new one is inflated and
            // its holder stored in the tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.layout_product_list_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.view_product_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Resources res = getContext().getResources();
            JProduct product = getItem(position);

            CharSequence combinedText;
            // With a subtitle the text is the name, a separator and a smaller subtitle; without
            // one it is the name alone.
            if (!TextUtils.isEmpty(product.getNameSubtitle())) {
                SpannableStringBuilder sb = new SpannableStringBuilder(
                        makeProductNameSpan(res, product.getName()));
                // The separator is the title_and_subtitle format filled with two empty strings,
                // leaving only its text between the placeholders.
                String separator = getContext().getString(R.string.title_and_subtitle, "", "");
                sb.append(separator);
                sb.append(makeProductSubtitleSpan(res, product.getNameSubtitle()));
                combinedText = sb;
            } else {
                combinedText = makeProductNameSpan(res, product.getName());
            }

            holder.text.setText(combinedText);

            return convertView;
        }

        private Spannable makeProductNameSpan(Resources res, String text) {
            // The dimen resource is converted to whole pixels, because AbsoluteSizeSpan takes a
            // pixel size here.
            int nameSizePx = res.getDimensionPixelSize(R.dimen.product_text_size);
            return makeSpan(text, nameSizePx);
        }

        private Spannable makeProductSubtitleSpan(Resources res, String text) {
            int subtitleSizePx = res.getDimensionPixelSize(R.dimen.product_subtitle_text_size);
            return makeSpan(text, subtitleSizePx);
        }

        private Spannable makeSpan(String text, int textSizePx) {
            Spannable span = new SpannableString(text);
            AbsoluteSizeSpan nameSizeSpan = new AbsoluteSizeSpan(textSizePx);
            // The span covers the whole text, and INCLUSIVE_INCLUSIVE extends the size to text
            // later inserted at either end.
            span.setSpan(nameSizeSpan, 0, text.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return span;
        }
    }
}
