/*
 * Hosts the general-info pages in a ViewPager and owns the floating search button that the pages
 * hide and show while scrolling. onViewCreated reads a page-width fraction from resources, builds
 * one GeneralInfoFragment per GeneralInfo, and wires the button to open search. It is reached
 * through the SearchButtonProvider interface.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;
import gov.weltevel.fsis.foodkeeper.ui.utils.GeneralInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class GeneralInfoPagerFragment extends GoogleAnalyticsFragment implements GeneralInfoFragment.SearchButtonProvider {
    
    ViewPager mViewPager;

    FloatingActionButton mSearchButton;

    public GeneralInfoPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_general_info_pager, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dimen resource is read as a raw float (resolving references) rather than as pixels,
        // because ViewPager widths are fractions of the pager's width.
        final TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.general_info_page_width, outValue, true);
        final float pageWidth = outValue.getFloat();
        final GeneralInfoPagerAdapter generalInfoPagerAdapter = new GeneralInfoPagerAdapter(getFragmentManager(),
                GeneralInfoHelper.getGeneralInfoList(getActivity()), pageWidth);
        mViewPager.setAdapter(generalInfoPagerAdapter);
        // Keeps two pages on each side of the current one alive, so their views and scroll state
        // survive paging.
        mViewPager.setOffscreenPageLimit(2);

        // The exact comparison applies the margin only when each page fills the whole pager.
        if (pageWidth == 1.0f) {
            // Full-width pages get a margin between them
            mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.general_info_pager_page_margin));
        }

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's centre in its parent's coordinates is passed with the intent on
                // Lollipop and later, where a scene transition is used. Older versions start
                // search plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int cx = mSearchButton.getLeft() + (mSearchButton.getWidth() / 2);
                    int cy = mSearchButton.getTop() + (mSearchButton.getHeight() / 2);
                    startActivityWithSceneTransitionAnimation(new SearchIntent(getActivity(), cx, cy));
                } else {
                    startActivity(new SearchIntent(getActivity()));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, then the bound views are nulled.
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public FloatingActionButton getSearchButton() {
        return mSearchButton;
    }

    /**
     * Creates every page fragment up front and hands them out by position.
     */
    private static class GeneralInfoPagerAdapter extends FragmentPagerAdapter {

        private final List<GeneralInfoFragment> mGeneralInfoFragments = new ArrayList<GeneralInfoFragment>();
        private float mPageWidth;

        public GeneralInfoPagerAdapter(FragmentManager fm, List<GeneralInfoHelper.GeneralInfo> generalInfoList,
                float pageWidth) {
            super(fm);
            mPageWidth = pageWidth;

            // A null list gives an adapter with zero pages.
            if (generalInfoList != null) {
                for (GeneralInfoHelper.GeneralInfo generalInfo : generalInfoList) {
                    mGeneralInfoFragments.add(GeneralInfoFragment.newInstance(generalInfo));
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end returns null instead of throwing.
            return mGeneralInfoFragments.size() > position ? mGeneralInfoFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return mGeneralInfoFragments.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Every page has the same width. For example, 0.8 shows 80% of a page and a sliver of
            // the next one.
            return mPageWidth;
        }
    }
}
