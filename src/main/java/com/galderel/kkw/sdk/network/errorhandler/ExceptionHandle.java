/*
 * Maps a call's error to a ResponeThrowable with a code and a readable message, checking the error
 * types in order. A ServerException keeps the server's code and message, and an HttpException
 * keeps its HTTP status. Parse, connection, timeout and SSL errors get the fixed ERROR codes, and
 * anything else gets UNKNOWN. The original error is kept as the cause.
 */
package com.galderel.kkw.sdk.network.errorhandler;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns any error of a call into a ResponeThrowable whose message a user can read.
 */
public class ExceptionHandle {

    public static Throwable handleException(Throwable e) {
        if (e instanceof ServerException) {
            return new ResponeThrowable(e, ((ServerException) e).code, e.getMessage());
        } else if (e instanceof HttpException) {
            // The status is both the code and part of the text: a 404 gives code 404 and
            // "网络错误(404)".
            return new ResponeThrowable(e, ((HttpException) e).code(), "网络错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponeThrowable(e, ERROR.PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, ERROR.NETWORK_ERROR, "连接失败，请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, ERROR.TIMEOUT_ERROR, "连接超时");
        } else if (e instanceof SSLException) {
            return new ResponeThrowable(e, ERROR.SSL_ERROR, "证书验证失败");
        }
        return new ResponeThrowable(e, ERROR.UNKNOWN, "未知错误");
    }

    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
    }

    public static class ResponeThrowable extends Exception {
        public int code;

        /**
         * The cause is kept, so callers can tell errors apart by getCause(), as the heartbeat in
         * UserUpHeart does with ServerException.
         */
        public ResponeThrowable(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
        }
    }

    public static class ServerException extends RuntimeException {
        public int code;

        /** An envelope without a code gets ERROR.UNKNOWN. */
        public ServerException(Integer code, String msg) {
            super(msg);
            // A null code becomes 1000 (UNKNOWN), so unboxing never throws here.
            this.code = code == null ? ERROR.UNKNOWN : code;
        }
    }
}
