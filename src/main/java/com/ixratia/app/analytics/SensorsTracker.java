/*
 * Builds analytics events for user actions and hands them to SensorsClient. Most public methods
 * create a fresh JSONObject, put an event name under media_event_value plus a few event-specific
 * properties, and pass it to SensorsClient.get() as either a click (trackClick) or a page view
 * (trackPage). Others feed dedicated SensorsClient calls for reads, shares, favourites, comments,
 * follows, likes, searches and app launch. Every method that builds a JSONObject catches any
 * Exception and passes its message to Logger.e, so a tracking failure never reaches the calling
 * screen. Setup runs through init, which trackMediaAppLaunch calls before it sends the launch
 * event. The class keeps no fields; the only stored state it touches is the pending search event
 * that pageSearchComplete reads and clears.
 */
package com.ixratia.app.analytics;

import android.text.TextUtils;

import com.ixratia.app.app.KrApplication;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.UserInformation;
import com.ixratia.app.entity.sensors.SearchCompleteEvent;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.DeviceUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.baiiu.log.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * Static-only facade: all members are static, and each call reaches SensorsClient.get() afresh
 * rather than holding a client reference.
 */
public class SensorsTracker {

    /**
     * Private so the class cannot be instantiated; callers use the static methods directly.
     */
    private SensorsTracker() {
    }

    /**
     * Private and reached only through init, where it runs after channel, loginStatus and
     * identify.
     */
    private static void initAnalytics() {
        SensorsClient.get().initAnalytics();
    }

    /**
     * Forwards to SensorsClient with no arguments; init calls it first in its sequence.
     */
    public static void channel() {
        SensorsClient.get().channel();
    }

    /**
     * The test name is passed through unchanged; no JSON is built and no exception is caught here.
     */
    public static void abTest(String testName) {
        SensorsClient.get().abTest(testName);
    }

    /**
     * Sends a profile update whose only property is the id from DeviceUtils.getID for the resource
     * context. setUserInformation sends the same device_id key alongside the user's details.
     */
    private static void trackDeviceId() {
        try {
            JSONObject event = new JSONObject();
            event.put("device_id", DeviceUtils.getID(ResourceUtils.getContext()));
            SensorsClient.get().setProfile(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Plain forwarding call with no try/catch, so any exception from SensorsClient propagates to
     * the caller.
     */
    public static void identify() {
        SensorsClient.get().identify();
    }

    /**
     * 登录状态
     */
    public static void loginStatus() {
        SensorsClient.get().loginStatus();
    }

    /**
     * Forwarding call; within init it runs after initAnalytics and before the device id profile is
     * sent.
     */
    public static void login() {
        SensorsClient.get().login();
    }

    /**
     * Runs six setup steps in a fixed sequence: channel, loginStatus, identify, initAnalytics,
     * login, then trackDeviceId. Only the last step catches exceptions, so a throw from any
     * earlier step stops the sequence and reaches the caller. trackMediaAppLaunch calls this on
     * every launch event, so the whole sequence repeats each time that method runs.
     */
    public static void init() {
        channel();
        loginStatus();
        identify();
        initAnalytics();
        login();
        trackDeviceId();
    }

    /**
     * Generic page view: the caller's name becomes media_event_value and no other property is
     * attached. Under Android's org.json, putting a null value removes the key, so a null name
     * sends an empty object.
     */
    public static void trackPage(String name) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Generic click with only media_event_value set; the specific click helpers below add extra
     * properties under the same event key.
     */
    public static void trackClick(String name) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * isSuccess selects one of two fixed status strings. trackMediaShare uses the same pair, so
     * both events report share outcome in the same form.
     */
    public static void clickInviteFriends(String eventValue, String platform, boolean isSuccess) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", eventValue);
            event.put("share_platform", platform);
            event.put("share_status", isSuccess ? "真" : "假");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The event name is fixed; only sign_result varies, carrying whatever string the caller
     * passes.
     */
    public static void clickMorningSign(String textOrBitmap) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_morningsignpage_sign");
            event.put("sign_result", textOrBitmap);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * isKaike chooses which key holds the name, so the event carries either media_kaike_name or
     * media_value_name, never both. For example, isKaike true with name "Intro" puts "Intro" under
     * media_kaike_name.
     */
    public static void clickAudioPlay(String contentId, String name, boolean isKaike) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_audio_audioplay");
            event.put("media_content_id", contentId);
            // The ternary picks the property key, not the value.
            event.put(isKaike ? "media_kaike_name" : "media_value_name", name);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Shares its property set with clickInvestBanner and differs only in the event name, so a
     * report can group both by the same fields.
     */
    public static void clickRecommendBanner(String title, String location, String contentType, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_list_banner");
            event.put("media_value_name", title);
            event.put("media_index_number", location);
            event.put("media_content_type", contentType);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * type and value are stored under banner_type and banner_value.
     */
    public static void clickSubscribeAllBanner(String type, String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_subscibe_all_banner");
            event.put("banner_value", value);
            event.put("banner_type", type);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Same shape as clickRecommendBanner, with a different fixed event name.
     */
    public static void clickInvestBanner(String title, String location, String contentType, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_investorlist_banner");
            event.put("media_value_name", title);
            event.put("media_index_number", location);
            event.put("media_content_type", contentType);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Carries five properties, adding media_template_type to the fields the banner clicks send.
     */
    public static void clickRecommendContent(String valueName, String index, String templateType, String contentType, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_recommendation_content");
            event.put("media_value_name", valueName);
            event.put("media_index_number", index);
            event.put("media_template_type", templateType);
            event.put("media_content_type", contentType);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sent as a page view rather than a click.
     */
    public static void pageInvestorList(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_investor_list");
            event.put("media_value_name", title);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The column order arrives as one caller-built string; clickColumnOrderDone uses the same
     * media_column_order key.
     */
    public static void clickInvestMenuDone(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_investorchannel_done");
            event.put("media_column_order", value);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Only the tab or item label is recorded, under media_value_name.
     */
    public static void clickDiscoverTop(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_discover_top");
            event.put("media_value_name", value);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void pageVideoPlayFinished(String valueName, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_video_playfinished");
            event.put("media_content_id", valueName);
            event.put("media_value_name", contentId);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Playback position and total length are sent as decimal strings, not numbers: currentSec 95
     * and totalSec 300 arrive as "95" and "300". No check ties the two, so a position beyond the
     * total is sent as is.
     */
    public static void pageVideo(String valueName, String contentId, long currentSec, long totalSec) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_video");
            event.put("media_content_id", valueName);
            event.put("media_value_name", contentId);
            // String.valueOf keeps these two properties the same string type as the rest of the
            // payload.
            event.put("media_content_playtime", String.valueOf(currentSec));
            event.put("media_content_totaltime", String.valueOf(totalSec));
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * index is already a string here, unlike clickChannelAlbum, which converts an int position
     * itself.
     */
    public static void clickDiscoverChat(String index, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_discover_chat");
            event.put("media_index_number", index);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Same two properties as clickDiscoverChat, with a different fixed event name.
     */
    public static void clickDiscoverTopic(String index, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_discover_topic");
            event.put("media_index_number", index);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Only the content id is attached.
     */
    public static void clickDiscoverActivity(String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_discover_activity");
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Records the column title under media_value_name.
     */
    public static void clickDiscoverHotColumn(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_discover_hotcolumn");
            event.put("media_value_name", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Nothing is sent when source is null or empty, because TextUtils.isEmpty treats both the
     * same. A non-empty source with a null title still sends, with the title key left out.
     */
    public static void pageAlbum(String title, String source) {
        if (!TextUtils.isEmpty(source)) {
            try {
                JSONObject event = new JSONObject();
                event.put("media_event_value", "page_album");
                event.put("media_value_name", title);
                event.put("media_source", source);
                SensorsClient.get().trackPage(event);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * The event name comes from the caller, so several comment actions share this one helper.
     */
    public static void clickComment(String name, String commentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            event.put("comment_id", commentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The boolean decides the click_area value: true gives comment_content and false gives
     * comment_reply.
     */
    public static void clickCommentArea(boolean isContent) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_1st_comment");
            event.put("click_area", isContent ? "comment_content" : "comment_reply");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sends content type, title and id for a posted discussion.
     */
    public static void clickDiscussSent(String contentType, String title, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_discuss_sent");
            event.put("media_content_type", contentType);
            event.put("media_value_name", title);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Page view keyed only by content id.
     */
    public static void pageTopicDetail(String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_discussion");
            event.put("media_content_id", contentId);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Only refreshType "manualrefresh" produces an event; any other value, including null, sends
     * nothing, since equals is called on the literal. The event goes through trackMediaReadList,
     * not trackPage.
     */
    public static void pageHomeList(String columnName, String refreshType) {
        if ("manualrefresh".equals(refreshType)) {
            trackMediaReadList(columnName);
        }
    }

    /**
     * Shares popupbox_type with clickClosePopup and pageHomePopup, so the three can be matched by
     * popup type.
     */
    public static void clickHomePopup(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_homepopupbox_sign");
            event.put("popupbox_type", value);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Close action for the same popup types reported by clickHomePopup.
     */
    public static void clickClosePopup(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_homepopupbox_close");
            event.put("popupbox_type", value);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The popup type is fixed to upgrade instead of being taken from the caller.
     */
    public static void clickHomePopupUpgrade() {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_homepopupbox_upgrade");
            event.put("popupbox_type", "upgrade");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void clickWithLoginStatus(String name, boolean isLogin) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Page view carrying only the caller's event name.
     */
    public static void pageWithLoginStatus(String name, boolean isLogin) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * isOpen maps to "on" or "off" under switch_type. The title goes under switch_title here, but
     * under media_value_name in clickProjectPushSwitch.
     */
    public static void clickSettingPushSwitch(String title, boolean isOpen) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_setting_pushswitch");
            event.put("switch_title", title);
            event.put("switch_type", isOpen ? "on" : "off");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Same on/off mapping as clickSettingPushSwitch, with a different event name and key for the
     * title.
     */
    public static void clickProjectPushSwitch(String title, boolean isOpen) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_projectpush_pushswitch");
            event.put("media_value_name", title);
            event.put("switch_type", isOpen ? "on" : "off");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The event name is supplied by the caller, and the title is attached as media_value_name.
     */
    public static void clickProject(String name, String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            event.put("media_value_name", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Fixed event name; the project title goes under media_value_name.
     */
    public static void pageProject(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_project");
            event.put("media_value_name", title);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The list kind is recorded as media_content_type.
     */
    public static void pageProjectList(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_projectlist");
            event.put("media_content_type", value);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Uses the same comment_id key as clickComment.
     */
    public static void clickCommentCopy(String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_copy_comment");
            event.put("comment_id", id);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The push type is recorded under media_push_type, which clickPushOpen also uses.
     */
    public static void clickMePushInfoOpen(String type) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_me_pushinfo_open");
            event.put("media_push_type", type);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * isSigned true sends sign_type "signed", false sends "sign".
     */
    public static void clickMeSignButton(boolean isSigned, boolean isLogin) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_me_sign");
            event.put("sign_type", isSigned ? "signed" : "sign");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Same event name as clickMeSignButton, but the boolean maps the other way round: isSign true
     * sends "sign" and false sends "signed". Callers must pass the flag that matches each method.
     */
    public static void clickPersonalSignButton(boolean isSign) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_me_sign");
            event.put("sign_type", isSign ? "sign" : "signed");
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Page-view counterpart of the popup clicks, keyed by popupbox_type.
     */
    public static void pageHomePopup(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_homepopupbox");
            event.put("popupbox_type", value);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The tab name is recorded as subscription_tabname.
     */
    public static void pageSubscriptionMine(String value) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_subscription_mine");
            event.put("subscription_tabname", value);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * This and the next two methods are page views routed through trackSpecialColumnEvent; each
     * supplies only its fixed event name and the column id.
     */
    public static void pageFreeReadList(String id) {
        trackSpecialColumnEvent("page_probationlist", id);
    }

    public static void pageFreeArticle(String id) {
        trackSpecialColumnEvent("page_probationarticle", id);
    }

    public static void pageGoodsArticle(String id) {
        trackSpecialColumnEvent("page_alreadyboughtarticle", id);
    }

    /**
     * This and the next three methods, plus clickSubscribeLarge, are clicks routed through
     * trackSpecialColumnClick with a fixed event name.
     */
    public static void clickFreeReadInSpecialColumn(String id) {
        trackSpecialColumnClick("click_specialcolumndetails_probation", id);
    }

    public static void clickSubscribeInSpecialColumn(String id) {
        trackSpecialColumnClick("click_specialcolumndetails_buy", id);
    }

    public static void clickSubscribeInFreeArticle(String id) {
        trackSpecialColumnClick("click_probationarticle_buy", id);
    }

    public static void clickSpecialColumn(String id) {
        trackSpecialColumnClick("click_subscibe_all_specialcolumn", id);
    }

    /**
     * Uses its own kaike_tab key instead of media_specialcolumn_id, so it does not go through the
     * shared helper.
     */
    public static void clickSpecialColumnTab(String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_kaike_tab");
            event.put("kaike_tab", id);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void clickSubscribeLarge(String id) {
        trackSpecialColumnClick("click_subscibe_done_largescalearticlemodule", id);
    }

    /**
     * Builds the same payload as trackSpecialColumnEvent but inline, under its own event name.
     */
    public static void pageSpecialcolumnPaySuccess(String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_specialcolumn_paysuccess");
            event.put("media_specialcolumn_id", id);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The category value goes under kaike_classification.
     */
    public static void clickSpecialClassification(String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_kaike_classification");
            event.put("kaike_classification", id);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * clickColumnAdd uses the same columnname key, so adds and deletes can be compared by name.
     */
    public static void clickColumnDelete(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_column_delete");
            event.put("columnname", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Unlike delete and add, this uses the plural key columns, which trackMediaColumn also sends.
     */
    public static void clickColumnClose(String column) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_column_close");
            event.put("columns", column);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void clickColumnAdd(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_column_add");
            event.put("columnname", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void clickColumnOrderDone(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_ordercolumn_done");
            event.put("media_column_order", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Records both the push type and a push value; the event name starts with media_ rather than
     * click_.
     */
    public static void clickPushOpen(String type, String pushValue) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "media_push_open");
            event.put("media_push_type", type);
            event.put("media_push_value", pushValue);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * source is stored as media_content_type, and title as media_subscribe_location.
     */
    public static void clickContentFollow(String source, String contentId, String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_content_subscribe");
            event.put("media_content_type", source);
            event.put("media_content_id", contentId);
            event.put("media_subscribe_location", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sent as an ordinary click; trackFavourite is the separate path that calls
     * trackMediaFavourite.
     */
    public static void clickContentFavorite(String source, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_content_favourite");
            event.put("media_content_type", source);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * title is recorded as the share target, media_content_shareto.
     */
    public static void clickContentShare(String source, String contentId, String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_content_share");
            event.put("media_content_type", source);
            event.put("media_content_id", contentId);
            event.put("media_content_shareto", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The argument is stored as app_channel.
     */
    public static void pagePushArrive(String name) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_push_arrive");
            event.put("app_channel", name);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The int position becomes a string, so position 3 is sent as "3".
     */
    public static void clickChannelAlbum(String name, int position, String contentType) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_channel_album");
            event.put("media_value_name", name);
            event.put("media_index_number", String.valueOf(position));
            event.put("media_content_type", contentType);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Hands the X5 WebView to the Sensors Data SDK's shared instance. The catch logs e.toString()
     * rather than the message, which keeps the exception class in the log line.
     */
    public static void injectWebView(WebView webView) {
        try {
            SensorsDataAPI.sharedInstance().showUpX5WebView(webView);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Runs the whole init sequence before building the launch payload, so setup exceptions from
     * init propagate and stop the launch event being sent. The push state comes from
     * CommonUtils.isNotificationEnabled for the base application.
     */
    public static void trackMediaAppLaunch(String source) {
        init();
        try {
            JSONObject event = new JSONObject();
            event.put("media_push_state", CommonUtils.isNotificationEnabled(KrApplication.getBaseApplication()));
            event.put("media_source", source);
            SensorsClient.get().trackAppLaunch(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * A null information sends nothing. Otherwise the profile gets four user fields plus
     * device_id, the same key trackDeviceId sets.
     */
    public static void setUserInformation(UserInformation information) {
        if (information != null) {
            try {
                JSONObject event = new JSONObject();
                event.put("information_basic_gender", information.sex);
                event.put("information_basic_birthdate", information.birthday);
                event.put("information_job_position", information.job);
                event.put("information_job_industry", information.industry);
                event.put("device_id", DeviceUtils.getID(ResourceUtils.getContext()));
                SensorsClient.get().setProfile(event);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * Fills in a new ForSensor when none is passed, then writes contentType into it. A non-null
     * ForSensor from the caller is changed in place, so its media_content_type stays overwritten
     * after this returns. The object then goes through trackMediaRead's source filter.
     */
    public static void trackForSensor(String contentId, String contentType, ForSensor forSensor) {
        if (forSensor == null) {
            forSensor = new ForSensor();
        }
        forSensor.media_content_type = contentType;
        trackMediaRead(contentId, forSensor);
    }

    /**
     * Records the detail id of the item downloaded.
     */
    public static void clickAudioDetailDownload(String contentDetailId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_audiodetail_download");
            event.put("media_content_id", contentDetailId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The column title goes under media_value_name.
     */
    public static void clickAudioChannelColumn(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_audiochannel_column");
            event.put("media_value_name", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The id is stored under media_content_id.
     */
    public static void clickAudioChannelLatest(String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_audiochannel_selected");
            event.put("media_content_id", id);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The caller supplies the event name, which lets several audio actions share one payload
     * shape.
     */
    public static void clickArticleAudio(String value, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", value);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * This and clickArticleTopic delegate to trackContentClick with fixed event names.
     */
    public static void clickArticleRelatedArticle(String contentId) {
        trackContentClick("click_article_relatedarticle", contentId);
    }

    public static void clickArticleTopic(String contentId) {
        trackContentClick("click_article_topic", contentId);
    }

    /**
     * Carries no properties; the content id is attached only when trackTimeEndMediaRead is called.
     */
    public static void trackTimeBeginMediaRead() {
        SensorsClient.get().trackTimeBeginMediaRead();
    }

    /**
     * Closing call for trackTimeBeginMediaRead, carrying the content id.
     */
    public static void trackTimeEndMediaRead(String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_id", contentId);
            SensorsClient.get().trackTimeEndMediaRead(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Maps the app's source names to reporting content types, then sends a favourite status of add
     * or cancel. For example ("newsflash", "42", true) sends type flashnews, id 42 and status add.
     * A null or empty source, or one outside the seven cases, sends nothing.
     */
    public static void trackFavourite(String source, String contentId, boolean on) {
        if (!TextUtils.isEmpty(source)) {
            String state = on ? "add" : "cancel";
            // A switch on a String would throw on null; the isEmpty check above keeps null from
            // reaching it.
            switch (source) {
                case "post":
                    SensorsTracker.trackContentStatus("article", contentId, state);
                    break;
                case "video":
                    SensorsTracker.trackContentStatus("video", contentId, state);
                    break;
                case "newsflash":
                    SensorsTracker.trackContentStatus("flashnews", contentId, state);
                    break;
                case "audio":
                    SensorsTracker.trackContentStatus("audio", contentId, state);
                    break;
                case "theme":
                    SensorsTracker.trackContentStatus("discussion", contentId, state);
                    break;
                case "vote":
                    SensorsTracker.trackContentStatus("vote", contentId, state);
                    break;
                case "monographic":
                    SensorsTracker.trackContentStatus("topic", contentId, state);
                    break;
            }
        }
    }

    /**
     * Uses the same source-to-type mapping as trackFavourite minus the monographic case, so a
     * monographic source sends no comment event. Unmatched or empty sources are ignored.
     */
    public static void trackComment(String source, String contentId) {
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "post":
                    SensorsTracker.trackContentType("article", contentId);
                    break;
                case "video":
                    SensorsTracker.trackContentType("video", contentId);
                    break;
                case "newsflash":
                    SensorsTracker.trackContentType("flashnews", contentId);
                    break;
                case "audio":
                    SensorsTracker.trackContentType("audio", contentId);
                    break;
                case "theme":
                    SensorsTracker.trackContentType("discussion", contentId);
                    break;
                case "vote":
                    SensorsTracker.trackContentType("vote", contentId);
                    break;
            }
        }
    }

    /**
     * Sends columns, media type and column name to a dedicated column event instead of trackClick
     * or trackPage.
     */
    public static void trackMediaColumn(String columns, String mediaType, String columnname) {
        try {
            JSONObject event = new JSONObject();
            event.put("columns", columns);
            event.put("media_type", mediaType);
            event.put("columnname", columnname);
            SensorsClient.get().trackMediaColumn(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Passes null as the property object, so the event carries no properties built here.
     */
    public static void trackMediaClock() {
        SensorsClient.get().trackMediaClock(null);
    }

    /**
     * Also sends null properties.
     */
    public static void trackMediaLogin() {
        SensorsClient.get().trackMediaLogin(null);
    }

    /**
     * follow maps to "add" or "cancel" under media_status, the same values trackContentStatus
     * uses.
     */
    public static void trackMediaFollow(String source, String contentType, String contentId, boolean follow) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_type", contentType);
            event.put("media_source", source);
            event.put("media_content_id", contentId);
            event.put("media_status", follow ? "add" : "cancel");
            SensorsClient.get().trackMediaFollow(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sends only the content type and id.
     */
    public static void trackMediaLike(String contentType, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_type", contentType);
            event.put("media_content_id", contentId);
            SensorsClient.get().trackMediaLike(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Returns without sending when forSensor is null or when its media_source is one of the six
     * listed values. For example a source of "audio" is dropped, while "home" is sent. The event
     * name comes from forSensor.media_event_value, so a ForSensor without one gives an event
     * without that key.
     */
    public static void trackMediaRead(String contentId, ForSensor forSensor) {
        if (forSensor == null) {
            return;
        }
        String source = forSensor.media_source;
        // The checks call equals on the literals, so a null media_source passes the filter and is
        // sent.
        if ("audio".equals(source)
                || "topic".equals(source)
                || "laoKr".equals(source)
                || "kaike".equals(source)
                || "hot_post".equals(source)
                || "news_flash".equals(source)) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_id", contentId);
            event.put("media_content_type", forSensor.media_content_type);
            event.put("media_source", source);
            event.put("media_event_value", forSensor.media_event_value);
            SensorsClient.get().trackMediaRead(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * channel is stored as media_content_type and type as share_platform. The success flag uses
     * the same two strings as clickInviteFriends.
     */
    public static void trackMediaShare(String channel, String type, boolean isSuccess, String contentId) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_type", channel);
            event.put("share_platform", type);
            event.put("share_status", isSuccess ? "真" : "假");
            event.put("media_content_id", contentId);
            SensorsClient.get().trackMediaShare(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Reached directly or through pageHomeList when the user refreshes by hand; the only property
     * is columnname.
     */
    public static void trackMediaReadList(String columnName) {
        try {
            JSONObject event = new JSONObject();
            event.put("columnname", columnName);
            SensorsClient.get().trackMediaReadList(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The click result arrives as a string; pageSearchComplete passes the result count converted
     * with String.valueOf.
     */
    public static void trackMediaSearch(String keyword, String clickResult) {
        try {
            JSONObject event = new JSONObject();
            event.put("search_complete_keyword", keyword);
            event.put("search_click_results", clickResult);
            SensorsClient.get().trackMediaSearch(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Records only where sign-in started, under media_source.
     */
    public static void trackSignSource(String source) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_source", source);
            SensorsClient.get().trackSignSource(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Page view for a search that returned nothing, keyed by the keyword.
     */
    public static void pageSearchEmpty(String keyword) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_search_empty");
            event.put("search_empty_keyword", keyword);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Reads the pending search event from AudioSettings, sends it both as a page view and as a
     * search event, then clears it. Only a non-empty keyword with a count above zero is sent. For
     * example keyword "ai" with count 3 sends "3" as the click result in both events, while a
     * count of 0 sends nothing but still clears the store.
     */
    public static void pageSearchComplete() {
        try {
            SearchCompleteEvent msg = AudioSettings.getSearchCompleteEvent();
            if (msg != null) {
                String keyword = msg.getKeyword();
                int count = msg.getCount();
                // Both conditions must hold; a negative count is treated like zero.
                if (!TextUtils.isEmpty(keyword) && count > 0) {
                    JSONObject event = new JSONObject();
                    event.put("media_event_value", "page_search_complete");
                    event.put("search_complete_keyword", keyword);
                    event.put("search_click_results", String.valueOf(count));
                    SensorsClient.get().trackPage(event);
                    // The same keyword and count also go to the dedicated search event, so one
                    // completed search yields two events.
                    trackMediaSearch(keyword, String.valueOf(count));
                }
            }
            // Clearing runs whether or not anything was sent, so a stored event is reported at
            // most once. It sits inside the try, so an exception earlier in the block skips the
            // clear and leaves the event for the next call.
            AudioSettings.clearSearchCompleteEvent();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * This and clickFlashUnFold go through trackFlashEvent, which keys the id as media_flash_id.
     */
    public static void clickFlashComment(String id) {
        trackFlashEvent("click_flash_comment", id);
    }

    public static void clickFlashUnFold(String id) {
        trackFlashEvent("click_flash_unfold", id);
    }

    /**
     * Backs trackFavourite: sends type, id and add/cancel status to SensorsClient's favourite
     * event rather than trackClick.
     */
    private static void trackContentStatus(String mode, String contentId, String state) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_type", mode);
            event.put("media_content_id", contentId);
            event.put("media_status", state);
            SensorsClient.get().trackMediaFavourite(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Backs trackComment: sends only type and id to the comment event.
     */
    private static void trackContentType(String type, String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_content_type", type);
            event.put("media_content_id", id);
            SensorsClient.get().trackMediaComment(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Shared click payload of an event name plus media_content_id.
     */
    private static void trackContentClick(String name, String id) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            event.put("media_content_id", id);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The title is recorded as class_name.
     */
    public static void clickKaikeAbout(String name, String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            event.put("class_name", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Adds chapter_name to the class_name sent by clickKaikeAbout.
     */
    public static void clickKaikeFree(String name, String className, String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", name);
            event.put("class_name", className);
            event.put("chapter_name", title);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The title is stored as media_track_name under page_track.
     */
    public static void pageReferenceList(String title) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_track");
            event.put("media_track_name", title);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * This and the five methods below delegate to trackArticleTitleClick, which drops the event
     * when trackName is empty.
     */
    public static void clickReferenceDownloadBP(String trackName, String appArticleId) {
        trackArticleTitleClick("click_downloadBP", trackName, appArticleId);
    }

    public static void clickReferenceOpenBP(String trackName, String appArticleId) {
        trackArticleTitleClick("click_openBP", trackName, appArticleId);
    }

    public static void clickReferenceSendEmail(String trackName, String appArticleId) {
        trackArticleTitleClick("click_sendemail", trackName, appArticleId);
    }

    public static void clickReferenceCollection(String trackName, String appArticleId) {
        trackArticleTitleClick("click_ir_like", trackName, appArticleId);
    }

    public static void clickReferenceBP(String trackName, String appArticleId) {
        trackArticleTitleClick("click_BP", trackName, appArticleId);
    }

    public static void clickReferenceArticle(String trackName, String appArticleId) {
        trackArticleTitleClick("click_ir_article", trackName, appArticleId);
    }

    /**
     * Unlike the reference clicks, this page view has no trackName check and sends even when it is
     * empty.
     */
    public static void pageReferenceArticle(String trackName, String appArticleId, String personOrganization, String personName) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "page_ir_article");
            event.put("media_track_name", trackName);
            event.put("media_app_article_id", appArticleId);
            event.put("person_organization", personOrganization);
            event.put("person_name", personName);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Nothing is sent when trackName is null or empty. Otherwise six properties are sent, with the
     * event name supplied by the caller.
     */
    public static void clickReferencePhoneOrWechat(String eventValue, String trackName, String appArticleId, String personOrganization, String personName, String projectName) {
        if (!TextUtils.isEmpty(trackName)) {
            try {
                JSONObject event = new JSONObject();
                event.put("media_event_value", eventValue);
                event.put("media_track_name", trackName);
                event.put("media_app_article_id", appArticleId);
                event.put("person_organization", personOrganization);
                event.put("person_name", personName);
                event.put("project_name", projectName);
                SensorsClient.get().trackClick(event);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * Drops the event when trackName is null or empty; otherwise sends the event name, track name
     * and article id as a click.
     */
    private static void trackArticleTitleClick(String eventValue, String trackName, String appArticleId) {
        if (!TextUtils.isEmpty(trackName)) {
            try {
                JSONObject event = new JSONObject();
                event.put("media_event_value", eventValue);
                event.put("media_track_name", trackName);
                event.put("media_app_article_id", appArticleId);
                SensorsClient.get().trackClick(event);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }


    /**
     * Page-view payload shared by the special-column page methods; the column id goes under
     * media_specialcolumn_id.
     */
    private static void trackSpecialColumnEvent(String event, String id) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("media_event_value", event);
            eventJson.put("media_specialcolumn_id", id);
            SensorsClient.get().trackPage(eventJson);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Click counterpart of trackSpecialColumnEvent with the same two keys.
     */
    private static void trackSpecialColumnClick(String event, String id) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("media_event_value", event);
            eventJson.put("media_specialcolumn_id", id);
            SensorsClient.get().trackClick(eventJson);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Click payload for flash items, keyed by media_flash_id instead of media_content_id.
     */
    private static void trackFlashEvent(String event, String id) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("media_event_value", event);
            eventJson.put("media_flash_id", id);
            SensorsClient.get().trackClick(eventJson);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * This and the next two methods differ only in the content type string passed to
     * trackSubscriptionClick.
     */
    public static void clickFollowListAudio(String sourceIndex, String id) {
        trackSubscriptionClick(sourceIndex, id, "audio");
    }

    public static void clickFollowListArticle(String sourceIndex, String id) {
        trackSubscriptionClick(sourceIndex, id, "article");
    }

    public static void clickFollowListVideo(String sourceIndex, String id) {
        trackSubscriptionClick(sourceIndex, id, "video");
    }

    /**
     * All subscription-list clicks share one event name; the content type and list position tell
     * them apart.
     */
    private static void trackSubscriptionClick(String sourceIndex, String id, String contentType) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", "click_subscription_content");
            event.put("media_index_number", sourceIndex);
            event.put("media_content_id", id);
            event.put("media_content_type", contentType);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Both the event name and the popup type come from the caller.
     */
    public static void clickPopuoBox(String valueName, String typeName) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", valueName);
            event.put("popupbox_type", typeName);
            SensorsClient.get().trackClick(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Page-view twin of clickPopuoBox with the same two caller-supplied values.
     */
    public static void pagePopuoBox(String valueName, String typeName) {
        try {
            JSONObject event = new JSONObject();
            event.put("media_event_value", valueName);
            event.put("popupbox_type", typeName);
            SensorsClient.get().trackPage(event);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

}
