package com.mobile.auth.gatewayauth.network;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.network): sends uploads to the SDK's server: here a replaceable sender. */
public class RequestUtil {
    /** What the server would answer for an upload; a test's own code sets it. */
    public static java.util.function.BiFunction<String, String, String> server = (sk, json) -> null;

    public static String uploadUserTrackInfoByPop(String sk, String json) {
        return server.apply(sk, json);
    }
}
