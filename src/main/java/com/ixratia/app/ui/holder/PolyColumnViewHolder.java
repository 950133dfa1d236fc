/*
 * Binds a search result that describes a column to a header row with a cover image, name and
 * brief. Calls carrying payloads are ignored.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.utils.ImageLoader;

import java.util.List;

public class PolyColumnViewHolder extends BaseViewHolder<SearchInfo> {

    public static final String LOCAL_SWITCH_KEY = "local_switch";


    @BindView(R.id.column_header_img)
    ImageView columnHeaderImg;
    @BindView(R.id.tags_header_name)
    TextView tagsHeaderName;
    @BindView(R.id.tags_header_brief)
    TextView tagsHeaderBrief;
    @BindView(R.id.tags_header_rl)
    RelativeLayout tagsHeaderRl;

    public PolyColumnViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_column_header, parent, clickListener, true);
    }

    @Override
    public void bind(SearchInfo data) {
        if (data != null) {
            // Stores the SearchInfo on the item view, so the shared click listener can read it
            // from the clicked view.
            itemView.setTag(data);
            ImageLoader.instance().disCenterCropDefBlack(context, data.cover, columnHeaderImg);
            tagsHeaderName.setText(data.item_column_name);
            // Null data skips all of these, leaving the values from a previous bind.
            tagsHeaderBrief.setText(data.item_column_brief);
        }
    }

    /**
     * This override does nothing, so calls that carry payloads leave the row exactly as it was.
     */
    @Override
    public void bindLocal(SearchInfo data, @NonNull List<Object> payloads) {
    }
}
