/*
 * Binds a search result that describes a tag to a header row whose brief text acts as a follow
 * button.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.utils.ImageLoader;

public class PolyTagsViewHolder extends BaseViewHolder<SearchInfo> {
    @BindView(R.id.tags_header_img)
    ImageView tagsHeaderImg;
    @BindView(R.id.tags_header_name)
    TextView tagsHeaderName;
    @BindView(R.id.tags_header_brief)
    TextView tagsHeaderBrief;
    @BindView(R.id.tags_header_rl)
    RelativeLayout tagsHeaderRl;

    public PolyTagsViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_tags_header, parent, clickListener, true);

    }

    @Override
    public void bind(SearchInfo data) {
        if (data != null) {
            // Stored on the item view, so the click listener can read the bound result from the
            // clicked view.
            itemView.setTag(data);
            ImageLoader.instance().disCenterCropDefBlack(context, data.cover, tagsHeaderImg);
            tagsHeaderName.setText(data.item_tags_name);
            // item_tags_fav picks either the followed label or the follow prompt.
            if (data.item_tags_fav) {
                tagsHeaderBrief.setText("已关注");
            } else {
                tagsHeaderBrief.setText("+ 关注");
            }
            // The brief gets the shared listener only when item_tags_can_click is set. The null
            // branch removes a listener left by an earlier bind of this reused view.
            if (data.item_tags_can_click) {
                tagsHeaderBrief.setOnClickListener(clickListener);
            } else {
                tagsHeaderBrief.setOnClickListener(null);
            }
        }

    }
}
