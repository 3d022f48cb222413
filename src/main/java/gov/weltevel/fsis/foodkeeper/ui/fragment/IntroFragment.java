package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;

/**
 * Fragment that displays the intro screens for the app.
 *
 * Triggers the onIntroFragmentFinished() callback on the attached activity
 * when the user taps the finish button.
 *
 */
public class IntroFragment extends GoogleAnalyticsFragment {

    private OnIntroFinishedListener mListener;

    Button mFinishIntroButton;

    ViewPager mViewPager;

    CirclePageIndicator mPageIndicator;

    HorizontalScrollView mImageScrollView;

    ImageView mImageView;

    private int mScrollPerPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up button listener.
        mFinishIntroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onFinishButtonPressed();
            }
        });

        // Set up intro pager fragments.
        mViewPager.setAdapter(new IntroPagerAdapter(getChildFragmentManager()));

        // Set up page indicator.
        Resources r = getResources();
        mPageIndicator.setSnap(true);
        mPageIndicator.setFillColor(r.getColor(R.color.maroon_translucent));
        mPageIndicator.setPageColor(r.getColor(R.color.light_text));
        mPageIndicator.setStrokeColor(r.getColor(android.R.color.transparent));
        mPageIndicator.setViewPager(mViewPager);

        // Prevent image scroll view from being manually scrolled.
        mImageScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the image moves only in step with the
                // pager.
                return true;
            }
        });

        final Point screenSize = ((FoodKeeperApplication)
                getActivity().getApplication()).getScreenSize();

        // The image width is only known after layout. Until then mScrollPerPage stays 0, so paging
        // leaves the image at scrollX 0.
        mImageView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int imageWidth = mImageView.getMeasuredWidth();
                            int maxScroll = imageWidth - screenSize.x;
                            // The last of the three intro pages is two steps from the first. For
                            // example, an image 2000 px wide on a 1080 px screen gives maxScroll
                            // 920 and a step of 460. The result is negative if the image is
                            // narrower than the screen.
                            mScrollPerPage = maxScroll / 2;

                            // Removing the listener makes the step computed once, from the first
                            // layout, instead of on every layout pass.
                            mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

        // The listener goes on the indicator because setViewPager() made the indicator the pager's
        // own listener, and it forwards events to this one.
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                // Position 1 with offset 0.5 and a step of 460 gives scrollX (int)(1.5 * 460) =
                // 690.
                mImageScrollView.setScrollX((int) (mScrollPerPage * (position + positionOffset)));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onFinishButtonPressed() {
        // mListener is null outside the attach/detach window.
        if (mListener != null) {
            mListener.onIntroFragmentFinished();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnIntroFinishedListener. The exception is rethrown
            // with a message naming the required interface.
            mListener = (OnIntroFinishedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnIntroFinishedListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means a finish press after detach reaches no activity.
        mListener = null;
    }

    /**
     * Callback interface to be notified when the intro fragment has completed.
     */
    public interface OnIntroFinishedListener {
        public void onIntroFragmentFinished();
    }


    /**
     * Pager adapter for the assorted intro page fragments.
     */
    static class IntroPagerAdapter extends FragmentPagerAdapter {
        /**
         * Each adapter builds its own three page instances. Array order is page order.
         */
        private Fragment[] mFragments = {
                IntroPageFragment.newInstance(R.drawable.fklogo_splashscreen,
                        R.string.intro_fragment_text_1),
                IntroPageFragment.newInstance(R.drawable.intro_illustration1,
                        R.string.intro_fragment_text_2),
                IntroPageFragment.newInstance(R.drawable.intro_illustration2,
                        R.string.intro_fragment_text_3)
        };

        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be from 0 to length - 1.
            return mFragments != null ? mFragments[position] : null;
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.length : 0;
        }
    }

}
