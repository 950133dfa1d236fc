/*
 * Edits the thought attached to an underlined passage of a note. initData reads a NoteParcelable
 * from the intent and shows the underlined text in the English typeface, with its column name
 * below. It pre-fills the editor with any existing thought. Saving shows a progress dialog and
 * sends the trimmed text with the note id to the personal API. On success it returns that text
 * under NoteListFragment.EXTRA_NOTE with RESULT_OK and closes; on failure it hides the dialog and
 * shows the error message.
 */
package com.ixratia.app.module.userBusiness.note;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.entity.NoteParcelable;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.ui.dialog.KRProgressDialog;

/**
 * 改笔记: 划线的原文在上, 下面写想法; 保存到服务端, 把想法 ("key_note") 返回
 */
public class NoteWriteActivity extends SwipeBackActivity {

    public static final String EXTRA_PARCELABLE = "key_parcelable";

    private NoteParcelable note;
    private EditText noteView;
    private KRProgressDialog progressDialog;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_note_write;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.note_write_title));
        // Every field read below comes from this parcelable, so the intent must carry it.
        note = getIntent().getParcelableExtra(EXTRA_PARCELABLE);
        TextView crossedView = (TextView) findViewById(R.id.tv_description);
        crossedView.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
        crossedView.setText(note.crossedContent);
        ((TextView) findViewById(R.id.tv_from)).setText(getString(R.string.note_column, note.columnName == null ? "" : note.columnName));
        noteView = (EditText) findViewById(R.id.et_note);
        // The editor is filled, and its cursor moved to the end, only when a thought already
        // exists.
        if (!TextUtils.isEmpty(note.noteContent)) {
            noteView.setText(note.noteContent);
            noteView.setSelection(noteView.length());
        }
        // Created once here and reused by every save.
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_save, 0, R.string.my_data_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Trimmed before sending, so the saved text and the returned text have no leading or
            // trailing whitespace.
            save(noteView.getText().toString().trim());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save(String content) {
        progressDialog.show();
        ApiFactory.getPersonalAPI().editNote(note.noteId, content)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(saved -> {
                    dismissProgress();
                    // Returns the same trimmed text that was sent, so the caller can update its
                    // note without reloading.
                    setResult(RESULT_OK, new Intent().putExtra(NoteListFragment.EXTRA_NOTE, content));
                    finish();
                }, e -> {
                    dismissProgress();
                    ToastUtils.showMessage(e.getMessage());
                });
    }

    @Override
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
