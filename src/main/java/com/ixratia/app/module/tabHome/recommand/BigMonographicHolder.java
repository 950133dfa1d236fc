/*
 * Renders a feature block: a title, plus one inflated row for each entity in the item's template
 * extra list, showing its title, column name and an optional type label. The title, the "whole
 * feature" container and every row send clicks to one shared listener. Each carries the item or
 * entity as its tag and this holder under R.id.holder_title_read. The last bound item is kept so
 * setTextViewRead can later mark the title read.
 */
package com.ixratia.app.module.tabHome.recommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.MonographicEntity;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

class BigMonographicHolder extends BaseViewHolder<RecommendData> implements TextReadListener {

    @BindView(R.id.tv_big_monographic_title)
    TextView tv_big_monographic_title;

    @BindView(R.id.container_to_whole_monographic)
    View container_to_whole_monographic;

    @BindView(R.id.container)
    LinearLayout container;

    /**
     * The last item passed to bind; setTextViewRead marks this same object read.
     */
    private RecommendData data;

    BigMonographicHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_monographic_big, parent, clickListener, false);
    }

    /**
     * Empty, null and unknown types give an empty string, as does "post". An empty label makes
     * bind hide the tag, so "vote" shows a tag but "post" does not.
     */
    private static String getTypeLabel(String type) {
        if (TextUtils.isEmpty(type)) return "";
        switch (type) {
            case "theme":
                return "话题";
            case "vote":
                return "投票";
            case "monographic":
                return "专题";
            case "newsflash":
                return "快讯";
            case "video":
                return "视频";
            case "audio":
                return "音频";
            case "post":
                return "";
            case "timeline":
                return "时间线";
            case "photo":
                return "图集";
            default:
                return "";
        }
    }

    @Override
    public void bind(RecommendData item) {
        if (item == null) return;
        data = item;
        // The holder is reused across items, so rows from the previous item are cleared before new
        // ones are added.
        container.removeAllViews();

        tv_big_monographic_title.setText(item.title);
        tv_big_monographic_title.setTag(item);
        tv_big_monographic_title.setOnClickListener(clickListener);
        ResourceUtils.setTextViewRead(tv_big_monographic_title, item.isRead);

        container_to_whole_monographic.setTag(item);
        container_to_whole_monographic.setTag(R.id.holder_title_read, this);
        container_to_whole_monographic.setOnClickListener(clickListener);
        // A null anywhere along template_info.template_extra.entity_list yields null, which the
        // empty check below handles like an empty list.
        List<MonographicEntity> datas = item.template_info == null ? null : item.template_info.template_extra == null ? null : item
                .template_info.template_extra.entity_list;
        if (!CollectionUtils.isEmpty(datas)) {
            for (MonographicEntity entity : datas) {
                View sub = ResourceUtils.inflate(context, R.layout.holder_monographic_entity);
                // Copies the parent item's entity_id into each entity, changing the entity objects
                // in place.
                entity.entity_id = item.entity_id;
                TextView tv_title = (TextView) sub.findViewById(R.id.tv_title);
                TextView tv_column = (TextView) sub.findViewById(R.id.tv_column);
                TextView tv_tag = (TextView) sub.findViewById(R.id.tv_tag);
                tv_title.setText(entity.title);
                // A row's read state comes from ArticleReadUtils using the entity's own id, not
                // from the parent item's isRead.
                ResourceUtils.setTextViewRead(tv_title, ArticleReadUtils.readArticle(entity.id));
                tv_column.setText(entity.column_name);
                String label = getTypeLabel(entity.type);
                if (TextUtils.isEmpty(label)) {
                    tv_tag.setVisibility(View.GONE);
                } else {
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_tag.setText(label);
                }
                sub.setTag(R.id.holder_title_read, this);
                sub.setTag(entity);
                // Every row gets the same fixed id, which a click listener can check to identify a
                // feature row.
                sub.setId(R.id.holder_monographic_entity);
                sub.setOnClickListener(clickListener);
                container.addView(sub, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void setTextViewRead() {
        // Acts only once: a later call finds isRead already true and skips restyling.
        if (data != null && tv_big_monographic_title != null) {
            if (!data.isRead) {
                data.isRead = true;
                ResourceUtils.setTextViewRead(tv_big_monographic_title, true);
            }
        }
    }
}
