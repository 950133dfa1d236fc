/*
 * Base holder for a profile list row with avatar, title, subtitle and extra text; subclasses call
 * showAvatar and setTexts from their bind. setTexts hides the subtitle and extra views when their
 * text is null or empty, so a row with only a title keeps just that line.
 */
package com.ixratia.app.module.userBusiness;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;

/**
 * "我的" 里各列表的一行 (item_me_row): 头像 (可无)、标题、说明、右侧文字
 */
public abstract class RowHolder<E> extends BaseViewHolder<E> {

    protected final ImageView avatarView;
    protected final TextView titleView;
    protected final TextView subtitleView;
    protected final TextView extraView;

    public RowHolder(Context context, ViewGroup parent) {
        super(context, R.layout.item_me_row, parent);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        extraView = (TextView) itemView.findViewById(R.id.tv_extra);
    }

    /**
     * Makes the avatar visible and loads the URL cropped to a circle; this class has no call that
     * hides the avatar again.
     */
    protected void showAvatar(String url) {
        avatarView.setVisibility(View.VISIBLE);
        ImageLoader.instance().disCropCircle(context, url, avatarView);
    }

    protected void setTexts(CharSequence title, CharSequence subtitle, CharSequence extra) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Null and zero-length text both hide the view, so "" and null behave the same.
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        extraView.setText(extra);
        extraView.setVisibility(extra == null || extra.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
