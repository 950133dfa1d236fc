package com.ixratia.app.module.detail.kaikeDetail;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.module.detail.news.WebDetailActivity;

/**
 * 付费专栏 (开课) 的文章; 没买时服务端只给摘要, 页面提示去购买专栏. 试读篇 (sample) 服务端给全文
 */
public class KaikeDetailActivity extends WebDetailActivity {

    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id)) return;
        // Opens as an "article" without returning to the main page and without sensor data.
        context.startActivity(intent(context, KaikeDetailActivity.class, "article", id, false, null));
    }

    /**
     * @param type      "sample": 试读
     * @param startMain 从推送或外部链接进入: 返回时回到首页
     */
    public static void startSample(Context context, String id, String type, boolean startMain) {
        if (TextUtils.isEmpty(id)) return;
        // Same as start, except it passes startMain.
        context.startActivity(intent(context, KaikeDetailActivity.class, "article", id, startMain, null));
    }
}
