/*
 * Lists news items for the followed tags in a single row type, with a footer row after them
 * whenever there is at least one item. setList replaces the items and turns on the base class's
 * empty state with a fixed message when nothing comes back; addList appends a page. After either
 * call, each item's index_number is rewritten to its position in the list. The first row is told
 * to apply its top padding.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.TagsNewsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TagsNewsAdapter extends BaseListAdapter {
    private List<SearchInfo> items = new ArrayList<>();
    private View.OnClickListener clickListener;
    private static final int TYPE_ITEM = 0;
    public static final String EMPTY_MESSAGE = "目前所关注的标签无关联新闻";
    public String keyword;

    public TagsNewsAdapter(Context context, boolean need, View.OnClickListener listener) {
        super(context, need);
        this.clickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    @Override protected int getDataItemViewType(int position) {

        // Every data position uses TYPE_ITEM; only the position after the last item is the footer.
        return items.size() > 0 && position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override protected int getDataCount() {
        // Example: 5 items give 6 rows, and 0 items give 0 rows, so no footer shows on an empty
        // list.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new TagsNewsViewHolder(context, parent, clickListener, 0);
    }

    /**
     * Unlike getCount this includes the footer, but the footer exists only alongside items, so
     * both report empty in the same cases.
     */
    public boolean emtypList() {
        return getDataCount() == 0;
    }

    public void setList(List<SearchInfo> items) {
        noMoreData = false;
        this.items.clear();
        if (items != null && items.size() != 0) {
            setEmpty(false, EMPTY_MESSAGE);
            this.items.addAll(items);
            // indexOf finds the first equal entry, so entries that compare equal all get the
            // position of the first one.
            for (SearchInfo searchInfo : this.items) {
                searchInfo.index_number = this.items.indexOf(searchInfo);
            }
        } else {
            setEmpty(true, EMPTY_MESSAGE);
        }
        notifyDataSetChanged();
    }

    /**
     * The cast holds because TagsNewsViewHolder is the only holder this adapter creates;
     * padding(true) is passed only for the top row.
     */
    @Override protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
        ((TagsNewsViewHolder) holder).padding(position == 0);
    }

    public void add(SearchInfo item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addList(List<SearchInfo> items) {
        noMoreData = false;
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
            // The whole list is renumbered, not just the new page, so index_number keeps matching
            // each item's list position after an append.
            for (SearchInfo searchInfo : this.items) {
                searchInfo.index_number = this.items.indexOf(searchInfo);
            }
        }
        notifyDataSetChanged();
    }

    public void remove(SearchInfo item) {
        items.remove(item);
        notifyDataSetChanged();
    }


    /**
     * reset leaves index_number on the removed items as it was.
     */
    @Override public void reset() {
        items.clear();
        notifyDataSetChanged();
    }


}
