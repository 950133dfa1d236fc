/*
 * Shows one news flash above its comments in a toolbar container. start packs the id, type,
 * tracking data and a start-main flag into the fragment arguments. onViewCreated requests the
 * flash, and showNewsFlash fills the title, time, description and an optional source link.
 * onDestroy may open MainActivity when the activity finishes and the flag was set.
 */
package com.ixratia.app.module.tabHome.newsLatest.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.module.comment.CommentFragment2;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

/**
 * 快讯详情: 快讯 (标题、时间、内容、原文链接) 与它的评论
 */
public class NewsFlashDetailFragment extends CommentFragment2 {

    /**
     * Unlike the video detail screen, the flag is kept in the fragment arguments so onDestroy can
     * read it.
     */
    private static final String KEY_START_MAIN = "key_start_main";

    public static void start(Context context, String id, ForSensor forSensor) {
        start(context, id, false, forSensor);
    }

    /** @param startMain 从推送或外部链接进入: 返回时回到首页 */
    public static void start(Context context, String id, boolean startMain, ForSensor forSensor) {
        // A null or empty id starts nothing.
        if (TextUtils.isEmpty(id)) return;
        Bundle bundle = new Bundle();
        bundle.putString("key_id", id);
        bundle.putString("key_type", "newsflash");
        bundle.putBoolean(KEY_START_MAIN, startMain);
        bundle.putParcelable("key_sensor", forSensor);
        // The toolbar title comes from the newsflash_detail_title string; the bundle becomes this
        // fragment's arguments.
        Intent intent = ContainerToolbarActivity.newInstance(context, context.getString(R.string.newsflash_detail_title),
                NewsFlashDetailFragment.class.getName(), bundle);
        context.startActivity(intent);
    }

    @Override
    public int provideLayoutId() {
        // Replaces the base comment layout with one that has room for the flash above the
        // comments.
        return R.layout.fragment_newsflash_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to an empty id.
        String id = getArguments() == null ? "" : getArguments().getString("key_id");
        // Errors are ignored, so a failed load leaves the flash area empty while comments still
        // load through the base class.
        ApiFactory.newsApi().getNewFlashDetail(id)
                .map(ResponseExtractor.<NewsUpdate>extractResponse())
                .compose(RxSchedulers.<NewsUpdate>switchSchedulers())
                .compose(this.<NewsUpdate>bindToLifecycle())
                .subscribe(this::showNewsFlash, e -> {
                });
    }

    private void showNewsFlash(NewsUpdate news) {
        View root = getView();
        // The view can be gone when the response arrives; a null flash is also skipped.
        if (root == null || news == null) return;
        // The read is recorded once per successful load, using the flash's own id.
        SensorsTracker.trackMediaRead(String.valueOf(news.id), getArguments().<ForSensor>getParcelable("key_sensor"));
        ((TextView) root.findViewById(R.id.newsflash_title)).setText(news.title);
        ((TextView) root.findViewById(R.id.newsflash_time)).setText(CommonActions.convertTime(news.published_at));
        ((TextView) root.findViewById(R.id.newsflash_content)).setText(news.description);
        TextView link = (TextView) root.findViewById(R.id.newsflash_link);
        // With no source URL the link row is hidden.
        if (TextUtils.isEmpty(news.news_url)) {
            link.setVisibility(View.GONE);
        } else {
            link.setVisibility(View.VISIBLE);
            // An empty link title falls back to the newsflash_link string.
            link.setText(TextUtils.isEmpty(news.news_url_title) ? getString(R.string.newsflash_link) : news.news_url_title);
            link.setOnClickListener(v -> {
                // The URL router gets the source URL first; only when it reports false does the
                // URL open in WebActivity.
                if (!UrlRouter.urlHandler(mContext, news.news_url, false)) {
                    WebActivity.startWebActivity(mContext, news.news_url);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The argument check guards against missing arguments. isFinishing rules out destruction
        // while the activity stays alive, for example on rotation.
        super.onDestroy();
        // 从推送进入且没有主页面时, 关闭后回到首页
        if (getArguments() != null && getArguments().getBoolean(KEY_START_MAIN) && getActivity() != null
                && getActivity().isFinishing() && AppVersionUtils.shouldStartMain()) {
            MainActivity.startToMain(mContext);
        }
    }
}
