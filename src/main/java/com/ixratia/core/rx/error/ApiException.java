package com.ixratia.core.rx.error;

/**
 * 服务端返回的非 0 code, 带服务端的 msg
 */
public class ApiException extends RuntimeException {

    /**
     * The server msg becomes getMessage(), which ApiSubscriber shows by default.
     */
    public ApiException(String msg) {
        super(msg);
    }
}
