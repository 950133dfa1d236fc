/*
 * Grid for editing channels, laid out by position: selected channels take 0 to s-1, a title row
 * sits at s, and unselected channels follow. The title spans all four columns. The page owns both
 * lists: it changes them in its click and long-click listeners and notifies mAdapter. The editing
 * flag controls how rows are bound (close marks, colours) and whether DragCallback allows
 * dragging. Dragging reorders the selected list itself, but never into or out of the first two
 * places.
 */
package com.ixratia.app.module.tabHome;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

/**
 * 频道编辑的网格: 已选频道, 一行标题, 未选频道. 点击与长按交给页面 (它改动两个列表并通知 {@link #mAdapter});
 * 编辑状态 ({@link #showCloseIcon(boolean)}) 下已选频道可拖动排序 (前两个固定)
 */
public class MenuControlRecyclerView extends RecyclerView {

    /** 首页的频道 (否则为投资页的行业) */
    public static final int TYPE_HOME = 1;
    private static final int SPAN_COUNT = 4;
    /** 固定在前面、不能移动删除的频道数 */
    private static final int FIXED_COUNT = 2;
    private static final int VIEW_TYPE_CHANNEL = 0;
    private static final int VIEW_TYPE_TITLE = 1;

    public MenuAdapter mAdapter;
    private boolean editing;

    public MenuControlRecyclerView(Context context) {
        this(context, null);
    }

    public MenuControlRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(ResourceUtils.dp(11), ResourceUtils.dp(5), ResourceUtils.dp(11), ResourceUtils.dp(5));
        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The title row takes the full width; every channel, and any position before an
                // adapter is set, takes one column.
                return mAdapter != null && mAdapter.getItemViewType(position) == VIEW_TYPE_TITLE ? SPAN_COUNT : 1;
            }
        });
        setLayoutManager(manager);
        // The drag helper is attached once, and its callback always reads the current mAdapter.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    /**
     * @param type     {@link #TYPE_HOME} 为首页频道, 0 为投资页行业
     * @param selected 已选频道 (页面持有并修改)
     * @param unselected 未选频道 (页面持有并修改)
     * @param current  当前所在的频道, 高亮显示
     */
    public void setList(int type, List<Feed> selected, List<Feed> unselected, Feed current,
                        OnClickListener clickListener, OnLongClickListener longClickListener) {
        // A new list always starts outside edit mode.
        editing = false;
        // The adapter keeps the page's own list objects, so changes made by the page or by
        // dragging act on the same lists.
        mAdapter = new MenuAdapter(type, selected, unselected, current, clickListener, longClickListener);
        setAdapter(mAdapter);
    }

    /** 编辑状态: 已选频道显示删除标记, 可拖动排序 */
    public void showCloseIcon(boolean show) {
        // Rows are rebound only when the mode actually changes.
        boolean changed = editing != show;
        editing = show;
        if (mAdapter != null && changed) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public class MenuAdapter extends Adapter<ViewHolder> {
        private final int type;
        private final List<Feed> selected;
        private final List<Feed> unselected;
        private final Feed current;
        private final OnClickListener clickListener;
        private final OnLongClickListener longClickListener;

        MenuAdapter(int type, List<Feed> selected, List<Feed> unselected, Feed current,
                    OnClickListener clickListener, OnLongClickListener longClickListener) {
            this.type = type;
            this.selected = selected;
            this.unselected = unselected;
            this.current = current;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            // 频道增删后标题行 ("所有频道都已添加") 跟着刷新
            registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    refreshTitle();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    refreshTitle();
                }
            });
        }

        private void refreshTitle() {
            // The refresh is posted so it runs after the current insert or remove notification. It
            // is skipped if setList has since replaced this adapter. The title position is read as
            // selected.size() at the moment the refresh runs.
            post(() -> {
                if (mAdapter == this) notifyItemChanged(selected.size());
            });
        }

        @Override
        public int getItemCount() {
            // Example: 5 selected and 3 unselected give 9 rows, with the title at 5 and the
            // unselected channels at 6 to 8.
            return selected.size() + 1 + unselected.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == selected.size() ? VIEW_TYPE_TITLE : VIEW_TYPE_CHANNEL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_TITLE) {
                return new ViewHolder(inflater.inflate(R.layout.item_menu_channel_title, parent, false)) {
                };
            }
            return new ViewHolder(inflater.inflate(R.layout.item_menu_channel, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View itemView = holder.itemView;
            if (getItemViewType(position) == VIEW_TYPE_TITLE) {
                ((TextView) itemView.findViewById(R.id.tv_channel_title)).setText(
                        type == TYPE_HOME ? R.string.channel_more : R.string.channel_more_industry);
                // The "all added" hint appears only when no unselected channels are left.
                itemView.findViewById(R.id.tv_channel_empty).setVisibility(unselected.isEmpty() ? VISIBLE : GONE);
                return;
            }
            boolean isSelected = position < selected.size();
            // Unselected index = position - s - 1. Example: with s=5, position 7 is
            // unselected.get(1).
            Feed feed = isSelected ? selected.get(position) : unselected.get(position - selected.size() - 1);
            TextView name = (TextView) itemView.findViewById(R.id.tv_channel_name);
            ImageView close = (ImageView) itemView.findViewById(R.id.iv_channel_close);
            // Unselected channels are shown with a "+ " prefix.
            name.setText(isSelected ? feed.name : "+ " + feed.name);
            boolean fixed = isSelected && position < FIXED_COUNT;
            // Colour priority: the current channel is highlighted, but not in edit mode; otherwise
            // fixed channels are grey; all others use the default colour.
            name.setTextColor(ResourceUtils.getColor(feed.equals(current) && !editing ? R.color.c_4285F4
                    : fixed ? R.color.promptcolor_969fa9 : R.color.color_262626));
            // The close mark appears only in edit mode, on selected channels that are not fixed.
            close.setVisibility(editing && isSelected && !fixed ? VISIBLE : GONE);
            // Every channel row carries the same view id, holder_channel, and its Feed as the tag
            // for the page's listeners.
            itemView.setId(R.id.holder_channel);
            itemView.setTag(feed);
            itemView.setOnClickListener(clickListener);
            // Only selected channels take a long click. Setting null clears a listener left on a
            // recycled holder that now shows an unselected channel.
            itemView.setOnLongClickListener(isSelected ? longClickListener : null);
        }
    }

    /** 编辑状态下拖动已选频道排序 */
    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            // Dragging is allowed only in edit mode and only for positions from FIXED_COUNT up to
            // s-1, so the fixed channels, the title and unselected channels never move.
            if (!editing || mAdapter == null || position < FIXED_COUNT || position >= mAdapter.selected.size()) {
                return 0;
            }
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags are 0, which is why onSwiped is empty.
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            // The target must also be in the movable range; returning false leaves the item where
            // it is.
            if (toPosition < FIXED_COUNT || toPosition >= mAdapter.selected.size()) {
                return false;
            }
            // The Feed is removed at fromPosition and put back at toPosition, so the list matches
            // the rows on screen. Example: moving from 3 to 4 swaps those two channels.
            mAdapter.selected.add(toPosition, mAdapter.selected.remove(fromPosition));
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts a drag only in edit mode; getMovementFlags limits which rows can
            // move.
            return editing;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }
    }
}
