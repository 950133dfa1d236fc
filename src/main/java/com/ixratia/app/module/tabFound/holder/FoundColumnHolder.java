/*
 * Shows the hot columns inside one list row: a vertical LinearLayout that is built in code and
 * fills the parent's width. Each bind removes the old rows and asks a ColumnAdapter for one view
 * per column, adding the views in order.
 */
package com.ixratia.app.module.tabFound.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixratia.app.entity.Columns;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;

import java.util.List;

/**
 * 发现页的热门专栏: 每个专栏一行 (item_found_clumn, 由 ColumnAdapter 生成), 根 id 为 layout_column
 */
public class FoundColumnHolder extends BaseViewHolder<List<Columns>> {
    private final LinearLayout container;

    public FoundColumnHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, new LinearLayout(context));
        // The listener is stored before any bind, because bind passes it to each ColumnAdapter it
        // creates.
        this.clickListener = listener;
        container = (LinearLayout) itemView;
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(List<Columns> data) {
        // The container is cleared first, so binding again does not pile up rows; a null or empty
        // list leaves it empty.
        container.removeAllViews();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        ColumnAdapter adapter = new ColumnAdapter(context, data, clickListener);
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is null, so the adapter builds a new view for each row on every bind.
            container.addView(adapter.getView(i, null, container));
        }
    }
}
