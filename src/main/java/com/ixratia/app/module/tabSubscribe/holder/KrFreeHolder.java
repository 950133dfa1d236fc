/*
 * Binds one free course (cover, name and brief intro), followed by one inflated row per audio. The
 * course row and each audio row carry different ids and tags, so one shared click listener can
 * tell them apart. A course tap brings kr_free with the Goods. An audio tap brings kr_free_audio
 * with the AudioDetail, plus the Goods under the kr_free key. Each audio row asks AudioPlayManager
 * at bind time whether to show a pause or play icon, so the icons reflect playback as of the last
 * bind.
 */
package com.ixratia.app.module.tabSubscribe.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;

/**
 * 免费课程: 封面、名字、简介 (kr_free, tag 为 Goods), 下面是它的音频 (kr_free_audio, tag 为 AudioDetail,
 * 键 kr_free 存 Goods); 正在播放的音频显示暂停图标
 */
public class KrFreeHolder extends BaseViewHolder<Goods> {
    private final ImageView imageView;
    private final TextView tv_title;
    private final TextView tv_description;
    private final LinearLayout container;

    public KrFreeHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_kr_free, parent, listener);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        container = (LinearLayout) itemView.findViewById(R.id.container);
    }

    @Override
    public void bind(Goods data) {
        itemView.setId(R.id.kr_free);
        itemView.setTag(data);
        itemView.setOnClickListener(clickListener);
        ImageLoader.instance().disCropRound(context, data.getListCover(), imageView, false);
        tv_title.setText(data.getName());
        tv_description.setText(data.getBriefIntro());
        // Rows from an earlier bind are cleared first; otherwise a recycled holder would stack up
        // audio rows from previous courses.
        container.removeAllViews();
        // With a null or empty audio list, the container is hidden and nothing is inflated.
        if (CollectionUtils.isEmpty(data.audios)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (AudioDetail audio : data.audios) {
            // Inflated with attachToRoot false so the row gets the container's layout params, then
            // added explicitly at the end of the loop.
            View row = inflater.inflate(R.layout.item_kr_free_audio, container, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(audio.getTitle());
            // The ids are compared as strings: a current audio id of 42 matches an AudioDetail
            // whose id is "42", and only while playback is active.
            boolean playing = AudioPlayManager.isPlaying()
                    && String.valueOf(AudioPlayManager.getAudioId()).equals(audio.getId());
            ((ImageView) row.findViewById(R.id.play)).setImageResource(
                    playing ? R.drawable.ic_kr_free_pause : R.drawable.ic_kr_free_play);
            row.setId(R.id.kr_free_audio);
            row.setTag(audio);
            // The keyed tag lets the listener reach the parent course from an audio row, since the
            // plain tag already holds the audio.
            row.setTag(R.id.kr_free, data);
            row.setOnClickListener(clickListener);
            container.addView(row);
        }
    }
}
