/*
 * Hosts the credit detail screen: a ViewPager of three CreditForAllFragment pages with a tab
 * strip, plus a menu that can open a credits web page. initData sets the title, builds the pager
 * adapter and attaches a page-change listener that reports tab selections to analytics. It then
 * styles the tab strip and binds it to the pager. The lifecycle overrides report to the tracing
 * agent before delegating to the superclass.
 */
package com.ixratia.app.module.userCredits.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.app.AppConfig;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.WebViewToolbarActivity;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.ui.widget.IPageIndicator;
import com.ixratia.app.utils.ResourceUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class UserCreditDetailActivity extends SwipeBackActivity implements TraceFieldInterface {

    public NBSTraceUnit traceUnit;
    private ViewPager viewPager;

    /**
     * Starts the screen with no extras, because the pages need no input.
     */
    public static void toHere(Context context) {
        Intent intent = new Intent(context, UserCreditDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_user_credit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.user_credits_detail_title));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when no fragment is already held for that
        // position, so each filter page is created once and reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Must stay in step with the positions handled in getItem and getPageTitle, which
                // cover 0 to 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    // Position 0 sends an empty type, 1 sends "income" and 2 sends "expend" as the
                    // request filter.
                    fragment = CreditForAllFragment.newInstance("");
                } else if (position == 1) {
                    fragment = CreditForAllFragment.newInstance("income");
                } else if (position == 2) {
                    fragment = CreditForAllFragment.newInstance("expend");
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same position order as getItem, so each tab label matches its
                // page.
                CharSequence title = "";
                if (position == 0) {
                    title = getString(R.string.user_credits_all);
                } else if (position == 1) {
                    title = getString(R.string.user_credits_income);
                } else if (position == 2) {
                    title = getString(R.string.user_credits_pay);
                }
                return title;
            }

        });


        viewPager.addOnPageChangeListener(new IPageIndicator() {
            @Override
            public void onPageSelected(int position) {
                // The Enter and Exit calls bracket the handler for the tracing agent. Only
                // positions 0 and 1 report a tab click; position 2 reports nothing.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (position == 0) {
                    SensorsTracker.clickSpecialColumnTab("读文章");
                } else if (position == 1) {
                    SensorsTracker.clickSpecialColumnTab("听音频");
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            // The remaining IPageIndicator and page-listener methods do nothing here.
            @Override
            public void setViewPager(ViewPager viewPager) { }

            @Override
            public void notifyDataSetChanged() { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void setCurrentItem(int item) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });

        // Selected text and indicator share one color, and unselected tabs use a grey.
        tabs.setTextSelectedColor(ResourceUtils.getColor(R.color.c_4285F4));
        tabs.setIndicatorColor(ResourceUtils.getColor(R.color.c_4285F4));
        tabs.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
        // The text size is converted from 14dp to pixels first.
        tabs.setTextSize(ResourceUtils.dp(14));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every tab spreads the strip's leftover width evenly across the three tabs.
        lp.weight = 1;
        tabs.setTabLayoutParams(lp);
        tabs.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    public void onArticleMenuItemClicked(MenuItem item) {
        // Opens AppConfig.CREDITS_PAGE_URL in the in-app web view activity, passing -1 as given.
        WebViewToolbarActivity.toHere(this, -1, AppConfig.CREDITS_PAGE_URL);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports its event to the tracing agent before calling super.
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
        // Start and stop are reported to the agent's application state monitor under the
        // activity's class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
