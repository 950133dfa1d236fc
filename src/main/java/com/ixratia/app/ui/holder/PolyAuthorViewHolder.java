/*
 * Binds a search result that describes an author to a header row: the avatar is cropped to a
 * circle, followed by the name, the introduction and an optional description line.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.utils.ImageLoader;

public class PolyAuthorViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.author_header_img)
    ImageView authorHeaderImg;
    @BindView(R.id.author_header_name)
    TextView authorHeaderName;
    @BindView(R.id.author_header_t)
    TextView authorHeaderT;
    @BindView(R.id.author_header_brief)
    TextView authorHeaderBrief;

    public PolyAuthorViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_author_header, parent, clickListener, true);
    }

    @Override
    public void bind(SearchInfo data) {
        // With null data nothing is touched, and the views keep whatever a previous bind set.
        if (data != null) {
            // The whole SearchInfo is stored on the item view, so a click handler can read it back
            // from the clicked view.
            itemView.setTag(data);
            ImageLoader.instance().disCropCircle(context, data.item_author_avatar_url, authorHeaderImg);
            authorHeaderName.setText(data.item_author_name);
            // An empty or null introduction falls back to a fixed placeholder text.
            authorHeaderBrief.setText(TextUtils.isEmpty(data.item_author_introduction) ? "这个人很高冷，没有简介" : data.item_author_introduction);
            // The description line is hidden when empty, but its text is still set, so a reused
            // view never keeps an older description.
            authorHeaderT.setVisibility(TextUtils.isEmpty(data.item_author_description) ? View.GONE : View.VISIBLE);
            authorHeaderT.setText(data.item_author_description);
        }
    }
}
