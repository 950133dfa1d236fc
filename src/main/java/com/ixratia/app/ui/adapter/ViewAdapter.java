/*
 * Pages through a prebuilt list of GridView pages, returning each stored grid as its page view.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.ixratia.app.ui.base.BasePagerAdapter;

import java.util.List;

public class ViewAdapter extends BasePagerAdapter<GridView> {

    public ViewAdapter(Context context, List<GridView> items) {
        super(context, items);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so all pages are rebuilt.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override public View initItem(int position) {
        return items.get(position);
    }
}
