/*
 * Shows the subscribed-goods list with inset dividers and routes taps: an item opens its goods
 * page, and the login button opens the login screen. The presenter from providePresenter drives
 * loading, and the fragment forwards its login-page toggle to the adapter. The fragment registers
 * on the event bus each time it is shown and unregisters in onDestroy. Three specific event codes
 * restart the presenter so the list reloads. The empty page always shows one fixed string and
 * ignores the text passed in.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAlready;

import android.app.Activity;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.SubscribeGoods;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.tabSubscribe.home.SubscribeHomeActivity;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.analytics.SensorsTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class SubscribedAlreadyFragment extends
        BaseListFragment<SubscribeGoods, SubscribeAlreadyPresenter> implements SubscribeAlreadyView, View.OnClickListener {

    @Override protected void setupRecyclerView() {
        // Dividers are 2 units thick with 15dp insets on both sides, and are drawn neither after
        // the last row nor after the row before it.
        HorizontalDividerItemDecoration itemDecoration =
                new HorizontalDividerItemDecoration.Builder(mContext).size(2)
                        .color(ResourceUtils.getColor(R.color.divider_app_light))
                        .margin(ResourceUtils.dp(15), ResourceUtils.dp(15)).showLastDividerButOne(false)
                        .showLastDivider(false)
                        .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setPadding(0, 0, 0, ResourceUtils.dp(50));
    }

    @Override protected BaseRefreshLoadMoreAdapter<SubscribeGoods> createAdapter() {
        return new SubscribeAlreadyAdapter(mContext, this);
    }

    @Override protected void onFragmentShow() {
        // Registration happens in onFragmentShow and is undone only in onDestroy.
        EventBus.getDefault().register(this);
        SensorsTracker.trackPage("page_subscibe_done");
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_goods:
                // The tapped row's tag carries its SubscribeGoods. A null tag returns early but
                // calls the exit hook first, so the enter and exit trace calls stay paired.
                SubscribeGoods subscribeGoods = (SubscribeGoods) v.getTag();
                if (subscribeGoods == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Goods goods = subscribeGoods.getGoods();
                if (goods != null) {
                    // Opens the goods page by id, marks the row read in the adapter, and sets
                    // RESULT_OK on the host activity so its caller can tell that an item was
                    // opened.
                    SubscribeHomeActivity.start(getContext(), String.valueOf(goods.getId()));
                    ((SubscribeAlreadyAdapter) mAdapter).markRead(subscribeGoods);
                    getActivity().setResult(Activity.RESULT_OK);
                }
                break;
            case R.id.tv_login:
                LoginActivity.startDirectly(mContext);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override public void showLoginPage(boolean show) {
        ((SubscribeAlreadyAdapter) mAdapter).showLoginPage(show);
    }

    /**
     * Red-dot requests from the presenter have no visible effect in this fragment.
     */
    @Override public void showRedDot(boolean show) {

    }

    @Override public SubscribeAlreadyPresenter providePresenter() {
        return new SubscribeAlreadyPresenter();
    }

    @Override public void showEmptyPage(String text) {
        // The text supplied by the base class is replaced with the fixed empty-subscription
        // string.
        super.showEmptyPage(getString(R.string.empty_subscribe_already_login));
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Any of these three codes calls start on the presenter, which reloads the list.
        if (event.MessageEventCode == 1010 || event.MessageEventCode == 1020
                || event.MessageEventCode == 1064) {
            mPresenter.start();
        }
    }
}
