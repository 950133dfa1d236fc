/*
 * Lists the user's notes in a sticky-header RecyclerView and handles every per-note action in one
 * click handler. Tapping a row's more icon stores that row's NoteViewHolder in currentHolder and
 * opens NoteEditDialogFragment with this fragment as its listener. The chosen menu item then
 * copies, shares, edits or deletes the note held there. Editing returns through onActivityResult,
 * which writes the new text back into the same holder. Deletion removes that holder's adapter
 * position once the server call succeeds.
 */
package com.ixratia.app.module.userBusiness.note;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.data.rx.view.BaseView;
import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Note;
import com.ixratia.app.entity.NoteParcelable;
import com.ixratia.app.entity.User;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.module.detail.kaikeDetail.KaikeDetailActivity;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.utils.ClipboardUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle.android.FragmentEvent;

@NBSInstrumented
public class NoteListFragment extends BaseListFragment<Note, NotePresenter> implements View.OnClickListener, BaseView {

    /**
     * Result extra key under which the edit screen returns the updated note text.
     */
    public static final String EXTRA_NOTE = "key_note";

    /**
     * Request code that onActivityResult matches to pick out the edit screen's result.
     */
    public static final int REQUEST_CODE_NOTE_WRITE = 1001;

    /**
     * Row picked by the last more-icon tap. It is shared by the menu actions, the delete callback
     * and onActivityResult, and is replaced on the next tap.
     */
    private NoteViewHolder currentHolder;

    private KRProgressDialog progressDialog;

    private NoteEditDialogFragment editDialog;

    /**
     * The null check covers menu clicks that arrive before any dialog was created.
     */
    private void dismissEditDialog() {
        if (null != editDialog) {
            editDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Builds the clipboard text from a fixed heading and the crossed text. Only when noteContent
     * is non-empty does it add a blank line, a second heading and the note text. For crossed "A"
     * and an empty note, the copy is the heading line followed by "A" alone.
     */
    public static void noteCopy(Context context, String crossedContent, String noteContent) {
        StringBuilder builder = new StringBuilder();
        builder.append("金句：\n");
        builder.append(crossedContent);
        if (!TextUtils.isEmpty(noteContent)) {
            builder.append("\n\n我的想法：\n");
            builder.append(noteContent);
        }
        ClipboardUtils.copyToClipBoard(context, builder.toString());
        ToastUtils.showMessage("已复制");
    }

    @Override
    protected void setupRecyclerView() {
        // The cast holds because createAdapter returns a NoteAdapter; the decoration reads its
        // header data from that adapter.
        mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration((NoteAdapter) mAdapter));
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Note> createAdapter() {
        return new NoteAdapter(mContext, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is dropped unless currentHolder is still set.
        if (requestCode == REQUEST_CODE_NOTE_WRITE && resultCode == Activity.RESULT_OK && null != currentHolder) {
            final String noteContent = data.getStringExtra(EXTRA_NOTE);
            currentHolder.setNoteContent(noteContent);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_more:
                // iv_more carries its own NoteViewHolder as its tag, set in NoteViewHolder.bind.
                currentHolder = (NoteViewHolder) v.getTag();
                editDialog = NoteEditDialogFragment.instance();
                editDialog.setListener(NoteListFragment.this);
                editDialog.show(getFragmentManager());
                break;
            case R.id.container:
                // The container's tag is the note's articleId as an int, set in bind; it is passed
                // on as a string id.
                int id = (int) v.getTag();
                KaikeDetailActivity.start(mContext, String.valueOf(id));
                break;
            case R.id.menu_copy://复制
                if (null != currentHolder && null != currentHolder.note) {
                    noteCopy(mContext, currentHolder.note.crossedContent, currentHolder.note.noteContent);
                }
                // The menu closes whether or not a note was available to copy.
                dismissEditDialog();
                break;
            case R.id.menu_share://分享截图
                if (null != currentHolder && null != currentHolder.note) {
                    // The crossed text also goes to the clipboard before the share screen opens.
                    ClipboardUtils.copyToClipBoard(mContext, currentHolder.note.crossedContent);
                    final Note note = currentHolder.note;
                    User tempUser = note.user;
                    // A note without a user gets an empty User, so the name and avatar reads below
                    // do not hit null. NoteShareActivity then substitutes a caption when userName
                    // is empty.
                    if (null == tempUser) {
                        tempUser = new User();
                    }
                    NoteParcelable parcelable = new NoteParcelable();
                    parcelable.crossedContent = note.crossedContent;
                    parcelable.columnName = note.columnName;
                    // goodsUrl carries the note's QR code URL, which NoteShareActivity loads into
                    // its image view.
                    parcelable.goodsUrl = note.qrcode_url;
                    parcelable.userName = tempUser.name;
                    parcelable.avatarUrl = tempUser.avatar_url;
                    parcelable.noteContent = note.noteContent;
                    NoteShareActivity.toHere(mContext, parcelable);
                }
                dismissEditDialog();
                break;
            case R.id.menu_write_note://写笔记
                if (null != currentHolder && null != currentHolder.note) {
                    final Note note = currentHolder.note;

                    NoteParcelable parcelable = new NoteParcelable();
                    parcelable.crossedContent = note.crossedContent;
                    parcelable.noteContent = note.noteContent;
                    parcelable.columnName = note.columnName;
                    parcelable.noteContent = note.noteContent;
                    parcelable.articleId = String.valueOf(note.articleId);
                    parcelable.goodsUrl = note.qrcode_url;
                    parcelable.noteId = note.id;

                    // The edit screen is started for a result so that its returned text can be
                    // written back into currentHolder.
                    Intent intent = new Intent(mContext, NoteWriteActivity.class);
                    intent.putExtra("key_parcelable", parcelable);
                    startActivityForResult(intent, REQUEST_CODE_NOTE_WRITE);
                }
                dismissEditDialog();
                break;
            case R.id.menu_delete://删除
                // The edit menu closes before the confirmation dialog appears.
                dismissEditDialog();
                new KrDialog.Builder()
                        .content("确认删除笔记吗")
                        .build()
                        .setListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button deletes; any other button does nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    //删除
                                    if (null != currentHolder && null != currentHolder.note) {
                                        // The request is bound to this fragment's DESTROY event,
                                        // and it shows the progress dialog through
                                        // showLoadingDialog while it runs.
                                        ApiFactory.getPersonalAPI()
                                                .deleteNote(currentHolder.note.id)
                                                .map(ResponseExtractor.filterResponse())
                                                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                                .compose(RxSchedulers.switchSchedulers())
                                                .compose(RxSchedulers.showAndDismissLoadingDialog(NoteListFragment.this))
                                                .subscribe(new ApiSubscriber<ApiResponse<Object>>(NoteListFragment.this) {
                                                    @Override
                                                    protected void handleOnNext(ApiResponse<Object> response) {
                                                        // The position is read from currentHolder when the
                                                        // response arrives, not when delete was tapped.
                                                        mAdapter.remove(currentHolder.getAdapterPosition());
                                                    }
                                                });
                                    }
                                }
                            }
                        }).showDialog(getFragmentManager());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared typeface that NoteViewHolder.bind applies to each row's crossed
        // text.
        EnTypefaceProvider.INSTANCE.release();
    }

    @Override
    public NotePresenter providePresenter() {
        return new NotePresenter();
    }

    @Override
    public void showLoadingDialog(boolean show) {
        // The progress dialog is created on first use and reused after that.
        if (null == progressDialog) {
            progressDialog = new KRProgressDialog(mContext);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showEmptyPage(String error) {
        // The incoming error text is ignored; the empty page always shows the fixed no-notes
        // string.
        super.showEmptyPage(getString(R.string.note_nothing));
    }
}
