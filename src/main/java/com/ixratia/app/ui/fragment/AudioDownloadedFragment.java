/*
 * Lists downloaded audio with AudioAdapter type 0, fed by AudioPresenter through getCacheAudioList
 * and sorted newest first. It listens on EventBus for 1063 events carrying a finished AudioInfo
 * and moves that item to the top. Between onStart and onStop it is registered with
 * AudioPlayManager, so the playing item's highlight stays current. Tapping a row builds a play
 * queue from the whole list using local file paths and opens the player. The delete button asks
 * for confirmation, then removes the file, the database row and the list item, and updates the
 * empty layout.
 */
package com.ixratia.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.player.AudioUiListener;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.ui.adapter.AudioAdapter;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.callback.AudioListCallback;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.ui.presenter.AudioPresenter;
import com.ixratia.app.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.app.utils.FileUtils;
import com.ixratia.data.db.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已下载的音频: 点击从本地文件播放 (整个列表进入播放器), 正在播放的高亮; 可删除 (连同文件)
 */
public class AudioDownloadedFragment extends BaseFragment implements View.OnClickListener, AudioListCallback, AudioUiListener {
    @BindView(R.id.layout_empty) View mEmptyLayout;
    @BindView(R.id.empty_text) TextView mEmptyText;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    private AudioAdapter audioAdapter;
    /**
     * The item awaiting the delete dialog, taken from the clicked view's tag.
     */
    private AudioInfo currentAudio;

    private AudioPresenter getPresenter() {
        return (AudioPresenter) mPresenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_audio_downloaded;
    }

    @Override
    protected void initPresenter() {
        // BaseFragment calls initPresenter after initView, so the adapter already exists when the
        // presenter starts.
        mPresenter = new AudioPresenter(this);
        mPresenter.init();
    }

    @Override
    public void initView() {
        mEmptyText.setText(getString(R.string.my_audio_no_audio_downloaded));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        audioAdapter = new AudioAdapter(mContext, this, 0);
        recyclerView.setAdapter(audioAdapter);
    }

    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getPresenter().setType(0);
        getPresenter().getAudioList();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onStart() {
        super.onStart();
        AudioPlayManager.addAudioCallback(getContext(), this);
        // Catches up on track changes that happened while the fragment was stopped.
        markPlaying();
    }

    @Override
    public void onStop() {
        AudioPlayManager.removeAudioCallback(getContext());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getCacheAudioList(List<AudioInfo> list) {
        // Sorts the passed list in place, descending by getStartTime: start times 100, 300, 200
        // become 300, 200, 100.
        Collections.sort(list, (left, right) -> Long.valueOf(right.getStartTime()).compareTo(left.getStartTime()));
        audioAdapter.setAudioList(list);
        mEmptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        markPlaying();
    }

    @Override
    public void netError(boolean isNetworkError) {
    }

    @Override
    public void onFailure(String msg, int type) {
    }

    /** 下载中页面下载完成一个音频 (1063) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.MessageEventCode == 1063 && event.values instanceof AudioInfo) {
            // Removing first keeps an item with the same id from being listed twice; it is then
            // inserted at the top.
            audioAdapter.deleteAudio((AudioInfo) event.values);
            audioAdapter.addAudio((AudioInfo) event.values);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                currentAudio = (AudioInfo) view.getTag();
                KrDialog krDialog = new KrDialog.Builder().content(getString(R.string.download_dialog_delete))
                        .positiveText(getString(R.string.download_dialog_action_delete))
                        .build();
                krDialog.setListener(this::onDeleteDialogClick);
                krDialog.showDialog(getFragmentManager());
                break;
            case R.id.layout_audio:
                play((AudioInfo) view.getTag());
                break;
            default:
        }
    }

    private void play(AudioInfo target) {
        List<Audio> audios = new ArrayList<>();
        int index = 0;
        for (AudioInfo info : audioAdapter.getAudioList()) {
            // The queue index is the position of the tapped id. Tapping the third row gives 2; if
            // the id is absent, index stays 0 and playback starts at the first item.
            if (info.getId() == target.getId()) {
                index = audios.size();
            }
            Audio audio = new Audio();
            audio.setId(info.getId());
            audio.setTitle(info.getAudioTitle());
            audio.setArticleTitle(info.getArticleTitle());
            audio.setDuration(info.getDuration());
            audio.setFileSize(info.getCapacity());
            audio.setRawUrl(info.getUrl());
            // url is the local file path so playback reads the downloaded file, while rawUrl keeps
            // the remote address.
            audio.setUrl(info.getFilePath());
            audio.setDownload(true);
            audios.add(audio);
        }
        AudioPlayManager.openAudioList(audios, index);
        // The player opens only after the queue is set.
        startActivity(new Intent(getContext(), KRAudioActivity.class)
                .putExtra("extra_audio_id", (long) target.getId()).putExtra("extra_from", 1));
    }

    final void onDeleteDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && currentAudio != null) {
            // File, database row and adapter item are removed in that order; currentAudio keeps
            // pointing at the removed item.
            FileUtils.deleteFile(currentAudio.getFilePath());
            DatabaseManager.INSTANCE.delete(currentAudio);
            audioAdapter.deleteAudio(currentAudio);
            mEmptyLayout.setVisibility(audioAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** 高亮正在播放的音频 */
    final void markPlaying() {
        if (audioAdapter == null) {
            return;
        }
        // Only rows whose playing flag differs are rebound with the title payload, so an unchanged
        // state triggers no updates.
        long playing = AudioPlayManager.getAudioId();
        for (AudioInfo info : audioAdapter.getAudioList()) {
            boolean now = info.getId() == playing;
            if (info.isPlaying() != now) {
                info.setPlaying(now);
                audioAdapter.updatePlaying(info);
            }
        }
    }

    @Override
    public void refreshAudioInfo(Audio audio) {
        // Posted to the RecyclerView, so markPlaying runs on the main thread after the player's
        // callback returns.
        recyclerView.post(this::markPlaying);
    }

    @Override
    public void refreshNavigation() {
    }

    @Override
    public void refreshProgress() {
    }

    @Override
    public void refreshPlayPauseButton() {
    }

    @Override
    public void refreshControllerButton() {
    }

    @Override
    public void refreshLoading(boolean isLoading) {
    }
}
