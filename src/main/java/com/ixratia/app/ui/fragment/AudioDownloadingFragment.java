/*
 * Shows the audio items whose downloads are not finished, keeps their state in step with a
 * download service, and lets the user pause, resume or delete each one. The presenter hands the
 * stored list to getCacheAudioList, which sorts it and merges in saved progress from the download
 * manager. After that, a local broadcast receiver updates rows as the service reports progress,
 * pause, failure or completion. A click stores its row in currentAudio, and the dialog callbacks
 * read it later, so each dialog acts on the row that opened it. The receiver is registered in
 * initData and removed in onDestroy.
 */
package com.ixratia.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.data.db.DatabaseManager;
import com.ixratia.app.R;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.service.DownloadService;
import com.ixratia.app.ui.presenter.AudioPresenter;
import com.ixratia.app.ui.adapter.AudioAdapter;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.callback.AudioListCallback;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.JsonUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.app.utils.ToastUtils;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class AudioDownloadingFragment extends BaseFragment implements View.OnClickListener, AudioListCallback {
    @BindView(R.id.layout_empty) View mEmptyLayout;
    @BindView(R.id.empty_text) TextView mEmptyText;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Kept in the same order and membership as the adapter's rows. It stays null until the
     * presenter delivers a non-empty list, and the receiver checks for this before searching it.
     */
    private List<AudioInfo> audioList;
    private AudioAdapter audioAdapter;
    /**
     * Set from the clicked row's view tag. startDownload and both dialog callbacks read it, so it
     * must be set before any of them runs.
     */
    private AudioInfo currentAudio;
    private DownloadReceiver downloadReceiver;
    /**
     * The cast holds because initPresenter always assigns an AudioPresenter to mPresenter.
     */
    private AudioPresenter getPresenter() {
        return (AudioPresenter) mPresenter;
    }
    @Override protected void initPresenter() {
        this.mPresenter = new AudioPresenter(this);
        this.mPresenter.init();
    }
    /**
     * Called with the loaded list. audioAdapter must already exist, so initView has to run before
     * the list arrives.
     */
    public void getCacheAudioList(List<AudioInfo> list) {
        if (!CollectionUtils.isEmpty(list)){
            this.audioList = list;
            // Sorts newest first: start times 100 and 300 come out as 300, 100, because right is
            // compared to left.
            Collections.sort(audioList, new Comparator<AudioInfo>(){
                public int compare(AudioInfo left, AudioInfo right) {
                    return Long.valueOf(right.getStartTime()).compareTo(left.getStartTime());
                }
            });
            for (AudioInfo audioInfo:audioList){
                // The lookup is by URL. Rows with no saved record keep whatever status and
                // progress they already had.
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(audioInfo.getUrl());
                if (downloadInfo != null) {
                    audioInfo.setProgress(downloadInfo.getProgress());
                    audioInfo.setDownloadPerSize(CommonUtils.getDownloadPerSize(downloadInfo.getFinished(), downloadInfo.getLength()));
                    // A row with a saved record is always shown as paused here, whatever state it
                    // had before. The receiver later replaces this with the status the service
                    // reports.
                    audioInfo.setStatus(DownloadInfo.STATUS_PAUSED);
                    audioInfo.setCapacity(downloadInfo.getLength());
                }
            }
            mEmptyLayout.setVisibility(View.GONE);
            audioAdapter.setAudioList(audioList);
        }else{
            // A null or empty list only shows the empty view. audioList keeps its previous value.
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Registers the receiver that onDestroy removes. Type 1 is passed to the presenter as given
     * before it loads the list.
     */
    public void initData() {
        registerDownloadReceiver();
        getPresenter().setType(1);
        getPresenter().getAudioList();
    }
    public void initListener() {
    }
    public void initView() {
        mEmptyText.setText(getString(R.string.my_audio_no_audio_download));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // Created here, before any list is delivered. The adapter receives this fragment, which
        // handles the row clicks below.
        audioAdapter = new AudioAdapter(this.mContext, this, 1);
        recyclerView.setAdapter(audioAdapter);
    }
    public void netError(boolean isNetworkError) {
    }
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch(view.getId()) {
            case R.id.iv_delete:
                // The row's tag carries its AudioInfo. The user's answer to the dialog is handled
                // in onDeleteDialogClick, using this value.
                currentAudio = (AudioInfo) view.getTag();
                KrDialog krDialog = new KrDialog.Builder().content(getString(R.string.download_dialog_delete))
                        .positiveText(getString(R.string.download_dialog_action_delete))
                        .build();
                krDialog.setListener(this::onDeleteDialogClick);
                krDialog.showDialog(getFragmentManager());
                break;
            case R.id.layout_audio:
                currentAudio = (AudioInfo) view.getTag();
                int status = currentAudio.getStatus();
                // A running download is paused by URL. Any status other than running, failed or
                // paused does nothing.
                if (DownloadInfo.STATUS_PROGRESS == status) {
                    pauseDownload(currentAudio.getUrl());
                } else if (DownloadInfo.STATUS_FAILED == status
                        || DownloadInfo.STATUS_PAUSED == status) {
                    // Resuming needs mounted storage and an available network. On Wi-Fi it starts
                    // at once; on other networks the user must confirm first through
                    // onDownloadDialogClick.
                    if (CommonUtils.isMediaMounted()) {
                        if (NetworkUtils.isAvailable()) {
                            if (NetworkUtils.isWifi()) {
                                startDownload();
                            } else {
                                KrDialog dialog = new KrDialog.Builder().content(getString(R.string.download_dialog_net_state))
                                        .positiveText(getString(R.string.download_dialog_action_download))
                                        .build();
                                dialog.setListener(this::onDownloadDialogClick);
                                dialog.showDialog(getFragmentManager());
                            }
                        } else {
                            ToastUtils.showMessage(getString(R.string.download_toast_net_work_fail));
                        }
                    } else {
                        ToastUtils.showMessage(R.string.download_toast_no_sdcard);
                    }
                }
            default:
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    public void onDestroy() {
        unregisterDownloadReceiver();
        super.onDestroy();
    }
    public void onFailure(String msg, int type) {
    }
    public int provideLayoutId() {
        return R.layout.fragment_audio_downloading;
    }

    /**
     * Matches each report to a row by id, not by URL. Reports arriving before the list is loaded,
     * or naming an id not in audioList, are ignored.
     */
    public class DownloadReceiver extends BroadcastReceiver{
        public void onReceive(Context context, Intent intent){
            String action = intent.getAction();
            if (action != null && action.equals("com.ixratia.app:action_download_broad_cast")){
                // The service sends the DownloadInfo as JSON in an extra. If parsing yields null,
                // the report is dropped.
                DownloadInfo downloadInfo = JsonUtils.parseJson(intent.getStringExtra("extra_download_info"), DownloadInfo.class);
                if (downloadInfo != null && !CollectionUtils.isEmpty(audioList)){
                    AudioInfo audioInfo = null;
                    for (AudioInfo audio:audioList){
                        if (audio.getId() == downloadInfo.getId()) {
                            audioInfo = audio;
                            break;
                        }
                    }
                    if (audioInfo != null){
                        switch (downloadInfo.getStatus()) {
                            // Progress and pause reports both refresh the row in place. The row
                            // stays in the list.
                            case DownloadInfo.STATUS_PROGRESS:
                                audioInfo.setStatus(DownloadInfo.STATUS_PROGRESS);
                                audioInfo.setProgress(downloadInfo.getProgress());
                                audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                                audioAdapter.updateDownloadStatus(audioInfo);
                                audioAdapter.updateDownloadProgress(audioInfo);
                                break;
                            case DownloadInfo.STATUS_COMPLETED:
                                // finished: leave the downloading list and announce the audio
                                audioInfo.setStatus(DownloadInfo.STATUS_COMPLETED);
                                audioInfo.setProgress(downloadInfo.getProgress());
                                audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                                audioInfo.setFilePath(downloadInfo.getFilePath());
                                // The row is removed from both the adapter and audioList so they
                                // stay in step. The empty view appears once the last row finishes.
                                audioAdapter.deleteAudio(audioInfo);
                                audioList.remove(audioInfo);
                                if (audioList.size() == 0){
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                }
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.values = audioInfo;
                                // Subscribers on the default EventBus receive the finished
                                // AudioInfo, with its file path set, under code 1063.
                                messageEvent.MessageEventCode = 1063;
                                EventBus.getDefault().post(messageEvent);
                                break;
                            case DownloadInfo.STATUS_PAUSED:
                                audioInfo.setStatus(DownloadInfo.STATUS_PAUSED);
                                audioInfo.setProgress(downloadInfo.getProgress());
                                audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                                audioAdapter.updateDownloadStatus(audioInfo);
                                audioAdapter.updateDownloadProgress(audioInfo);
                                break;
                            // A failed report updates the row the same way as a pause. Tapping the
                            // row again retries through onClick.
                            case DownloadInfo.STATUS_FAILED:
                                audioInfo.setStatus(DownloadInfo.STATUS_FAILED);
                                audioInfo.setProgress(downloadInfo.getProgress());
                                audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                                audioAdapter.updateDownloadProgress(audioInfo);
                                audioAdapter.updateDownloadStatus(audioInfo);
                                break;
                            default:
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds a fresh DownloadInfo from currentAudio's id, URL and title, with 0 as the last
     * argument. It hands this to the service together with the id and URL.
     */
    private void startDownload() {
        DownloadInfo downloadInfo = new DownloadInfo(currentAudio.getId(), currentAudio.getUrl(), currentAudio.getAudioTitle(), 0);
        DownloadService.intentDownload(getActivity(), currentAudio.getId(), currentAudio.getUrl(), downloadInfo);
    }
    private void pauseDownload(String url) {
        DownloadService.intentPause(getActivity(), url);
    }
    private void pauseAllDownloads() {
        DownloadService.intentPauseAll(getActivity());
    }
    private void cancelDownload(String url) {
        DownloadService.intentCancel(getActivity(), url);
    }
    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent through it
     * inside the app reach it. The action string must match the one checked in onReceive.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixratia.app:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, filter);
    }
    private void unregisterDownloadReceiver() {
        // The receiver is null when initData never ran, and then there is nothing to unregister.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
        }
    }
    /**
     * Only the positive button starts the download over a non-Wi-Fi network. Any other answer
     * leaves the row as it was.
     */
    final void onDownloadDialogClick(DialogInterface dialog, int index) {
        switch (index) {
            case DialogInterface.BUTTON_POSITIVE:
                startDownload();
            default:
        }
    }
    final void onDeleteDialogClick(DialogInterface dialog, int index) {
        switch (index) {
            case DialogInterface.BUTTON_POSITIVE:
                // On confirmation, cancels the transfer by URL, drops the row from audioList and
                // the adapter, and deletes its database record. The empty view is shown if this
                // was the last row.
                if (currentAudio != null) {
                    cancelDownload(currentAudio.getUrl());
                    audioList.remove(currentAudio);
                    audioAdapter.deleteAudio(currentAudio);
                    DatabaseManager.INSTANCE.delete(currentAudio);
                    if (audioList.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            default:
        }
    }

}
