/*
 * Base fragment that answers the back key through BackPressHandler and gives subclasses error_401
 * to call with a response code. Only code 401 with an attached context shows a message, signs the
 * user out and opens sign-in.
 */
package com.ixratia.app.base.fragment;

import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.ToastUtils;
import com.github.backpress.core.BackPressHandler;

/**
 * 自己处理返回键的 Fragment (所在的 Activity 先把返回键交给它); 登录失效 (401) 时重新登录
 */
public abstract class BackHandledFragment extends BaseFragment implements BackPressHandler {

    /** @return true 已处理 */
    @Override
    public abstract boolean onBackPressed();

    /** 服务端说登录已失效: 退出登录并打开登录页 */
    protected void error_401(int code) {
        // Any other code, or a fragment no longer attached to a context, does nothing, so callers
        // can pass every error code through.
        if (code != 401 || getContext() == null) {
            return;
        }
        ToastUtils.showMessage("登录已失效，请重新登录");
        AccountManager.UserManager.getInstance().exit();
        AccountManager.UserManager.getInstance().goLogin(getContext());
    }
}
