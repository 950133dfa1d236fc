package com.ixratia.app.module.userBusiness.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.SubscribeAlbumItem;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;

class FocusAlbumHolder extends BaseViewHolder<SubscribeAlbumItem> {

    @BindView(R.id.avatar) ImageView mAvatarView;
    @BindView(R.id.name) TextView mNameView;
    @BindView(R.id.action) TextView mActionView;

    FocusAlbumHolder(Context context, ViewGroup container, View.OnClickListener listener) {
        super(context, R.layout.holder_focus_album, container, listener);
    }

    @Override
    public void bind(SubscribeAlbumItem user) {
        if (user == null) return;
        if (!TextUtils.isEmpty(user.cover)) {
            ImageLoader.instance().disCropRound(context, user.cover, mAvatarView, false);
        } else {
            mAvatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        mNameView.setText(user.title);
        boolean followed = user.follow_status;
        mActionView.setActivated(followed);
        mActionView.setText(followed ? R.string.follow_activated : R.string.follow_normal);
        mActionView.setId(R.id.tv_focus);
        mActionView.setTag(user);
        mActionView.setOnClickListener(clickListener);
    }
}
