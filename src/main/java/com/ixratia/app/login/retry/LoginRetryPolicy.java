/*
 * Builds a retryWhen handler for RxJava 1 streams. Errors other than LoginRequiredException or
 * UnauthorizedException end the stream at once. A login error first logs the user out if it was
 * unauthorized, then opens the login page and waits for the next LoginEvent on RxBus. SUCCESS
 * resubscribes the source; any other type ends the stream with the original error.
 */
package com.ixratia.app.login.retry;

import com.ixratia.app.app.KrApplication;
import com.ixratia.app.login.event.LoginEvent;
import com.ixratia.app.login.exception.LoginRequiredException;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.core.rx.error.UnauthorizedException;
import com.ixratia.lib.rxbus.RxBus;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen 策略
 */
public class LoginRetryPolicy {

    /** 未登录或登录失效 (先退出本地登录) 时打开登录页: 登录成功后重试, 用户放弃则以原错误结束; 其他错误不重试 */
    public static Func1<Observable<? extends Throwable>, Observable<?>> accountExpired() {
        return errors -> errors.flatMap(e -> {
            if (!(e instanceof LoginRequiredException) && !(e instanceof UnauthorizedException)) {
                return Observable.error(e);
            }
            // goLogin runs only when this RxBus stream is subscribed. first() takes a single
            // event, so each error causes at most one retry, and later login events are ignored.
            return RxBus.getInstance().toObservable(LoginEvent.class)
                    .doOnSubscribe(() -> {
                        AccountManager.UserManager userManager = AccountManager.UserManager.getInstance();
                        if (e instanceof UnauthorizedException) {
                            userManager.exit();
                        }
                        userManager.goLogin(KrApplication.getBaseApplication());
                    })
                    .first()
                    .flatMap(event -> event.type == LoginEvent.SUCCESS ? Observable.just(event) : Observable.error(e));
        });
    }
}
