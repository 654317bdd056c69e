/*
 * Percent-encodes text as UTF-8 for URLs and form bodies; null, empty input or an encoding failure
 * all give "".
 */
package com.galderel.kkw.sdk.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLCode {
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
