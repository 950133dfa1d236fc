/*
 * Binds one search-result article row: cover, title, a time or column label, and a title color
 * that depends on whether the article was read. The type passed at construction decides what the
 * two text lines show.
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
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.TimeFormatUtils;

public class PolyNewsViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_time)
    TextView searchTime;
    @BindView(R.id.article_item)
    RelativeLayout articleItem;
    @BindView(R.id.search_title)
    TextView searchTitle;
    @BindView(R.id.search_right_text)
    TextView search_right_text;

    /**
     * Row style fixed at construction: 0 and 3 select the column-name-plus-right-time layout, and
     * any other value selects the time-only layout.
     */
    private int type;

    public PolyNewsViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener, int type) {
        super(context, R.layout.item_search, parent, clickListener, true);
        this.type = type;
    }

    @Override
    public void bind(SearchInfo data) {
        if (data != null) {
            itemView.setTag(data);
            ImageLoader.instance().disCenterCrop(context, data.cover, searchImg);
            searchTitle.setText(data.title);
            // For type 0 or 3, the left text is the column name (empty when column is null), and
            // the right text is made visible and shows the formatted publish time.
            if (type == 3 || type == 0) {
                searchTime.setText(data.column == null ? "" : data.column.name);
                search_right_text.setVisibility(View.VISIBLE);
                search_right_text.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
            } else {
                search_right_text.setVisibility(View.GONE);
                String formatTime = TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at));
                searchTime.setText(MiscUtils.unicode2String(formatTime));
            }
            // id + "" turns the id into the string key for the read check. One color is used for
            // read articles and another for unread ones.
            searchTitle.setTextColor(ResourceUtils.getResources().getColor(ArticleReadUtils.readArticle(data.id + "") ? R.color.c_969FA9 : R.color.c_464C56));
        }
    }
}
