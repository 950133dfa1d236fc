/*
 * Renders one followed-album row: the cover image or a default avatar, the title, and a follow
 * toggle. On every bind the toggle's state, text, id and tag are reset, so the shared click
 * listener can tell which action was taken and on which album.
 */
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
    public void bind(SubscribeAlbumItem album) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (album == null) return;
        if (!TextUtils.isEmpty(album.cover)) {
            ImageLoader.instance().disCropRound(context, album.cover, mAvatarView, false);
        } else {
            mAvatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        mNameView.setText(album.title);
        boolean followed = album.follow_status;
        mActionView.setActivated(followed);
        mActionView.setText(followed ? R.string.follow_activated : R.string.follow_normal);
        // The action view's id is replaced with tv_focus so the listener's switch routes taps to
        // its follow branch. Storing the album as the tag hands that branch the item to toggle.
        mActionView.setId(R.id.tv_focus);
        mActionView.setTag(album);
        mActionView.setOnClickListener(clickListener);
    }
}
