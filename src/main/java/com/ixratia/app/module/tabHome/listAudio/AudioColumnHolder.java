/*
 * Renders one audio column card with its cover, name and optional introduction. The card carries a
 * fixed id and the AudioColumn itself as its tag, which AudioListFragment.onClick reads to open
 * the matching column page.
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.AudioColumn;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;

class AudioColumnHolder extends BaseViewHolder<AudioColumn> {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_description)
    TextView tv_description;


    AudioColumnHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_audio_column, parent, clickListener);
    }

    @Override
    public void bind(AudioColumn data) {
        // Null data returns without touching any view.
        if (data == null) {
            return;
        }
        // Id and tag are what the fragment's click switch matches on; changing either breaks
        // column navigation.
        itemView.setId(R.id.holder_column_audio);
        itemView.setTag(data);
        tv_title.setText(data.name);
        // A null or empty introduction hides the description; VISIBLE is set again on the other
        // branch because a recycled holder may have been hidden before.
        if (TextUtils.isEmpty(data.introduction)) {
            tv_description.setVisibility(View.GONE);
        } else {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(data.introduction);
        }
        ImageLoader.instance().disCropRound(context, data.cover, imageView, false);
    }
}
