/*
 * Builds the About screen: onCreateView inflates and binds the views, and onViewCreated loads a
 * blurred background, sets up the privacy, contact and version text, and links the floating search
 * button to scrolling. A touch-down or the start of a fling hides the button, and a touch-up or
 * the end of a fling schedules one shared runnable that shows it again after a delay. On Lollipop
 * and later the search button passes its center point for the circular transition. onDestroyView
 * clears the bound fields, which is why the callbacks and helpers check them for null.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.AskKarenIntent;
import gov.weltevel.fsis.foodkeeper.intent.PrivacyPolicyIntent;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;
import gov.weltevel.fsis.foodkeeper.ui.dialogs.ContactUsDialog;
import gov.weltevel.fsis.foodkeeper.ui.utils.BlurTransformation;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollViewCallbacks;

/**
 * About fragment showing version info, privacy policy and contact links.
 */
public class AboutFragment extends GoogleAnalyticsFragment {
    private static final String     TAG                         = AboutFragment.class.getSimpleName();

    /**
     * Milliseconds to wait after the last touch-up or fling end before the search button
     * reappears.
     */
    private static final int        SEARCH_BUTTON_ANIMATION_SPEED = 400;

    // Bound by AboutFragment$$ViewInjector
    TextView            mPrivacyLink;
    TextView            mVersionInfo;
    ImageView           mBackgroundImage;
    FloatingActionButton mSearchButton;
    ObservableFlingScrollView mScrollView;
    TextView            mContactLink;

    /**
     * A single shared instance, so removeCallbacks can cancel any pending show before a new one is
     * posted.
     */
    private Runnable mShowSearchButtonRunnable = new Runnable() {
        @Override
        public void run() {
            showSearchButton();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ActionBarActivity activity = (ActionBarActivity) getActivity();

        Point screenSize = ((FoodKeeperApplication) activity.getApplication()).getScreenSize();
        // The image is decoded at half the screen size in each dimension, so 1080x1920 becomes
        // 540x960, then blurred and center-cropped, with the placeholder color shown until it
        // loads.
        Picasso.with(activity)
                .load(R.drawable.splashscreen_about_foodkeeper)
                .placeholder(R.color.about_background_loading_placeholder)
                .resize(screenSize.x / 2, screenSize.y / 2)
                .transform(new BlurTransformation(activity))
                .centerCrop()
                .into(mBackgroundImage);

        String privacyPolicy = getString(R.string.about_us_privacy_link);
        SpannableString spannableString = new SpannableString(privacyPolicy);
        // Bold spans the whole string, from 0 to its length.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, privacyPolicy.length(), 0);
        mPrivacyLink.setText(spannableString);
        mPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new PrivacyPolicyIntent(activity));
            }
        });

        String contactUs = getString(R.string.contact_title);
        SpannableString contactSpan = new SpannableString(contactUs);
        contactSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, contactUs.length(), 0);
        mContactLink.setText(contactSpan);
        mContactLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContactUsDialog().show(getFragmentManager());
            }
        });

        String version;
        try {
            // Reads this app's versionName; if the package can't be found, the text falls back to
            // "1.0" and the exception is logged.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "1.0";
            Log.w(TAG, e);
            e.printStackTrace();
        }

        // about_us_version_info takes two format arguments: the app version and the data_version
        // string.
        mVersionInfo.setText(getString(R.string.about_us_version_info, version, getString(R.string.data_version)));

        mScrollView.setScrollViewCallbacks(new ObservableFlingScrollViewCallbacks() {
            @Override
            public void onScrollChanged(ObservableFlingScrollView scrollView, int scrollY, boolean firstScroll, boolean dragging) {
            }

            @Override
            public void onDownMotionEvent() {
                // The null checks cover callbacks that arrive after onDestroyView has reset the
                // fields; cancelling the pending show keeps the button hidden while the finger is
                // down.
                if (mScrollView != null) {
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                }
                hideSearchButton();
            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableFlingScrollView.ScrollState scrollState) {
                if (mScrollView != null) {
                    // Removing before posting keeps at most one show pending, so the button
                    // returns 400 ms after the last release instead of once for each event.
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                    mScrollView.postDelayed(mShowSearchButtonRunnable, SEARCH_BUTTON_ANIMATION_SPEED);
                }
            }

            @Override
            public void onEndFling() {
                if (mScrollView != null) {
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                    // Repeats the touch-up rescheduling, so a fling that ends after release pushes
                    // the show back again.
                    mScrollView.postDelayed(mShowSearchButtonRunnable, SEARCH_BUTTON_ANIMATION_SPEED);
                }
            }

            @Override
            public void onStartFling() {
                if (mScrollView != null) {
                    // A fling start cancels any show scheduled by the touch-up that came before
                    // it.
                    mScrollView.removeCallbacks(mShowSearchButtonRunnable);
                }
                hideSearchButton();
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Center of the button in its parent's coordinates: a left of 900 and a width
                    // of 160 give cx 980, and cy comes from top and height in the same way.
                    int cx = mSearchButton.getLeft() + mSearchButton.getWidth() / 2;
                    int cy = mSearchButton.getTop() + mSearchButton.getHeight() / 2;
                    startActivityWithSceneTransitionAnimation(new SearchIntent(getActivity(), cx, cy));
                } else {
                    // Older versions start search without a center point.
                    startActivity(new SearchIntent(getActivity()));
                }
            }
        });
    }

    private void showSearchButton() {
        // The visibility check stops repeated callbacks from restarting the show animation; a null
        // button means the view is already destroyed.
        if (mSearchButton != null && !mSearchButton.isVisible()) {
            mSearchButton.show();
        }
    }

    private void hideSearchButton() {
        if (mSearchButton != null && mSearchButton.isVisible()) {
            mSearchButton.hide();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment add menu items, which brings the onCreateOptionsMenu and
        // onOptionsItemSelected calls below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_categories_ask_karen, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the Ask Karen case reports handled; any other item uses the superclass
        // result.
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
        super.onDestroyView();
        // Nulls the bound views; a show still pending on the scroll view then finds a null button
        // and does nothing.
        ButterKnife.reset(this);
    }
}
