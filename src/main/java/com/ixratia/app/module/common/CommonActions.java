/*
 * Static helpers shared across screens. startEntityDetail maps a content type string to its detail
 * screen, and getType refines "post" into the paid, sample or research-report types that the map
 * handles. The remaining helpers format type names, times, counts and text for display. Unknown,
 * empty or null types open nothing, and the label helpers return "" for null.
 */
package com.ixratia.app.module.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.module.detail.album.AlbumHomeActivity;
import com.ixratia.app.module.detail.column.AudioHomeActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;
import com.ixratia.app.module.detail.kaikeDetail.KaikeDetailActivity;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.referenceDetail.ReferenceWebActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.module.tabHome.listVideo.detail.VideoDetailFragment;
import com.ixratia.app.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.utils.TimeFormatUtils;
import com.ixratia.app.utils.ToastUtils;

/**
 * 各处共用的动作：按内容类型打开详情，以及列表里时间、数量、类型的显示规则
 */
public final class CommonActions {

    /** 付费专栏（开氪）里的文章 */
    public static final String TYPE_KK = "kk";
    /** 付费专栏里可以试读的文章 */
    public static final String TYPE_KK_SAMPLE = "kk_sample";
    /** 只给投资人看的研究报告 */
    public static final String TYPE_TOVC = "tovc";

    /**
     * Private constructor: the class only holds static helpers.
     */
    private CommonActions() {
    }

    /**
     * 按类型打开内容详情，类型来自接口的 entity_type 或 {@link #getType}。
     */
    public static void startEntityDetail(Context context, String type, String id, ForSensor forSensor) {
        // An empty type or id opens nothing.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) return;
        switch (type) {
            // "post" and "article" both open an article, and "theme" and "topic" both open a
            // topic. "vote" and "monographic" pass their own type through.
            case "post":
            case "article":
                WebDetailActivity.start(context, "article", id, forSensor);
                break;
            case "theme":
            case "topic":
                WebDetailActivity.start(context, "topic", id, forSensor);
                break;
            case "vote":
            case "monographic":
                WebDetailActivity.start(context, type, id, forSensor);
                break;
            case TYPE_KK:
                KaikeDetailActivity.start(context, id);
                break;
            case TYPE_KK_SAMPLE:
                KaikeDetailActivity.startSample(context, id, "sample", false);
                break;
            case TYPE_TOVC:
                ReferenceWebActivity.start(context, id, false);
                break;
            case "goods":
                KaikeColumnActivity.start(context, id);
                break;
            case "newsflash":
                NewsFlashDetailFragment.start(context, id, forSensor);
                break;
            case "video":
                VideoDetailFragment.start(context, id, forSensor);
                break;
            case "audio":
                KRAudioActivity.start(context, KRAudioActivity.FROM_FOURTH, id, forSensor);
                break;
            case "audio_list":// 推送打开的音频，返回时回到首页
                KRAudioActivity.start(context, KRAudioActivity.FROM_FOURTH, id, true, forSensor);
                break;
            case "column":
                ColumnHomeActivity.start(context, id);
                break;
            case "column_audio":
                AudioHomeActivity.start(context, id);
                break;
            case "album":
                AlbumHomeActivity.start(context, id, "albumlist");
                break;
            case "tag":
                TagHomeActivity.start(context, id);
                break;
            case "user":
                UserHomeActivity.start(context, id);
                break;
            // Unknown types are ignored without a message.
            default:
                break;
        }
    }


    /**
     * 文章的实际类型：研究报告、付费专栏的文章（可试读的另算），其余类型不变
     */
    public static String getType(String type, long goodsId, boolean isFree, int isToVC) {
        // Examples: ("post", 12, true, 0) gives kk_sample. ("post", 12, false, 1) gives tovc,
        // because isToVC is checked before goodsId. "video" stays "video", and null gives "".
        if (!"post".equals(type)) return type == null ? "" : type;
        if (isToVC == 1) return TYPE_TOVC;
        if (goodsId > 0) return isFree ? TYPE_KK_SAMPLE : TYPE_KK;
        return type;
    }

    /**
     * 类型的中文名（阅读历史、收藏列表里显示）
     */
    public static String getTypeText(String type) {
        // Types without a label, such as "article", "topic" or "user", give "".
        if (type == null) return "";
        switch (type) {
            case "post":
                return "文章";
            case TYPE_KK:
                return "付费专栏";
            case TYPE_KK_SAMPLE:
                return "试读";
            case TYPE_TOVC:
                return "研究报告";
            case "theme":
                return "话题";
            case "vote":
                return "投票";
            case "monographic":
                return "专题";
            case "newsflash":
                return "快讯";
            case "video":
                return "视频";
            case "audio":
                return "音频";
            default:
                return "";
        }
    }

    /**
     * 统计用的内容类型名
     */
    public static String convertSensorType(String type) {
        if (type == null) return "";
        // Only these four types are renamed; others, such as "video", pass through unchanged.
        switch (type) {
            case "post":
                return "article";
            case "newsflash":
                return "flashnews";
            case "theme":
                return "discussion";
            case "monographic":
                return "topic";
            default:
                return type;
        }
    }

    /**
     * 动态、消息、音频列表的时间：刚刚、N分钟前、N小时前、昨天，更早的显示 MM-dd
     */
    public static String convertTime(String publishedAt) {
        return TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(publishedAt), TimeFormatUtils.MONTH_DAY_DASH_FORMAT);
    }

    /**
     * 搜索结果和专栏、标签文章列表的时间：刚刚、N分钟前、N小时前、昨天，更早的显示 yyyy-MM-dd
     */
    public static String convertTimeForSearch(String publishedAt) {
        return TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(publishedAt));
    }

    /**
     * 评论、点赞数：0 不显示，超过 999 显示 999+
     */
    public static String convertCount(int count) {
        // Examples: 0 or a negative count gives "", 42 gives "42", 1000 gives "999+".
        if (count <= 0) return "";
        return count > 999 ? "999+" : String.valueOf(count);
    }

    /**
     * 去掉换行、制表符、&amp;nbsp; 等，连续空白并成一个空格
     */
    public static String filterSpecial(String text) {
        if (text == null) return "";
        // &nbsp; becomes a space first so it merges into the surrounding run. Every run of
        // whitespace or ideographic spaces then collapses to one space, and the ends are trimmed.
        // Example: "a&nbsp;\n\tb c " becomes "a b c".
        return text.replace("&nbsp;", " ").replaceAll("[\\s\\u3000]+", " ").trim();
    }

    /**
     * 已删除或审核中的评论不能打开，提示后返回 true
     */
    public static boolean commentToToast(String state) {
        // Any other state, null included, returns false without a toast.
        if ("deleted".equals(state)) {
            ToastUtils.showMessage(R.string.comment_state_deleted);
            return true;
        }
        if ("pending".equals(state)) {
            ToastUtils.showMessage(R.string.comment_state_pending);
            return true;
        }
        return false;
    }
}
