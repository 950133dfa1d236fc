/*
 * Binds one RecommendData to a focus list row and marks the row for HomeFocusFragment.onClick. It
 * gives the itemView the holder_article id, the data as its plain tag, and itself as the
 * holder_title_read tag. setTextViewRead later switches the bound item and its title to the read
 * state, once.
 */
package com.ixratia.app.module.tabHome.focus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

class HomeFocusHolder extends BaseViewHolder<RecommendData> implements TextReadListener {

    @BindView(R.id.tv_title_focus) TextView tv_title_focus;
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.iv_audio) ImageView iv_audio;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_description) TextView tv_description;
    /**
     * The last bound item; setTextViewRead changes its isRead flag in place.
     */
    private RecommendData data;

    HomeFocusHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_list_focus, parent, clickListener);
    }

    @Override
    public void bind(RecommendData data) {
        // A null item returns before any field or tag changes, so the row keeps its previous
        // content.
        if (data == null) return;
        this.data = data;
        itemView.setId(R.id.holder_article);
        itemView.setTag(data);
        itemView.setTag(R.id.holder_title_read, this);
        ImageLoader.instance().disCropRound(context, data.imageUrl, imageView, false);
        tv_title.setText(data.title);// 文章标题
        ResourceUtils.setTextViewRead(tv_title, data.isRead);
        int resId = 0;
        // Audio wins over hot, so an audio item with is_hot 1 gets ic_tag_audio; resId 0 clears
        // the left drawable.
        if (data.isAudio) {
            resId = R.drawable.ic_tag_audio;
        } else if (data.is_hot == 1) {
            resId = R.drawable.ic_hot;
        }
        tv_description.setText(data.columnPublishAt);
        tv_description.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Video takes precedence over audio for the overlay icon, and with neither flag the icon
        // is hidden.
        if (data.isVideo) {
            iv_audio.setVisibility(View.VISIBLE);
            iv_audio.setImageResource(R.drawable.ic_video_play_36);
        } else {
            if (data.isAudio) {
                iv_audio.setVisibility(View.VISIBLE);
                iv_audio.setImageResource(R.drawable.ic_audio);
            } else {
                iv_audio.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(data.focusTitle)) {
            tv_title_focus.setVisibility(View.GONE);
        } else {
            tv_title_focus.setVisibility(View.VISIBLE);
            tv_title_focus.setText(data.focusTitle);
        }
    }

    @Override
    public void setTextViewRead() {
        // Skips before the first bind, after tv_title is cleared, and when the item is already
        // read, so repeated clicks restyle only once.
        if (data != null && tv_title != null && !data.isRead) {
            data.isRead = true;
            ResourceUtils.setTextViewRead(tv_title, true);
        }
    }
}
