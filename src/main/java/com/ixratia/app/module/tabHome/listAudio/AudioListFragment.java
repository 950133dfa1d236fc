/*
 * Shows an audio feed in a two-column grid and routes taps on its rows to the player, column
 * pages, banner targets and the full latest-audio list. AudioListPresenter supplies the items
 * along with columnStart, the position where grid cards begin, and the chosen and latest audio
 * lists; showContent turns these into span sizes and spacing offsets. Holder clicks reach onClick,
 * and a chosen audio tapped with auto-play off waits in pendingIndex until a 6001 MessageEvent
 * arrives over EventBus.
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.AudioColumn;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.LoopVpData;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.detail.column.AudioHomeActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;
import com.ixratia.app.module.tabHome.listAudio.allLastest.AllLatestListFragment;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.UrlRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AudioListFragment extends BaseLazyListFragment<CommonItem, AudioListPresenter> implements View.OnClickListener {

    /**
     * Created on the first showContent and reused afterwards, so a single instance stays attached
     * to the RecyclerView.
     */
    private ColumnSpacingDecoration spacingDecoration;
    /**
     * Index into the presenter's chosenAudios awaiting a 6001 event; -1 means nothing is waiting.
     */
    private int pendingIndex = -1;
    /**
     * Chooses which banner click event is tracked; set in providePresenter.
     */
    private boolean isHomePage;


    @Override
    protected void setupRecyclerView() {
        mRecyclerView.setPadding(0, 0, 0, ResourceUtils.dp(50));
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new AudioListAdapter(mContext, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Rapid repeat taps are dropped; the trace exit call has to run on each return path.
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Banner views are tagged under the holder_loop_image key and are handled before the id
        // switch below.
        if (v.getTag(R.id.holder_loop_image) instanceof LoopVpData) {
            LoopVpData loopVpData = (LoopVpData) v.getTag(R.id.holder_loop_image);
            if (loopVpData != null) {
                // Sensor type: ads become "ad", "web" and "external_url" become "url", anything
                // else keeps entity_type, then convertSensorType maps it; a non-ad "web" banner
                // reports convertSensorType("url").
                String type = loopVpData.entity_type;
                if (loopVpData.isAd) {
                    type = "ad";
                } else if ("web".equals(loopVpData.entity_type) || "external_url".equals(loopVpData.entity_type)) {
                    type = "url";
                }
                type = CommonActions.convertSensorType(type);
                // The order is sent as a string; navigation below still uses the raw entity_type.
                if (isHomePage) {
                    SensorsTracker.clickRecommendBanner(mPresenter.feedName, String.valueOf(loopVpData.order), type, loopVpData.entity_id);
                } else {
                    SensorsTracker.clickInvestBanner(mPresenter.feedName, String.valueOf(loopVpData.order), type, loopVpData.entity_id);
                }
                ForSensor fs = ForSensor.create("article", "audio", mPresenter.feedName);
                UrlRouter.jumpTo(mContext, loopVpData.entity_type, loopVpData.entity_id, loopVpData.adUrl, fs);
            }
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.holder_column_audio: {
                Object tag = v.getTag();
                if (tag instanceof AudioColumn) {
                    AudioColumn audioColumn = (AudioColumn) tag;
                    if (audioColumn.isAudio()) {
                        AudioHomeActivity.start(getContext(), audioColumn.id);
                    } else {
                        ColumnHomeActivity.start(getContext(), audioColumn.id);
                    }
                    SensorsTracker.clickAudioChannelColumn(audioColumn.name);
                }
            }
            break;
            case R.id.holder_chosen_audio: {
                Object tag = v.getTag();
                if (tag instanceof AudioDetail) {
                    // With auto-play on, the player opens in default mode and the chosen list
                    // starts at the tapped index at once; otherwise it opens with
                    // EVENT_DOWNLOAD_ID_100 and playback waits for onEvent.
                    boolean isAuto = AudioSettings.enableAudioAutoPlay();
                    AudioDetail detail = (AudioDetail) tag;
                    String audioId = detail.getId();
                    KRAudioActivity.start(getContext(), isAuto ? KRAudioActivity.FROM_DEFAULT : KRAudioActivity.EVENT_DOWNLOAD_ID_100, audioId, null);
                    if (isAuto) {
                        AudioPlayManager.openAudioList(mPresenter.chosenAudios, detail.getIndex());
                    } else {
                        // played once the audio has loaded, see onEvent
                        pendingIndex = detail.getIndex();
                    }

                    SensorsTracker.clickAudioChannelLatest(audioId);
                }
            }
            break;
            case R.id.tv_listen_on_key_down:
                AudioPlayManager.openAudioList(mPresenter.latestAudios);
                SensorsTracker.trackClick("click_audiochannel_oneclick");
                break;
            case R.id.fl_lookup_latest_audios:
                startActivity(ContainerToolbarActivity.newInstance(mContext, "全部音频",
                        AllLatestListFragment.class.getName()));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while only
        // the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mPtr.notifyReset();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Playback needs both the 6001 code and a queued index; resetting to -1 stops a later 6001
        // from replaying it.
        if (event.MessageEventCode == 6001 && pendingIndex != -1) {
            AudioPlayManager.openAudioList(mPresenter.chosenAudios, pendingIndex);
            pendingIndex = -1;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);

        SensorsTracker.pageHomeList(mPresenter.feedName, "manualrefresh");
    }

    @Override
    public AudioListPresenter providePresenter() {
        String name = "";
        String feedId = "";
        // With arguments present but no IsHomePage key it becomes true; with no arguments it keeps
        // its false default and name and feedId stay empty.
        if (getArguments() != null) {
            name = getArguments().getString("key_feed_name");
            feedId = getArguments().getString("key_feed_id");
            isHomePage = getArguments().getBoolean("IsHomePage",true);
        }
        return new AudioListPresenter(name, feedId);
    }

    @Override
    public void showContent(List<CommonItem> items, boolean isReload) {
        // A fresh grid manager is installed on each call so the span lookup captures the current
        // items list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions before columnStart and position items.size(), one past the last item,
                // span both columns; the rest take one. With columnStart 3 and 10 items, positions
                // 0-2 and 10 are full width and 3-9 share rows.
                return position >= mPresenter.columnStart && position != items.size() ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Removing and re-adding around updateRange makes RecyclerView recompute offsets with the
        // new range.
        if (spacingDecoration == null) {
            spacingDecoration = new ColumnSpacingDecoration(mPresenter.columnStart, items.size());
            mRecyclerView.addItemDecoration(spacingDecoration);
        } else {
            mRecyclerView.removeItemDecoration(spacingDecoration);
            spacingDecoration.updateRange(mPresenter.columnStart, items.size());
            mRecyclerView.addItemDecoration(spacingDecoration);
        }
        super.showContent(items, isReload);
        if (isReload && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showLoadingIndicator(boolean pullToRefresh) {
        super.showLoadingIndicator(pullToRefresh);
        // A pull-to-refresh indicator is reported as "autorefresh"; onRefreshBegin separately
        // reports "manualrefresh".
        if (pullToRefresh) {
            SensorsTracker.pageHomeList(mPresenter.feedName, "autorefresh");
        }
    }

    /**
     * 2 列之间间距 整数
     */
    private static class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Full-width rows at the top (the presenter's columnStart); positions below it get no
         * offsets.
         */
        private int headerCount;
        private int footerPosition;

        ColumnSpacingDecoration(int headerCount, int footerPosition) {
            this.headerCount = headerCount;
            this.footerPosition = footerPosition;
        }

        void updateRange(int headerCount, int footerPosition) {
            this.headerCount = headerCount;
            this.footerPosition = footerPosition;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // With headerCount 3 and footerPosition 10: positions 3 and 4 form the first grid row
            // and get 15dp top, others 20dp; 8 and 9 exceed 7 and get 20dp bottom; 10 gets
            // nothing.
            if (position < headerCount || position == footerPosition) {
                outRect.set(0, 0, 0, 0);
            } else {
                int top = ResourceUtils.dp(20);
                if ((position - headerCount) < 2) {
                    top = ResourceUtils.dp(15);
                }
                int bottom = 0;
                if (position > footerPosition - 3) {
                    bottom = ResourceUtils.dp(20);
                }
                // Headers span both columns, so position headerCount is always in the left column;
                // its parity decides which positions get 15dp on the left and 5.5dp on the right.
                if (headerCount % 2 == 0) {
                    if (position % 2 == 0) {
                        outRect.set(ResourceUtils.dp(15), top, (int) ResourceUtils.dp(5.5f), bottom);
                    } else {
                        outRect.set((int) ResourceUtils.dp(5.5f), top, ResourceUtils.dp(15), bottom);
                    }
                } else {
                    if (position % 2 == 1) {
                        outRect.set(ResourceUtils.dp(15), top, (int) ResourceUtils.dp(5.5f), bottom);
                    } else {
                        outRect.set((int) ResourceUtils.dp(5.5f), top, ResourceUtils.dp(15), bottom);
                    }
                }
            }
        }
    }
}
