/*
 * Exercises an article's comment screen under Robolectric against the test server.
 * CommentFragment2.start records an intent for ContainerToolbarActivity; start() builds that
 * activity and waits for a known comment to appear. The helpers find views by text, reach the
 * input dialog fragment, and tap with a pause to get past the list's debounce. Tests check the
 * server's comments and likes tables after writing, replying and liking, the empty, signed-out and
 * deleted-target cases, and copying through the long-press dialog. Each test signs out afterwards
 * so a session does not carry over.
 */
package com.ixratia.app.module.comment;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.module.detail.Screens;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.news.newsComment.CommentDialogFragment;
import com.ixratia.app.module.news.newsComment.CommentInputDialogFragment;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static android.content.Context.CLIPBOARD_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comments of an article: list, detail, write, reply, like; opened as WebDetailActivity opens them. */
public class CommentFragment2Test extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Runs after every test, including those that never signed in.
        UserManager.getInstance().exit();
    }

    private static FragmentActivity start() {
        // Builds whatever container activity was started last, so it serves both the list and the
        // reply detail opened from it.
        FragmentActivity a = Robolectric.buildActivity(ContainerToolbarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View decor = a.getWindow().getDecorView();
        // Waits until a known comment is on screen, so callers always work on a loaded list.
        waitFor("the comments", () -> texts(decor).contains("十年磨一剑，佩服。"));
        return a;
    }

    private FragmentActivity comments() {
        // Opens the comments of article 5101, of type post, which the server data fills.
        CommentFragment2.start(app, "5101", "post");
        return start();
    }

    /** The view with this text and the given id among its ancestors' descendants (row of that comment). */
    private static View inRow(View root, String text, int id) {
        // Takes the first TextView containing the text, then climbs to the nearest ancestor that
        // holds the id. For example, the like button is reached from the comment text by climbing
        // to the row that contains both.
        View row = Screens.find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
        while (row.getParent() instanceof View && row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    private static View input(FragmentActivity a) {
        // Runs the main looper so the dialog fragment opened by the previous tap is attached
        // before the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentInputDialogFragment) {
                return f.getView();
            }
        }
        // Fails the test when no input dialog fragment is attached.
        throw new AssertionError("no comment input");
    }

    private static void type(FragmentActivity a, String text) {
        View dialog = input(a);
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        tap(dialog.findViewById(R.id.send));
    }

    /** The list debounces taps closer than 500 ms (MiscUtils.isFastDoubleClick, wall clock). */
    private static void tap(View v) {
        try {
            // Leaves a 100 ms margin over the debounce; idling the looper would not help because
            // the check reads real time.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of a pause that was cut short.
            throw new AssertionError(e);
        }
        v.performClick();
    }

    private static List<com.google.gson.JsonObject> stored(String content) {
        // Matches comments whose content equals the text exactly, across all articles.
        return server.store.where("comments", c -> Store.str(c, "content").equals(content));
    }

    @Test
    public void listShowsCommentsWithRepliesAndOpensTheDetail() {
        FragmentActivity a = comments();
        List<String> shown = texts(a.getWindow().getDecorView());
        // Counts the top-level comments of 5101 (those with empty ancestry), so the header check
        // follows the server data rather than a fixed number.
        int firstLevel = server.store.where("comments", c -> Store.str(c, "cid").equals("5101")
                && Store.str(c, "ancestry").isEmpty()).size();
        assertTrue(shown.toString(), shown.contains("全部评论 " + firstLevel));
        assertTrue(shown.contains("国产芯片加油。"));
        assertTrue(shown.contains("查看全部 3 条回复"));

        // Tapping the look-all holder opens the replies in a new container activity, which start()
        // builds.
        tap(Screens.find(a.getWindow().getDecorView(), v -> v.getId() == R.id.holder_look_all_comments));
        FragmentActivity detail = start();
        waitFor("the replies", () -> texts(detail.getWindow().getDecorView()).contains("第一次流片要花多少钱？"));
    }

    @Test
    public void writeReplyAndLikeAreStored() throws Exception {
        // Writing needs a session, so the test signs in first.
        signIn("13800138000", "kr123456");
        FragmentActivity a = comments();
        a.findViewById(R.id.input_container).performClick();
        type(a, "写得好");
        waitFor("the sent comment", () -> "评论成功".equals(Screens.toast()));
        // Exactly one stored row shows the send was not posted twice.
        assertEquals(1, stored("写得好").size());

        waitFor("the list again", () -> texts(a.getWindow().getDecorView()).contains("国产芯片加油。"));
        // The reply icon in the row of comment 8115 opens the input as a reply to it.
        tap(inRow(a.getWindow().getDecorView(), "国产芯片加油。", R.id.img_comment));
        type(a, "同意");
        waitFor("the reply", () -> !stored("同意").isEmpty());
        // A reply stores the id of the comment it answers, 8115, as its ancestry.
        assertEquals("8115", Store.str(stored("同意").get(0), "ancestry"));

        waitFor("the list again", () -> texts(a.getWindow().getDecorView()).contains("国产芯片加油。"));
        tap(inRow(a.getWindow().getDecorView(), "国产芯片加油。", R.id.praise_container));
        // A like is stored as an active row in likes whose lid is the comment's id.
        waitFor("the like", () -> !server.store.where("likes", l -> Store.str(l, "lid").equals("8115")
                && Store.bool(l, "active")).isEmpty());
    }

    @Test
    public void replyToADeletedCommentShowsTheServersError() throws Exception {
        signIn("13800138000", "kr123456");
        FragmentActivity a = comments();
        // Comment 8115 is marked deleted in the store after the list has loaded, so the screen
        // still offers the reply but the server refuses it.
        com.google.gson.JsonObject answered = server.store.find("comments", "id", "8115");
        answered.addProperty("deleted", true);
        try {
            tap(inRow(a.getWindow().getDecorView(), "国产芯片加油。", R.id.img_comment));
            type(a, "也同意");
            waitFor("the error", () -> "回复的评论已删除".equals(Screens.toast()));
            assertTrue(stored("也同意").isEmpty());
        } finally {
            // Restores the shared store object whether or not the assertions pass.
            answered.addProperty("deleted", false);
        }
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        signIn("13800138000", "kr123456");
        FragmentActivity a = comments();
        // Takes the total first; after the tap and the idle, the count must be unchanged.
        int before = server.store.all("comments").size();
        a.findViewById(R.id.input_container).performClick();
        View dialog = input(a);
        ((EditText) dialog.findViewById(R.id.input)).setText("   ");
        // Whitespace-only text leaves the send button disabled, and the tap below confirms that
        // nothing is posted.
        assertFalse(dialog.findViewById(R.id.send).isEnabled());
        tap(dialog.findViewById(R.id.send));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, server.store.all("comments").size());
    }

    @Test
    public void writingWhenSignedOutAsksToSignIn() {
        FragmentActivity a = comments();
        a.findViewById(R.id.input_container).performClick();
        // With no session, sending starts LoginActivity instead of posting anything.
        type(a, "路过");
        assertEquals(com.ixratia.app.login.ui.LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stored("路过").isEmpty());
    }

    @Test
    public void longPressOnACommentOrAReplyOffersToCopyIt() {
        FragmentActivity a = comments();
        // Covers one top-level comment and one reply. Each long press opens a
        // CommentDialogFragment whose copy button puts the full text on the clipboard.
        for (String text : new String[]{"国产芯片加油。", "谢谢，流片失败那段其实还有很多故事。"}) {
            Screens.find(a.getWindow().getDecorView(), v -> v instanceof TextView
                    && ((TextView) v).getText().toString().contains(text)).performLongClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View dialog = null;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Of the attached CommentDialogFragments, the loop keeps the last one it meets.
                if (f instanceof CommentDialogFragment) dialog = f.getView();
            }
            dialog.findViewById(R.id.copy).performClick();
            android.content.ClipboardManager clips = (android.content.ClipboardManager) app.getSystemService(CLIPBOARD_SERVICE);
            assertEquals(text, clips.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
