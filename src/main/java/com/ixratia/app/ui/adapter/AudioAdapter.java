/*
 * Holds a list of AudioInfo items for a RecyclerView and creates one AudioViewHolder per row,
 * passing the click listener and type through. Rows are matched by getId, not by object identity,
 * so an updated copy of an item replaces the row with the same id. Progress, status and
 * playing-state changes go through notifyPayload, which rebinds only that row with a payload key
 * that the holder's bindByPayloads reads; full binds use bind.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.ui.holder.AudioViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的音频列表; type 0 已下载, 1 下载中。进度、状态、播放高亮按 payload 局部刷新
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioViewHolder> {

    private final Context context;
    private final View.OnClickListener listener;
    private final int type;
    /**
     * The live backing list. getAudioList hands out this same reference, so changes made through
     * it are not announced to the RecyclerView.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();

    public AudioAdapter(Context context, View.OnClickListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void setAudioList(List<AudioInfo> list) {
        audioList.clear();
        if (list != null) {
            audioList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<AudioInfo> getAudioList() {
        return audioList;
    }

    public void addAudio(AudioInfo audio) {
        // New items go in at index 0, so the newest download shows first.
        audioList.add(0, audio);
        notifyItemInserted(0);
    }

    public void deleteAudio(AudioInfo audio) {
        int index = indexOf(audio);
        if (index >= 0) {
            audioList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void updateDownloadProgress(AudioInfo audio) {
        notifyPayload(audio, AudioViewHolder.PAYLOAD_PROGRESS);
    }

    public void updateDownloadStatus(AudioInfo audio) {
        notifyPayload(audio, AudioViewHolder.PAYLOAD_STATUS);
    }

    public void updatePlaying(AudioInfo audio) {
        notifyPayload(audio, AudioViewHolder.PAYLOAD_TITLE);
    }

    private void notifyPayload(AudioInfo audio, String payload) {
        int index = indexOf(audio);
        if (index >= 0) {
            // Stores the passed object in place of the old one, so later full binds also see its
            // new fields.
            audioList.set(index, audio);
            notifyItemChanged(index, payload);
        }
    }

    private int indexOf(AudioInfo audio) {
        for (int i = 0; i < audioList.size(); i++) {
            // Linear scan comparing ids with ==. For ids 7, 3, 9, a lookup of 3 returns 1; a
            // missing id returns -1, and then callers do nothing.
            if (audioList.get(i).getId() == audio.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(context, parent, listener, type);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.bind(audioList.get(position));
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position, List<Object> payloads) {
        holder.bindByPayloads(audioList.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }
}
