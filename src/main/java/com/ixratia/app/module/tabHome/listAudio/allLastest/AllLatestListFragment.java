/*
 * Shows the latest audio items as a list of small image rows with dividers. Tapping a row opens
 * the audio screen. If the auto-play setting is on, playback of that one audio starts at once.
 * Otherwise the audio is kept in pendingAudio until an event with code 6003 arrives on the main
 * thread, and then it is opened. The fragment subscribes to EventBus in onCreate and unsubscribes
 * in onDestroy, so pending audio can only start while the fragment exists.
 */
package com.ixratia.app.module.tabHome.listAudio.allLastest;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.module.tabHome.holder.SmallImageHolder;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AllLatestListFragment extends BaseListFragment<RecommendData, AllLatestPresenter> implements
        View.OnClickListener {


    /**
     * Audio from the last tap made while auto-play was off, waiting for the 6003 event. A later
     * tap overwrites it, so only the most recent choice is kept. It is cleared once opened.
     */
    private Audio pendingAudio;

    @Override
    protected void setupRecyclerView() {
        // Dividers are 2 units thick with 15dp margins on both sides. No divider is drawn after
        // the last row.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .size(2)
                .color(ResourceUtils.getColor(R.color.divider_app_light))
                .margin(ResourceUtils.dp(15), ResourceUtils.dp(15))
                .showLastDivider(false)
                .build();
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<RecommendData> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<RecommendData>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // The fragment is passed as the holder's click listener, so row taps come back to
                // onClick below.
                return new SmallImageHolder(context, parent, AllLatestListFragment.this);
            }
        };
    }

    @Override
    public AllLatestPresenter providePresenter() {
        return new AllLatestPresenter();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Rapid repeat taps are dropped, but the trace exit still runs so enter and exit calls
        // stay paired.
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
        } else {
            Object object = v.getTag();
            // Only views tagged with a RecommendData that carries audio react. Any other tag just
            // falls through to the trace exit.
            if (object instanceof RecommendData) {
                RecommendData data = (RecommendData) object;
                if (data.audio != null) {
                    boolean isAutoPlay = AudioSettings.enableAudioAutoPlay();
                    // The launch mode depends on the setting: FROM_DEFAULT when auto-play is on,
                    // EVENT_DOWNLOAD_ID_102 when it is off. The screen opens in both cases, before
                    // any playback starts.
                    KRAudioActivity.start(getContext(), isAutoPlay ? KRAudioActivity.FROM_DEFAULT : KRAudioActivity.EVENT_DOWNLOAD_ID_102, data.audio.getId(), null);
                    if (isAutoPlay) {
                        List<Audio> audioList = new ArrayList<>();
                        audioList.add(data.audio);
                        // Playback starts with a one-item list holding only the tapped audio.
                        AudioPlayManager.openAudioList(audioList);
                    } else {
                        pendingAudio = data.audio;
                    }
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEvent live for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only code 6003 is handled and every other code is ignored. Clearing pendingAudio
        // afterwards stops a repeated 6003 event from reopening the same audio.
        switch (event.MessageEventCode) {
            case 6003:
                if (pendingAudio != null) {
                    List<Audio> audioList = new ArrayList<>();
                    audioList.add(pendingAudio);
                    AudioPlayManager.openAudioList(audioList);
                    pendingAudio = null;
                }
                break;
        }
    }
}
