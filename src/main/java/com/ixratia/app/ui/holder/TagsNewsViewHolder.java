/*
 * Binds a SearchInfo to a row made of a title, a joined column-and-time line and an optional
 * cover. Views are looked up once in the constructor and reused for every bind. padding lets the
 * list give its first row more top space.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 标签下 (或关注的标签的) 文章: 标题、专栏名、时间、封面; 点击交给 listener (tag 为 SearchInfo)
 */
public class TagsNewsViewHolder extends BaseViewHolder<SearchInfo> {

    private final TextView title;
    private final TextView info;
    private final ImageView cover;

    /** @param type 预留的样式 (0: 普通列表) */
    public TagsNewsViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, int type) {
        super(context, R.layout.holder_tags_news, parent, listener);
        title = (TextView) itemView.findViewById(R.id.tags_news_title);
        info = (TextView) itemView.findViewById(R.id.tags_news_info);
        cover = (ImageView) itemView.findViewById(R.id.tags_news_cover);
    }

    @Override
    public void bind(SearchInfo data) {
        if (data == null) return;
        itemView.setTag(data);
        title.setText(data.title);
        // A missing column or time becomes an empty string, so the joined text never shows null.
        // With column Tech and time 2h the line reads "Tech  2h"; with no column name it is just
        // "2h".
        String column = data.column == null ? "" : data.column.name;
        String time = data.published_at == null ? "" : data.published_at;
        info.setText(TextUtils.isEmpty(column) ? time : column + "  " + time);
        if (TextUtils.isEmpty(data.cover)) {
            cover.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches, because a reused holder may still hide the cover
            // from an earlier row.
            cover.setVisibility(View.VISIBLE);
            ImageLoader.instance().disCenterCrop(context, data.cover, cover);
        }
    }

    /** 第一行上方多留一些空白 */
    public void padding(boolean first) {
        // Only the top changes, 20dp versus 12dp; sides stay 15dp and the bottom 12dp.
        itemView.setPadding(ResourceUtils.dp(15), ResourceUtils.dp(first ? 20 : 12), ResourceUtils.dp(15), ResourceUtils.dp(12));
    }
}
