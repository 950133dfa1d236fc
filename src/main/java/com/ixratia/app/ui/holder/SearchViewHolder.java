/*
 * Binds one search-result article row. It hands the title, highlightText and the article id to
 * ResourceUtils.textHighlight to fill the title, and shows the formatted publish time.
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
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.TimeFormatUtils;

public class SearchViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_time)
    TextView searchTime;
    @BindView(R.id.article_item)
    RelativeLayout articleItem;
    @BindView(R.id.search_title)
    TextView searchTitle;

    /**
     * Set by the owner before bind and read on each bind, so changing it affects a row only when
     * that row is bound again.
     */
    public String highlightText;

    public SearchViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_search, parent, clickListener, true);
    }

    @Override
    public void bind(SearchInfo data) {
        if (data != null) {
            itemView.setTag(data);
            ImageLoader.instance().disCenterCrop(context, data.cover, searchImg);
            // The title text is set inside textHighlight rather than here, and the id is passed as
            // a string.
            ResourceUtils.textHighlight(searchTitle, data.title, highlightText, data.id + "");
            // The publish time is converted from its string form to a long, then formatted.
            searchTime.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
        }
    }

}
