package com.ixratia.core.rx.error;

/**
 * 服务端返回的非 0 code: {@link #code} 与服务端的 msg
 */
public class ApiException extends RuntimeException {

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
