/*
 * Drives the home tab: a ViewPager of feed pages under a tab strip, plus a channel menu that
 * slides over the tabs so the user can choose and reorder feeds. Feeds are read from the database
 * and split into selectedFeeds (the tabs, in order) and unselectedFeeds. The menu changes these
 * lists in place; when it closes, they are saved and the tab strip is rebuilt. Every open or close
 * goes through animateMenu, which ignores calls while menuAnimating is set, and the icon state of
 * menu_channel (BURGER or X) decides whether the menu counts as open. EventBus messages, received
 * from onCreate to onDestroy, update the search hint and message dot, switch or refresh tabs, and
 * reload the feeds.
 */
package com.ixratia.app.module.tabHome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.data.db.DatabaseManager;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.VerticalOffsetProvider;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.base.widget.materialMenu.IconState;
import com.ixratia.app.base.widget.materialMenu.MaterialMenuView;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.module.tabHome.activitiesCenter.ActivityCenterListFragment;
import com.ixratia.app.module.tabHome.message.MessageFragment;
import com.ixratia.app.module.tabHome.search.SearchActivity2;
import com.ixratia.app.service.InitService;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.widget.HotNewView;
import com.ixratia.app.ui.widget.RedDotView;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.baiiu.log.Logger;
import com.github.backpress.core.BackPressHandler;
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
 * Serves as click and long-click listener for the channel menu items (it passes itself to
 * recyclerView_menu.setList), reports the app bar offset through getVerticalOffset and closes an
 * open menu on back press.
 */
@NBSInstrumented
public class HomeFragment2 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
        VerticalOffsetProvider, BackPressHandler {

    public static final String KEY_FEED_API = "key_api";
    public static final String KEY_FEED_ID = "key_feed_id";
    public static final String KEY_FEED_NAME = "key_feed_name";

    @BindView(R.id.container_menu_title)
    View container_menu_title;
    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;
    @BindView(R.id.recyclerView_menu)
    MenuControlRecyclerView recyclerView_menu;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.redDot)
    RedDotView mMenuRedDotView;
    @BindView(R.id.message)
    ImageView mMessageView;
    @BindView(R.id.search_content)
    TextView mSearchContentView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.menu_channel)
    MaterialMenuView menu_channel;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_edit_title)
    TextView tv_edit_title;

    /**
     * Tabs in display order; the pager adapter is built on this list and notified after each
     * change. Together with unselectedFeeds it holds every feed, and updateFeeds replaces both
     * with new lists.
     */
    private List<Feed> selectedFeeds;
    private List<Feed> unselectedFeeds;
    /**
     * Feed the pager should land on after the menu closes: the current page when the menu opened,
     * or a selected feed tapped in the menu.
     */
    private Feed selectedFeed;
    /**
     * Index of selectedFeed when the menu opened; refreshIndicator falls back to it, clamped to
     * the last tab, if that feed was removed.
     */
    private int lastSelectedIndex;
    /**
     * Created once in initView and anchored to mMessageView; event 1073 shows it and opening the
     * message screen hides it.
     */
    private RedDotView messageRedDotView;


    private HomePagerAdapter pagerAdapter;

    /**
     * True from the start of an open or close until its alpha animation ends; the icon click, back
     * press and animateMenu ignore requests meanwhile.
     */
    private boolean menuAnimating = false;

    /**
     * Latest AppBarLayout offset: 0 until the first callback, zero or negative after it.
     */
    private int verticalOffset;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_home2;
    }

    @Override
    protected void initView() {
        // The null check keeps a single dot view when initView runs again for a recreated view.
        if (messageRedDotView == null) {
            messageRedDotView = new RedDotView(mActivity);
            messageRedDotView.setTargetView(mMessageView, ResourceUtils.dp(12), ResourceUtils.dp(10));
            messageRedDotView.show(false);
        }
        List<Feed> feeds = Feed.queryListDepart("defaultC");
        // With no stored feeds, ask InitService for them and show two placeholder tabs;
        // updateFeeds moves every feed to the selected list when none is selected, so both
        // placeholders become tabs either way.
        if (CollectionUtils.isEmpty(feeds)) {
            InitService.startActionFeed(true);
            feeds = new ArrayList<>();
            feeds.add(new Feed("66", "关注", true));
            feeds.add(new Feed("59", "推荐", true));
        }
        updateFeeds(feeds);
        mIndicator.setAddEmptyTab(true);
        mIndicator.setColors(
                Color.parseColor("#9F4DFF"),
                Color.parseColor("#4285F4"),
                Color.parseColor("#31C27C"),
                Color.parseColor("#F6A623"),
                Color.parseColor("#F95355")
        );

        // The adapter must exist before selectDefaultTab attaches the strip to the pager and
        // before addHotNewMarks reads the tab views the strip built.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), mActivity, selectedFeeds);
        mViewPager.setAdapter(pagerAdapter);
        selectDefaultTab();
        addHotNewMarks();
        // throttleFirst passes only the first click in each 500 ms window; errors are logged
        // rather than thrown.
        RxView.clicks(menu_channel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onMenuIconClick, HomeFragment2::logClickError);
        mAppBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Clearing showNew stops addHotNewMarks from adding the mark again when the tabs
                // are rebuilt.
                selectedFeeds.get(position).showNew = false;
                View view = mIndicator.getTabsContainer().getChildAt(position);
                // Only a FrameLayout tab is searched for HotNewView children, which are hidden,
                // not removed.
                if (view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    int childCount = frameLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (frameLayout.getChildAt(i) instanceof HotNewView) {
                            HotNewView hotNewView = (HotNewView) frameLayout.getChildAt(i);
                            hotNewView.show(false);
                        }
                    }
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
    }


    /**
     * Returns a boxed Boolean so it can serve as the Rx filter predicate in the 5003 reload.
     */
    private static Boolean hasFeeds(List<Feed> input) {
        return !CollectionUtils.isEmpty(input);
    }

    /**
     * Opens or closes the channel menu; open must match menu_channel's icon state, as
     * onMenuIconClick and onBackPressed ensure. The host activity must be a MainActivity for the
     * casts.
     */
    private void animateMenu(boolean open) {
        if (menuAnimating) return;
        ((MainActivity) mActivity).animeMainTab(open);
        if (open) {
            // Reset the button to non-edit mode without animating the close icons, since the menu
            // list is rebuilt right after.
            updateEditState(false, false);
            menuAnimating = true;
            // Snapshot the current tab so refreshIndicator can return to it, or near its old
            // index, after edits.
            selectedFeed = selectedFeeds.get(mViewPager.getCurrentItem());
            recyclerView_menu.setList(MenuControlRecyclerView.TYPE_HOME, selectedFeeds, unselectedFeeds, selectedFeed, this, this);
            lastSelectedIndex = selectedFeeds.indexOf(selectedFeed);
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
                    mIndicator.setVisibility(View.INVISIBLE);
                    recyclerView_menu.setVisibility(View.VISIBLE);
                    container_menu_title.setVisibility(View.VISIBLE);
                    ((MainActivity) mActivity).animeAudioBar(true);
                }
            }).start();
        } else {
            updateEditState(false, true);
            menuAnimating = true;
            // Persist both lists, selected first, so the saved order reflects the menu edits.
            DatabaseManager.INSTANCE.save(getAllFeeds());

            SensorsTracker.clickColumnClose(TextUtils.join("，", selectedFeeds));

            menu_channel.animateIconState(IconState.BURGER);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_out_300);
            // setFillAfter keeps the list at its slid-out position until onAnimationEnd hides it
            // and clears the animation.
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
                    ((MainActivity) mActivity).animeAudioBar(false);
                }

                @Override
                public void onAnimationStart(View view) {
                    // Rebuild the tabs as the fade starts, so the strip is ready when it becomes
                    // visible at the end.
                    refreshIndicator();
                    addHotNewMarks();
                }
            }).start();
        }
    }

    /**
     * start true shows edit mode (done button, sort title) and false shows non-edit mode. The
     * button text is the state itself, read back by click and onClick. needAnim toggles the close
     * icons in the menu list.
     */
    private void updateEditState(boolean start, boolean needAnim) {
        if (start) {
            tv_edit.setText(ResourceUtils.getString(R.string.channel_edit_ok));
            tv_edit.setBackgroundResource(R.drawable.bg_common_button_reverse);
            tv_edit.setTextColor(Color.WHITE);
            tv_edit_title.setText(ResourceUtils.getString(R.string.channel_to_sort));
            if (needAnim) {
                recyclerView_menu.showCloseIcon(true);
            }
        } else {
            tv_edit.setText(ResourceUtils.getString(R.string.channel_edit));
            tv_edit.setBackgroundResource(R.drawable.rect_4285f4);
            tv_edit.setTextColor(ResourceUtils.getColor(R.color.c_4285F4));
            tv_edit_title.setText(ResourceUtils.getString(R.string.channel_switch));
            if (needAnim) {
                recyclerView_menu.showCloseIcon(false);
            }
        }
    }

    /**
     * Redraws the tabs and picks the one to show: selectedFeed's new index, or, if that feed was
     * removed, lastSelectedIndex clamped to the last tab. For example, with 4 tabs left,
     * lastSelectedIndex 4 gives 3 and 2 stays 2.
     */
    private void refreshIndicator() {
        pagerAdapter.notifyDataSetChanged();
        int position = selectedFeeds.indexOf(selectedFeed);
        if (position == -1) {
            position = lastSelectedIndex < selectedFeeds.size() - 1 ? lastSelectedIndex : selectedFeeds.size() - 1;
        }
        mIndicator.notifyDataSetChanged(position);
    }

    /**
     * Splits input into selected and unselected lists, keeping input order, and sets the menu red
     * dot; empty or null input changes nothing.
     */
    private void updateFeeds(List<Feed> input) {
        if (CollectionUtils.isEmpty(input)) return;
        selectedFeeds = new ArrayList<>();
        unselectedFeeds = new ArrayList<>();
        // after stays true until a selected feed is seen, so afterwards it means no feed was
        // selected.
        boolean after = true;
        boolean newMenu = false;
        for (Feed feed : input) {
            if (!newMenu && (feed.showHot || feed.showNew))
                newMenu = true;
            if (feed.selected) {
                selectedFeeds.add(feed);
                if (after) {
                    after = false;
                }
            } else {
                unselectedFeeds.add(feed);
            }
        }
        // nothing selected: show every feed and refresh the feed list
        if (after || CollectionUtils.isEmpty(selectedFeeds)) {
            selectedFeeds.addAll(unselectedFeeds);
            unselectedFeeds.clear();
            InitService.startActionFeed(true);
        }
        // The menu dot shows only when some feed is hot or new and the preference, true by
        // default, is still set; onMenuIconClick clears that preference for good.
        if (PreferenceHelper.get().get("is_menu_show_hot_defaultC", true) && newMenu) {
            mMenuRedDotView.setTargetView(menu_channel, ResourceUtils.dp(12), ResourceUtils.dp(10));
            mMenuRedDotView.show(true);
        } else {
            mMenuRedDotView.show(false);
        }
    }


    /**
     * Attaches a HotNewView to each tab whose feed has showNew, using the feed's index as the tab
     * index, so the strip must already hold one view per selected feed.
     */
    private void addHotNewMarks() {
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0, size = selectedFeeds.size(); i < size; i++) {
            if (selectedFeeds.get(i).showNew) {
                indexs.add(i);
            }
        }
        if (!CollectionUtils.isEmpty(indexs)) {
            for (Integer index : indexs) {
                View targetView = mIndicator.getTabsContainer().getChildAt(index);
                HotNewView hotNewView = new HotNewView(getContext());
                hotNewView.setTargetView(targetView, -ResourceUtils.dp(20), -ResourceUtils.dp(5));
                hotNewView.show(true);
            }
            // After adding marks, a one-shot pre-draw listener removes itself, requests layout and
            // returns false to skip that frame, so the strip is drawn only after being laid out
            // with the marks.
            ViewTreeObserver observer = mIndicator.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    mIndicator.getViewTreeObserver().removeOnPreDrawListener(this);
                    mIndicator.requestLayout();
                    return false;
                }
            });
        }
    }

    /**
     * Attaches the strip to the pager at the tab named "推荐", or at the first tab if no feed has
     * that name.
     */
    private void selectDefaultTab() {
        if (CollectionUtils.isEmpty(selectedFeeds)) return;
        int selectedIndex = 0;
        for (int i = 0, size = selectedFeeds.size(); i < size; i++) {
            if ("推荐".equals(selectedFeeds.get(i).name)) {
                selectedIndex = i;
                break;
            }
        }
        mIndicator.setViewPager(mViewPager, selectedIndex);
    }

    /**
     * Any tap clears the menu dot and its preference; BURGER means the menu is closed, so it
     * opens, and X means it is open, so it closes.
     */
    private void onMenuIconClick(Void aVoid) {
        if (menuAnimating) return;
        mMenuRedDotView.show(false);
        PreferenceHelper.get().put("is_menu_show_hot_defaultC", false).commit();
        boolean open = menu_channel.getIconState() == IconState.BURGER;
        animateMenu(open);
    }


    /**
     * A new list, so callers do not alter either field; the selected feeds come first.
     */
    private List<Feed> getAllFeeds() {
        List<Feed> list = new ArrayList();
        list.addAll(selectedFeeds);
        list.addAll(unselectedFeeds);
        return list;
    }

    /**
     * Reached only with a non-empty list because of the hasFeeds filter, so updateFeeds does
     * replace both lists. The new selectedFeeds goes to the adapter, and the strip is rebuilt
     * between setDistoryAll(true) and setDistoryAll(false) before the default tab is chosen again.
     */
    private void onFeedsLoaded(List<Feed> result) {
        updateFeeds(result);
        pagerAdapter.setDistoryAll(true);
        pagerAdapter.setList(selectedFeeds);
        mIndicator.notifyDataSetChanged();
        pagerAdapter.setDistoryAll(false);
        selectDefaultTab();
    }


    private static void logClickError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    private static void logSubscribeError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }


    /**
     * Clicks on the search, message, activities and edit views arrive here through the view
     * binding.
     */
    @OnClick({R.id.search, R.id.message, R.id.iv_activities, R.id.tv_edit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.search:
                SearchActivity2.start(getContext());
                break;
            case R.id.message:
                // Only when goLogin returns false are the click tracked, the message screen opened
                // and the dot hidden.
                if (!UserManager.getInstance().goLogin(getContext())){
                    SensorsTracker.trackClick("click_home_message");
                    MessageFragment.start(getContext());
                    if (messageRedDotView != null) {
                        messageRedDotView.show(false);
                    }
                }
                break;
            case R.id.iv_activities:
                SensorsTracker.trackClick("click_home_activity");
                startActivity(ContainerToolbarActivity.newInstance(mActivity, "活动中心", ActivityCenterListFragment.class.getName()));
                break;
            case R.id.tv_edit:
                // The button text tells the mode: the non-edit label enters edit mode, and any
                // other text ends it and reports the current tab order.
                if (ResourceUtils.getString(R.string.channel_edit).equals(tv_edit.getText().toString())) {
                    updateEditState(true, true);
                } else {
                    updateEditState(false, true);

                    SensorsTracker.clickColumnOrderDone(TextUtils.join("，", selectedFeeds));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Consumes back only while the menu is fully open and not animating, closing it; otherwise
     * back is left to others.
     */
    @Override
    public boolean onBackPressed() {
        if (menu_channel.getIconState() == IconState.X && !menuAnimating) {
            animateMenu(false);
            return true;
        }
        return false;
    }



    /**
     * Handles taps on menu items; every return path calls onClickEventExit to pair with the enter
     * call.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.holder_channel:
                // Items carry their Feed as the view tag; with no tag there is nothing to do.
                Feed feed = (Feed) view.getTag();
                if (feed == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Outside edit mode, tapping a selected feed makes it the page to show and closes
                // the menu; an unselected feed falls through and is added.
                if (ResourceUtils.getString(R.string.channel_edit).equals(tv_edit.getText().toString())) {
                    if (feed.selected) {
                        selectedFeed = feed;
                        selectedFeed.showNew = false;
                        animateMenu(false);
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                if (feed.selected) {
                    int position = selectedFeeds.indexOf(feed);
                    // the first two channels cannot be removed
                    if (position == 0 || position == 1) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // The removed feed goes to the front of unselectedFeeds. Menu positions treat
                    // the list as selected feeds, one row at index selectedFeeds.size(), then
                    // unselected feeds: removing C from [A,B,C,D] notifies removal at 2 and
                    // insertion at 3+1=4.
                    selectedFeeds.remove(feed);
                    feed.selected = false;
                    unselectedFeeds.add(0, feed);
                    if (recyclerView_menu.mAdapter != null) {
                        recyclerView_menu.mAdapter.notifyItemRemoved(position);
                        recyclerView_menu.mAdapter.notifyItemInserted(selectedFeeds.size() + 1);
                    }
                    // When the removed tab was the last one, the pager is notified between
                    // setDistoryAll(true) and setDistoryAll(false); otherwise a plain notify is
                    // used.
                    if (position >= selectedFeeds.size()) {
                        pagerAdapter.setDistoryAll(true);
                        pagerAdapter.notifyDataSetChanged();
                        pagerAdapter.setDistoryAll(false);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    SensorsTracker.clickColumnDelete(feed.name);
                    SensorsTracker.trackMediaColumn(TextUtils.join("，", selectedFeeds),"delete",feed.name);
                } else {
                    // Adding appends to the tabs. With 3 selected and unselected [X,Y,Z], tapping
                    // Y inserts at 3, then removes at 4+1+1=6, where Y sits after that insertion.
                    feed.selected = true;
                    selectedFeeds.add(feed);
                    int position = unselectedFeeds.indexOf(feed);
                    unselectedFeeds.remove(feed);
                    if (recyclerView_menu.mAdapter != null) {
                        recyclerView_menu.mAdapter.notifyItemInserted(selectedFeeds.size() - 1);
                        recyclerView_menu.mAdapter.notifyItemRemoved(selectedFeeds.size() + 1 + position);
                        // When no unselected feed remains, the row after the selected feeds is
                        // refreshed too.
                        if (unselectedFeeds.size() == 0) {
                            recyclerView_menu.mAdapter.notifyItemChanged(selectedFeeds.size());
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();

                    SensorsTracker.clickColumnAdd(feed.name);
                    SensorsTracker.trackMediaColumn(TextUtils.join("，", selectedFeeds),"add",feed.name);

                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, longer than the view, so several event branches
        // check views for null first.
        EventBus.getDefault().register(this);
        InitService.start("com.ixratia.app.search");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // 1070 carries a String for the search hint; values of any other type are ignored.
        if (event.MessageEventCode == 1070) {
            Object object = event.values;
            if (object instanceof String && mSearchContentView != null) {
                mSearchContentView.setText(getString(R.string.search_hint_ad, (String) object));
            }
        } else if (event.MessageEventCode == 1071) {
        } else if (event.MessageEventCode == 1073) {
            if (messageRedDotView != null) {
                messageRedDotView.show(true);
            }
        } else if (event.MessageEventCode == 1076) {
            // 1076 switches to the tab named "关注" if one exists.
            if (mIndicator == null || mViewPager == null || selectedFeeds.isEmpty()) return;
            int position = -1;
            for (int i = 0, size = selectedFeeds.size(); i < size; i++) {
                if ("关注".equals(selectedFeeds.get(i).name)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) mIndicator.setViewPager(mViewPager, position);
        } else if (event.MessageEventCode == 1077) {
            // 1077 asks the adapter for the fragment at the current index and triggers its refresh
            // if it is a lazy list page.
            if (mViewPager == null || this.pagerAdapter == null) return;
            int curIndex = mViewPager.getCurrentItem();
            Object fragment = this.pagerAdapter.instantiateItem(this.mViewPager, curIndex);
            if (fragment instanceof BaseLazyListFragment) {
                ((BaseLazyListFragment) fragment).tabTriggerRefresh();
            }
        } else if (event.MessageEventCode == 1081) {

        } else if (event.MessageEventCode == 5003) {
            // 5003 rereads the feeds from the database; the subscription ends on DESTROY, and
            // empty results are filtered out before onFeedsLoaded.
            Observable.just(Feed.queryListDepart("defaultC"))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .filter(HomeFragment2::hasFeeds)
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(this::onFeedsLoaded, HomeFragment2::logSubscribeError);
        }

    }

    /**
     * Refreshes the adapter's current primary page if it is a lazy list page; a null page is
     * skipped.
     */
    public void refreshCurrentPage() {
        Fragment f = pagerAdapter.getCurrentPrimaryItem();
        if (f != null && f instanceof BaseLazyListFragment) {
            ((BaseLazyListFragment) f).tabTriggerRefresh();
        }
    }

    /**
     * A long press on a menu item enters edit mode; returning false leaves the press unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        updateEditState(true, true);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the InitService message action on every resume.
        InitService.start("com.ixratia.app.message");
    }

}
