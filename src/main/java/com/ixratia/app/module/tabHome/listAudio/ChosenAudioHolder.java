/*
 * Renders one chosen-audio row with cover, title, a divider and a description line. The row
 * carries a fixed id and its AudioDetail as the tag, which AudioListFragment.onClick reads to
 * start the player at the item's index.
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

class ChosenAudioHolder extends BaseViewHolder<AudioDetail> {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_description)
    TextView tv_description;

    @BindView(R.id.dividerLine)
    View dividerLine;

    ChosenAudioHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_audio_chosen, parent, clickListener);
    }

    @Override
    public void bind(AudioDetail data) {
        if (data == null) {
            return;
        }
        // Id and tag are what the fragment's click switch matches on.
        itemView.setId(R.id.holder_chosen_audio);
        itemView.setTag(data);
        ImageLoader.instance().disCropRound(context, data.getCover(), imageView,false);
        tv_title.setText(data.getTemplateTitle());
        // The divider is hidden under the item flagged isLast and shown on every other row.
        dividerLine.setVisibility(data.isLast ? View.GONE : View.VISIBLE);
        // A zero duration shows only the column name; otherwise m_prefix_suffix combines the
        // column name with the duration formatted by stringForTime.
        if (data.duration == 0) {
            tv_description.setText(data.getColumnName());
        } else {
            tv_description.setText(ResourceUtils.getString(R.string.m_prefix_suffix, data.getColumnName(), CommonUtils
                    .stringForTime(data.duration)));
        }
    }
}
