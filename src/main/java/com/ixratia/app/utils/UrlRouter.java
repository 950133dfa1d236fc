/*
 * Turns URLs and typed jump requests into screen launches. urlHandler and urlHandler2 each run a
 * chain of private handlers joined by a short-circuit ||. The first handler whose pattern matches
 * starts its screen and returns true, and the rest are skipped. urlHandler takes full web URLs on
 * the hosts named in the regexes, plus mailto links. urlHandler2 takes path-style links such as
 * /news/123. jumpTo picks the clock page, a web page or an entity detail screen from its type and
 * target.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.ParseException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.app.AppConfig;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.detail.kaikeDetail.KaikeDetailActivity;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.patchClock.ClockPatchActivity;
import com.ixratia.app.module.detail.referenceDetail.ReferenceWebActivity;
import com.ixratia.app.module.tabHome.listVideo.detail.VideoDetailFragment;
import com.ixratia.app.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.app.module.userBusiness.comment.MyCommentActivity2;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.ui.WebActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlRouter {


    /**
     * Each type value appears in CONTENT_URL_REGEX's alternation, and handleContentUrl compares
     * group 3 against these.
     */
    private static final String TYPE_REFERENCE = "reference";
    private static final String TYPE_REPORT = "report";
    private static final String TYPE_GOODS = "goods";
    private static final String TYPE_TOPICS = "topics";
    private static final String TYPE_NEWSFLASHES = "newsflashes";
    private static final String TYPE_VOTES = "votes";
    private static final String TYPE_THEMES = "themes";
    private static final String TYPE_VIDEOS = "videos";
    private static final String TYPE_AUDIOS = "audios";

    /**
     * Group 3 captures the numeric article ID; the ".html" suffix is optional.
     */
    private static final String ARTICLE_URL_REGEX = "(http|https)://(test01.media.example|media.example)/p/(\\d+)(?:\\.html|)";
    private static final String MAILTO_PREFIX = "mailto:";

    /**
     * Group 3 is the content type and group 4 the numeric ID.
     */
    private static final String CONTENT_URL_REGEX = "(http|https)://(test01.media.example|media.example)/(goods|reference|report|topics|newsflashes|votes|themes|videos|audios)/(\\d+)(?:\\.html|)";
    private static final String GOODS_SAMPLE_URL_REGEX = "(http|https)://(test01.media.example|media.example)/(goods/p)/(\\d+)(?:\\.html|)";
    private static final String CLOCK_HOME_URL_REGEX = "(http|https)://(test01.media.example|media.example)/clock/home(?:\\.html|)";

    private static final String NEWS_PATH_REGEX = "/(news)/(\\d+)";
    private static final String PAY_COLUMN_PATH_REGEX = "/(payColumn)/(\\d+)";
    private static final String NEWS_SAMPLE_PATH_REGEX = "/(newsSample)/(\\d+)";
    private static final String MY_COMMENT_PATH_REGEX = "/(myComment)";

    /**
     * Non-mailto URLs and ones that MailTo cannot parse return false, so the caller can keep
     * trying. A missing CC is passed as a null extra rather than an empty array.
     */
    private static boolean openMailTo(Context context, @NonNull String url) {
        if (url.startsWith(MAILTO_PREFIX)) {
            try {
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null : new String[]{mailTo.getCc()});
                i.setType("message/rfc822");
                context.startActivity(i);
                return true;
            } catch (ParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Trace: a URL whose part after the host is "/videos/42.html" gives group 3 "videos" and group
     * 4 "42", so VideoDetailFragment starts with ID 42 and the method returns true.
     */
    private static boolean handleContentUrl(Context context, @NonNull String url, boolean isHot) {
        Pattern pattern = Pattern.compile(CONTENT_URL_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String contentId = matcher.group(4);
            if (TextUtils.isEmpty(contentId)) return false;
            String contentIdType = matcher.group(3);

            // Reference and report both open ReferenceWebActivity; topics, votes and themes all
            // open WebDetailActivity with different type strings.
            if (TYPE_REFERENCE.equals(contentIdType)) {
                ReferenceWebActivity.start(context, contentId, isHot);
            } else if (TYPE_REPORT.equals(contentIdType)) {
                ReferenceWebActivity.start(context, contentId, isHot);
            } else if (TYPE_GOODS.equals(contentIdType)) {
                KaikeColumnActivity.start(context, contentId, isHot);
            } else if (TYPE_TOPICS.equals(contentIdType)) {
                WebDetailActivity.start(context, "monographic", contentId, isHot, null);
            } else if (TYPE_NEWSFLASHES.equals(contentIdType)) {
                NewsFlashDetailFragment.start(context, contentId, isHot, null);
            } else if (TYPE_VOTES.equals(contentIdType)) {
                WebDetailActivity.start(context, "vote", contentId, isHot, null);
            } else if (TYPE_THEMES.equals(contentIdType)) {
                WebDetailActivity.start(context, "topic", contentId, isHot, null);
            } else if (TYPE_VIDEOS.equals(contentIdType)) {
                VideoDetailFragment.start(context, contentId, isHot, null);
            } else if (TYPE_AUDIOS.equals(contentIdType)) {
                KRAudioActivity.start(context, KRAudioActivity.FROM_FOURTH, contentId, isHot, null);
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Within the urlHandler chain, forSensor reaches only this handler.
     */
    private static boolean handleArticleUrl(Context context, @NonNull String url, boolean isHot, ForSensor forSensor) {
        Pattern pattern = Pattern.compile(ARTICLE_URL_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String contentId = matcher.group(3);
            if (TextUtils.isEmpty(contentId)) return false;
            WebDetailActivity.start(context, "article", contentId, isHot, forSensor);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The isClock flag goes to WebDetailActivity in the position where the other handlers pass
     * isHot.
     */
    private static boolean handleNewsUrl(Context context, @NonNull String url, boolean fromPush, boolean isClock) {
        Pattern pattern = Pattern.compile(NEWS_PATH_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String contentId = matcher.group(2);
            if (TextUtils.isEmpty(contentId)) return false;
            // Tracking runs before the screen starts, so a failure in start still leaves the push
            // click recorded. Any exception in either step makes the method return false.
            try {
                if (fromPush) SensorsTracker.clickPushOpen("article", contentId);
                WebDetailActivity.start(context, "article", contentId, isClock, null);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A URL ending in "/goods/p/55" reaches this handler because CONTENT_URL_REGEX needs digits
     * directly after "goods/". The first handler in the chain does not match it either, since
     * ARTICLE_URL_REGEX needs "/p/" right after the host.
     */
    private static boolean handleGoodsSampleUrl(Context context, @NonNull String url, boolean fromPush) {
        Pattern pattern = Pattern.compile(GOODS_SAMPLE_URL_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String goodsId = matcher.group(4);
            if (TextUtils.isEmpty(goodsId)) return false;
            KaikeDetailActivity.startSample(context, goodsId, "sample", fromPush);
            return true;
        } else {
            return false;
        }
    }

    private static boolean handleNewsSampleUrl(Context context, @NonNull String url, boolean fromPush, boolean isClock) {
        Pattern pattern = Pattern.compile(NEWS_SAMPLE_PATH_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String newsId = matcher.group(2);
            if (TextUtils.isEmpty(newsId)) return false;
            if (fromPush) SensorsTracker.clickPushOpen("article", newsId);
            KaikeDetailActivity.startSample(context, newsId, "sample", isClock);
            return true;
        } else {
            return false;
        }
    }

    private static boolean handlePayColumnUrl(Context context, @NonNull String url, boolean fromPush) {
        Pattern pattern = Pattern.compile(PAY_COLUMN_PATH_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String topicId = matcher.group(2);
            if (TextUtils.isEmpty(topicId)) return false;
            KaikeColumnActivity.start(context, topicId, fromPush);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No ID is captured, so the push click is tracked with an empty ID.
     */
    private static boolean handleMyCommentUrl(Context context, @NonNull String url, boolean fromPush, boolean isClock) {
        Pattern pattern = Pattern.compile(MY_COMMENT_PATH_REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            if (fromPush) SensorsTracker.clickPushOpen("comment", "");
            MyCommentActivity2.start(context, isClock);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Uses matches(), which requires the whole string to fit. A URL ending "/p/12.html?x=1" is
     * rejected here even though handleArticleUrl, which uses find(), would accept it.
     */
    public static boolean isArticleMatches(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Pattern pattern = Pattern.compile(ARTICLE_URL_REGEX);
        return pattern.matcher(url).matches();
    }

    public static boolean isClockHomeMatches(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Pattern pattern = Pattern.compile(CLOCK_HOME_URL_REGEX);
        return pattern.matcher(url).matches();
    }

    public static void jumpTo(Context context, String type, String entityId, String target, ForSensor forSensor) {
        jumpTo(context, type, entityId, target, false, forSensor);
    }

    public static void jumpTo(Context context, String type, String entityId, String target, boolean fromPush, ForSensor forSensor) {
        // A default ForSensor ensures both trackMediaRead and startEntityDetail receive a non-null
        // object.
        if (forSensor == null) forSensor = new ForSensor();
        // 打卡首页链接
        if (!TextUtils.isEmpty(target) && target.contains(AppConfig.HOST) && isClockHomeMatches(target)) {
            ClockPatchActivity.toHere(context, target);
        } else if ("web".equals(type) || "external_url".equals(type) || "url".equals(type) || (TextUtils.isEmpty(type) && !TextUtils.isEmpty(target))) {
            WebActivity.startWebActivity(context, target);
            // This writes into the caller's ForSensor object when one was passed in.
            forSensor.media_content_type = "ad";
            SensorsTracker.trackMediaRead(target, forSensor);
        } else {
            // Audio opened from a push is rerouted to the "audio_list" detail type.
            if (fromPush && "audio".equals(type)) {
                type = "audio_list";
            }
            CommonActions.startEntityDetail(context, type, entityId, forSensor);
        }
    }

    // 可处理的 URL：文章、内容详情、课程试读、发送邮件
    public static boolean urlHandler(Context context, @Nullable String url, boolean isHot) {
        return urlHandler(context, url, isHot, null);
    }

    public static boolean urlHandler(Context context, @Nullable String url, boolean isHot, ForSensor forSensor) {
        if (TextUtils.isEmpty(url)) return false;
        // The order matters only when more than one pattern could match; the article pattern is
        // tried first. isHot is also passed as the fromPush argument of handleGoodsSampleUrl.
        return handleArticleUrl(context, url, isHot, forSensor)
                || handleContentUrl(context, url, isHot)
                || handleGoodsSampleUrl(context, url, isHot)
                || openMailTo(context, url);
    }


    public static boolean urlHandler2(Context context, @Nullable String url, boolean fromPush, boolean isClock) {
        if (TextUtils.isEmpty(url)) return false;
        // Tried in order news, pay column, news sample, my comment. handlePayColumnUrl receives
        // isClock in its fromPush position.
        return handleNewsUrl(context, url, fromPush, isClock)
                || handlePayColumnUrl(context, url, isClock)
                || handleNewsSampleUrl(context, url, fromPush, isClock)
                || handleMyCommentUrl(context, url, fromPush, isClock);
    }

}
