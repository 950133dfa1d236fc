/*
 * Shows the subscribe tab as a refreshable list whose rows come from SubscribeHomeAdapter. The
 * fragment is also the click listener for every row the adapter creates. Clicks are dispatched on
 * the view id and read the row data from the view's tags. They then open a detail or list screen,
 * start or pause playback through a shared audio helper, or copy text. The list reloads on certain
 * EventBus codes and after the subscribed-list screen returns OK. Outside playback changes only
 * redraw the whole list.
 */
package com.ixratia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.LoopVpData;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.SubscribeGoods;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.tabSubscribe.SubscribeAudioHelper;
import com.ixratia.app.module.tabSubscribe.SubscribeHomeAdapter;
import com.ixratia.app.module.tabSubscribe.SubscribeHomePresenter;
import com.ixratia.app.module.tabSubscribe.home.SubscribeHomeActivity;
import com.ixratia.app.module.tabSubscribe.subscribeAll.SubscribeAllFragment;
import com.ixratia.app.module.tabSubscribe.subscribeAlready.SubscribedAlreadyFragment;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.UrlRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 订阅 tab: 轮播、免费课程 (可直接播放音频)、已订阅、付费课程、全部研究、微信公众号
 */
public class SubscribeHomeFragment extends BaseListFragment<CommonItem, SubscribeHomePresenter>
        implements View.OnClickListener {
    /**
     * Request code of the subscribed-list screen; only a result with this code triggers the
     * refresh in onActivityResult.
     */
    private static final int REQUEST_ALREADY = 1;

    /**
     * One helper per fragment, reused for every free-audio tap; its entity id and audio detail are
     * overwritten before each play or pause.
     */
    private final SubscribeAudioHelper audioHelper = new SubscribeAudioHelper();

    @Override
    public SubscribeHomePresenter providePresenter() {
        return new SubscribeHomePresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new SubscribeHomeAdapter(mContext, this);
    }

    @Override
    protected void registerReceivers() {
        // Paired with the unregister in onDestroy; without this call onEvent receives nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showContent(List<CommonItem> data, boolean isRefresh) {
        ((SubscribeHomeAdapter) mAdapter).setRefresh(isRefresh);
        // The adapter gets the refresh flag before super.showContent passes on the rows.
        super.showContent(data, isRefresh);
    }

    @Override
    protected void showFooter(List<CommonItem> data) {
        // The footer shows the no-more state whatever data holds.
        showFooter(BaseListContract.NO_MORE);
    }

    /** 正在播放的音频变了: 免费课程的播放图标跟着变 */
    public void syncAudioInfo(String audioId) {
        // Both sync methods redraw every row, and do nothing while the adapter is still null.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 播放/暂停状态变了 */
    public void syncAudioState() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that follow another too quickly are dropped, so a double tap cannot open two
        // screens or toggle playback twice.
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        // The plain tag is read once for all cases; the banner and free-audio cases also read tags
        // stored under a view id as key.
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.holder_loop_image:
                Object data = v.getTag(R.id.holder_loop_image);
                if (data instanceof LoopVpData) {
                    LoopVpData loop = (LoopVpData) data;
                    UrlRouter.jumpTo(mContext, loop.entity_type, loop.entity_id, loop.url,
                            ForSensor.create(loop.entity_type, "kaike_banner", null));
                }
                break;
            case R.id.kr_free:
                if (tag instanceof Goods) {
                    CommonActions.startEntityDetail(mContext, "goods", String.valueOf(((Goods) tag).getId()), null);
                }
                break;
            case R.id.kr_free_audio:
                // Both tags are required: the audio detail to play and, under the kr_free key, the
                // goods that owns it, whose id becomes the helper's entity id.
                if (tag instanceof AudioDetail && v.getTag(R.id.kr_free) instanceof Goods) {
                    AudioDetail audio = (AudioDetail) tag;
                    audioHelper.setEntityId(String.valueOf(((Goods) v.getTag(R.id.kr_free)).getId()));
                    audioHelper.setAudioDetail(audio);
                    // The audio id must be a decimal number string, or Long.parseLong throws
                    // NumberFormatException. The list is redrawn so the play icons show the new
                    // state.
                    audioHelper.playOrPauseAudio(Long.parseLong(audio.getId()), false);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.subscribe_title_more:
                // Only a header whose tag equals the localized already-subscribed title opens with
                // a result code. Any other String tag opens the full list with that tag as its
                // title.
                if (ResourceUtils.getString(R.string.kaike_already).equals(tag)) {
                    startActivityForResult(ContainerToolbarActivity.newInstance(mContext, (String) tag,
                            SubscribedAlreadyFragment.class.getName()), REQUEST_ALREADY);
                } else if (tag instanceof String) {
                    startActivity(ContainerToolbarActivity.newInstance(mContext, (String) tag,
                            SubscribeAllFragment.class.getName()));
                }
                break;
            case R.id.layout_goods:
                if (tag instanceof SubscribeGoods && ((SubscribeGoods) tag).getGoods() != null) {
                    SubscribeHomeActivity.start(mContext, String.valueOf(((SubscribeGoods) tag).getGoods().getId()));
                }
                break;
            case R.id.subscribe_column:
                if (tag instanceof Goods) {
                    Goods goods = (Goods) tag;
                    // Subscribed goods open the subscription home; others open the goods detail
                    // page.
                    if (goods.isSubscribe) {
                        SubscribeHomeActivity.start(mContext, String.valueOf(goods.getId()));
                    } else {
                        CommonActions.startEntityDetail(mContext, "goods", String.valueOf(goods.getId()), null);
                    }
                }
                break;
            case R.id.kr_research:
                startActivity(ContainerToolbarActivity.newInstance(mContext, getString(R.string.subscribe_research_title),
                        SubscribeAllFragment.class.getName(),
                        SubscribeAllFragment.arguments(SubscribeAllFragment.CLASSIFICATION_RESEARCH)));
                break;
            case R.id.about_wechat:
                MiscUtils.toCopy(mContext, getString(R.string.subscribe_wechat_name));
                ToastUtils.showMessage(R.string.subscribe_wechat_copied);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the subscribed-list screen refreshes; a cancelled return leaves
        // the list as it is.
        if (requestCode == REQUEST_ALREADY && resultCode == Activity.RESULT_OK) {
            mPresenter.onRefresh();
        }
    }

    /**
     * Delivered on the main thread, so the presenter may touch views. Codes 1010, 1020 and 1064
     * call mPresenter.start(); every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // 登录、退出、购买之后重新加载
        if (event.MessageEventCode == 1010 || event.MessageEventCode == 1020
                || event.MessageEventCode == 1064) {
            mPresenter.start();
        }
    }
}
