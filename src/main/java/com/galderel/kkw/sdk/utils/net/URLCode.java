package com.galderel.kkw.sdk.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLCode {
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
