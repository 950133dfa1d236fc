/*
 * Backs a mixed search result list in which each SearchInfo's item_type chooses its row: tags,
 * column, author, or a news article for type 0 and for any unknown type. setList rebuilds the list
 * with headerInfo first, its item_type set from headerType 1, 2 or 3, followed by the results;
 * addList and add append later entries. Once there are two or more items, getDataCount adds a
 * footer row, and that footer is bound as a load-more row that shows an end message when
 * noMoreData is set. Partial updates that carry payloads go straight to the holder's
 * bindByPayloads.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.LoadMoreHolder;
import com.ixratia.app.ui.holder.PolyAuthorViewHolder;
import com.ixratia.app.ui.holder.PolyColumnViewHolder;
import com.ixratia.app.ui.holder.PolyNewsViewHolder;
import com.ixratia.app.ui.holder.PolyTagsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PolyAdapter extends BaseListAdapter {
    private static final int TYPE_TAGS = 1;
    private static final int TYPE_COLUMN = 2;
    private static final int TYPE_AUTHOR = 3;
    private static final int TYPE_NEWS = 0;//ItemType值为0表示无，即文章
    public static final String EMPTY_KEY = "EMPTY";
    private List<SearchInfo> items = new ArrayList<>();
    private View.OnClickListener clickListener;
    public SearchInfo headerInfo;
    public int headerType;

    public PolyAdapter(Context context, boolean need, View.OnClickListener listener) {
        super(context, need);
        this.headerInfo = new SearchInfo();
        clickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Without payloads the base class's full bind path runs; with payloads only the changes
        // are applied to the item at position, so payload updates must target positions that hold
        // items.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position);
        else holder.bindByPayloads(items.get(position), payloads);
    }

    @Override protected int getDataCount() {
        // Example: 0 items give 0 rows, 1 item (often just the header) gives 1 row with no footer,
        // and 3 items give 4 rows with the footer last.
        return items.size() <= 1 ? items.size() : items.size() + 1;
    }

    @Override protected int getDataItemViewType(int position) {
        // The items.size() == 1 clause keeps a lone item from being taken as the footer; with more
        // items, the position equal to items.size() is the footer slot.
        return (items.size() > 0 && position < items.size() || items.size() == 1) ?
               items.get(position).item_type : TYPE_FOOTER;
    }

    @Override protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_TAGS:
                holder = new PolyTagsViewHolder(context, parent, clickListener);
                break;
            case TYPE_COLUMN:
                holder = new PolyColumnViewHolder(context, parent, clickListener);
                break;
            case TYPE_AUTHOR:
                holder = new PolyAuthorViewHolder(context, parent, clickListener);
                break;
            case TYPE_NEWS:
            default:
                // headerType is read when the holder is created, so set it before setList triggers
                // layout; a reused news holder keeps the value it was built with.
                holder = new PolyNewsViewHolder(context, parent, clickListener, headerType);
                break;
        }
        return holder;
    }

    @Override protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LoadMoreHolder) {
            // The footer shows the end-of-list text only once noMoreData is set; otherwise it is
            // bound with null.
            if (noMoreData) {
                ((LoadMoreHolder) holder).bind("喂喂，你碰到我的底线了");
            } else {
                ((LoadMoreHolder) holder).bind(null);
            }
            return;
        }

        holder.bind(items.get(position));
    }

    public void add(SearchInfo item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addList(List<SearchInfo> items) {
        // Appending resets noMoreData, even when the page is empty, so the footer returns to its
        // non-final state.
        noMoreData = false;
        if (items != null && items.size() != 0) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(SearchInfo item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * reset also removes the header entry; setList must run again to bring it back.
     */
    @Override public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setList(List<SearchInfo> items) {
        noMoreData = false;
        this.items.clear();
        // headerInfo starts as a new SearchInfo in the constructor but is public, so a caller can
        // set it to null to drop the header row.
        if (headerInfo != null) {
            switch (headerType) {
                case 1:
                    headerInfo.item_type = TYPE_TAGS;
                    break;
                case 2:
                    headerInfo.item_type = TYPE_COLUMN;
                    break;
                case 3:
                    headerInfo.item_type = TYPE_AUTHOR;
                    break;
                // Any other headerType leaves headerInfo.item_type unchanged.
                default:
                    break;
            }
            this.items.add(headerInfo);
        }
        // Only a non-empty result list clears the empty state here; with no results the header
        // alone stays as the single row.
        if (items != null && items.size() != 0) {
            setEmpty(false, EMPTY_KEY);
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
