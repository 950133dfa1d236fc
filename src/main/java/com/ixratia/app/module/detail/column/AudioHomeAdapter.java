/*
 * Adapter for an audio list whose items carry their own view type. Type 1 items become the control
 * row, and any other type becomes an audio row; each holder is bound with the item's object.
 * Holders only tag views and forward clicks to the shared listener, which decides what each click
 * does.
 */
package com.ixratia.app.module.detail.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 音频列表: 第一行 (type 1) 是 "全部播放" 与正序/倒序, 其后 (type 2) 每行一个音频 (正在播放的高亮).
 * 点击交给 listener: 行 (R.id.item)、下载 (R.id.download)、文稿 (R.id.audio_menu) 的 tag 是 Audio, 排序按钮的 tag 是控制行
 */
public class AudioHomeAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    /**
     * Must match the type value stored on the control item in the list.
     */
    private static final int TYPE_CONTROL = 1;
    private final View.OnClickListener listener;
    /** 已购课程: 可以下载、看文稿 */
    private final boolean subscribed;

    public AudioHomeAdapter(Context context, View.OnClickListener listener, boolean subscribed) {
        super(context);
        this.listener = listener;
        this.subscribed = subscribed;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The position one past the data is the footer; every other position uses the item's own
        // type field.
        return position == list.size() ? TYPE_FOOTER : list.get(position).type;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Anything other than TYPE_CONTROL, including 0, gets an audio row.
        return viewType == TYPE_CONTROL ? new ControlViewHolder(context, parent, listener)
                : new AudioViewHolder(context, parent, listener, subscribed);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindData(BaseViewHolder holder, CommonItem item, int position) {
        // The object is passed through unchecked, so an item of audio type must hold an Audio or
        // null.
        holder.bind(item.object);
    }

    /** 全部播放与排序 */
    public static class ControlViewHolder extends BaseViewHolder<Object> {

        public final TextView mOrderView;

        ControlViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_audio_control, parent, listener, false);
            mOrderView = (TextView) itemView.findViewById(R.id.order);
            // The holder itself is the tag, so the listener can reach mOrderView through the
            // clicked view.
            mOrderView.setTag(this);
            mOrderView.setOnClickListener(listener);
            itemView.findViewById(R.id.play).setOnClickListener(listener);
        }

        @Override
        public void bind(Object data) {
            // The label follows the view's activated state: activated shows the ascending text,
            // otherwise the descending text. Whatever changes the activated state must rebind the
            // row or set the text.
            mOrderView.setText(mOrderView.isActivated() ? R.string.audio_column_order_asc : R.string.audio_column_order_desc);
        }
    }

    static class AudioViewHolder extends BaseViewHolder<Audio> {

        private final TextView title;
        private final TextView info;
        private final View download;
        private final View menu;

        AudioViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, boolean subscribed) {
            super(context, R.layout.holder_audio_home_item, parent, listener, false);
            title = (TextView) itemView.findViewById(R.id.title);
            info = (TextView) itemView.findViewById(R.id.time);
            download = itemView.findViewById(R.id.download);
            menu = itemView.findViewById(R.id.audio_menu);
            // Visibility is fixed when the holder is created, since subscribed is the same for
            // every holder of one adapter.
            download.setVisibility(subscribed ? View.VISIBLE : View.GONE);
            menu.setVisibility(subscribed ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind(Audio audio) {
            // A null audio leaves a recycled row showing its previous content.
            if (audio == null) return;
            title.setText(audio.getTitle());
            title.setTextColor(ResourceUtils.getColor(audio.isHighlight() ? R.color.c_4285F4 : R.color.color_262626));
            // Example: time "Today" with a duration formatted as "05:20" gives "Today  05:20". A
            // null time leaves only the spaces and the duration.
            info.setText((audio.getTime() == null ? "" : audio.getTime()) + "  " + CommonUtils.stringForTime(audio.getDuration()));
            // Tags are reset on every bind because a recycled holder shows a different audio; the
            // row, download and menu views all carry the same Audio.
            for (View v : new View[]{itemView, download, menu}) {
                v.setTag(audio);
                v.setOnClickListener(clickListener);
            }
        }
    }
}
