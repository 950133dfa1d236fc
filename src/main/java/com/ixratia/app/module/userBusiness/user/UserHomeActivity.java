/*
 * Shows a user's home page: a header with profile and follow controls, and below it either a
 * tabbed pager for author profiles or a single load-more list of dynamics for anyone else. The
 * presenter is built from the user id in the launching intent, loads data, and calls back into
 * setHeaderView, updateHeaderView and updateStatusView. setHeaderView decides which body layout
 * goes into the info container, so the list or pager exists only after header data arrives. A
 * single onClick dispatches every tap by view id, reading the data each view carries in its tag.
 * Follow taps flip the header at once and are flipped back if the presenter reports failure, while
 * bus events trigger reloads of follow status and user info.
 */
package com.ixratia.app.module.userBusiness.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.base.list.activity.BaseListWithHeaderActivity;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.LoadingMoreScrollListenerM;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.entity.user.Dynamics;
import com.ixratia.app.module.comment.detail.CommentDetailFragment;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.view.sh.AbstractHeader;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.userBusiness.focus.FocusActivity;
import com.ixratia.app.ui.ImageShowActivity;
import com.ixratia.app.ui.MyDataActivity2;
import com.ixratia.app.ui.dialog.FollowGuideDialog;
import com.ixratia.app.ui.dialog.PushSwitchDialog;
import com.ixratia.app.ui.widget.IPageIndicator;
import com.ixratia.app.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.FastClickUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.entity.Status;
import com.ixratia.login.social.WeiboAuth;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the list-with-header base, whose inherited fields (loadingView, errorView, header,
 * recyclerView, adapter, loadMoreListener, presenter) are assigned in this class rather than
 * declared here.
 */
@NBSInstrumented
public class UserHomeActivity extends BaseListWithHeaderActivity<Dynamics.Event, UserHomePresenter> implements TraceFieldInterface{

    /**
     * Intent key for the profile owner's id, read back in providePresenter to build the presenter.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * Intent key for a boolean; when true on an author profile, setHeaderView opens the page
     * collapsed and on tab index 1.
     */
    public static final String EXTRA_TO_ARTICLE = "extra_to_article";
    public NBSTraceUnit trace;
    /**
     * Set only in the author branch of setHeaderView and stays null for simple profiles, which is
     * why the content click checks it before paging.
     */
    private ViewPager viewPager;
    /**
     * Captured in setHeaderView and later passed to PushSwitchDialog after a successful follow of
     * an author.
     */
    private String userName;
    /**
     * Parent into which setHeaderView inflates either the author pager layout or the simple list
     * layout.
     */
    private ViewGroup infoContainer;

    /**
     * Builds a launch intent without the to-article flag, so the page opens on tab index 0.
     */
    public static Intent instance(Context context, String id) {
        return new Intent(context, UserHomeActivity.class).putExtra(EXTRA_USER_ID, id);
    }

    /**
     * Delegates with toArticle false, so the page opens on the first tab.
     */
    public static void start(Context context, String id) {
        start(context,id,false);
    }

    public static void start(Context context, String id,boolean toArticle) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(EXTRA_USER_ID, id);
        intent.putExtra(EXTRA_TO_ARTICLE, toArticle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void initViews() {
        // Only resolves the shared views here; the list or pager is built later in setHeaderView,
        // because which one is used depends on the header data.
        loadingView = findViewById(R.id.layout_loading);
        errorView = findViewById(R.id.layout_error);
        ((TextView) errorView.findViewById(R.id.error_text)).setText(R.string.empty_view_error);
        errorView.setOnClickListener(this);
        header = (AbstractHeader) findViewById(R.id.app_bar);
        header.setOnClickListener(this);
        infoContainer = (ViewGroup) findViewById(R.id.info);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Dynamics.Event> createAdapter() {
        return new UserHomeDynamicsAdapter(this, this);
    }

    /**
     * Footer retry for failed paging: shows the footer spinner before asking the presenter for the
     * next page.
     */
    final void onLoadMore(View v) {
        adapter.getFooterHolder().showLoading();
        presenter.onLoadingMore();
    }

    /**
     * Retry for the list's error state; calls presenter.start again.
     */
    final void onErrorRetry(View v) {
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        // Every return path below calls onClickEventExit so that it pairs with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Rapid repeat taps are dropped entirely, including the super.onClick call at the end of
        // the method.
        if (FastClickUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            // Header action button: if the tag's HeaderData is the viewer's own page it opens
            // MyDataActivity2; otherwise a login prompt comes first, and only a logged-in viewer
            // toggles the follow state.
            case R.id.action:
            case R.id.toolbar_action:
                Object tag = v.getTag();
                if (tag instanceof HeaderData) {
                    HeaderData data = (HeaderData) tag;
                    if (data.isMe()) {
                        SensorsTracker.trackClick("click_me_information");
                        MyDataActivity2.startIntent(this, MyDataActivity2.class);
                    } else {
                        if (AccountManager.UserManager.getInstance().goLogin(this)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        toggleFollow(true);
                    }
                }
                break;
            case R.id.toolbar_avatar:
            case R.id.avatar:
                // The avatar URL is stored as a keyed tag whose key is the view's own id, not as
                // the plain tag; it opens in the image viewer as a one-item list starting at index
                // 0.
                Object avatar = v.getTag(v.getId());
                if (avatar instanceof String) {
                    String url = avatar.toString();
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(url);
                    startActivity(ImageShowActivity.newInstance(this, imageUrls, 0));
                }
                break;
            case R.id.item:
                // List item tap: the event type picks a detail page. Types 1, 2, 3, 4 and 6 map to
                // post or video, user, tag, column or column_audio, and album, each using the
                // extra's id; type 5 is a comment and goes to comment detail instead.
                Object entity = v.getTag();
                if (entity instanceof Dynamics.Event) {
                    Dynamics.Event event = (Dynamics.Event) entity;
                    String type = "";
                    String articleId = "";
                    // Only type 1 sets a ForSensor source; every other type passes null.
                    ForSensor forSensor = null;
                    switch (event.getType()) {
                        case 1:
                            type = "post";
                            if (event.getExtra().isVideo()) {
                                type = "video";
                            }
                            articleId = event.getExtra().getId();
                            forSensor = ForSensor.create("article", "user_profile", null);
                            break;
                        case 2:
                            type = "user";
                            articleId = event.getExtra().getId();
                            break;
                        case 3:
                            type = "tag";
                            articleId = event.getExtra().getId();
                            break;
                        case 4:
                            type = "column";
                            if (event.getExtra().isAudioColumn()) {
                                type = "column_audio";
                            }
                            articleId = event.getExtra().getId();
                            break;
                        case 5:
                            // If commentToToast returns true for the event state, the comment
                            // detail is not opened. Both comment paths return early, so
                            // super.onClick is not reached for type 5.
                            if (CommonActions.commentToToast(event.getState())) {
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            String entityId = event.getExtra().getEntityId();
                            String entityType = event.getExtra().getEntityType();
                            // The post and comment ids come from the event's own fields, while the
                            // extra supplies the parent entity id and type.
                            String postId = event.entity_id;
                            String commentId = event.follow_id;
                            String postType = event.entity_type;
                            CommentDetailFragment.start(this, postId, commentId, postType, false, true, true, entityType, entityId);
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        case 6:
                            type = "album";
                            articleId = event.getExtra().getId();
                            break;
                        default:
                            break;
                    }
                    // An unknown type leaves type empty, and an empty id does the same, so in
                    // either case nothing opens.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(articleId))
                        CommonActions.startEntityDetail(this, type, articleId, forSensor);
                }
                break;
            // Quoted passage inside an item: opens the referenced entity by the extra's entity id
            // and type, with the same article/user_profile source used for type 1.
            case R.id.container_passage:
                if (v.getTag() instanceof Dynamics.Event) {
                    Dynamics.Event event = (Dynamics.Event) v.getTag();
                    String id = event.getExtra().getEntityId();
                    String type = event.getExtra().getEntityType();
                    if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(id)){
                        CommonActions.startEntityDetail(this, type, id, ForSensor.create("article", "user_profile", null));
                    }
                }
                break;
            case R.id.fans:
                Object o = v.getTag();
                if (o instanceof HeaderData) {
                    // The fans list is keyed by the id inside the tag's HeaderData.
                    FansFragment.start(this, ((HeaderData) o).getId());
                }
                break;
            case R.id.follow:
                // Unlike fans, this uses the presenter's user id rather than a tag.
                FocusActivity.startFocusActivity(this, presenter.getUserId());
                break;
            case R.id.content:
                // Collapses the header with animation and moves the pager to index 2; on simple
                // profiles viewPager is null and the tap does nothing here.
                if (header != null && viewPager != null) {
                    header.setExpanded(false, true);
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.share:
                // Share button: title, link and cover come from the general share section and the
                // raw title from the getYoudao section; the description is a single space and the
                // URL is passed as both content and url.
                Object object = v.getTag();
                if ((object instanceof ShareData)) {
                    ShareData shareData = (ShareData) object;
                    ShareData.Default aDefault = shareData.getGeneral();
                    String title = aDefault.getTitle();
                    String rawTitle = shareData.getYoudao().getTitle();
                    String des = " ";
                    String url = aDefault.getUrl();
                    String imgUrl = aDefault.getCover();
                    ShareEntity shareEntity = new ShareEntity.ShareEntityBuilder()
                            .title(title)
                            .rawTitle(rawTitle)
                            .description(des)
                            .content(url)
                            .url(url)
                            .imgUrl(imgUrl)
                            .from(20)
                            .build();
                    ShareHandlerActivity.start(this, shareEntity);
                }
                break;
            case R.id.weibo_avatar:
                // The tag is cast straight to String and used as the account id for
                // WeiboAuth.openUserWeibo.
                String weiboId = (String) v.getTag();
                WeiboAuth.openUserWeibo(this, weiboId);
                SensorsTracker.trackClick("click_userhomepage_weibo");
                break;
        }
        // Ids that break out of the switch, and ids not listed in it, all reach the base class
        // handler.
        super.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * isFollow is the new state, the opposite of what the header shows. From a user tap it sends
     * the request, tracks, and flips the header; with fromUser false it only flips the header
     * back. Example: header shows not-following, tap gives isFollow true and the header shows
     * following; a failed result calls this with false, giving !true = false, restoring
     * not-following.
     */
    private void toggleFollow(boolean fromUser) {
        if (header == null) return;
        boolean isFollow = !header.isFollow();
        if (!fromUser) {
            header.updateFollowStatus(isFollow);
            return;
        }
        // Both analytics values are writer on author profiles and user otherwise.
        String cex = presenter.isAuthor() ? "writer" : "user";
        String fromUid = presenter.isAuthor() ? "writer" : "user";
        // clickContentFollow fires only when following; trackMediaFollow fires in both directions
        // with the new state.
        if (isFollow) {
            SensorsTracker.clickContentFollow(cex, presenter.getUserId(), fromUid);
        }
        SensorsTracker.trackMediaFollow(fromUid, cex, presenter.getUserId(), isFollow);

        // The request is sent and the header flipped immediately, before the presenter answers;
        // updateStatusView undoes the flip on failure.
        presenter.follow(isFollow);
        if (isFollow)
            FollowGuideDialog.showDialog(this);
        else
            ToastUtils.showMessage(R.string.follow_cancel);
        header.updateFollowStatus(isFollow);
    }

    @Override
    public void updateHeaderView(HeaderData content) {
        if (header != null) {
            header.updateHeaderData(content);
        }
    }

    @Override
    public void setHeaderView(HeaderData headerData) {
        userName = headerData.getName();
        super.setHeaderView(headerData);
        boolean isAuthor = headerData.isAuthor();
        boolean isVideoAuthor = headerData.isVideoAuthor();
        if (isAuthor || isVideoAuthor) {
            LayoutInflater.from(this).inflate(R.layout.view_user_home_author, infoContainer);
            PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            // Keeps up to three pages on each side alive; since there are at most three tabs, all
            // of them stay created while switching.
            viewPager.setOffscreenPageLimit(3);
            UserHomePagerAdapter pagerAdapter = new UserHomePagerAdapter(getSupportFragmentManager(), presenter.getUserId(), isAuthor, isVideoAuthor);
            viewPager.setAdapter(pagerAdapter);
            // Only onPageSelected does work: sliding back is enabled on tab 0 and disabled on tab
            // 1, and selecting index 2 leaves the previous setting in place.
            viewPager.addOnPageChangeListener(new IPageIndicator() {
                @Override
                public void setViewPager(ViewPager pager) {

                }

                @Override
                public void setCurrentItem(int item) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    NBSEventTraceEngine.onPageSelectedEnter(position, this);
                    if (position == 0) {
                        setEnableSlidingBack(true);
                    } else if (position == 1) {
                        setEnableSlidingBack(false);
                    }
                    NBSEventTraceEngine.onPageSelectedExit();
                }

                @Override
                public void notifyDataSetChanged() {

                }
            });
            indicator.setTextSelectedColor(ResourceUtils.getColor(R.color.c_4285F4));
            indicator.setIndicatorColor(ResourceUtils.getColor(R.color.c_4285F4));
            indicator.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
            // Wrap width with weight 1 splits the strip's spare width evenly among the tabs.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            indicator.setTabLayoutParams(lp);
            indicator.setTextSize(ResourceUtils.dp(14));
            // The flag collapses the header without animation and starts the indicator at index 1,
            // which is the articles tab when the user is an author and the video tab for a
            // video-only author.
            boolean extra = getIntent().getBooleanExtra(EXTRA_TO_ARTICLE, false);
            if (extra) {
                header.setExpanded(false, false);
            }
            indicator.setViewPager(viewPager, extra ? 1 : 0);
        } else {
            LayoutInflater.from(this).inflate(R.layout.view_user_home_simple, infoContainer);
            // Simple profile: the list, its scroll-based paging listener and the adapter are wired
            // here, then presenter.onRefresh loads the first page.
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            loadMoreListener = new LoadingMoreScrollListenerM(presenter, this);
            recyclerView.addOnScrollListener(loadMoreListener);
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            // Error-view taps restart the presenter; footer error taps load the next page.
            adapter.setErrorRetryListener(this::onErrorRetry);
            adapter.setOnFooterErrorClickListener(this::onLoadMore);
            presenter.onRefresh();
        }
    }

    /**
     * Delivered on the main thread; code 1010 re-queries the follow status, 1074 reloads the user
     * info, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.MessageEventCode == 1010) {
            presenter.followStatus();
        } else if (event.MessageEventCode == 1074) {
            presenter.refreshUserInfo();
        }
    }

    /**
     * Tabs depend on the two flags: both give three tabs (dynamics, articles, videos), author
     * alone gives dynamics and articles, and video author alone gives dynamics and videos. getItem
     * and getPageTitle repeat the same mapping and must change together.
     */
    private static class UserHomePagerAdapter extends FragmentPagerAdapter {

        private final boolean author;
        private final boolean videoAuthor;
        private final String userId;
        private final int pageCount;

        UserHomePagerAdapter(FragmentManager fm, String userId, boolean author, boolean videoAuthor) {
            super(fm);
            this.author = author;
            this.videoAuthor = videoAuthor;
            this.userId = userId;
            // Example: author true and videoAuthor false give 2 pages, so position 1 falls to the
            // else branch and resolves to the article fragment.
            pageCount = author && videoAuthor ? 3 : 2;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            BaseLazyListFragment fragment = null;
            if (position == 0) {
                fragment = UserHomeDynamicsFragment.newInstance(userId);
            } else {
                if (author && videoAuthor) {
                    if (position == 1)
                        fragment = UserHomeArticleFragment.newInstance(userId);
                    else if (position == 2)
                        fragment = PersonVideoFragment.newInstance(userId);
                } else {
                    if (author) {
                        fragment = UserHomeArticleFragment.newInstance(userId);
                    } else {
                        fragment = PersonVideoFragment.newInstance(userId);
                    }
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position == 0) {
                title = ResourceUtils.getString(R.string.user_home_dynamics);
            } else {
                if (author && videoAuthor) {
                    if (position == 1)
                        title = ResourceUtils.getString(R.string.user_home_articles);
                    else if (position == 2)
                        title = ResourceUtils.getString(R.string.user_home_video);
                } else {
                    if (author) {
                        title = ResourceUtils.getString(R.string.user_home_articles);
                    } else {
                        title = ResourceUtils.getString(R.string.user_home_video);
                    }
                }
            }
            return title;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    
    @Override
    public UserHomePresenter providePresenter() {
        String userId = "";
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(EXTRA_USER_ID);
        }
        return new UserHomePresenter(userId);
    }

    @Override
    public void updateStatusView(boolean followSuccess, int type, @Nullable com.ixratia.login.entity.Status status) {
        switch (type) {
            case 2:
                if (followSuccess) {
                    if (status != null && header != null) {
                        boolean isMe = presenter.getUserId().equals(AccountManager.UserManager.getInstance().getUserId());
                        header.updateActionView(isMe, status.status);
                        if (status.status && presenter.isAuthor()) {
                            PushSwitchDialog.showDialog(this, userName, status.id);
                        }
                    }
                } else {
                    toggleFollow(false);
                }
                break;
        }
    }
}
