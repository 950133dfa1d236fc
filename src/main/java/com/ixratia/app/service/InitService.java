/*
 * Runs background fetches chosen by the start intent's action, then stores each result in
 * preferences, the database or the audio player and announces changes with numbered EventBus
 * messages. The static start helpers build the intent, and onHandleIntent sends each known action
 * to one fetch method, whose results go to the static handler and log methods below. An intent
 * with no action or an unknown one runs the startup batch instead: function switches, A/B tests,
 * server default values and a search-page tracking call. Feed sync zips three requests in
 * fetchFeeds, marks each feed's source and hot/new flags, and then syncFeedLists merges each
 * remote list into that source's stored list through mergeFeeds.
 */
package com.ixratia.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ixratia.data.db.DatabaseManager;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.entity.ABTest;
import com.ixratia.app.entity.ABTestData;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.entity.FunctionSwitch;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.ReferenceFilter;
import com.ixratia.app.entity.audio.AudioList;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.base.DefaultValue;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.entity.detail.UserDetail;
import com.ixratia.app.entity.message.MessageStatus;
import com.ixratia.app.entity.search.Hots;
import com.ixratia.app.module.detail.cache.MemoryCacheManager;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.model.AudioConverter;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.DeviceUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.TimeUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.login.entity.ProfileData;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
@NBSInstrumented
public class InitService extends IntentService {
    /**
     * ACTION_FEED is private, so feed sync can only be started through startActionFeed, which also
     * sets the KEY_BOOLEAN extra.
     */
    private static final String ACTION_FEED = "com.ixratia.app.feed";
    public static final String ACTION_USER = "com.ixratia.app.user";
    public static final String ACTION_MESSAGE = "com.ixratia.app.message";
    public static final String ACTION_SEARCH = "com.ixratia.app.search";
    public static final String ACTION_SEARCH_EVENT = "com.ixratia.app.search.event";
    public static final String ACTION_KK_AUDIOS = "com.ixratia.app.kk.audios";
    public static final String ACTION_LOG = "com.ixratia.app.log";
    public static final String ACTION_USER_DATA_UPDATE = "com.ixratia.app.user.data.update";
    public static final String ACTION_REFERENCE_FILTER = "com.ixratia.app.reference.filter";

    /**
     * Extra keys read back in onHandleIntent: KEY_BOOLEAN carries the feed forceUpdate flag, and
     * the other two carry the audio id and column id for ACTION_KK_AUDIOS.
     */
    public static final String KEY_BOOLEAN = "key_boolean";
    public static final String EXTRA_AUDIO_ID = "extra_audio_id";
    public static final String EXTRA_COLUMN_ID = "extra_column_id";

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public InitService() {
        super("InitService");
    }

    /**
     * Starts the service with no action, so onHandleIntent falls through to the startup batch.
     * This overload catches only SecurityException; the overloads below catch any Exception but
     * log the same message.
     */
    public static void start() {
        try {
            Intent intent = new Intent(ResourceUtils.getContext(), InitService.class);
            ResourceUtils.getContext().startService(intent);
        } catch (SecurityException e) {
            Logger.e("Start Service Error because of SecurityException");
        }
    }

    /**
     * The action picks the branch in onHandleIntent; an action it does not know also runs the
     * startup batch.
     */
    public static void start(String action) {
        try {
            Intent intent = new Intent(ResourceUtils.getContext(), InitService.class);
            intent.setAction(action);
            ResourceUtils.getContext().startService(intent);
        } catch (Exception e) {
            Logger.e("Start Service Error because of SecurityException");
        }
    }

    /**
     * Used for ACTION_KK_AUDIOS; fetchAudioList skips the request when the id is negative.
     */
    public static void start(String action, long id, String columnId) {
        try {
            Intent intent = new Intent(ResourceUtils.getContext(), InitService.class);
            intent.setAction(action);
            intent.putExtra(EXTRA_AUDIO_ID, id);
            intent.putExtra(EXTRA_COLUMN_ID, columnId);
            ResourceUtils.getContext().startService(intent);
        } catch (Exception e) {
            Logger.e("Start Service Error because of SecurityException");
        }
    }

    /**
     * forceUpdate travels as the KEY_BOOLEAN extra and is read back with a default of false.
     */
    public static void startActionFeed(boolean forceUpdate) {
        try {
            Intent intent = new Intent(ResourceUtils.getContext(), InitService.class);
            intent.setAction(ACTION_FEED);
            intent.putExtra(KEY_BOOLEAN, forceUpdate);
            ResourceUtils.getContext().startService(intent);
        } catch (Exception e) {
            Logger.e("Start Service Error because of SecurityException");
        }
    }

    /**
     * Requests reference filters with the argument 40. On success it caches them with a leading
     * "all" entry and posts event 6006; on failure it deletes the cached filters, so no stale list
     * stays behind.
     */
    public void actionReferenceFilter() {
        ApiFactory.newsApi().getReferenceFilter(40)
                .map(ResponseExtractor.extractResponse())
                .subscribe(new Subscriber<List<ReferenceFilter>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) { ReferenceFilter.deleteFilters(); }

                    @Override public void onNext(List<ReferenceFilter> referenceFilters) {
                        // A null response still saves a list, which then holds only the default
                        // entry.
                        if (referenceFilters == null) {
                            referenceFilters = new ArrayList<>();
                        }
                        // The synthetic default entry has id "-1", starts selected and always goes
                        // at index 0, ahead of the server's filters.
                        ReferenceFilter defaultItem = new ReferenceFilter();
                        defaultItem.name = "全部";
                        defaultItem.isSelect = true;
                        defaultItem.id = "-1";
                        referenceFilters.add(0, defaultItem);
                        ReferenceFilter.saveFilters(referenceFilters);//将正确的过滤器数据存入缓存
                        // Event 6006 is posted only after the filters are saved, so receivers that
                        // read the cache see the new list.
                        MessageEvent refreshEvent = new MessageEvent(6006);
                        EventBus.getDefault().post(refreshEvent);
                    }
                });
    }

    /**
     * Each recognised action handles its work and returns early. A null intent or an unrecognised
     * action falls through to the startup batch below.
     */
    @Override protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_FEED.equals(action)) {
                boolean forceUpdate = intent.getBooleanExtra(KEY_BOOLEAN, false);
                fetchFeeds(forceUpdate);
                return;
            } else if (ACTION_USER.equals(action)) {
                fetchUserDetail();
                return;
            } else if (ACTION_MESSAGE.equals(action)) {
                fetchMessageStatus();
                return;
            } else if (ACTION_SEARCH.equals(action)) {
                fetchSearchHots();
                return;
            } else if (ACTION_SEARCH_EVENT.equals(action)) {
                SensorsTracker.pageSearchComplete();
                return;
            } else if (ACTION_KK_AUDIOS.equals(action)) {
                long audioId = intent.getLongExtra(EXTRA_AUDIO_ID, -1);
                String columnId = intent.getStringExtra(EXTRA_COLUMN_ID);
                fetchAudioList(audioId, columnId);
                return;
            } else if (ACTION_LOG.equals(action)) {
                uploadDeviceInfo();
                return;
            } else if (ACTION_USER_DATA_UPDATE.equals(action)) {
                fetchUserProfile();
                return;
            } else if (ACTION_REFERENCE_FILTER.equals(action)) {
                actionReferenceFilter();
                return;
            }
        }
        // The three startup requests are independent: a failure in one is only logged and does not
        // stop the others or the tracking call at the end.
        ApiFactory.newsApi().getFunctionSwitch()
                .map(ResponseExtractor.simpleExtractResponse())
                .subscribe(InitService::applyFunctionSwitch, InitService::logFunctionSwitchError);
        ApiFactory.newsApi().abTest()
                .map(ResponseExtractor.simpleExtractResponse())
                .subscribe(InitService::handleAbTest, InitService::logAbTestError);
        ApiFactory.newsApi().getDefaultValue("document", "")
                .map(ResponseExtractor.simpleExtractResponse())
                .subscribe(InitService::saveDefaultValue, InitService::logDefaultValueError);
        SensorsTracker.pageSearchComplete();
    }

    /**
     * Merges a freshly fetched list into the stored list for one source. An empty or null remote
     * list changes nothing. There are three cases: with no stored list the remote list is taken
     * whole; with the same members it only syncs showHot; otherwise it edits the stored list in
     * place. isShowHot collects whether any resulting item is hot and is saved per source.
     */
    private static void mergeFeeds(List<Feed> browsed, List<Feed> remote, @Feed.FeedFromWhere String where) {
        if (CollectionUtils.isEmpty(remote)) {
            return;
        }
        boolean update = false;
        boolean isShowHot = false;
        List<Feed> columns;
        // First sync: every remote item is marked selected and the remote order is kept.
        if (CollectionUtils.isEmpty(browsed)) {
            for (Feed item : remote) {
                item.selected = true;
                isShowHot |= item.showHot;
            }
            columns = remote;
            update = true;
        } else if (browsed.size() == remote.size() && browsed.containsAll(remote)) {
            columns = browsed;
            for (int index = 0, len = columns.size(); index < len; index++) {
                Feed local = columns.get(index);
                Feed server = remote.get(remote.indexOf(local));
                boolean same = local.showHot == server.showHot;
                isShowHot |= server.showHot;
                if (!same) {
                    update = true;
                    local.showHot = server.showHot;
                }
            }
        } else {
            // Stored items still on the server take its name, showHot and showNew. Items no longer
            // on the server are removed. Null entries are skipped and stay in the list.
            Iterator<Feed> iterator = browsed.listIterator();
            while (iterator.hasNext()) {
                Feed item = iterator.next();
                if (item != null) {
                    int indexOf = remote.indexOf(item);
                    if (indexOf > -1) {
                        Feed remoteItem = remote.get(indexOf);
                        item.name = remoteItem.name;
                        item.showHot = remoteItem.showHot;
                        item.showNew = remoteItem.showNew;
                        isShowHot |= item.showHot;
                    } else {
                        iterator.remove();
                    }
                }
            }
            update = true;
            // Remote items not stored yet are inserted at their remote index, capped at the
            // current list size so add never throws. For example, stored [A,C] and remote [A,B,C]
            // puts B at index 1 and gives [A,B,C]. Existing items keep the user's local order.
            int firstSelected = remote.size();
            for (int index = 0; index < firstSelected; index++) {
                Feed currentItem = remote.get(index);
                if (!browsed.contains(currentItem)) {
                    int noSelectedIndex = index;
                    while (noSelectedIndex > browsed.size()) {
                        noSelectedIndex--;
                    }
                    noSelectedIndex = Math.max(noSelectedIndex, 0);
                    browsed.add(noSelectedIndex, currentItem);
                }
            }
            columns = browsed;
        }

        // After any change it clears this source's stored feeds and then saves the merged list. It
        // also stores the hot flag under "is_menu_show_hot_" plus the source, and posts 5003 for
        // defaultC or 5004 for industryC.
        if (update) {
            Feed.delete(where);
            PreferenceHelper.get().put("is_menu_show_hot_" + where, isShowHot).commit(true);
            DatabaseManager.INSTANCE.save(columns);
            if ("defaultC".equals(where)) {
                MessageEvent updateEvent = new MessageEvent(5003);
                EventBus.getDefault().post(updateEvent);
            } else if ("industryC".equals(where)) {
                MessageEvent updateEvent = new MessageEvent(5004);
                EventBus.getDefault().post(updateEvent);
            }
        }
    }

    /**
     * Zips the default feeds, industry feeds and default values. A null for any of them is treated
     * as missing: a null list is skipped, and null default values mean a 3-day newDays window.
     */
    private void fetchFeeds(boolean forceUpdate) {
        Observable<DataList<Feed>> feedsObservable = ApiFactory.newsApi().feed("")
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.catchExceptionToNull());

        Observable<DataList<Feed>> industryFeedsObservable = ApiFactory.newsApi().feed("industry")
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.catchExceptionToNull());

        Observable<DefaultValue> defaultValueObservable = ApiFactory.newsApi().getDefaultValue("document", "")
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.catchExceptionToNull());

        Observable.zip(feedsObservable, industryFeedsObservable, defaultValueObservable, (feedsData, industryFeedsData, dv) -> {
            List<Feed> feeds = feedsData == null ? null : feedsData.items;
            List<Feed> industryFeeds = industryFeedsData == null ? null : industryFeedsData.items;
            int newDays = dv == null ? 3 : dv.getNewDays();
            //此begin处，filed的showNew属性在此仍未更新
            List<Feed> oldFeeds = DatabaseManager.INSTANCE.queryAll(Feed.class);
            if (!CollectionUtils.isEmpty(feeds)) {
                for (Feed feed : feeds) {
                    feed.selected = false;
                    feed.whereFrom = "defaultC";
                    // Tags each feed with its source so the two lists can be stored and queried
                    // apart; feed id 12 gives "defaultC_12".
                    feed.whereFromId = String.format("%s_%s", "defaultC", feed.id);
                    feed.showHot = TextUtils.equals("hot", feed.mark);

                    // A known feed stays new only if it was new before and is still within
                    // newDays. Once showNew is false, a later sync never turns it back on. A feed
                    // not seen before is new just when its publish time falls inside the window.
                    if (oldFeeds.contains(feed)) {
                        Feed oldFeed = oldFeeds.get(oldFeeds.indexOf(feed));
                        feed.showNew = oldFeed.showNew && TimeUtils.isLatest(feed.published_at, newDays);
                    } else {
                        feed.showNew = TimeUtils.isLatest(feed.published_at, newDays);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(industryFeeds)) {
                for (Feed feed : industryFeeds) {
                    feed.selected = false;
                    feed.whereFrom = "industryC";
                    feed.whereFromId = String.format("%s_%s", "industryC", feed.id);
                    feed.showHot = TextUtils.equals("hot", feed.mark);

                    // Same rules as for the default feeds, with the industryC tag.
                    if (oldFeeds.contains(feed)) {
                        Feed oldFeed = oldFeeds.get(oldFeeds.indexOf(feed));
                        feed.showNew = oldFeed.showNew && TimeUtils.isLatest(feed.published_at, newDays);
                    } else {
                        feed.showNew = TimeUtils.isLatest(feed.published_at, newDays);
                    }
                }
            }
            // The pair goes to syncFeedLists. Any error in the zipped chain goes to ignoreError,
            // so a failed feed sync leaves stored lists unchanged.
            return Pair.create(feeds, industryFeeds);
        }).subscribe(InitService::syncFeedLists, InitService::ignoreError);
    }

    /**
     * Loads each source's stored list and merges the matching remote list into it. The two sources
     * are merged one after the other and do not affect each other.
     */
    static void syncFeedLists(Pair<List<Feed>, List<Feed>> pair) {
        List<Feed> remoteFeeds = pair.first;
        List<Feed> remoteIndustryFeeds = pair.second;
        List<Feed> browsedFeeds = Feed.queryListDepart("defaultC");
        List<Feed> browsedIndustryFeeds = Feed.queryListDepart("industryC");
        mergeFeeds(browsedFeeds, remoteFeeds, "defaultC");
        mergeFeeds(browsedIndustryFeeds, remoteIndustryFeeds, "industryC");
    }

    /**
     * Refreshes the logged-in user's profile and hands it to UserManager through saveProfileData.
     */
    private void fetchUserProfile() {
        ApiFactory.getUserAPI().userProfile()
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(InitService::saveProfileData, InitService::logUserProfileError);
    }

    /**
     * The detail request is skipped when not logged in or when there is no user id, so
     * handleUserDetail runs only for a signed-in user.
     */
    private void fetchUserDetail() {
        UserManager userManager = UserManager.getInstance();
        boolean isLogin = userManager.isLogin();
        String userId = userManager.getUserId();
        if (isLogin && !TextUtils.isEmpty(userId)) {
            ApiFactory.getPersonalAPI().userDetail(userId)
                    .map(ResponseExtractor.extractResponse())
                    .subscribe(InitService::handleUserDetail, InitService::logUserDetailError);
        }
    }

    /**
     * Posts event 1073 through handleMessageStatus only when the server reports a message.
     */
    private void fetchMessageStatus() {
        ApiFactory.newsApi().messageStatus()
                .map(ResponseExtractor.extractResponse())
                .subscribe(InitService::handleMessageStatus, InitService::logMessageStatusError);
    }

    /**
     * The result is saved and announced only when it has at least one item.
     */
    private void fetchSearchHots() {
        ApiFactory.newsApi().getSearchHot()
                .map(ResponseExtractor.extractResponse())
                .subscribe(InitService::handleSearchHots, InitService::logSearchHotError);
    }

    private void fetchAudioList(long audioId, String columnId) {
        // A missing audio id extra reads as -1, which fails this check, so no request is made.
        if (audioId >= 0) {
            ApiFactory.newsApi().getAudioList(columnId, 0, 20, String.valueOf(audioId), 1)
                    .map(ResponseExtractor.extractResponse())
                    .map(InitService::handleAudioList)
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(InitService::handleResult, InitService::logAudioListError);
        }
    }

    /**获取 AudioList 内容时候的处理  并返回 null*/
    static Object handleAudioList(AudioList response) {
        // Converts each AudioDetail and opens the converted list in AudioPlayManager. An empty
        // list leaves the player unchanged. The null return passes on to handleResult, which
        // ignores it.
        List<AudioDetail> items = response.getItems();
        if (!items.isEmpty()) {
            List list = new ArrayList<>();
            for (AudioDetail detail : items) {
                list.add(AudioConverter.convertAudioDetail(detail));
            }
            AudioPlayManager.openAudioList(list);
        }
        return null;
    }

    /**
     * Puts several device identifiers in one JSON string and sends it to the log endpoint as type
     * 1.
     */
    private void uploadDeviceInfo() {
        String deviceId = DeviceUtils.getID(ResourceUtils.getContext());
        JSONObject extensions = new JSONObject();
        try {
            extensions.put("IMEI_ID", DeviceUtils.getIMEIID(ResourceUtils.getContext()));
            extensions.put("Pseudo_ID", DeviceUtils.getPseudo_Unique_ID());
            extensions.put("WLAN_MAC_ID", DeviceUtils.getWLAN_MAC_ID(ResourceUtils.getContext()));
            extensions.put("BT_MAC_ID", DeviceUtils.getBT_MAC_ID());
            extensions.put("deviceId", deviceId);
            extensions.put("Android_ID", DeviceUtils.getAndroidId(ResourceUtils.getContext()));
            extensions.put("old_device_id", DeviceUtils.getOldId(ResourceUtils.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userId = UserManager.getInstance().getUserId();
        // With no signed-in user, the device id is sent as the user id.
        if (TextUtils.isEmpty(userId)) {
            userId = deviceId;
        }
        // retry(2) subscribes again up to twice after a failure, giving three attempts at most
        // before the error is logged.
        ApiFactory.getPersonalAPI()
                .log(1, userId, extensions.toString())
                .map(ResponseExtractor.filterResponse())
                .retry(2)
                .subscribe(InitService::handleApiResponse, e -> Logger.e(e.toString()));
    }

    /**
     * Receives the null emitted by handleAudioList; the audio list needs no further step.
     */
    static void handleResult(Object result) {}

    /** 保存服务端默认值: 积分商城文案, 公众号, 客服页地址 */
    static void saveDefaultValue(DefaultValue value) {
        // Each server value gets its own preference key, and all three are committed together.
        PreferenceHelper.get()
                .put("score_mall_text", value.getScoreMallText())
                .put("wei_chat", value.getWeiChat())
                .put("report_service_platform", value.getReportServicelatform())
                .commit(true);
    }

    /**
     * A failure only logs; the preferences saved earlier stay as they were.
     */
    static void logDefaultValueError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /** 保存 登录用户可能改变了的本地用户信息 */
    static void saveProfileData(ProfileData data) {
        // UserManager now holds the fresh profile for the rest of the app.
        UserManager.getInstance().setProfileData(data);
    }
    static void logUserProfileError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /**
     * Used only for feed sync, whose failures are dropped without logging.
     */
    static void ignoreError(Throwable ignore) {
    }
    /**
     * 启用功能开关
     */
    static void applyFunctionSwitch(FunctionSwitch bean) {
        // Server switches set third-party video and WebView memory caching. Preloading is always
        // turned off, whatever the server sends. The two score switches are committed to
        // preferences together.
        AudioSettings.setVideoUrlSwitch(bean.enableThirdPartyVideo());
        MemoryCacheManager.setEnable(bean.enableWebViewOptimization());
        MemoryCacheManager.setEnablePreLoad(false);
        PreferenceHelper.get()
                .put("is_read_add_score", bean.enableReadAddScore())
                .put("is_share_add_score", bean.enableShareAddScore())
                .commit(true);
    }

    /**
     * Sends the test string to tracking, then stores each non-null test in the "testAB"
     * preferences under its id. The value is true only when the result is "b" in any case,
     * otherwise false. There is one commit after the loop, and an empty or null list stores
     * nothing.
     */
    static void handleAbTest(ABTest abTest) {
        SensorsTracker.abTest(abTest.getString());
        List<ABTestData> tests = abTest.getTests();
        if (!CollectionUtils.isEmpty(tests)) {
            PreferenceHelper preferenceHelper = PreferenceHelper.get("testAB");
            for (ABTestData test : tests) {
                if (test != null) {
                    preferenceHelper.put(test.getId(), "b".equalsIgnoreCase(test.getResult()));
                }
            }
            preferenceHelper.commit();
        }
    }

    /**
     * Errors are only logged, so earlier A/B values stay stored.
     */
    static void logAbTestError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /**
     * When the request fails, the switch values from earlier runs stay in effect.
     */
    static void logFunctionSwitchError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /**
     * Also catches errors from the conversion step and from opening the player.
     */
    static void logAudioListError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /** 处理获取搜索热词之后的情况，如果为空不做保存和热词展示 */
    static void handleSearchHots(Hots hots) {
        // Non-empty hot words are saved and then announced with event 1078.
        List<Hots.Hot> items = hots.getItems();
        if (!items.isEmpty()) {
            AudioSettings.saveSearchHots(hots);
            EventBus.getDefault().post(new MessageEvent(1078));
            // Only the first hot word is checked. Event 1070 carries its ad name and is posted
            // only when that word is flagged for search and the name is not empty.
            Hots.Hot item   = items.get(0);
            boolean  search = item.isSearch();
            if (search) {
                String adName = item.getAdName();
                if (!TextUtils.isEmpty(adName)) {
                    EventBus.getDefault().post(new MessageEvent(1070, adName));
                }
            }
        }
    }
    /**
     * A failed request leaves any hot words saved before untouched.
     */
    static void logSearchHotError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /** 处理获取消息状态数据之后的情况，有新的消息状态消息通知 */
    static void handleMessageStatus(MessageStatus status) {
        // With no new messages nothing is posted, so the UI keeps its current state.
        if (status.hasMessage()) {
            EventBus.getDefault().post(new MessageEvent(1073));
        }
    }
    /**
     * Failures are only logged; no event is posted.
     */
    static void logMessageStatusError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /**
     * The upload result is not used after filterResponse.
     */
    static void handleApiResponse(ApiResponse apiResponse) {}

    static void handleUserDetail(UserDetail userDetail) {
        // The detail is saved before event 1022 is posted, so receivers can read it back from
        // AudioSettings.
        AudioSettings.saveUserDetail(userDetail);
        EventBus.getDefault().post(new MessageEvent(1022));
    }
    /** 获取不到userDetail详细信息的出错处理 */
    static void logUserDetailError(Throwable e) {
        // No event is posted on failure, so the saved detail stays as it was.
        Logger.e(e.toString());
    }
}
