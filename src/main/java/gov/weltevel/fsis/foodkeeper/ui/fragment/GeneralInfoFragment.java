/*
 * Shows one general-info page: a header image, a title, an optional subtitle and a body layout
 * taken from a parcelled GeneralInfo. While the body scrolls, the title and header slide up with
 * eased parallax, and a search button borrowed from the enclosing pager fragment hides during
 * touches and flings. The order of steps matters: newInstance stores the argument, onCreate reads
 * it, onCreateView inflates the body and binds the views, and onViewCreated wires the scroll
 * callbacks. The title height used by the scroll maths is measured only on the first pre-draw
 * pass.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.AskKarenIntent;
import gov.weltevel.fsis.foodkeeper.ui.utils.GeneralInfoHelper;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollViewCallbacks;

public class GeneralInfoFragment extends Fragment {

	private static final String ARG_GENERAL_INFO = "GENERAL_INFO";

    /**
     * Delay in milliseconds before the search button reappears after a touch ends or a fling
     * stops.
     */
    private static final int SEARCH_BUTTON_ANIMATION_SPEED = 400;

    TextView mGeneralInfoTitle;

    TextView mGeneralInfoSubTitle;

    ImageView mHeaderImage;

    ViewGroup mHeaderImageContainer;

    ObservableFlingScrollView mScrollView;

    /**
     * Combined title and subtitle height plus padding above and below. It stays 0 until the first
     * pre-draw, so scrolls before that use the full header height as the travel distance.
     */
    private int mTotalTitleHeight = 0;
    /**
     * Shared by all four scroll callbacks, so that removeCallbacks can cancel a pending show
     * before another one is posted.
     */
    private Runnable mShowSearchButtonRunnable = new Runnable() {
        @Override
        public void run() {
            showSearchButton();
        }
    };

    private GeneralInfoHelper.GeneralInfo mGeneralInfo;
    private FloatingActionButton mSearchButton;

    /**
     * 
     * @param generalInfo
     *            The generalInfo to be shown in this fragment
     * @return A new instance of GeneralInfoFragment given a GeneralInfo object
     */
    public static GeneralInfoFragment newInstance(GeneralInfoHelper.GeneralInfo generalInfo) {
        // The GeneralInfo goes into the arguments bundle, so the platform can rebuild the fragment
        // with the same data.
        GeneralInfoFragment fragment = new GeneralInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GENERAL_INFO, generalInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public GeneralInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mGeneralInfo stays null: the stub then inflates its default layout and
        // no image or text is set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGeneralInfo = arguments.getParcelable(ARG_GENERAL_INFO); 
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            final @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_general_info, container, false);
        // The stub's layout is swapped for the content layout before it is inflated. Binding runs
        // after inflate() so the lookups can also reach views that this content brings in.
        final ViewStub stubView = (ViewStub) view.findViewById(R.id.stub_general_info);
        if (mGeneralInfo != null) {
            stubView.setLayoutResource(mGeneralInfo.getContent());
        }
        stubView.inflate();
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager adds its pages to this same fragment manager, which is why a lookup by the
        // pager's container id finds it. If the parent is missing or does not provide a button,
        // mSearchButton stays null and the hide and show calls do nothing.
        final Fragment parentFragment = getFragmentManager().findFragmentById(R.id.fragment_general_info_pager);
        if (parentFragment != null && parentFragment instanceof SearchButtonProvider) {
            mSearchButton = ((SearchButtonProvider)parentFragment).getSearchButton();
        }

        final int titlePadding = getResources().getDimensionPixelSize(R.dimen.padding_small);
        final int headerHeight = getResources().getDimensionPixelSize(R.dimen.general_info_header_height);

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so it measures once, and returning false skips this
                // one frame.
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                int titleHeight = mGeneralInfoTitle.getMeasuredHeight();
                final int subtitleHeight = mGeneralInfoSubTitle.getMeasuredHeight();
                mTotalTitleHeight = titleHeight + subtitleHeight + (2 * titlePadding);
                return false;
            }
        });

        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        mScrollView.setScrollViewCallbacks(new ObservableFlingScrollViewCallbacks() {
            @Override
            public void onScrollChanged(ObservableFlingScrollView view, int scrollY, boolean firstScroll, boolean dragging) {
                // Example: a header of 200 px, a title of 40, a subtitle of 20 and padding of 8
                // give 76 and a travel of 124.
                float scrollableDistance = headerHeight - mTotalTitleHeight;

                // The scroll is turned into a fraction from 0 to 1. A scrollY of 62 gives 0.5, and
                // any scroll past 124 stays at 1.
                float inputValue = Math.min(1, Math.max((float)scrollY/scrollableDistance, 0));
                // The accelerate-decelerate curve maps 0.5 to 0.5, so targetY is -62. The outer
                // min keeps the header from moving down when the travel is negative.
                float targetY = Math.min(0, -scrollableDistance * interpolator.getInterpolation(inputValue));

                mGeneralInfoTitle.setTranslationY(targetY);
                mGeneralInfoSubTitle.setTranslationY(targetY);
                mHeaderImageContainer.setTranslationY(targetY);
                // The image moves back down by two thirds of the shift, 41.33 for -62, so it rises
                // only about a third as fast as its container.
                mHeaderImage.setTranslationY(-targetY * 2 / 3);
            }

            @Override
            public void onDownMotionEvent() {
                if (mScrollView != null) {
                    // A new touch cancels any pending reappearance before the button is hidden.
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                }
                hideSearchButton();
            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableFlingScrollView.ScrollState scrollState) {
                if (mScrollView != null) {
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                    // Removing the pending show before posting again keeps only one show queued,
                    // so the button returns 400 ms after the last release or fling end.
                    mScrollView.postDelayed(mShowSearchButtonRunnable, SEARCH_BUTTON_ANIMATION_SPEED);
                }
            }

            @Override
            public void onEndFling() {
                if (mScrollView != null) {
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                    mScrollView.postDelayed(mShowSearchButtonRunnable, SEARCH_BUTTON_ANIMATION_SPEED);
                }
            }

            @Override
            public void onStartFling() {
                if (mScrollView != null) {
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                }
                hideSearchButton();
            }
        });

        if (mGeneralInfo != null) {
            // Set the image
            Picasso.with(getActivity()).load(mGeneralInfo.getImageResourceId())
                .placeholder(R.color.general_info_background_loading_placeholder).into(mHeaderImage);

            // Set the title, subtitle
            mGeneralInfoTitle.setText(mGeneralInfo.getTitle());
            // An empty or null subtitle is hidden with GONE, so it takes up no room in the layout.
            if (!TextUtils.isEmpty(mGeneralInfo.getSubtitle())) {
                mGeneralInfoSubTitle.setText(mGeneralInfo.getSubtitle());
                mGeneralInfoSubTitle.setVisibility(View.VISIBLE);
            } else {
                mGeneralInfoSubTitle.setVisibility(View.GONE);
            }
        }

    }

    private void hideSearchButton() {
        // The visibility checks avoid starting a hide or show animation that is already in effect.
        if (mSearchButton != null && mSearchButton.isVisible()) {
            mSearchButton.hide();
        }
    }

    private void showSearchButton() {
        if (mSearchButton != null && !mSearchButton.isVisible()) {
            mSearchButton.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this call the fragment never receives onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_categories_ask_karen, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ask item is reported as handled; any other item goes to the superclass.
        boolean optionSelected = true;

        if (item.getItemId() == R.id.menu_ask_karen) {

            startActivity(new AskKarenIntent(getActivity()));

        } else {
            optionSelected = super.onOptionsItemSelected(item);
        }

        return optionSelected;
    }
    
    @Override
    public void onDestroyView() {
        // Clears the bound views. The scroll callbacks check mScrollView for null before using it.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * Implemented by the pager fragment so that each page can share its single floating button.
     */
    public static interface SearchButtonProvider {
        FloatingActionButton getSearchButton();
    }

}
