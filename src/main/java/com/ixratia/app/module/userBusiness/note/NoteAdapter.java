/*
 * Adapts notes for a RecyclerView with sticky headers, grouping consecutive notes of the same
 * column under one header that shows the column name. Every set, append or remove recomputes each
 * note's showDivider flag. getHeaderId gives each run of same-column notes the position of its
 * first note, so the header library treats the run as one group. Rows are NoteViewHolder instances
 * that share the click listener given at construction.
 */
package com.ixratia.app.module.userBusiness.note;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Note;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 笔记列表: 同一专栏的笔记连在一起, 专栏名作为吸顶的头部; 同一组里笔记之间有分割线
 */
public class NoteAdapter extends BaseRefreshLoadMoreAdapter<Note> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private final View.OnClickListener listener;

    public NoteAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(context, parent, listener);
    }

    @Override
    public void setList(List<Note> list) {
        super.setList(list);
        markDividers();
    }

    @Override
    public void addList(List<Note> more) {
        super.addList(more);
        markDividers();
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        markDividers();
        // Redraws all rows, because a removal can change the neighbours' divider flags and can
        // merge or split header groups.
        notifyDataSetChanged();
    }

    private static String columnOf(Note note) {
        // A null note and a null column name both count as the empty column, so notes without a
        // column group together.
        return note == null || note.columnName == null ? "" : note.columnName;
    }

    /** 下一条是同一专栏时显示分割线 */
    private void markDividers() {
        List<Note> notes = getList();
        if (notes == null) {
            return;
        }
        for (int i = 0; i < notes.size(); i++) {
            // Example: columns A, A, B give the flags true, false, false; the last note never gets
            // a divider.
            notes.get(i).showDivider = i + 1 < notes.size() && columnOf(notes.get(i)).equals(columnOf(notes.get(i + 1)));
        }
    }

    private Note noteAt(int position) {
        List<Note> notes = getList();
        // Returns null for positions outside the list and for positions whose view type is
        // negative.
        return notes == null || position < 0 || position >= notes.size() || getItemViewType(position) < 0 ? null : notes.get(position);
    }

    @Override
    public long getHeaderId(int position) {
        Note note = noteAt(position);
        if (note == null) {
            // Rows without a note get -1 in place of a group id.
            return -1;
        }
        // 连续的同一专栏为一组: 组的 id 为组里第一条的位置
        int first = position;
        // Walks back while the previous note has the same column. Example: with columns A, B, B,
        // B, position 3 walks back to 1, so positions 1 to 3 share header id 1 and position 0 has
        // id 0.
        while (first > 0 && columnOf(getList().get(first - 1)).equals(columnOf(note))) {
            first--;
        }
        return first;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_note_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_header)).setText(columnOf(noteAt(position)));
    }
}
