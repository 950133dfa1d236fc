/*
 * Sends profile changes to the user API and, on success, stores the returned profile before
 * telling the view which change finished. updateAvatar expects the url of an image already
 * uploaded. updateUserInfo sends sex, birthday, intro, job and industry from the given object.
 * Both report success and failure with AVATAR or INFO as the request code.
 */
package com.ixratia.app.ui.mvp;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.UserInformation;
import com.ixratia.app.ui.presenter.IPresenter;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.User;

/**
 * 修改个人资料: 先存到服务端, 成功后存到登录用户的本地资料
 */
public class MyDataPresenter implements IPresenter {

    /** 与 MyDataActivity2.REQUEST_AVATAR / REQUEST_NICKNAME 相同 */
    static final int AVATAR = 1;
    /**
     * On success, INFO is passed as both the data and the request code, as AVATAR is for the
     * avatar.
     */
    static final int INFO = 2;

    private final MyDataView view;

    public MyDataPresenter(MyDataView view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.initView();
        view.initData();
        view.initListener();
    }

    /** 头像已上传到 url: 存为用户的头像 */
    public void updateAvatar(String url) {
        ApiFactory.getUserAPI().updateAvatar(url)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(profile -> {
                    save(profile);
                    view.onSuccess(AVATAR, AVATAR);
                }, e -> view.onFailure(e.getMessage(), AVATAR));
    }

    public void updateUserInfo(UserInformation info) {
        ApiFactory.getUserAPI().updateUserInfo(info.sex, info.birthday, info.intro, info.job, info.industry)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(profile -> {
                    save(profile);
                    view.onSuccess(INFO, INFO);
                }, e -> view.onFailure(e.getMessage(), INFO));
    }

    /** 服务端返回的资料存为登录用户的资料 (token 不变) */
    static void save(ProfileData profile) {
        UserManager userManager = UserManager.getInstance();
        // Nothing is stored when the response is empty or the user logged out while the request
        // ran.
        if (profile == null || !userManager.isLogin()) {
            return;
        }
        User user = userManager.getUser();
        // A profile returned without an id gets the current user's id, so the stored profile stays
        // tied to that user.
        if (profile.id == null && user != null) {
            profile.id = user.id;
        }
        userManager.setProfileData(profile);
    }
}
