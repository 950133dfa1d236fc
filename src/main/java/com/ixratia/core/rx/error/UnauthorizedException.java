/*
 * Thrown instead of a plain ApiException when the server code is 401.
 */
package com.ixratia.core.rx.error;

/**
 * code 401: 未登录或登录已失效
 */
public class UnauthorizedException extends ApiException {

    public static final int CODE = 401;

    public UnauthorizedException(String msg) {
        super(msg);
    }
}
