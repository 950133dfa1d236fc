/*
 * Drives the home focus feed: a HomeFocusPresenter built from the fragment arguments fills a
 * HomeFocusAdapter inside the base lazy list. One onClick handles every row and header tap by view
 * id, opening login, the user's focus list, the subscription centre or an article route, and it
 * records analytics along the way. The feed refreshes after EventBus codes 1010 or 1020 and after
 * any activity result. EventBus registration happens in registerReceivers and is undone in
 * onDestroy.
 */
package com.ixratia.app.module.tabHome.focus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.HomeFocus;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.module.userBusiness.focus.FocusActivity;
import com.ixratia.app.module.userBusiness.subscribe.SubscribeCenterActivity;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页关注列表
 */
@NBSInstrumented
public class HomeFocusFragment extends BaseLazyListFragment<HomeFocus, HomeFocusPresenter> implements View.OnClickListener, FocusView {
    /**
     * Kept in a field so the divider is built and added at most once per fragment instance, even
     * if setupRecyclerView runs again.
     */
    private HorizontalDividerItemDecoration dividerDecoration;

    @Override
    protected void registerReceivers() {
        EventBus.getDefault().register(this);
    }


    @Override
    protected void setupRecyclerView() {
        mRecyclerView.setPadding(0, 0, 0, ResourceUtils.dp(50));
        if (dividerDecoration == null) {
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(1)
                    .color(ResourceUtils.getColor(R.color.divider_app_light))
                    .margin(ResourceUtils.dp(15), ResourceUtils.dp(15))
                    .showLastDivider(false)
                    .build();
            mRecyclerView.addItemDecoration(dividerDecoration);
        }
        // With no item animator, refreshed rows change in place without animation.
        mRecyclerView.setItemAnimator(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent messageEvent) {
        // Any other event code is ignored.
        if (messageEvent.MessageEventCode == 1010 || messageEvent.MessageEventCode == 1020) {
            mPresenter.onRefresh();
        }
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<HomeFocus> createAdapter() {
        return new HomeFocusAdapter(mContext, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for every result, whatever the request or result code, so both requests
        // started in onClick (1001 and 1002) end in a refresh.
        mPresenter.onRefresh();
    }

    @Override
    public HomeFocusPresenter providePresenter() {
        // Bundle.getString returns null for a missing key, so these empty defaults hold only when
        // there are no arguments at all.
        String channelName = "";
        String apiUrl = "";
        Bundle argument = getArguments();
        if (argument != null) {
            channelName = argument.getString("key_feed_name");
            apiUrl = argument.getString("key_api");
        }
        return new HomeFocusPresenter(channelName, apiUrl);
    }

    @Override
    public void showContent(List<HomeFocus> data, boolean isInit) {
        super.showContent(data, isInit);
        // Only an initial load scrolls back to the top; later loads keep the position.
        if (isInit && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showEmptyPage(String message) {
        // The presenter's message is ignored, and a fixed string resource is always shown.
        super.showEmptyPage(ResourceUtils.getString(R.string.empty_always_can_ban_focused));
    }

    @Override
    public void showLoadingIndicator(boolean isInit) {
        super.showLoadingIndicator(isInit);
        // Initial loads are tracked as "autorefresh", while pull-to-refresh is tracked as
        // "manualrefresh" in onRefreshBegin.
        if (isInit) {
            SensorsTracker.pageHomeList(mPresenter.channelName, "autorefresh");
        }
    }

    /**
     * This cast holds because createAdapter always returns a HomeFocusAdapter.
     */
    @Override
    public void showLoginPage(boolean isNightMode) {
        ((HomeFocusAdapter) mAdapter).showLogin(isNightMode);
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (MiscUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_login:
                LoginActivity.startDirectly(mContext);
                break;
            case R.id.container_focus_me:
                SensorsTracker.trackClick("click_subscription_mine");
                // Without a user id nothing opens, though the click is still tracked.
                String userId = UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    startActivityForResult(FocusActivity.instance(mContext, userId), 1002);
                }
                break;
            case R.id.container_focus_more:
                if (v.getId() == R.id.container_focus_more) {
                    SensorsTracker.trackClick("click_subscription_more");
                }
                startActivityForResult(SubscribeCenterActivity.instance(mContext), 1002);
                break;
            case R.id.holder_article:
                // HomeFocusHolder.bind sets the row id to holder_article and stores its
                // RecommendData as the tag, so a null tag means the row was never bound.
                RecommendData data = (RecommendData) v.getTag();
                if (null == data) {
                    return;
                }
                ForSensor forSensor = ForSensor.create("article", "channel", mPresenter.channelName);
                UrlRouter.jumpTo(mContext, data.entity_type, data.entity_id, null, forSensor);
                // Only post, video and audio are tracked, each with its list order; other entity
                // types are routed without a tracking call.
                if ("post".equals(data.entity_type)) {
                    SensorsTracker.clickFollowListArticle(String.valueOf(data.order), data.entity_id);
                } else if ("video".equals(data.entity_type)) {
                    SensorsTracker.clickFollowListVideo(String.valueOf(data.order), data.entity_id);
                } else if ("audio".equals(data.entity_type)) {
                    SensorsTracker.clickFollowListAudio(String.valueOf(data.order), data.entity_id);
                }
                //设置文章已读状态
                if (v.getTag(R.id.holder_title_read) instanceof TextReadListener) {
                    ((TextReadListener) v.getTag(R.id.holder_title_read)).setTextViewRead();
                    // HomeFocusHolder stores itself under holder_title_read, so its title switches
                    // to the read style at once and the id also goes to ArticleReadUtils.
                    ArticleReadUtils.saveReadArticle(data.entity_id);
                }
                break;
            case R.id.tv_go_to_look:
                if (v.getId() == R.id.container_focus_more) {
                    SensorsTracker.trackClick("click_subscription_more");
                }
                // Unlike the header's container_focus_more, this uses request code 1001;
                // onActivityResult refreshes for both codes.
                startActivityForResult(SubscribeCenterActivity.instance(mContext), 1001);
                break;
        }


    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        SensorsTracker.pageHomeList(mPresenter.channelName, "manualrefresh");
    }

    @Override
    public void onDestroyView() {
        // The pull-to-refresh frame is reset before the base class tears down the view.
        mPtr.notifyReset();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, not onDestroyView, so refresh events still reach the fragment
        // while its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
