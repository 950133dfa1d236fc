/*
 * Binds one article row with a large image. bind fills the views that BigImageHolder_ViewBinding
 * assigned and stores the item as the row tag. It also stores the holder itself under
 * holder_title_read, so a click handler can later call setTextViewRead to mark the title read
 * without a rebind. Tag and favourite display are delegated to SmallImageHolder.setTemplateTag.
 */
package com.ixratia.app.module.tabHome.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.ui.holder.BaseViewHolder;

import com.ixratia.app.R;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 大图的文章行: 标题, 通栏大图, 标签与 "专栏 · 时间"
 */
public class BigImageHolder extends BaseViewHolder<RecommendData> implements TextReadListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.iv_audio)
    ImageView iv_audio;
    @BindView(R.id.tv_tag_first)
    TextView tv_tag_first;
    @BindView(R.id.tv_tag_second)
    TextView tv_tag_second;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_favourite_num)
    TextView tv_favourite_num;

    /**
     * Kept so setTextViewRead can update the item this holder last bound.
     */
    private RecommendData data;

    public BigImageHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_image_big, parent, listener, true);
    }

    @Override
    public void bind(RecommendData data) {
        // A null item leaves the previous contents in place.
        if (data == null) return;
        this.data = data;
        itemView.setTag(data);
        itemView.setTag(R.id.holder_title_read, this);
        tv_title.setText(data.title);
        ResourceUtils.setTextViewRead(tv_title, data.isRead);
        ImageLoader.instance().disCropRound(context, data.imageUrl, imageView, true);
        // Video is checked first, so an item marked as both video and audio shows the video badge.
        if (data.isVideo) {
            iv_audio.setVisibility(View.VISIBLE);
            iv_audio.setImageResource(R.drawable.ic_video_play_36);
        } else if (data.isAudio) {
            iv_audio.setVisibility(View.VISIBLE);
            iv_audio.setImageResource(R.drawable.ic_audio);
        } else {
            iv_audio.setVisibility(View.GONE);
        }
        tv_description.setText(data.columnPublishAt);
        // The hot icon goes left of the description only when is_hot is 1. Otherwise 0 removes any
        // icon left over from a recycled row.
        tv_description.setCompoundDrawablesWithIntrinsicBounds(data.is_hot == 1 ? R.drawable.ic_hot : 0, 0, 0, 0);
        SmallImageHolder.setTemplateTag(tv_tag_first, tv_tag_second, data.tagFirst, data.tagSecond,
                tv_favourite_num, data.favourite_num, data.isAd);
    }

    @Override
    public void setTextViewRead() {
        if (data != null && tv_title != null) {
            // The model is updated too, so the title stays read when the row is bound again.
            data.isRead = true;
            ResourceUtils.setTextViewRead(tv_title, true);
        }
    }
}
