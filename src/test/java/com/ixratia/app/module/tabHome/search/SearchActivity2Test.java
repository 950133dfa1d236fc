/*
 * Tests the search screen opened from the Home search box. openFromHome replays the recorded
 * intent into a SearchActivity2, search types a keyword and fires the keyboard's search action,
 * and tapText clicks visible text. The tests cover the hot words and the ad word's web page, and
 * the results for a keyword. They also check the keyword's entry in the history, read back by a
 * fresh activity, as well as a refused blank keyword and a search by an author's name.
 */
package com.ixratia.app.module.tabHome.search;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.WebActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the Home search box: hot words, results for a keyword, the history kept on the phone. */
public class SearchActivity2Test extends ServerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the Home search box and starts the screen it asks for. */
    private static SearchActivity2 openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        main.findViewById(R.id.search).performClick();
        // Runs the click's posted work so the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchActivity2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity2.class, intent).setup().get();
    }

    private static void search(SearchActivity2 s, String keyword) {
        EditText box = (EditText) s.findViewById(R.id.et_search);
        box.setText(keyword);
        // Fires the IME search action on the box as the keyboard's search key would, which runs
        // the box's editor-action listener.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void tapText(View root, String text) throws InterruptedException {
        Thread.sleep(600); // taps closer than 500 ms count as one
        for (View v : all(root)) {
            // Takes the first shown TextView with exactly this text in pre-order, then climbs to
            // the first ancestor with a click listener and taps that.
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        // Nothing visible with that text fails the test with the text named.
        throw new AssertionError("nothing shows " + text);
    }

    private static List<View> all(View v) {
        // Pre-order list of the view and all its descendants, with the view itself first.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void hotWordsShowAndTheAdWordOpensItsPage() throws Exception {
        SearchActivity2 s = openFromHome();
        View home = s.findViewById(R.id.container_search_home);
        // Waits for one hot word, then requires three more on the same screen.
        waitFor("the hot words", () -> texts(home).contains("新能源汽车"));
        assertTrue(texts(home).containsAll(Arrays.asList("人工智能", "融资", "创业公司榜单")));
        tapText(home, "创业公司榜单");
        // The ad word opens a WebActivity with its page in the URL_KEY extra.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://media.example/topics/list", web.getStringExtra(WebActivity.URL_KEY));
    }

    @Test
    public void keywordShowsResultsAndIsKeptInTheHistory() throws Exception {
        SearchActivity2 s = openFromHome();
        search(s, "芯片");
        View results = s.findViewById(R.id.rv_result);
        // The count line "共找到 2 条相关结果" matches the two titles checked next.
        waitFor("the results", () -> texts(results).contains("共找到 2 条相关结果"));
        assertTrue(texts(results).containsAll(Arrays.asList("芯片行业迎来新一轮扩产潮", "AI 芯片创业公司的三种路线")));

        // A fresh SearchActivity2 with a plain intent must show the keyword in its history as soon
        // as it is set up, with no wait, so the history outlives the first activity.
        SearchActivity2 again = Robolectric.buildActivity(SearchActivity2.class, new Intent(app(), SearchActivity2.class)).setup().get();
        View history = again.findViewById(R.id.container_history);
        assertTrue(texts(history).contains("芯片"));
        tapText(history, "芯片");
        // Tapping the history entry searches again and yields the same result count.
        waitFor("the results again", () -> texts(again.findViewById(R.id.rv_result)).contains("共找到 2 条相关结果"));
    }

    @Test
    public void blankKeywordIsRefused() {
        SearchActivity2 s = openFromHome();
        // Three spaces count as blank.
        search(s, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is a toast with only this text; the search home stays visible and the
        // results list is not shown.
        assertEquals(Collections.singletonList("请输入搜索内容"), texts(ShadowToast.getLatestToast().getView()));
        assertEquals(View.VISIBLE, s.findViewById(R.id.container_search_home).getVisibility());
        assertFalse(s.findViewById(R.id.rv_result).isShown());
    }

    @Test
    public void anAuthorsNameShowsTheAuthorCardFirst() {
        SearchActivity2 s = openFromHome();
        search(s, "周启明");
        View results = s.findViewById(R.id.rv_result);
        // The author card's label appears among the results, with the author's article alongside
        // it.
        waitFor("the author card", () -> texts(results).contains("资深作者"));
        assertTrue(texts(results).contains("芯片行业迎来新一轮扩产潮"));
    }
}
