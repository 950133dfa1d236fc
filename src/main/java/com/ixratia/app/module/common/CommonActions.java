package com.ixratia.app.module.common;

import android.content.Context;
import android.text.TextUtils;

import com.baiiu.log.Logger;
import com.ixratia.app.R;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.utils.TimeFormatUtils;
import com.ixratia.app.utils.ToastUtils;

import java.lang.reflect.InvocationTargetException;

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

    private CommonActions() {
    }

    /**
     * 按类型打开内容详情，类型来自接口的 entity_type 或 {@link #getType}。
     * 详情页按类名找到它们的静态 start 方法打开，这个类不直接依赖每一个详情页。
     */
    public static void startEntityDetail(Context context, String type, String id, ForSensor forSensor) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) return;
        switch (type) {
            case "post":
            case "article":
                open("module.detail.news.WebDetailActivity", "start", TYPE_ID_SENSOR, context, "article", id, forSensor);
                break;
            case "theme":
            case "topic":
                open("module.detail.news.WebDetailActivity", "start", TYPE_ID_SENSOR, context, "topic", id, forSensor);
                break;
            case "vote":
            case "monographic":
                open("module.detail.news.WebDetailActivity", "start", TYPE_ID_SENSOR, context, type, id, forSensor);
                break;
            case TYPE_KK:
                open("module.detail.kaikeDetail.KaikeDetailActivity", "start", ID, context, id);
                break;
            case TYPE_KK_SAMPLE:
                open("module.detail.kaikeDetail.KaikeDetailActivity", "startSample",
                        new Class<?>[]{Context.class, String.class, String.class, boolean.class}, context, id, "sample", false);
                break;
            case TYPE_TOVC:
                open("module.detail.referenceDetail.ReferenceWebActivity", "start",
                        new Class<?>[]{Context.class, String.class, boolean.class}, context, id, false);
                break;
            case "goods":
                open("module.detail.kkcolumn.KaikeColumnActivity", "start", ID, context, id);
                break;
            case "newsflash":
                open("module.tabHome.newsLatest.detail.NewsFlashDetailFragment", "start", ID_SENSOR, context, id, forSensor);
                break;
            case "video":
                open("module.tabHome.listVideo.detail.VideoDetailFragment", "start", ID_SENSOR, context, id, forSensor);
                break;
            case "audio":
                open("player.KRAudioActivity", "start",
                        new Class<?>[]{Context.class, int.class, String.class, ForSensor.class}, context, 4, id, forSensor);
                break;
            case "audio_list":// 推送打开的音频，返回时回到首页
                open("player.KRAudioActivity", "start",
                        new Class<?>[]{Context.class, int.class, String.class, boolean.class, ForSensor.class}, context, 4, id, true, forSensor);
                break;
            case "column":
                open("module.detail.column.ColumnHomeActivity", "start", ID, context, id);
                break;
            case "column_audio":
                open("module.detail.column.AudioHomeActivity", "start", ID, context, id);
                break;
            case "album":
                open("module.detail.album.AlbumHomeActivity", "start",
                        new Class<?>[]{Context.class, String.class, String.class}, context, id, "albumlist");
                break;
            case "tag":
                open("module.detail.tag.TagHomeActivity", "start", ID, context, id);
                break;
            case "user":
                open("module.userBusiness.user.UserHomeActivity", "start", ID, context, id);
                break;
            default:
                break;
        }
    }

    private static final Class<?>[] ID = {Context.class, String.class};
    private static final Class<?>[] ID_SENSOR = {Context.class, String.class, ForSensor.class};
    private static final Class<?>[] TYPE_ID_SENSOR = {Context.class, String.class, String.class, ForSensor.class};

    private static void open(String screen, String method, Class<?>[] types, Object... args) {
        try {
            Class.forName("com.ixratia.app." + screen).getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            Logger.e("Cannot open " + screen + ": " + e);
        }
    }

    /**
     * 文章的实际类型：研究报告、付费专栏的文章（可试读的另算），其余类型不变
     */
    public static String getType(String type, long goodsId, boolean isFree, int isToVC) {
        if (!"post".equals(type)) return type == null ? "" : type;
        if (isToVC == 1) return TYPE_TOVC;
        if (goodsId > 0) return isFree ? TYPE_KK_SAMPLE : TYPE_KK;
        return type;
    }

    /**
     * 类型的中文名（阅读历史、收藏列表里显示）
     */
    public static String getTypeText(String type) {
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
        if (count <= 0) return "";
        return count > 999 ? "999+" : String.valueOf(count);
    }

    /**
     * 去掉换行、制表符、&amp;nbsp; 等，连续空白并成一个空格
     */
    public static String filterSpecial(String text) {
        if (text == null) return "";
        return text.replace("&nbsp;", " ").replaceAll("[\\s\\u3000]+", " ").trim();
    }

    /**
     * 已删除或审核中的评论不能打开，提示后返回 true
     */
    public static boolean commentToToast(String state) {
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
