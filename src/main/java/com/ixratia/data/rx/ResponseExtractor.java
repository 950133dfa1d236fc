package com.ixratia.data.rx;

import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.core.rx.error.ApiException;
import com.ixratia.core.rx.error.UnauthorizedException;

import rx.functions.Func1;

/**
 * 拆开服务端的 {code, msg, data}: code 非 0 时抛出 {@link ApiException} (401 为 {@link UnauthorizedException})
 */
public class ResponseExtractor {

    /** 检查 code, 返回 data */
    public static <T> Func1<ApiResponse<T>, T> extractResponse() {
        return response -> check(response).data;
    }

    /** 不检查 code, 只取 data (可能为 null) */
    public static <T> Func1<ApiResponse<T>, T> simpleExtractResponse() {
        // Never throws. A null response yields null, and the code is ignored.
        return response -> response == null ? null : response.data;
    }

    /** 检查 code, 返回整个 response */
    public static <T> Func1<ApiResponse<T>, ApiResponse<T>> filterResponse() {
        return ResponseExtractor::check;
    }

    private static <T> ApiResponse<T> check(ApiResponse<T> response) {
        // A null body is an ApiException, not an IOException, so ApiSubscriber shows "empty
        // response".
        if (response == null) {
            throw new ApiException("empty response");
        }
        // 401 is checked first so that it becomes UnauthorizedException, which
        // catchExceptionToNull passes through.
        if (response.code == UnauthorizedException.CODE) {
            throw new UnauthorizedException(response.msg);
        }
        if (response.code != 0) {
            throw new ApiException(response.msg);
        }
        return response;
    }
}
