package com.cmic.sso.sdk.view;

import android.webkit.WebView;

/** Stand-in for the carrier one-click-login SDK (com.cmic.sso.sdk.view): the login page: a WebView that can be closed. */
public class h {
    public WebView a;
    public boolean closed;

    public h(WebView webView) {
        a = webView;
    }

    public void b() {
        closed = true;
    }
}
