/*
 * Shows a column's subscribed audio episodes as a list and handles taps on them: play, download,
 * open the column page, and switch the sort order. The nested presenter fetches the whole column
 * in one request, turns the response into rows and keeps the converted Audio objects in audioList
 * for playback. registerReceivers hooks up the event bus and the local download broadcast, and
 * onDestroy undoes both. Event bus messages and download broadcasts change flags on the Audio
 * objects held in the adapter's rows, then repaint the rows. A tap can leave an episode in the
 * presenter's pendingAudio until event 6004 plays it.
 */
package com.ixratia.app.module.tabSubscribe.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.audio.AudioList;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.detail.column.AudioHomeAdapter;
import com.ixratia.app.module.detail.kaikeDetail.KaikeDetailActivity;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.player.model.AudioConverter;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.utils.JsonUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class SubscribeAudioFragment extends BaseListFragment<CommonItem, SubscribeAudioFragment.AudioListPresenter> implements View.OnClickListener {

    /**
     * Stays null until setScrollListener is called, and every scroll callback checks for null, so
     * scroll reporting is optional.
     */
    private ScrollListener scrollListener;

    /**
     * Registered in registerReceivers through LocalBroadcastManager, so it only hears broadcasts
     * sent inside the app. The JSON extra is parsed into a DownloadInfo. A null parse result is
     * ignored.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //下载广播监听
            if ("com.ixratia.app:action_download_broad_cast".equals(intent.getAction())) {
                DownloadInfo downloadInfo = JsonUtils.parseJson(intent.getStringExtra("extra_download_info"), DownloadInfo.class);
                if (downloadInfo != null) {
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_COMPLETED:// 完成
                            // Only a completed download changes list state, by flagging the
                            // matching row; the other statuses just show a toast.
                            markDownloaded(downloadInfo.getId());
                            ToastUtils.showMessage(R.string.download_toast_complete);
                            break;
                        case DownloadInfo.STATUS_CANCELED:// 取消
                            ToastUtils.showMessage(getString(R.string.download_toast_cancel));
                            break;
                        case DownloadInfo.STATUS_PAUSED:// 停止
                            ToastUtils.showMessage(R.string.download_toast_pause);
                            break;
                        case DownloadInfo.STATUS_FAILED:// 下载错误
                            ToastUtils.showMessage(getString(R.string.download_toast_fail));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Stores the column id under "extra_column_id", the key that providePresenter reads back.
     */
    public static SubscribeAudioFragment newInstance(String columnId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_column_id", columnId);
        SubscribeAudioFragment fragment = new SubscribeAudioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Flags only the first Audio whose id matches, then repaints every row from position 1 on.
     * Lists with at most one entry are skipped.
     */
    private void markDownloaded(int id) {
        List<CommonItem> itemList = mAdapter.getList();
        if (itemList == null || itemList.size() <= 1) return;
        for (CommonItem item : itemList) {
            if (!(item.object instanceof Audio)) continue;
            Audio audio = (Audio) item.object;
            if (audio.getId() == id) {
                audio.setDownload(true);
                break;
            }
        }
        // Starting at position 1 leaves the first row, the column header when present, untouched.
        mAdapter.notifyItemRangeChanged(1, mAdapter.getItemCount());
    }

    /**
     * Matches by id, not by reference, so an Audio object sent over the event bus still finds its
     * row. Every other audio row has its highlight cleared, so highlighting one episode removes it
     * from the previous one.
     */
    private void highlightAudio(Audio audio) {
        List<CommonItem> itemList = mAdapter.getList();
        if (itemList == null || itemList.size() <= 1) return;
        for (CommonItem item : itemList) {
            if (!(item.object instanceof Audio)) continue;
            Audio subAudio = (Audio) item.object;
            if (subAudio.getId() == audio.getId()) {
                subAudio.setHighlight(true);
            } else {
                subAudio.setHighlight(false);
            }
        }
        mAdapter.notifyItemRangeChanged(1, mAdapter.getItemCount());
    }

    private void clearHighlight() {
        List<CommonItem> itemList = mAdapter.getList();
        if (itemList == null || itemList.size() <= 1) return;
        for (CommonItem item : itemList) {
            if (!(item.object instanceof Audio)) continue;
            Audio audio = (Audio) item.object;
            audio.setHighlight(false);
        }

        mAdapter.notifyItemRangeChanged(1, mAdapter.getItemCount());
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // Pull-to-refresh is turned off, so the list only reloads through setDesc or event 1084.
        mPtr.setEnabled(false);
        // Removes the base class's scroll listener and puts this reporting listener in its place.
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports (true, false) when scrolling stops. While moving it reports (false, dy >
                // 0): for example, dy = 12 sends true and dy = -12 sends false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollListener != null) {
                        scrollListener.scrollChange(true, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.scrollChange(false, dy > 0);
                }
            }
        });
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        // The fragment is passed in as the click listener, so taps on row views arrive in onClick
        // with the row's Audio or holder as the view tag.
        return new AudioHomeAdapter(getContext(), this, true);
    }

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        // Every registration here is undone in onDestroy.
        EventBus.getDefault().register(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixratia.app:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The early return still calls onClickEventExit, so each enter call is matched by one exit
        // call.
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.item:
                if (tag instanceof Audio) {
                    // With auto-play on, the episode plays at once and the player screen opens
                    // with FROM_DEFAULT. With it off, the presenter only stores the episode in
                    // pendingAudio and the screen opens with EVENT_DOWNLOAD_ID_103.
                    boolean enableAudioAutoPlay = AudioSettings.enableAudioAutoPlay();
                    Audio audio = (Audio) tag;
                    mPresenter.play(audio, enableAudioAutoPlay);
                    int sourceType = enableAudioAutoPlay ? KRAudioActivity.FROM_DEFAULT : KRAudioActivity.EVENT_DOWNLOAD_ID_103;
                    KRAudioActivity.start(getContext(), sourceType, audio.getId(), null);
                }
                break;
            case R.id.play://播放按钮
                // A null audio plays the whole audioList from its start, and does nothing if
                // nothing has loaded.
                mPresenter.play(null);
                break;
            case R.id.download://下载按钮
                if (tag instanceof Audio) {
                    Audio audio = (Audio) tag;
                    // The first call passes true. Only when it returns true is a dialog shown, and
                    // its positive button makes the second call, with false, through
                    // onDownloadDialogResult.
                    if (AudioPlayManager.downloadAudio(getContext(), true, audio)) {
                        KrDialog dialog = new KrDialog.Builder()
                                .content(getString(R.string.download_dialog_net_state))
                                .positiveText(getString(R.string.download_dialog_action_download))
                                .build();
                        dialog.setListener(new DownloadDialogListener(this, audio));
                        dialog.showDialog(getFragmentManager());
                    }
                }
                break;
            case R.id.audio_menu://访问专栏
                if (tag instanceof Audio) {
                    Audio audio = (Audio) tag;
                    KaikeDetailActivity.start(mContext, String.valueOf(audio.getArticleId()));
                }
                break;
            case R.id.order:
                if (tag instanceof AudioHomeAdapter.ControlViewHolder) {
                    AudioHomeAdapter.ControlViewHolder holder = (AudioHomeAdapter.ControlViewHolder) tag;
                    // An activated order view means ascending. Example: starting inactive with
                    // descending = true, a tap activates it, shows the ascending text and calls
                    // setDesc(false). The reload then requests order code 1.
                    boolean nextOrderViewState = !holder.mOrderView.isActivated();
                    holder.mOrderView.setActivated(nextOrderViewState);
                    holder.mOrderView.setText(nextOrderViewState ? R.string.audio_column_order_asc : R.string.audio_column_order_desc);
                    mPresenter.setDesc(!nextOrderViewState);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Only the positive button starts the download; any other button or dismissal does nothing.
     */
    final void onDownloadDialogResult(Audio audio, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                AudioPlayManager.downloadAudio(getContext(), false, audio);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops scroll listeners and unregisters both receivers before the base teardown runs.
        mRecyclerView.clearOnScrollListeners();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // 1082 highlights the Audio carried in values, 1081 clears all highlights, 6004 plays the
        // pending episode, and 1084 renames the column and reloads. Other codes are ignored.
        if (event.MessageEventCode == 1082) {
            Object object = event.values;
            if (object instanceof Audio) {
                highlightAudio((Audio) object);
            }
        } else if (event.MessageEventCode == 1081) {
            clearHighlight();
        } else if (event.MessageEventCode == 6004) {
            mPresenter.play();
        } else if (event.MessageEventCode == 1084) {
            // The name is set before onRefresh so that buildItems stamps the new name onto each
            // reloaded Audio. A null value becomes the text "null".
            mPresenter.setColumnName(String.valueOf(event.values));
            mPresenter.onRefresh();
        }
    }

    @Override
    public AudioListPresenter providePresenter() {
        // The empty default only applies when the fragment has no arguments. If the bundle exists
        // but lacks the key, getString can still return null.
        String columnId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getString("extra_column_id");
        }
        return new AudioListPresenter(columnId);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void showFooter(List<CommonItem> list) {
        // Always shows "no more" whatever list is passed, because the presenter loads the whole
        // column in one request and never pages.
        mAdapter.getFooterHolder().bind(BaseListContract.NO_MORE);
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        //强制取消 Loading 效果
    }

    /**
     * Holds the sort direction, column name and converted episodes, and runs the single network
     * load.
     */
    static class AudioListPresenter extends BaseListContract.IRefreshPresenter<List<CommonItem>> {

        private String columnId = "";
        private String columnName = "";
        private boolean descending;

        /**
         * An episode chosen while auto-play is off. play() starts it and clears it.
         */
        private Audio pendingAudio;
        /**
         * The Audio objects in the same order as their rows. play() uses positions in this list as
         * start indices for the player queue.
         */
        private List<Audio> audioList = new ArrayList<>();

        AudioListPresenter(String columnId) {
            this.columnId = columnId;
            // Starts descending, so the first load sends order code 0.
            this.descending = true;
        }

        @Override
        public void start() {
        }

        @Override
        public void onRefresh() {
            loadAudioList(true, descending);
        }

        @Override
        public void onLoadingMore() {

        }

        private void loadAudioList(final boolean isRefresh, boolean descending) {
            // Cleared before the request, not on success. If a refresh fails, audioList stays
            // empty and every play call becomes a no-op.
            if (isRefresh) audioList.clear();
            // Sends order code 0 for descending and 1 for ascending, with a fixed size of 300
            // episodes.
            ApiFactory.newsApi()
                    .subscribeAudioList(columnId, descending ? 0 : 1, 300)
                    .map(ResponseExtractor.extractResponse())
                    .map(new AudioListMapper(this, isRefresh))
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(new ApiSubscriber(getMvpView()) {
                        protected void onLoaded(List<CommonItem> list) {
                            // An empty refresh shows the empty page instead of a blank list. An
                            // empty result that is not a refresh only closes the footer.
                            if (list.isEmpty()) {
                                if (isRefresh) {
                                    AudioListPresenter.this.getMvpView().showEmptyPage(ResourceUtils.getString(R.string.subscribe_home_audio_list_empty));
                                } else {
                                    AudioListPresenter.this.getMvpView().showFooter(BaseListContract.NO_MORE);
                                }
                            } else {
                                AudioListPresenter.this.getMvpView().showContent(list, isRefresh);
                            }
                        }

                        @Override
                        protected void onError(Throwable e, boolean isNetWorkError) {
                            // Hides the loading indicator first. A failed refresh replaces the
                            // list with a tappable error page, while other failures only change
                            // the footer.
                            AudioListPresenter.this.getMvpView().showLoadingIndicator(false);
                            if (isRefresh) {
                                AudioListPresenter.this.getMvpView().showErrorPage("点击屏幕，重新加载");
                            } else {
                                AudioListPresenter.this.getMvpView().showFooter(BaseListContract.ERROR);
                            }
                        }

                        @Override
                        protected void handleOnNext(Object o) {
                            // Casts the emitted value unchecked to the row list that the mapping
                            // step produces.
                            onLoaded((List<CommonItem>) o);
                        }
                    });
        }

        /**
         * Turns one response into rows: an optional type 1 header row, then one type 2 row per
         * episode, each marked subscribed and tagged with the current column name. The converted
         * episodes are appended to audioList. They are also handed to AudioPlayManager only when
         * no header row is built. An empty response yields an empty list and no header.
         */
        final List buildItems(boolean showColumn, AudioList audioList) {
            List<CommonItem> items = new ArrayList<>();
            final List<AudioDetail> audios = audioList.getItems();
            if (!audios.isEmpty()) {
                CommonItem colItem = new CommonItem();
                if (showColumn) {
                    colItem.type = 1;
                    items.add(colItem);
                }

                final List<Audio> convertedList = new ArrayList<>();
                for (AudioDetail audioDetail : audios) {
                    CommonItem item = new CommonItem();
                    item.type = 2;
                    Audio audio = AudioConverter.convertAudioDetail(audioDetail);
                    audio.setKkName(columnName);
                    audio.setSubscribe(true);
                    convertedList.add(audio);
                    item.object = audio;
                    items.add(item);
                }

                this.audioList.addAll(convertedList);
                if (!showColumn) AudioPlayManager.addAudioList(convertedList);
            }
            return items;
        }

        public String getColumnId() {
            return columnId;
        }

        /**
         * Changing the direction reloads at once, replacing the current rows.
         */
        public void setDesc(boolean descending) {
            this.descending = descending;
            onRefresh();
        }

        public void setColumnName(@NonNull String columnName) {
            this.columnName = columnName;
        }

        public void play(Audio audio) {
            play(audio, true);
        }

        /**
         * Plays the stored episode through play(audio, true), then clears it, so a repeated 6004
         * event does nothing.
         */
        public void play() {
            if (pendingAudio != null) play(pendingAudio);
            pendingAudio = null;
        }

        /**
         * Does nothing when audioList is empty. A null audio plays the whole list, or with
         * playImmediately false stores the first episode. Otherwise indexOf locates the audio.
         * Example: in a list of three, the second episode gives index 1, and
         * openAudioList(audioList, 1) starts there.
         */
        public void play(Audio audio, boolean playImmediately) {
            if (!audioList.isEmpty()) {
                if (audio == null) {
                    if (playImmediately) {
                        AudioPlayManager.openAudioList(audioList);
                    } else {
                        pendingAudio = audioList.get(0);
                    }
                } else {
                    final int index;
                    try {
                        index = audioList.indexOf(audio);
                    } catch (Exception ignore) {
                        return;
                    }
                    // An audio not in audioList, for example one left from before a refresh, is
                    // ignored.
                    if (index != -1) {
                        if (playImmediately) {
                            AudioPlayManager.openAudioList(audioList, index);
                        } else {
                            pendingAudio = audio;
                        }
                    }
                }
            }
        }
    }

}
