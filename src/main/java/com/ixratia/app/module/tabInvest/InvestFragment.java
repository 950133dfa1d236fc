/*
 * Drives the invest tab: a ViewPager of feed pages under a tab strip, plus a channel menu where
 * the user moves feeds between a selected list and an unselected list. Feeds are loaded from the
 * local database and split by their selected flag. selectedFeeds is handed to the pager adapter by
 * reference, so menu edits change the pages once the adapter is notified. Opening the menu records
 * the current feed and its index; closing it saves both lists, rebuilds the tabs and restores that
 * selection. menuAnimating blocks any toggle while a 300 ms open or close animation runs, and bus
 * events can refresh the visible page or reload the feeds.
 */
package com.ixratia.app.module.tabInvest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.data.db.DatabaseManager;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.VerticalOffsetProvider;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.base.widget.materialMenu.IconState;
import com.ixratia.app.base.widget.materialMenu.MaterialMenuView;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.module.tabHome.MenuControlRecyclerView;
import com.ixratia.app.module.tabInvest.reference.InvestReferenceFragment;
import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.widget.HotNewView;
import com.ixratia.app.ui.widget.RedDotView;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.DensityUtil;
import com.ixratia.app.utils.ResourceUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 投资主页的fragment
 */
@NBSInstrumented
public class InvestFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener, VerticalOffsetProvider, com.github.backpress.core.BackPressHandler {
    /**
     * Bundle key that the pager adapter sets to false for every page it creates.
     */
    public static final String IS_HOME_PAGE = "IsHomePage";
    @BindView(R.id.menu_channel)
    MaterialMenuView menu_channel;
    @BindView(R.id.recyclerView_menu)
    MenuControlRecyclerView recyclerView_menu;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_edit_title)
    TextView tv_edit_title;
    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.container_menu_title)
    View container_menu_title;
    @BindView(R.id.redDot)
    RedDotView mMenuRedDotView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.invest_vip)
    ViewGroup mInvestVip;

    private InvestFragmentAdapter adapter;
    /**
     * Feeds shown as tabs, in tab order; the adapter holds this same list object, so replacing it
     * must go together with adapter.setList.
     */
    private List<Feed> selectedFeeds;
    /**
     * Feeds offered in the menu but not shown as tabs; feeds removed from the tabs are inserted at
     * the front.
     */
    private List<Feed> unselectedFeeds;
    /**
     * Set when a menu open or close animation starts and cleared in its end callback; toggleMenu,
     * onBackPressed and onMenuButtonClick do nothing while it is set.
     */
    private boolean menuAnimating = false;

    /**
     * Feed to keep selected after the menu closes: either the page shown when the menu opened, or
     * the feed tapped in the menu.
     */
    private Feed currentFeed;
    /**
     * Index of currentFeed when the menu opened; refreshTabs falls back to it if that feed has
     * since been removed.
     */
    private int currentIndex;
    /**
     * Latest AppBarLayout offset, exposed through getVerticalOffset.
     */
    private int verticalOffset;

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the menu is open (X icon) and not animating; otherwise false
        // lets the press pass on.
        if (menu_channel.getIconState() == IconState.X && !menuAnimating) {
            toggleMenu(false);
            return true;
        }
        return false;
    }

    /**
     * isOpen true opens the menu and false closes it; a call made while a previous toggle is still
     * animating is dropped.
     */
    private void toggleMenu(boolean isOpen) {
        if (menuAnimating) {
            return;
        }
        // 底部导航栏动画
        ((MainActivity) mActivity).animeMainTab(isOpen);
        if (isOpen) {
            updateEditState(false, false);
            menuAnimating = true;
            // Taken from the pager position, so selectedFeeds must still match the pager's pages
            // at this point.
            currentFeed = selectedFeeds.get(mViewPager.getCurrentItem());
            recyclerView_menu.setList(0, selectedFeeds, unselectedFeeds, currentFeed, this, this);
            currentIndex = selectedFeeds.indexOf(currentFeed);
            menu_channel.animateIconState(IconState.X);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in_300);
            recyclerView_menu.startAnimation(animation);
            ViewCompat.animate(container_menu_title).alpha(1).setDuration(300).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    menuAnimating = false;
                }

                @Override
                public void onAnimationStart(View view) {
                    // The tab strip is hidden and the menu shown when the fade-in starts, so the
                    // menu is visible for the whole animation.
                    mIndicator.setVisibility(View.INVISIBLE);
                    recyclerView_menu.setVisibility(View.VISIBLE);
                    container_menu_title.setVisibility(View.VISIBLE);
                }
            }).start();
        } else {
            updateEditState(false, true);
            menuAnimating = true;
            // The combined list, selected feeds first, is saved as soon as closing starts.
            DatabaseManager.INSTANCE.save(getAllFeeds());
            SensorsTracker.clickColumnClose(TextUtils.join("，", selectedFeeds));
            menu_channel.animateIconState(IconState.BURGER);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_out_300);
            // Keeps the list at its slid-out position after the animation; clearAnimation in the
            // end callback drops this once the view is invisible.
            animation.setFillAfter(true);
            recyclerView_menu.startAnimation(animation);
            ViewCompat.animate(container_menu_title).alpha(0).setDuration(300).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    menuAnimating = false;
                    mIndicator.setVisibility(View.VISIBLE);
                    container_menu_title.setVisibility(View.INVISIBLE);
                    recyclerView_menu.setVisibility(View.INVISIBLE);
                    recyclerView_menu.clearAnimation();
                }

                @Override
                public void onAnimationStart(View view) {
                    // Tabs and badges are rebuilt while the strip is still invisible; it is shown
                    // again only at animation end.
                    refreshTabs();
                    showNewBadges();
                }
            }).start();
        }
    }

    /**
     * isClicked true enters edit mode, and the button text becomes the done label; click() and
     * onClick() compare that text to tell which mode is active. animation false changes only the
     * labels and leaves the delete icons as they are.
     */
    private void updateEditState(boolean isClicked, boolean animation) {
        if (isClicked) {
            tv_edit.setText(ResourceUtils.getString(R.string.channel_edit_ok));
            tv_edit.setBackgroundResource(R.drawable.bg_common_button_reverse);
            tv_edit.setTextColor(Color.WHITE);
            tv_edit_title.setText(ResourceUtils.getString(R.string.channel_to_sort));
            if (animation) {
                recyclerView_menu.showCloseIcon(true);//显示删除按钮
            }

        } else {
            tv_edit.setText(ResourceUtils.getString(R.string.channel_edit));
            tv_edit.setBackgroundResource(R.drawable.rect_4285f4);
            tv_edit.setTextColor(ResourceUtils.getColor(R.color.c_4285F4));
            tv_edit_title.setText(ResourceUtils.getString(R.string.channel_switch));
            if (animation) {
                recyclerView_menu.showCloseIcon(false);//隐藏删除按钮
            }
        }
    }

    /**
     * Rebuilds the pages and the tab strip, then selects currentFeed, or a nearby index if that
     * feed is no longer a tab.
     */
    private void refreshTabs() {
        adapter.notifyDataSetChanged();
        // 选中的tab放在第几个位置显示
        int index = selectedFeeds.indexOf(currentFeed);
        if (index == -1) {
            // Example: currentFeed was removed, currentIndex is 4 and 3 feeds remain, so index
            // becomes 2; with currentIndex 1 and 5 feeds remaining, index stays 1.
            index = currentIndex < selectedFeeds.size() - 1 ? currentIndex : selectedFeeds.size() - 1;
        }
        mIndicator.notifyDataSetChanged(index);
    }

    /**
     * Null or empty input returns at once and keeps the previous lists and dot state. Otherwise
     * both lists are rebuilt from each feed's selected flag, in input order.
     */
    private void splitFeeds(List<Feed> feeds) {
        if (CollectionUtils.isEmpty(feeds)) {
            return;
        }
        selectedFeeds = new ArrayList<>();
        unselectedFeeds = new ArrayList<>();
        boolean hasHot = false;
        for (Feed f : feeds) {
            if (!hasHot) {
                // Once any feed has showHot or showNew set, this stays true for the rest of the
                // loop.
                hasHot = f.showHot || f.showNew;
            }
            if (f.selected) {
                selectedFeeds.add(f);
            } else {
                unselectedFeeds.add(f);
            }
        }
        //如果选中是空的，就将未选中的设为选中，未选中就设为空
        if (CollectionUtils.isEmpty(selectedFeeds)) {
            selectedFeeds.addAll(unselectedFeeds);
            unselectedFeeds.clear();
            // Also calls InitService.startActionFeed(true), as initView does when no feeds are
            // stored.
            InitService.startActionFeed(true);
        }
        // 频道的加入 热 点
        if (PreferenceHelper.get().get("is_menu_show_hot_industryC", true) && hasHot) {
            mMenuRedDotView.setTargetView(menu_channel, ResourceUtils.dp(12), ResourceUtils.dp(10));
            mMenuRedDotView.show(true);
        } else {
            mMenuRedDotView.show(false);
        }
    }

    /**
     * Picks the first selected feed whose name equals the literal below, or position 0 if none
     * matches, and binds the strip to the pager at that index.
     */
    private void selectDefaultTab() {
        if (CollectionUtils.isEmpty(selectedFeeds)) {
            return;
        }
        int size = selectedFeeds.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            if ("精选".equals(selectedFeeds.get(i).name)) {
                index = i;
                break;
            }
        }
        mIndicator.setViewPager(mViewPager, index);
    }

    /**
     * 显示new（加入）的红标
     */
    private void showNewBadges() {
        if (selectedFeeds == null || selectedFeeds.size() == 0) {
            return;
        }
        List<Integer> indexes = new ArrayList<>();
        int size = selectedFeeds.size();
        for (int i = 0; i < size; i++) {
            if (selectedFeeds.get(i).showNew) {
                indexes.add(i);
            }
        }

        if (!CollectionUtils.isEmpty(indexes)) {
            for (int index : indexes) {
                // Assumes tab container child i is the tab of selectedFeeds[i]; a badge is
                // attached to each tab whose feed has showNew.
                View view = mIndicator.getTabsContainer().getChildAt(index);
                HotNewView redDotView = new HotNewView(getContext());
                redDotView.setTargetView(view, -ResourceUtils.dp(20), -ResourceUtils.dp(5));
                redDotView.show(true);
            }
            // One-shot listener: it removes itself, requests a layout and returns false to cancel
            // the current draw, so the strip is drawn only after it is laid out with its badges.
            mIndicator.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mIndicator.getViewTreeObserver().removeOnPreDrawListener(this);
                    mIndicator.requestLayout();
                    return false;
                }
            });
        }
    }

    /**
     * Returns a new list, selected feeds then unselected ones; this is the order the database save
     * receives.
     */
    private List<Feed> getAllFeeds() {
        List<Feed> feeds = new ArrayList<>();
        feeds.addAll(selectedFeeds);
        feeds.addAll(unselectedFeeds);
        return feeds;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_invest;
    }

    private void showGuide() {
        // The guide over mInvestVip shows while this flag is true; the flag is cleared only in the
        // dismiss callback, so the guide comes back on each initView until it is dismissed.
        boolean show = PreferenceHelper.get().get("is_invest_page_guide_show", true);
        if (show) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView();
            View guideView = inflater.inflate(R.layout.view_guide_invest_page, container, false);
            int marginVertical = DensityUtil.dip2px(38);
            int marginHorizontal = -DensityUtil.dip2px(4);
            new com.guideview.GuideViewHelper(getActivity(), true).addView(mInvestVip, guideView, 7, marginVertical, marginHorizontal)
                    .interceptClick(true).alpha(191).type(com.guideview.LightType.Rectangle)
                    .setDismissListener(new com.guideview.GuideViewHelper.DismissListener() {
                        @Override
                        public void dismiss() {
                            PreferenceHelper.get().put("is_invest_page_guide_show", false).commit();
                        }
                    }).postShow();
        }
    }

    /**
     * Order matters: splitFeeds must fill selectedFeeds before the adapter is built from it, and
     * the adapter must be set before selectDefaultTab binds the strip to the pager.
     */
    @Override
    protected void initView() {
        // throttleFirst passes the first tap and drops any further taps for 500 ms; errors are
        // only logged.
        RxView.clicks(menu_channel).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMenuButtonClick, InvestFragment::logThrowable);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                InvestFragment.this.verticalOffset = verticalOffset;
            }

        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Visiting a page clears its feed's new flag and hides every HotNewView child of
                // that tab's FrameLayout.
                selectedFeeds.get(position).showNew = false;
                // 频道tab埋点
                SensorsTracker.pageInvestorList(selectedFeeds.get(position).name);
                View view = mIndicator.getTabsContainer().getChildAt(position);
                if (view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    int childCount = frameLayout.getChildCount();
                    for (int m = 0; m < childCount; m++) {
                        if (frameLayout.getChildAt(m) instanceof HotNewView) {
                            ((HotNewView) frameLayout.getChildAt(m)).show(false);
                        }
                    }
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
        List<Feed> allFeeds = Feed.queryListDepart("industryC");
        // With nothing stored, one selected feed is used so the pager has a page, and feeds are
        // requested again.
        if (CollectionUtils.isEmpty(allFeeds)) {
            InitService.startActionFeed(true);
            allFeeds = new ArrayList<>();
            allFeeds.add(new Feed("89", "精选", true));
        }
        splitFeeds(allFeeds);
        mIndicator.setAddEmptyTab(true);
        mIndicator.setColors(Color.parseColor("#9F4DFF"),
                Color.parseColor("#4285F4"),
                Color.parseColor("#31C27C"),
                Color.parseColor("#F6A623"),
                Color.parseColor("#F95355"));
        adapter = new InvestFragmentAdapter(getChildFragmentManager(), mActivity, selectedFeeds);
        mViewPager.setAdapter(adapter);
        selectDefaultTab();
        showNewBadges();
        // 第一次引导
        showGuide();
    }

    /**
     * tv_edit's current text is the edit-mode state: if it shows the edit label, edit mode is
     * entered; otherwise it is left and the selected feeds are logged.
     */
    @OnClick({R.id.tv_edit, R.id.invest_vip})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                if (ResourceUtils.getString(R.string.channel_edit).equals(tv_edit.getText().toString())) {
                    updateEditState(true, true);
                } else {
                    updateEditState(false, true);
                    SensorsTracker.clickInvestMenuDone(TextUtils.join(",", selectedFeeds));
                }
                break;
            case R.id.invest_vip:
                startActivity(ContainerToolbarActivity.newInstance(mActivity, ResourceUtils.getString(R.string.reference_list_title),
                        InvestReferenceFragment.class.getName()));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Code 7001 refreshes the visible page and 5004 reloads the feeds; the null check covers
        // events that arrive before initView has built the pager and adapter.
        if (messageEvent.MessageEventCode == 7001) {
            if (mViewPager == null || adapter == null) {
                return;
            }
            int currentItem = mViewPager.getCurrentItem();
            // Gets the fragment at the current position through the adapter; only
            // BaseLazyListFragment pages are refreshed.
            Object item = adapter.instantiateItem(mViewPager, currentItem);
            if (item instanceof BaseLazyListFragment) {
                ((BaseLazyListFragment) item).tabTriggerRefresh();
            }
        } else if (messageEvent.MessageEventCode == 5004) {
            // Observable.just evaluates its argument immediately, so the query runs on the main
            // thread that delivers the event. Empty results are filtered out so splitFeeds never
            // gets empty data, and the chain stops at DESTROY.
            Observable.just(Feed.queryListDepart("industryC"))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .filter(this::hasFeeds)
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(this::onFeedsLoaded, InvestFragment::logThrowable2);
        }
    }

    private Boolean hasFeeds(List data) {
        return CollectionUtils.isEmpty(data) ? false : true;
    }

    /**
     * splitFeeds makes new list objects, and setList hands the new selectedFeeds to the adapter so
     * both keep sharing it. setDistoryAll is true only around the setList and the strip refresh,
     * and the default tab is then selected again, replacing the user's current page.
     */
    private void onFeedsLoaded(List<Feed> data) {
        splitFeeds(data);
        // 频道更新了，频道列表也需要更新
        adapter.setDistoryAll(true);
        adapter.setList(selectedFeeds);
        mIndicator.notifyDataSetChanged();
        adapter.setDistoryAll(false);
        selectDefaultTab();
    }

    @Override
    public boolean onLongClick(View v) {
        updateEditState(true, true);
        // Enters edit mode with delete icons; returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.holder_channel:
                // Menu items carry their Feed in the view tag; an untagged view is ignored.
                Feed feed = (Feed) view.getTag();// 取出频道值，进行删除或增加操作
                if (feed == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Outside edit mode, tapping a feed that is a tab jumps to it: it becomes
                // currentFeed and the menu closes.
                if (ResourceUtils.getString(R.string.channel_edit).equals(tv_edit.getText().toString())
                        && feed.selected) {//点中已选
                    currentFeed = feed;
                    feed.showNew = false;
                    toggleMenu(false);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else if (feed.selected) {// 从已选中删去
                    int position = selectedFeeds.indexOf(feed);
                    // The first two tabs cannot be removed.
                    if (position == 0 || position == 1) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    selectedFeeds.remove(feed);
                    feed.selected = false;
                    // The removed feed goes to the front of the unselected list.
                    unselectedFeeds.add(0, feed);
                    if (null != recyclerView_menu.mAdapter) {
                        recyclerView_menu.mAdapter.notifyItemRemoved(position);
                    }
                    if (position >= selectedFeeds.size()) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {// 增加到已选中
                    feed.selected = true;
                    selectedFeeds.add(feed);
                    int oldPos = unselectedFeeds.indexOf(feed);
                    unselectedFeeds.remove(feed);
                    if (null != recyclerView_menu.mAdapter) {
                        recyclerView_menu.mAdapter.notifyItemInserted(selectedFeeds.size() - 1);
                        // Computed after the insert is notified: with 4 selected feeds now, a feed
                        // that was at unselected index 2 sits at row 2 + 4 + 1 = 7, which counts
                        // one row between the two sections.
                        recyclerView_menu.mAdapter.notifyItemRemoved(oldPos + selectedFeeds.size() + 1);
                        if (unselectedFeeds.size() == 0) {
                            // When the unselected list becomes empty, the row right after the
                            // selected feeds is refreshed.
                            recyclerView_menu.mAdapter.notifyItemChanged(selectedFeeds.size());
                        }
                    }
                    // Adds and removes both notify the pager; the adapter returns POSITION_NONE,
                    // so its pages are rebuilt from the edited list.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void refreshCurrentPage() {
    }

    /**
     * Any tap on the menu button stores false for the hot-dot preference, hiding the dot for good;
     * a burger icon opens the menu and any other icon closes it.
     */
    final void onMenuButtonClick(Void aVoid) {
        if (!menuAnimating) {
            mMenuRedDotView.show(false);
            PreferenceHelper.get().put("is_menu_show_hot_industryC", false).commit();
            toggleMenu(menu_channel.getIconState() == IconState.BURGER);
        }

    }

    final static void logThrowable(Throwable throwable) {
        // Logs only the throwable's toString, with no stack trace.
        com.baiiu.log.Logger.e(throwable.toString());
    }

    final static void logThrowable2(Throwable throwable) {
        com.baiiu.log.Logger.e(throwable.toString());
    }

}
