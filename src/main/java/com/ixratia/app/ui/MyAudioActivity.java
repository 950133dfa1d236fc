/*
 * Manages downloaded audio as a two-page ViewPager, with page 0 listing downloaded items and page
 * 1 listing items still downloading, under a centred tab strip. initData installs an adapter that
 * creates each page's fragment and title from its position, styles the strip, binds it to the
 * pager and selects the downloaded page. The back button in the layout and the hardware back key
 * both finish the activity. The status bar is given the primary colour, and the lifecycle hooks
 * report to the tracing agent.
 */
package com.ixratia.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.R;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.fragment.AudioDownloadedFragment;
import com.ixratia.app.ui.fragment.AudioDownloadingFragment;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 音频下载管理
 */
@NBSInstrumented
public class MyAudioActivity extends SwipeBackActivity implements TraceFieldInterface {

    /**
     * Page positions used by the adapter and by the initial selection. They must stay 0 and 1 to
     * match getCount's fixed 2.
     */
    public static final int TAB_DOWNLOADED_INDEX = 0;
    public static final int TAB_DOWNLOADING_INDEX = 1;
    public NBSTraceUnit traceUnit;

    /**
     * Assigned by MyAudioActivity_ViewBinding from the layout's indicator and viewPager views.
     */
    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_audio_download;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem runs
        // only when a page's fragment does not exist there yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 would return null, but getCount limits positions
                // to those two.
                BaseFragment fragment = null;
                if (position == TAB_DOWNLOADED_INDEX) {
                    fragment = new AudioDownloadedFragment();
                } else if (position == TAB_DOWNLOADING_INDEX) {
                    fragment = new AudioDownloadingFragment();
                }

                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = null;
                if (position == TAB_DOWNLOADED_INDEX) {
                    // Tab titles come from string resources and follow the same two indices.
                    title = getString(R.string.audio_downloaded);
                } else if (position == TAB_DOWNLOADING_INDEX) {
                    title = getString(R.string.audio_downloading);
                }

                return title;
            }
        });

        // The adapter is attached above, before the strip is bound to the pager and styled with
        // its indicator, text, selected-text colours and 16sp text size.
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setIndicatorColor(ResourceUtils.getColor(R.color.c_464C56));
        mIndicator.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
        mIndicator.setTextSelectedColor(ResourceUtils.getColor(R.color.color_262626));
        mIndicator.setTextSize(ResourceUtils.sp(16));

        // The pager always opens on the downloaded tab.
        mViewPager.setCurrentItem(TAB_DOWNLOADED_INDEX);

    }

    @OnClick(R.id.back)
    public void click(View view) {
        // Only the back view is bound to this handler.
        switch (view.getId()) {
            case R.id.back:
                closeActivity();
                break;
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Back finishes the activity, and the key event is still passed on to the superclass, whose
     * return value is used.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void transparent() {
        // Gives the status bar the solid primary colour.
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.colorPrimary));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
