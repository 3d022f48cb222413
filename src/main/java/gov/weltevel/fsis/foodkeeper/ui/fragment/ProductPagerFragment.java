/*
 * Shows one product's details: a header image and name above a tab strip and pager holding a
 * timing page, a cooking page, or both, plus a floating search button. onActivityCreated reads the
 * product and which pages exist from the hosting ProductDetailsActivity. It can play an entry
 * animation of the white background that reveals the tabs, pager and name when it ends, and it
 * wires up the pager, tab strip and button. Page-change callbacks track the current page's scroll
 * view. The touch and fling callbacks share mIsScrolling to hide the search button during a
 * gesture and to show it again 400 ms after the gesture stops, through a runnable posted on that
 * scroll view.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.intent.AskKarenIntent;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;
import gov.weltevel.fsis.foodkeeper.ui.ProductDetailsActivity;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollViewCallbacks;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerFragment extends GoogleAnalyticsFragment implements
        ViewPager.OnPageChangeListener , ObservableFlingScrollViewCallbacks {

    /**
     * A subtitle that already starts with this prefix is shown unchanged. Any other is wrapped by
     * the formatter, so "raw" becomes "(raw)".
     */
    private static final String PRODUCT_SUBTITLE_PREFIX = "(";
    private static final String PRODUCT_SUBTITLE_FORMATTER = PRODUCT_SUBTITLE_PREFIX + "%s)";

    /**
     * Not an animation length: it is the delay in ms before the posted runnable shows the search
     * button after a touch or fling ends.
     */
    private static final int SEARCH_BUTTON_ANIMATION_SPEED = 400; //ms

    private ProductPagerAdapter mPagerAdapter;

    /**
     * The current page's scroll view, obtained through ObservableScrollViewCallbacksProvider. It
     * stays null until a page selection or scroll event finds one, and the show runnable is posted
     * only while it is set.
     */
    private ObservableFlingScrollView mObservableScrollView;

    /**
     * Set true by a down event or fling start and false by the matching up, cancel or fling end.
     * showSearchButton acts only when it is false, hideSearchButton only when it is true.
     */
    private boolean mIsScrolling = false;

    ImageView mImageView;

    View mWhiteBackground;

    TextView mProductNameTextView;

    TextView mProductNameSubtitleTextView;

    View mProductNameLayout;

    ViewPager mViewPager;

    PagerSlidingTabStrip mTabStrip;

    FloatingActionButton mSearchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called and add the product details menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        // Fills the view fields before onActivityCreated uses them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException for any other host activity. The activity supplies
        // the animate flag, the set of pages and the product.
        final ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();

        final boolean shouldAnimate = activity.isAnimate();

        // The entry animation runs only on first creation, not when the fragment is restored from
        // saved state.
        if (shouldAnimate && savedInstanceState == null) {
            setUIViewsVisible(false);

            int margin = getResources().getDimensionPixelSize(R.dimen.products_list_margin);
            int marginRight = getResources().getDimensionPixelSize(R.dimen.product_list_margin_right);

            float scaleX = 1;
            if (marginRight > 0) {
                Point screenSize = ((FoodKeeperApplication) getActivity().getApplication()).getScreenSize();
                // Shrinks the background to the width between both margins, anchored at its left
                // edge by pivot 0. For example, a 1080 px screen with margins 16 and 48 gives 1016
                // / 1080, about 0.94.
                scaleX = (float) (screenSize.x - marginRight - margin) / screenSize.x;

                mWhiteBackground.setPivotX(0);
                mWhiteBackground.setScaleX(scaleX);
            }

            // The background starts shifted right by the left margin and at the top. The animation
            // moves it down to header height and back to x 0, growing it to full width if it was
            // scaled. mAnimationDone then reveals the hidden views.
            mWhiteBackground.setTranslationX(margin);
            mWhiteBackground.setTranslationY(0);
            // When scaleX is still 1, the second branch leaves the scale alone and animates only
            // the translation.
            if (scaleX < 1) {
                mWhiteBackground.animate()
                        .setDuration(500)
                        .translationY(
                                getResources().getDimensionPixelSize(R.dimen.product_header_height))
                        .translationX(0)
                        .scaleX(1)
                        .withLayer()
                        .withEndAction(mAnimationDone);
            } else {
                mWhiteBackground.animate()
                        .setDuration(500)
                        .translationY(
                                getResources().getDimensionPixelSize(R.dimen.product_header_height))
                        .translationX(0)
                        .withLayer()
                        .withEndAction(mAnimationDone);
            }
        } else {
            // Without the animation, the background goes straight to its final place below the
            // header. The other views are never hidden, so they keep the visibility the layout
            // gives them.
            mWhiteBackground.setTranslationY(
                    getResources().getDimensionPixelSize(R.dimen.product_header_height));
        }


        // A limit of 2 keeps up to two pages on each side of the current one alive. Since there
        // are at most two pages here, none is destroyed while paging.
        mViewPager.setOffscreenPageLimit(2);

        // Page order follows these checks, timelines before cooking. Each title becomes one page,
        // so a product with neither detail gets an empty pager.
        List<String> fragmentTitles = new ArrayList<String>(2);

        if (activity.hasTimingDetails()) {
            fragmentTitles.add(getString(R.string.timelines));
        }

        if (activity.hasCookingDetails()) {
            fragmentTitles.add(getString(R.string.cooking));
        }

        mPagerAdapter = new ProductPagerAdapter(getChildFragmentManager(), fragmentTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        // The strip takes over as the pager's page-change listener and forwards page events to
        // this fragment.
        mTabStrip.setOnPageChangeListener(this);

        // Consume all touches on the tab strip.
        mTabStrip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true marks every touch as consumed, so the strip's own onTouchEvent
                // never runs.
                return true;
            }
        });

        // Set up tab strip text colors.
        setUpTabStripColor(0);

        // Set up button click listener.
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On Lollipop and later, the button's center in its parent's coordinates goes into
                // the SearchIntent for a scene transition. For example, left 900 and width 112
                // give cx 956. Older versions start the search without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int cx = mSearchButton.getLeft() + mSearchButton.getWidth() / 2;
                    int cy = mSearchButton.getTop() + mSearchButton.getHeight() / 2;

                    startActivityWithSceneTransitionAnimation(
                            new SearchIntent(ProductPagerFragment.this.getActivity(), cx, cy));
                } else {
                    startActivity(new SearchIntent(activity));
                }
            }
        });

        // Set up product information.
        JProduct product = activity.getProduct();
        // The header image and name below both come from the product, so it is required.
        if (product == null) {
            throw new RuntimeException("JProduct can't be null!");
        }

        Point screenSize =
                ((FoodKeeperApplication) activity.getApplication()).getScreenSize();

        // Picasso scales the category drawable to the screen size and center-crops it, so the
        // image fills the full screen whatever its aspect ratio.
        Picasso.with(activity).load(product.getCategoryDrawableId())
                .resize(screenSize.x, screenSize.y)
                .centerCrop()
                .into(mImageView);

        mProductNameTextView.setText(product.getName());

        String productSubtitle = product.getNameSubtitle();
        // With a subtitle, the name is held to one line and the subtitle view is shown. With a
        // null or empty subtitle, neither view is changed here.
        if (!TextUtils.isEmpty(productSubtitle)) {
            mProductNameTextView.setSingleLine();
            mProductNameSubtitleTextView.setVisibility(View.VISIBLE);

            if (productSubtitle.startsWith(PRODUCT_SUBTITLE_PREFIX)) {
                mProductNameSubtitleTextView.setText(productSubtitle);
            } else {
                mProductNameSubtitleTextView.setText(String.format(PRODUCT_SUBTITLE_FORMATTER, productSubtitle));
            }
        }
    }

    /**
     * Sets the visibility of UI view where applicable to the given value.
     *
     * @param visible Whether or not the TabStrip, ViewPager and product name views should be visible.
     */
    private void setUIViewsVisible(boolean visible) {
        // The strip and pager appear at once, while the name layout fades in over 400 ms. Hiding
        // uses INVISIBLE, so the views keep their layout space during the entry animation.
        if (visible) {
            mTabStrip.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);

            mProductNameLayout.startAnimation(animation);
            mProductNameLayout.setVisibility(View.VISIBLE);
        } else {
            mTabStrip.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.INVISIBLE);
            mProductNameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the various tab strip titles to the appropriate selected/unselected colors
     * for the given position.
     *
     * @param position The index of the currently selected tab.
     */
    private void setUpTabStripColor(int position) {
        // Manually set up tab strip text color.
        LinearLayout tabsLinearLayout = (LinearLayout) mTabStrip.getChildAt(0);

        // Expects the strip's first child to be the row of tabs, with each tab a TextView. The
        // selected index turns maroon and every other tab black; an index out of range leaves all
        // tabs black.
        for (int i = 0; i < tabsLinearLayout.getChildCount(); i++) {
            TextView tv = (TextView) tabsLinearLayout.getChildAt(i);
            if (i == position) {
                tv.setTextColor(getResources().getColor(R.color.maroon));
            } else {
                tv.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * This is the runnable that will be posted to show the search button.
     */
    private Runnable mShowSearchButtonRunnable = new Runnable() {
        // Kept as a single instance so that removeCallbacks can cancel a show posted earlier.
        @Override
        public void run() {
            showSearchButton();
        }
    };

    /**
     * Runnable that will be called when the animation has ended.
     */
    private Runnable mAnimationDone = new Runnable() {
        @Override
        public void run() {
            // Ends the entry animation by revealing the views that were hidden at its start.
            setUIViewsVisible(true);
        }
    };

    /**
     * Displays the search button.
     */
    private void showSearchButton() {
        // The flag is checked when the runnable runs, not when it is posted, so a touch that
        // starts during the delay keeps the button hidden.
        if (!mIsScrolling && mSearchButton != null) {
            if (!mSearchButton.isVisible()) {
                mSearchButton.show();
            }
        }
    }

    /**
     * Hides the search button.
     */
    private void hideSearchButton() {
        // Hides the button only during a touch or fling, so scroll changes after mIsScrolling
        // clears leave it alone.
        if (mIsScrolling && mSearchButton != null) {
            if (mSearchButton.isVisible()) {
                mSearchButton.hide();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_product_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case (R.id.menu_ask_karen):
                // Starts the ask activity but still returns the superclass result rather than
                // true.
                startActivity(new AskKarenIntent(getActivity()));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback for pager changed.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing.
    }

    @Override
    public void onPageSelected(int position) {
        // getItem returns the instance that instantiateItem recorded, so the scroll view comes
        // from the page actually shown. A page that is not a provider leaves the previous scroll
        // view in place.
        Fragment fragment = mPagerAdapter.getItem(position);
        setUpTabStripColor(position);
        if (fragment != null && fragment instanceof ObservableScrollViewCallbacksProvider) {
            mObservableScrollView = ((ObservableScrollViewCallbacksProvider) fragment).getObservableScrollView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing.
    }

    /**
     * Callback for fling scroll view events.
     */
    @Override
    public void onEndFling() {
        if (mObservableScrollView != null) {
            // Removing before posting keeps only one show pending, so each fling end restarts the
            // 400 ms delay.
            mObservableScrollView.removeCallbacks(mShowSearchButtonRunnable);
            mObservableScrollView.postDelayed(mShowSearchButtonRunnable,
                    SEARCH_BUTTON_ANIMATION_SPEED);
        }
        mIsScrolling = false;
    }

    @Override
    public void onStartFling() {
        if (mObservableScrollView != null) {
            // Cancels a pending show so the button does not reappear mid-fling.
            mObservableScrollView.removeCallbacks(mShowSearchButtonRunnable);
        }
        mIsScrolling = true;
    }

    @Override
    public void onScrollChanged(ObservableFlingScrollView observableScrollView,
                                int scrollY, boolean firstScroll, boolean dragging) {
        // Finds the current page's scroll view lazily when no page selection has set one yet, as
        // on the first page.
        if (mObservableScrollView == null) {
            Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment instanceof ObservableScrollViewCallbacksProvider) {
                mObservableScrollView = ((ObservableScrollViewCallbacksProvider) fragment).getObservableScrollView();
            }
        }

        // Only scrolls from the current page's view hide the button. Events from the other page,
        // which is still alive, are ignored.
        if (mObservableScrollView != null && mObservableScrollView.equals(observableScrollView)) {
            hideSearchButton();
        }
    }

    @Override
    public void onDownMotionEvent() {
        // A new touch marks scrolling and cancels any pending show, so the scroll events that
        // follow can hide the button.
        mIsScrolling = true;
        if (mObservableScrollView != null) {
            mObservableScrollView.removeCallbacks(mShowSearchButtonRunnable);
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ObservableFlingScrollView.ScrollState scrollState) {
        // Works like onEndFling: it restarts the delayed show and clears the flag. The button
        // appears only if no new touch or fling sets the flag within 400 ms.
        if (mObservableScrollView != null) {
            mObservableScrollView.removeCallbacks(mShowSearchButtonRunnable);
            mObservableScrollView.postDelayed(mShowSearchButtonRunnable,
                    SEARCH_BUTTON_ANIMATION_SPEED);
        }
        mIsScrolling = false;
    }

    /**
     * Fragments inside {@link gov.weltevel.fsis.foodkeeper.ui.fragment.ProductPagerFragment}
     * that wish to display a title within the app tab strip must implement this interface.
     */
    public interface FragmentTitle {
        /**
         * Supplies the text for this page's tab. getPageTitle returns null for a page that doesn't
         * implement this.
         */
        public String getTitle();
    }

    private static class ProductPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments;

        public ProductPagerAdapter(FragmentManager fm, List<String> fragmentTitles) {
            super(fm);
            // Creates one ProductInformationFragment per title, in title order.
            mFragments = new ArrayList<Fragment>(fragmentTitles.size());
            for (String title : fragmentTitles) {
                    mFragments.add(ProductInformationFragment.newInstance(title));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the list throws IndexOutOfBoundsException.
            return mFragments.get(position);
        }

        /**
         * Replaces the stored fragment with the instance the fragment manager actually
         * returns for this position, so getItem() matches the fragment that is shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment f = mFragments.get(position);
            return (f instanceof FragmentTitle) ? ((FragmentTitle) f).getTitle() : null;
        }

    }

    /**
     * This interface should be implemented for any Fragment that has a view that is
     * an ObservableScrollView to notify the managing fragment
     */
    public interface ObservableScrollViewCallbacksProvider {

        public void setObservableScrollViewCallbacks(ObservableFlingScrollViewCallbacks callbacks);

        /**
         * Lets a page hand over its scroll view, so this fragment can match scroll events to the
         * current page and post or cancel the show runnable on that view.
         */
        public ObservableFlingScrollView getObservableScrollView();
    }
}
