/*
 * Dialog that lists the player's current playlist and shows the item whose id matches the playing
 * audio in a highlight colour. The list is copied from AudioPlayManager when the view is created
 * and is not refreshed while the dialog is open. Tapping a row reopens the whole copied list at
 * that row through AudioPlayManager and then closes the dialog.
 */
package com.ixratia.app.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.player.model.Audio;
import com.ixratia.login.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表: 列出播放器里的音频, 当前的高亮; 点一条就播放它
 */
public class KRAudioListDialogFragment extends BaseDialogFragment {

    /**
     * Local snapshot of the playlist, filled in onCreateView. The adapter reads rows from it and
     * clicks pass a copy of it.
     */
    private final List<Audio> audios = new ArrayList<>();

    public static KRAudioListDialogFragment instance() {
        return new KRAudioListDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_list, container, false);
        // A null list from the manager is treated the same as an empty one.
        List<Audio> list = AudioPlayManager.getAudioList();
        if (list != null) {
            audios.addAll(list);
        }
        TextView title = (TextView) view.findViewById(R.id.audio_list_title);
        // The title changes only for an empty list; otherwise it keeps the text from the layout.
        if (audios.isEmpty()) {
            title.setText(R.string.audio_play_list_empty);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.audio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AudioListAdapter());
        view.findViewById(R.id.audio_list_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    /**
     * The position indexes the dialog's snapshot, not the player's live list. Both match only
     * while the playlist is unchanged.
     */
    final void onAudioClick(int position) {
        // A fresh copy is passed, so the manager never holds the dialog's own list.
        AudioPlayManager.openAudioList(new ArrayList<>(audios), position);
        // The state-loss variant lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    private final class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; the row
            // needs no extra fields.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Audio audio = audios.get(position);
            // The row layout's root must itself be a TextView, or this cast fails.
            TextView title = (TextView) holder.itemView;
            title.setText(audio.getTitle());
            // Highlighting compares ids, so every row with the playing audio's id is highlighted,
            // including duplicates.
            title.setTextColor(getResources().getColor(audio.getId() == AudioPlayManager.getAudioId()
                    ? R.color.c_4285F4 : R.color.color_262626));
            // The position is read at click time, not bind time, so it follows the row if items
            // shift.
            title.setOnClickListener(v -> onAudioClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }
}
