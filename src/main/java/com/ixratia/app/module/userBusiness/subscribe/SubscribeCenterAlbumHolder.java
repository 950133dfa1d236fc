/*
 * Reuses FocusAlbumHolder's row binding and adds the bound album as the row's tag, so the shared
 * listener can find the tapped album.
 */
package com.ixratia.app.module.userBusiness.subscribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.SubscribeAlbumItem;

/**
 * 订阅中心的专辑: {@link FocusAlbumHolder} 的一行, 整行 (R.id.holder_album_item) 点击打开专辑, tag 为专辑
 */
class SubscribeCenterAlbumHolder extends FocusAlbumHolder {

    SubscribeCenterAlbumHolder(Context context, ViewGroup container, View.OnClickListener listener) {
        super(context, container, listener);
    }

    @Override
    public void bind(SubscribeAlbumItem album) {
        super.bind(album);
        // The tag is set again on every bind, so a recycled row carries its current album.
        itemView.setTag(album);
    }
}
