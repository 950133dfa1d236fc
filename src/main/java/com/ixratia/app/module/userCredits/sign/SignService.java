/*
 * Wraps the two credit requests and delivers their outcomes to callbacks. signDetail passes the
 * extracted detail on, or logs any error and passes null. sign reads the raw response itself, so a
 * non-zero server code reaches the listener as onError with that code, and the server's message,
 * if any, is shown as a toast.
 */
package com.ixratia.app.module.userCredits.sign;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.core.rx.error.ApiException;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.baiiu.log.Logger;

/**
 * 签到与签到详情的请求 (CreditApi); 服务端拒绝 (如今天已签到) 时提示其原因
 */
public final class SignService {

    private SignService() {
    }

    public static void signDetail(SignDetailCallback callback) {
        ApiFactory.getCreditAPI().signDetail()
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(callback::callback, e -> {
                    Logger.e(e.toString());
                    callback.callback(null);
                });
    }

    public static void sign(SignActionListener listener) {
        ApiFactory.getCreditAPI().sign()
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(response -> {
                    // Success needs code 0 and a body; the listener then receives today_score.
                    if (response != null && response.code == 0 && response.data != null) {
                        AppPreferences.PreferenceHelper.get().put("SIGNED_TODAY", false).commit();
                        listener.onSuccess(response.data.today_score);
                    } else {
                        if (response != null && response.msg != null) {
                            ToastUtils.showMessage(response.msg);
                        }
                        // A missing response reports -1, the same code a network failure reports
                        // below.
                        listener.onError(response == null ? -1 : response.code);
                    }
                }, e -> {
                    // An ApiException's message is shown as it is; any other error gets a generic
                    // network-failure text.
                    ToastUtils.showMessage(e instanceof ApiException ? e.getMessage() : "网络请求失败");
                    listener.onError(-1);
                });
    }
}
