/*
 * Hosts two tabs in a ViewPager under a PagerSlidingTabStrip: SubscribeAlbumListFragment at
 * position 0 and ExcellentColumnListFragment at position 1. initData installs the adapter and
 * reports a subscription page view for the first tab and again on each tab change. It then styles
 * the strip and attaches it to the pager last. Each lifecycle override reports the post-create,
 * post-resume, start or stop event to NBS monitoring before calling super.
 */
package com.ixratia.app.module.userBusiness.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.module.tabFound.excellentColumn.ExcellentColumnListFragment;
import com.ixratia.app.utils.ResourceUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SubscribeCenterActivity extends SwipeBackActivity implements TraceFieldInterface {
    /**
     * Trace unit field exposed for TraceFieldInterface; this class never reads it.
     */
    public NBSTraceUnit nbsTraceUnit;
    @BindView(R.id.indicator) PagerSlidingTabStrip indicator;
    @BindView(R.id.viewPager) ViewPager viewPager;

    /**
     * Returns only the launch intent; the caller must start the activity.
     */
    public static Intent instance(Context context) {
        return new Intent(context, SubscribeCenterActivity.class);
    };

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_subscribe_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getCount, getItem and getPageTitle must agree on positions 0 and 1. Any other position
        // would yield a null fragment and an empty title.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter only calls getItem when the manager holds no fragment for
                // that position, so a tab that already exists is not instantiated again.
                Fragment fragment = null;
                if (position == 0) {
                    fragment = Fragment.instantiate(SubscribeCenterActivity.this, SubscribeAlbumListFragment.class.getName());
                } else if (position == 1) {
                    fragment = Fragment.instantiate(SubscribeCenterActivity.this, ExcellentColumnListFragment.class.getName());
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                if (position == 0) {
                    title = "专辑";
                } else if (position == 1) {
                    title = "栏目";

                }
                return title;

            }
        });
        // With only two tabs, a limit of 2 keeps both pages alive once created, so switching tabs
        // does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        // The listener added below reacts only to page changes, so the page view for the first tab
        // is reported here.
        SensorsTracker.pageSubscriptionMine("订阅中心专辑");
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (position == 0) {
                    SensorsTracker.pageSubscriptionMine("订阅中心专辑");
                } else if (position == 1) {
                    SensorsTracker.pageSubscriptionMine("订阅中心栏目");
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
        indicator.setTextSelectedColor(ResourceUtils.getColor(R.color.c_4285F4));
        indicator.setIndicatorColor(ResourceUtils.getColor(R.color.c_4285F4));
        indicator.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
        indicator.setTextSize(ResourceUtils.dp(14));

        // Each tab gets wrap width with weight 1, so the two tabs share the strip's spare width
        // evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        indicator.setTabLayoutParams(layoutParams);
        // Attached last, after the adapter and the styling are set, so the strip builds its tabs
        // from the adapter's titles with the final style.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Like the other lifecycle overrides, this reports to NBS first and then runs the normal
        // activity callback.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
