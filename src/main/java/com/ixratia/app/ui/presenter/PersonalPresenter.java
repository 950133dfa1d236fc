/*
 * Loads the personal page's data for the logged-in user. The user detail, including its sign-in
 * part, is kept in AppPreferences across loads. Each request checks login before it starts and
 * again in its callback, so a logout during the request leaves saved data untouched. Results go to
 * the view when there is one. Every request error is logged and reported through view.onFailure
 * with request code 0.
 */
package com.ixratia.app.ui.presenter;

import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.entity.Count;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.credit.SignDetail;
import com.ixratia.app.entity.detail.UserDetail;
import com.ixratia.app.ui.callback.PersonalView;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.baiiu.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * "我的" 页的数据: 登录用户的资料与主页信息 (保存在本地, 见 {@link AppPreferences.AudioSettings#saveUserDetail}),
 * 今日签到状态, 未读的评论回复数. view 可以为 null (签到页签到后只更新保存的签到状态并发 1022)
 */
public class PersonalPresenter implements IPresenter {

    private final PersonalView view;

    public PersonalPresenter(PersonalView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // Every call to view is guarded, because this presenter can be created without one.
        if (view != null) {
            view.initView();
            view.initData();
            view.initListener();
        }
    }

    /** 保存的主页信息交给页面 (InitService 取回后发 1022) */
    public void getPersonalInfo() {
        UserDetail detail = AppPreferences.AudioSettings.getUserDetail();
        if (view != null && detail != null) {
            view.refreshPersonalInfo(detail);
        }
    }

    /** 从服务端取登录用户的资料 (昵称、头像) 和主页信息 (计数) */
    public void loadUserProfile() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        ApiFactory.getUserAPI().userProfile()
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(profile -> {
                    // Login is checked again, since the user may log out while the request runs;
                    // event 1074 is posted only after the new profile is stored.
                    if (profile != null && UserManager.getInstance().isLogin()) {
                        UserManager.getInstance().setProfileData(profile);
                        EventBus.getDefault().post(new MessageEvent(1074));
                    }
                }, this::onError);
        // The detail request does not depend on the profile request above; it is skipped only when
        // no user id is known.
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ApiFactory.getPersonalAPI().userDetail(userId)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(detail -> {
                    if (detail == null || !UserManager.getInstance().isLogin()) {
                        return;
                    }
                    UserDetail saved = AppPreferences.AudioSettings.getUserDetail();
                    // A detail response without sign data keeps the saved sign, so a reload does
                    // not wipe what updateSignInfo stored.
                    if (detail.sign == null && saved != null) {
                        detail.sign = saved.sign;
                    }
                    AppPreferences.AudioSettings.saveUserDetail(detail);
                    if (view != null) {
                        view.refreshPersonalInfo(detail);
                    }
                }, this::onError);
    }

    /** 未读的评论回复数, 以 {@link Count} 交给 view.onSuccess */
    public void getCommentCount() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        ApiFactory.newsApi().myCommentCount("", 0)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(count -> {
                    if (view != null && count != null) {
                        // The third argument is true when there are no unread replies, meaning
                        // total_items is 0.
                        view.onSuccess(count, 0, count.total_items == 0);
                    }
                }, this::onError);
    }

    /** 今日是否已签到、明日可得积分: 记入保存的主页信息, 交给页面 (没有页面时发 1022) */
    public void updateSignInfo() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        ApiFactory.getCreditAPI().signDetail()
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::applySignDetail, this::onError);
    }

    private void applySignDetail(SignDetail signDetail) {
        if (signDetail == null || !UserManager.getInstance().isLogin()) {
            return;
        }
        UserDetail detail = AppPreferences.AudioSettings.getUserDetail();
        // With no saved detail a blank one is created, so the sign state is saved even before the
        // first detail load.
        if (detail == null) {
            detail = new UserDetail();
        }
        UserDetail.SignData sign = new UserDetail.SignData();
        sign.sign_state = signDetail.is_sign_today;
        sign.next_sign_integral = signDetail.tomorrow_score;
        // The whole sign object is replaced, not merged with the saved one.
        detail.sign = sign;
        AppPreferences.AudioSettings.saveUserDetail(detail);
        if (view != null) {
            view.refreshPersonalInfo(detail);
        } else {
            EventBus.getDefault().post(new MessageEvent(1022));
        }
    }

    private void onError(Throwable e) {
        Logger.e(e.toString());
        if (view != null) {
            view.onFailure(e.getMessage(), 0);
        }
    }
}
