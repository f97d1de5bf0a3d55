/*
 * Carries a server error as an IOException: the HTTP status, the server's errorCode field and the
 * raw response text, with getMessage returning the message. The checks below look at errorCode
 * only when the status is 401, and return false for any other status.
 */
package app.ui;

import java.io.IOException;

/**
 * 表示服务器返回的错误。
 */
public final class ApiException extends IOException {
    /**
     * HTTP 状态码。
     */
    public final int code;
    /**
     * 服务器返回的错误码字段。
     */
    public final String errorCode;
    /**
     * 服务器返回的原始内容。
     */
    public final String raw;

    /**
     * The status code is the last argument, after the raw body, which is not the order the fields
     * are declared in.
     */
    public ApiException(String errorCode, String message, String raw, int code) {
        super(message);
        this.code = code;
        this.errorCode = errorCode;
        this.raw = raw;
    }

    /**
     * 是否为 HTTP 401 且服务器返回 errorCode=token_invalid。
     */
    public final boolean isTokenInvalid() {
        if (code == 401) {
            return a1.g_2.a(errorCode, "token_invalid");
        }
        return false;
    }

    /**
     * 是否无需再提示：HTTP 401 且 errorCode=need_login 时，ApiRequestJob 已经转去登录页。
     */
    public final boolean isSilent() {
        // Delegates to isLoginRequired, so the two always give the same answer.
        return isLoginRequired();
    }

    /**
     * 是否为 HTTP 401 且服务器返回 errorCode=need_login。
     */
    public final boolean isLoginRequired() {
        if (code == 401) {
            return a1.g_2.a(errorCode, "need_login");
        }
        return false;
    }
}
