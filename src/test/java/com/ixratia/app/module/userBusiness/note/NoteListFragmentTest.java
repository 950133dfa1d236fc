/*
 * Tests the notes list in ContainerToolbarActivity against the server's notes. Each row's more
 * button opens NoteEditDialogFragment, whose entries lead to NoteWriteActivity, NoteShareActivity
 * or a KrDialog delete confirmation. Writing is checked twice: the note's content in the store,
 * then the row after the writer's result is fed back to the list. A save for a note id the server
 * lacks must show an error and keep the writer open.
 */
package com.ixratia.app.module.userBusiness.note;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.entity.NoteParcelable;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My notes, opened from the Me tab: the list, writing a note to a crossing, the share card, deleting; all stored. */
public class NoteListFragmentTest extends ReaderTest {
    /**
     * NOTE_1 and NOTE_2 are crossed texts of notes already in the store; openList waits for NOTE_2
     * to know the list has loaded.
     */
    private static final String NOTE_1 = "Hardware is hard, but supply chains are harder.";
    private static final String NOTE_2 = "第三年，公司要学会对客户说不。";
    private final Application app = RuntimeEnvironment.getApplication();

    private ContainerToolbarActivity openList(Intent intent) {
        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get();
        waitFor("the notes", () -> texts(page.getWindow().getDecorView()).contains(NOTE_2));
        return page;
    }

    /**
     * Finds a row by its crossed text among the laid-out children only, failing with that text if
     * none matches.
     */
    private static View row(ContainerToolbarActivity page, String crossed) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(crossed)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + crossed);
    }

    /** Taps a row's "more" button, then an entry of the menu it opens. */
    private static void menu(ContainerToolbarActivity page, String crossed, int entry) {
        row(page, crossed).findViewById(R.id.iv_more).performClick();
        // Idling the main looper lets the dialog's fragment transaction commit; without it the tag
        // lookup below returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu dialog is added under its class name as tag.
        Fragment menu = page.getSupportFragmentManager().findFragmentByTag(NoteEditDialogFragment.class.getName());
        menu.getView().findViewById(entry).performClick();
        // A second idle lets whatever the entry started, an activity or a confirm dialog, be
        // recorded before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent notesIntent() {
        return ContainerToolbarActivity.newInstance(RuntimeEnvironment.getApplication(), "我的笔记", NoteListFragment.class.getName());
    }

    @Test
    public void writeNoteFromTheMeTabIsStoredAndShown() {
        ContainerToolbarActivity page = openList(MeTabSteps.tapRow(MeTabSteps.openMeTab(), R.id.prs_note_zone));
        assertTrue(texts(page.getWindow().getDecorView()).contains("供应链决定交付节奏"));

        menu(page, NOTE_2, R.id.menu_write_note);
        // The write entry uses startActivityForResult, so its intent is taken from the
        // pending-for-result record and reused in receiveResult below.
        Intent write = shadowOf(page).getNextStartedActivityForResult().intent;
        NoteWriteActivity writer = Robolectric.buildActivity(NoteWriteActivity.class, write).setup().get();
        ((EditText) writer.findViewById(R.id.et_note)).setText("学会拒绝才能专注");
        shadowOf(writer).clickMenuItem(R.id.menu_save);
        waitFor("the save", writer::isFinishing);
        // The note with id 2 is the one whose crossed text is NOTE_2; its noteContent in the store
        // must be the new text.
        assertEquals("学会拒绝才能专注", Store.str(server.store.find("notes", "id", "2"), "noteContent"));

        // The list only learns of the edit through this result; the next check proves it updates
        // the row from the returned intent.
        shadowOf(page).receiveResult(write, Activity.RESULT_OK, shadowOf(writer).getResultIntent());
        assertTrue(texts(row(page, NOTE_2)).contains("学会拒绝才能专注"));
    }

    @Test
    public void shareCardShowsTheNoteAndItsAuthor() {
        ContainerToolbarActivity page = openList(notesIntent());
        menu(page, NOTE_1, R.id.menu_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteShareActivity.class.getName(), share.getComponent().getClassName());
        NoteShareActivity card = Robolectric.buildActivity(NoteShareActivity.class, share).setup().get();
        // The share card must show the note's crossed text, the article title 供应链决定交付节奏 and the
        // author's name.
        assertTrue(texts(card.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(NOTE_1, "供应链决定交付节奏", "林小满")));
    }

    @Test
    public void deleteAfterConfirmRemovesTheNote() {
        JsonObject note = new JsonObject();
        note.addProperty("user_id", 1);
        note.addProperty("articleId", 5111);
        note.addProperty("crossedContent", "要删除的划线");
        note.addProperty("created_at", "2018-03-04 09:00:00");
        // store.add assigns the note an id, used below to check it is gone; user_id 1 makes it one
        // of the signed-in user's notes.
        server.store.add("notes", note);
        ContainerToolbarActivity page = openList(notesIntent());
        menu(page, "要删除的划线", R.id.menu_delete);
        // The delete entry shows a KrDialog tagged by its class name; only its confirm button
        // sends the delete.
        Fragment confirm = page.getSupportFragmentManager().findFragmentByTag(KrDialog.class.getName());
        confirm.getView().findViewById(R.id.bt_confirm).performClick();
        waitFor("the row removed", () -> !texts(page.getWindow().getDecorView()).contains("要删除的划线"));
        assertNull(server.store.find("notes", "id", Store.str(note, "id")));
    }

    @Test
    public void savingANoteGoneFromTheServerShowsTheError() {
        // No note with id 999 exists in the store, so the server rejects the save.
        NoteParcelable gone = new NoteParcelable();
        gone.noteId = "999";
        gone.crossedContent = NOTE_1;
        Intent intent = new Intent(app, NoteWriteActivity.class).putExtra(NoteWriteActivity.EXTRA_PARCELABLE, gone);
        NoteWriteActivity writer = Robolectric.buildActivity(NoteWriteActivity.class, intent).setup().get();
        ((EditText) writer.findViewById(R.id.et_note)).setText("改一下");
        shadowOf(writer).clickMenuItem(R.id.menu_save);
        waitFor("the error", () -> ShadowToast.showedCustomToast("笔记不存在", R.id.text));
        // On failure the writer must stay open so the text isn't lost.
        assertFalse(writer.isFinishing());
    }
}
