/*
 * Binds one Note to a list row: the crossed text in the shared typeface, a column source line,
 * optional note text and a divider. Row and more-icon clicks go to the listener given at
 * construction. The container is tagged with the article id and the more icon with this holder, so
 * NoteListFragment can recover either one. setNoteContent updates both the model and the view
 * after an edit.
 */
package com.ixratia.app.module.userBusiness.note;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Note;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ResourceUtils;

class NoteViewHolder extends BaseViewHolder<Note> {
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.iv_more)
    View iv_more;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.divider)
    View divider;

    /**
     * The last note passed to bind; it is null until then.
     */
    public Note note;

    NoteViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_note, parent, listener, false);
    }

    /**
     * Writes into the bound Note so that a later rebind keeps the new text; bind must have run
     * first.
     */
    void setNoteContent(String noteContent) {
        note.noteContent = noteContent;
        if (TextUtils.isEmpty(note.noteContent)) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setText(note.noteContent);
            tv_note.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(Note note) {
        // A null note leaves the row showing its previous content and listeners.
        if (null != note) {
            this.note = note;
            tv_description.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
            tv_description.setText(note.crossedContent);
            tv_from.setText(ResourceUtils.getString(R.string.note_column, note.columnName));
            if (TextUtils.isEmpty(note.noteContent)) {
                tv_note.setVisibility(View.GONE);
            } else {
                tv_note.setText(note.noteContent);
                tv_note.setVisibility(View.VISIBLE);
            }
            divider.setVisibility(note.showDivider ? View.VISIBLE : View.GONE);
            container.setTag(note.articleId);
            container.setOnClickListener(clickListener);

            iv_more.setTag(NoteViewHolder.this);
            iv_more.setOnClickListener(clickListener);
        }
    }
}
