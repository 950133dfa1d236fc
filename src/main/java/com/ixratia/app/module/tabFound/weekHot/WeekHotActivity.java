/*
 * Hosts two swipeable pages under a tab strip, with hot articles first and hot authors second.
 * initData gives the ViewPager an adapter that creates each fragment by class name. It then styles
 * the PagerSlidingTabStrip and finally links the strip to the pager.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.utils.ResourceUtils;

public class WeekHotActivity extends SwipeBackActivity {
    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;//tab条
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static void startWeekHotActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, WeekHotActivity.class));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_week_hot;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
        // the fragment for that page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // Position 0 is the article list. Every other position is the author list, and
                // with a count of 2 that is only position 1.
                if (position == 0) {
                    fragment = Fragment.instantiate(WeekHotActivity.this, HotPostFragment.class.getName());
                } else {
                    fragment = Fragment.instantiate(WeekHotActivity.this, HotAuthorFragment.class.getName());
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The titles follow the same order as getItem: position 0 is hot articles and
                // position 1 is hot authors.
                return position == 0 ? "热门文章" : "热门作者";
            }
        });
        indicator.setTextSelectedColor(ResourceUtils.getColor(R.color.c_4285F4));
        indicator.setIndicatorColor(ResourceUtils.getColor(R.color.c_4285F4));
        indicator.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
        indicator.setTextSize(ResourceUtils.dp(14));
        // Each tab gets weight 1, so spare width in the strip is shared evenly between the two
        // tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        indicator.setTabLayoutParams(layoutParams);
        indicator.setViewPager(viewPager);
    }
}
