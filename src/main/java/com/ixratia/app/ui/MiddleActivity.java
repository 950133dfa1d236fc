/*
 * Acts as a pass-through screen for incoming deep links: it reads the link's control parameters
 * from the "lmLinkProperties" intent extra and chooses a detail screen from the "schema" value and
 * a numeric "id", or a web page from "url". It then records an app-launch event with source "H5"
 * and finishes itself within onCreate, so it never stays on screen. The other lifecycle overrides
 * only report start, stop, post-create and post-resume events to the tracing agent before calling
 * the superclass.
 */
package com.ixratia.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.module.tabHome.listVideo.detail.VideoDetailFragment;
import com.ixratia.app.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.analytics.SensorsTracker;
import com.baiiu.log.Logger;
import com.microquation.linkedme.android.util.LinkProperties;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

@NBSInstrumented
public class MiddleActivity extends Activity implements TraceFieldInterface {

    /**
     * Keys looked up in the link's control-parameter map.
     */
    private static final String SCHEMA_KEY = "schema";
    private static final String ID_KEY = "id";
    private static final String URL_KEY = "url";
    /**
     * Values compared against the "schema" parameter. "topic" and "theme" open the same page, and
     * every schema except "web" also needs a positive id.
     */
    private static final String POST_TYPE = "post";// 文章
    private static final String COLUMN_TYPE = "column";// 专栏
    private static final String WEB_TYPE = "web";
    private static final String VIDEO_TYPE = "video";// 视频
    private static final String AUDIO_TYPE = "audio";// 音频
    private static final String TOPIC_TYPE = "topic";// 话题
    private static final String THEME_TYPE = "theme";
    private static final String VOTE_TYPE = "vote";// 投票
    private static final String MONOGRAPHIC_TYPE = "monographic";
    private static final String NEWSFLASH_TYPE = "newsflash";
    private static final String TAG_TYPE = "tag";// 标签
    private static final String USER_TYPE = "user";// 用户
    private static final String ME_TYPE = "me";
    /**
     * Trace unit passed to the tracing agent when onCreate is entered.
     */
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation, including link
        // dispatch, falls inside the traced method that ends at exitMethod below.
        NBSTraceEngine.startTracing(this.getClass().getName());
        try {
            NBSTraceEngine.enterMethod(this.traceUnit, "MiddleActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            // If the trace-unit field cannot be resolved at run time, the method is entered again
            // without a unit, and the loop ends after one pass whether or not that call succeeds.
            while (true) {
                try {
                    NBSTraceEngine.enterMethod(null, "MiddleActivity#onCreate", null);
                    break;
                } catch (NoSuchFieldError retryError) {
                    break;
                }
            }
        }

        Logger.d("from LinkedMe");
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getParcelableExtra returns null when the extra is absent, and in that case nothing
            // is opened but the launch is still tracked.
            LinkProperties linkProperties = (LinkProperties) getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                HashMap<String, String> controlParams = (HashMap<String, String>) linkProperties.getControlParams();
                String schemaStr = controlParams.get(SCHEMA_KEY);
                // A null schema also takes this branch, then matches no schema constant and opens
                // nothing.
                if (!WEB_TYPE.equals(schemaStr)) {
                    String idStr = controlParams.get(ID_KEY);
                    // -1 marks a missing or non-numeric id, since parseInt throws
                    // NumberFormatException on null as well as on text. For example, "abc" becomes
                    // -1 and "0" becomes 0, and both fail the id > 0 check.
                    int id = -1;
                    try {
                        id = Integer.parseInt(idStr);
                    } catch (NumberFormatException ignore) {
                    }

                    // Most targets get the raw idStr. The column screen gets the parsed value
                    // instead, so an id of "007" reaches it as "7" but reaches the others as
                    // "007".
                    if (id > 0) {
                        if (POST_TYPE.equals(schemaStr)) {
                            // ForSensor records the content type and the "H5" source for the
                            // opened page.
                            WebDetailActivity.start(this, "article", idStr, ForSensor.create("article", "H5", null));
                        } else if (COLUMN_TYPE.equals(schemaStr)) {
                            KaikeColumnActivity.start(this, String.valueOf(id));
                        } else if (VIDEO_TYPE.equals(schemaStr)) {
                            VideoDetailFragment.start(this, idStr, ForSensor.create("video", "H5", null));
                        } else if (AUDIO_TYPE.equals(schemaStr)) {
                            KRAudioActivity.start(this, KRAudioActivity.FROM_FOURTH, idStr, ForSensor.create("audio", "H5", null));
                        } else if (TOPIC_TYPE.equals(schemaStr) || THEME_TYPE.equals(schemaStr)) {
                            WebDetailActivity.start(this, "topic", idStr, ForSensor.create("discussion", "H5", null));
                        } else if (VOTE_TYPE.equals(schemaStr)) {
                            WebDetailActivity.start(this, "vote", idStr, ForSensor.create("vote", "H5", null));
                        } else if (MONOGRAPHIC_TYPE.equals(schemaStr)) {
                            WebDetailActivity.start(this, "monographic", idStr, ForSensor.create("topic", "H5", null));
                        } else if (NEWSFLASH_TYPE.equals(schemaStr)) {
                            NewsFlashDetailFragment.start(this, idStr, ForSensor.create("flashnews", "H5", null));
                        } else if (TAG_TYPE.equals(schemaStr)) {
                            TagHomeActivity.start(this, idStr);
                        } else if (USER_TYPE.equals(schemaStr)) {
                            // A schema that matches none of these branches, even with a valid id,
                            // opens nothing.
                            UserHomeActivity.start(this, idStr);
                        }
                    } else {
                        // "me" is only honoured when the id is missing or not positive. With a
                        // positive id it matches none of the branches above, so no screen opens.
                        if (ME_TYPE.equals(schemaStr)) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("show_tab_me", true);
                            MainActivity.startToMain(this, bundle);
                        }
                    }
                } else if (WEB_TYPE.equals(schemaStr)) {
                    String url = controlParams.get(URL_KEY);
                    // A missing or empty url opens nothing.
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.startWebActivity(this, url);
                    }
                }
            }
        }

        // The launch is tracked whether or not any screen was started.
        SensorsTracker.trackMediaAppLaunch("H5");

        // Finishing here removes this screen from the back stack, so the back key goes from the
        // opened screen straight to whatever was below it.
        finish();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the agent before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
