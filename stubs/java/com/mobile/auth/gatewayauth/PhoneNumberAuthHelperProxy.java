package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): reports a result to a TokenResultListener as {\"code\",\"msg\"} JSON. */
public class PhoneNumberAuthHelperProxy {
    public String vendor = "";
    public boolean cellular = true;

    public void a(boolean success, boolean immediately, String code, String msg, String info, String authType,
                  MonitorStruct monitor, TokenResultListener listener, ResultCodeProcessor processor, String scene) {
        if (listener == null) {
            return;
        }
        String result;
        try {
            result = new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            result = code;
        }
        if (success) {
            listener.onTokenSuccess(result);
        } else {
            listener.onTokenFailed(result);
        }
    }

    public static ResultCodeProcessor f(PhoneNumberAuthHelperProxy proxy) {
        return new ResultCodeProcessor();
    }

    public static PhoneNumberAuthHelperProxy a(PhoneNumberAuthHelperProxy proxy) {
        return proxy;
    }

    public static PhoneNumberAuthHelperProxy e(PhoneNumberAuthHelperProxy proxy) {
        return proxy;
    }

    public String b(String authType) {
        return vendor;
    }

    public Object e() {
        return cellular;
    }

    public void h() {
    }
}
