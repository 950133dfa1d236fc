package com.ixratia.app.module.tabSubscribe.home;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subscribed course's home: its title and its audios (SubscribeAudioFragment). */
public class SubscribeHomeActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private View open(String goodsId) {
        SubscribeHomeActivity.start(app, goodsId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SubscribeHomeActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void showsTheCoursesAudiosNewestFirstAndTheOrderButtonTurnsThem() {
        View root = open("8602");
        waitFor("the audios", () -> texts(root).contains("芯片第二讲：设计与制造"));
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.indexOf("芯片第二讲：设计与制造") < texts.indexOf("芯片第一讲：摩尔定律"));
        assertTrue(texts.toString(), !texts.contains("创投第一讲：钱从哪里来"));

        TextView order = root.findViewById(R.id.order);
        order.performClick();
        waitFor("the oldest first", () -> texts(root).indexOf("芯片第一讲：摩尔定律") >= 0
                && texts(root).indexOf("芯片第一讲：摩尔定律") < texts(root).indexOf("芯片第二讲：设计与制造"));
        assertEquals("正序", ((TextView) root.findViewById(R.id.order)).getText().toString());
    }

    @Test
    public void aCourseWithoutAudiosShowsTheEmptyText() {
        View root = open("8603");
        waitFor("the empty text", () -> texts(root).contains("还没有音频"));
    }
}
