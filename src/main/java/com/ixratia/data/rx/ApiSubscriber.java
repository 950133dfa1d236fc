/*
 * Base RxJava subscriber for requests: subclasses handle each item, while every error first hides
 * the page's loading indicator and is then split into network failures (IOException) and server or
 * other errors.
 */
package com.ixratia.data.rx;

import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.view.LoadingView;

import java.io.IOException;

import rx.Subscriber;

/**
 * 请求的订阅者: 数据交给 {@link #handleOnNext}; 出错时先收起页面的加载指示, 再交给 {@link #onError(Throwable, boolean)}
 * (默认提示错误信息; 服务端的 msg 见 {@link com.ixratia.core.rx.error.ApiException})
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    private final LoadingView view;

    public ApiSubscriber(LoadingView view) {
        this.view = view;
    }

    protected abstract void handleOnNext(T t);

    /** @param isNetworkError 连不上服务器 (而不是服务端拒绝) */
    protected void onError(Throwable e, boolean isNetworkError) {
        // Non-network errors show their own message; an ApiException, for example, carries the
        // server's msg.
        ToastUtils.showMessage(isNetworkError ? "网络请求失败" : e.getMessage());
    }

    @Override
    public void onNext(T t) {
        handleOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.showLoadingIndicator(false);
        }
        onError(e, e instanceof IOException);
    }

    @Override
    public void onCompleted() {
    }
}
