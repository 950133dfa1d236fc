/*
 * Loads a user's profile as the list header and keeps its follow state in step with the server.
 * start() shows the loading indicator and calls loadUser(true). refreshUserInfo() and
 * followStatus() do nothing until a header exists, so they only act after start() has succeeded.
 * Every request takes the data out of its ApiResponse, switches schedulers through RxSchedulers
 * and reports to the cast view(). The cached headerData is the shared state: it decides between
 * setting and updating the header and whether an error replaces the page, and it takes the follow
 * flag after a follow or status call.
 */
package com.ixratia.app.module.userBusiness.user;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.activity.HeaderListView;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.detail.UserDetail;
import com.ixratia.app.entity.user.Dynamics;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import rx.Observable;

/**
 * 用户主页: start() 取用户信息作为头部, 列表是用户的动态 (按最后一条的 id 翻页); 关注与取消关注
 */
public class UserHomePresenter extends UserHomeDynamicsFragment.DynamicsPresenter {

    static final int PER_PAGE = 20;

    /**
     * Null until the first successful loadUser. Each later load replaces it with a new object, so
     * a follow flag set earlier by follow() is overwritten by the server's value.
     */
    private HeaderData headerData;

    public UserHomePresenter(String userId) {
        // A null id becomes an empty string, so the requests and userId.equals in followStatus
        // never see null.
        super(userId == null ? "" : userId);
    }

    private HeaderListView<Dynamics.Event> view() {
        // This is an unchecked cast: the attached view must be a HeaderListView of Dynamics.Event,
        // or the first use throws ClassCastException.
        return (HeaderListView<Dynamics.Event>) getMvpView();
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAuthor() {
        // Stays false until the profile has loaded.
        return headerData != null && headerData.isAuthor();
    }

    /** 取用户信息, 显示头部 */
    @Override
    public void start() {
        view().showLoadingIndicator(true);
        loadUser(true);
    }

    /** 资料改过 (1074): 刷新头部 */
    public void refreshUserInfo() {
        if (headerData != null) {
            loadUser(false);
        }
    }

    private void loadUser(boolean first) {
        ApiFactory.getPersonalAPI().userDetail(userId)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(detail -> {
                    view().showLoadingIndicator(false);
                    // A success without a body is handled like a failure: the error page is shown
                    // with no message, even if a header is already on screen.
                    if (detail == null) {
                        view().showErrorPage(null);
                        return;
                    }
                    // This is read before headerData is overwritten. setHeaderView is used only
                    // for the start() call when no header was ever built; a refresh, or a repeated
                    // start(), updates the existing header instead.
                    boolean firstHeader = headerData == null;
                    headerData = toHeaderData(detail);
                    if (first && firstHeader) {
                        view().setHeaderView(headerData);
                    } else {
                        view().updateHeaderView(headerData);
                    }
                }, e -> {
                    view().showLoadingIndicator(false);
                    // Once a header exists, a failed refresh only hides the indicator and leaves
                    // the old header in place.
                    if (headerData == null) {
                        view().showErrorPage(e.getMessage());
                    }
                });
    }

    static HeaderData toHeaderData(UserDetail detail) {
        HeaderData data = new HeaderData();
        data.type = "user";
        // The id is stored as text, so an id of 42 becomes "42".
        data.id = String.valueOf(detail.getId());
        data.name = detail.getName();
        data.title = detail.getTitle();
        data.avatar = detail.getAvatar();
        data.intro = detail.getIntroduction();
        data.contentCount = detail.getArticleCount();
        data.followCount = detail.getFollowCount();
        data.fansCount = detail.getFansCount();
        data.weiboUID = detail.getWeiboUID();
        data.me = detail.isMe();
        data.follow = detail.isFollow();
        data.author = detail.isAuthor();
        data.videoAuthor = detail.isVideoAuthor();
        data.shareData = detail.getShareData();
        return data;
    }

    /** 登录后 (1010): 重新取关注状态 */
    public void followStatus() {
        // Needs a logged-in user and a loaded header, since there is nothing to update without
        // one.
        if (!UserManager.getInstance().isLogin() || headerData == null) {
            return;
        }
        ApiFactory.newsApi().followStatus("user", userId)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(status -> {
                    if (status != null && headerData != null) {
                        headerData.follow = status.status;
                        // Recomputed because the signed-in account may have changed since the
                        // profile loaded: the page counts as the user's own only when userId
                        // equals the current account id.
                        headerData.me = userId.equals(UserManager.getInstance().getUserId());
                        view().updateHeaderView(headerData);
                    }
                }, e -> {
                });
    }

    /** 关注 / 取消关注, 结果交给 updateStatusView(success, 2, status) */
    public void follow(boolean follow) {
        // The flag picks the follow or unfollow endpoint; both return a Status response.
        Observable<ApiResponse<com.ixratia.login.entity.Status>> request = follow
                ? ApiFactory.newsApi().follow("user", userId) : ApiFactory.newsApi().unfollow("user", userId);
        request.map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(status -> {
                    if (headerData != null) {
                        // The local flag takes the requested action, not the returned status. If
                        // the header has not loaded yet, only the view is told.
                        headerData.follow = follow;
                    }
                    view().updateStatusView(true, 2, status);
                }, e -> view().updateStatusView(false, 2, null));
    }
}
