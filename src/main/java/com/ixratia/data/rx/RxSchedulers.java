/*
 * Supplies Observable.Transformers for use with compose(): moving a request to the io scheduler
 * with results on the main thread, turning errors into a null item, and tying loading indicators
 * and dialogs to a stream's lifetime.
 */
package com.ixratia.data.rx;

import com.ixratia.core.rx.error.UnauthorizedException;
import com.ixratia.data.rx.view.BaseView;
import com.ixratia.data.rx.view.LoadingView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换与错误处理
 */
public class RxSchedulers {

    /** io 线程请求, 主线程回调 */
    public static <T> Observable.Transformer<T, T> switchSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 出错时发出 null (用于 zip 合并的可选数据); 登录失效 (401) 仍作为错误传下去 */
    public static <T> Observable.Transformer<T, T> catchExceptionToNull() {
        // Emits a single null and completes, so a zip over several requests still fires; an
        // UnauthorizedException keeps propagating so an expired login is not hidden.
        return observable -> observable.onErrorResumeNext(e -> e instanceof UnauthorizedException
                ? Observable.<T>error(e) : Observable.<T>just(null));
    }

    /** 同上, 未登录 (401) 也发出 null: 允许未登录的请求 */
    public static <T> Observable.Transformer<T, T> catchExceptionToNullAllowLogin() {
        return observable -> observable.onErrorReturn(e -> null);
    }

    /** 结束 (成功或失败) 时在主线程收起加载指示 */
    public static <T> Observable.Transformer<T, T> dismissLoadingIndicator(LoadingView view) {
        // observeOn comes first so the doOnTerminate action runs on the main thread after both
        // completion and error; unsubscribing without terminating leaves the indicator as it is.
        return observable -> observable.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> view.showLoadingIndicator(false));
    }

    /** 订阅时显示加载对话框, 结束或取消时关闭 (主线程) */
    public static <T> Observable.Transformer<T, T> showAndDismissLoadingDialog(BaseView view) {
        // doOnSubscribe sits upstream of subscribeOn(main), so the dialog opens on the main
        // thread; a subscribeOn nearer the source, such as switchSchedulers applied earlier, still
        // decides where the request itself runs. Both terminate and unsubscribe send
        // showLoadingDialog(false), so implementations can receive it twice.
        return observable -> observable
                .doOnSubscribe(() -> view.showLoadingDialog(true))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> view.showLoadingDialog(false))
                .doOnUnsubscribe(() -> view.showLoadingDialog(false));
    }
}
