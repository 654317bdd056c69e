/*
 * Hands ordinary http(s) traffic in a payment WebView to the default handling, and logs each
 * requested URL, load errors and HTTP errors. Any URL that does not start with "http" is sent out
 * as an ACTION_VIEW intent through the held activity. When that launch succeeds, the page's
 * paymentLaunchSuccess() script is run so the page learns that the external app opened.
 */
package com.galderel.kkw.sdk.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galderel.kkw.sdk.utils.LogUtils;

public class PaymentWebClient extends WebViewClient {

    /**
     * Used only to start external apps for non-http links; if it is null, the launch throws, the
     * catch below swallows it and no success script runs.
     */
    private Activity mActivity;

    public PaymentWebClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);

        LogUtils.e("WebView error: " + error.getDescription() + " code: " + error.getErrorCode());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        super.onReceivedHttpError(view, request, errorResponse);

        LogUtils.e("HTTP error: " + errorResponse.getStatusCode() + " url: " + request.getUrl());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        String url = request.getUrl().toString();
        LogUtils.d("Requesting URL: " + url);

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean ok;
        if (url.startsWith("http")) {
            ok = super.shouldOverrideUrlLoading(view, url);
        } else {
            // true tells the WebView not to load the URL itself, and it stays true even when the
            // intent launch below fails.
            ok = true;
            try {
                // 非 http 链接交给外部应用处理
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);

                // Reached only if startActivity returned without throwing, so the page hears of
                // success only when some app accepted the intent.
                String script = "paymentLaunchSuccess()";
                view.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d("UrlFilterWebViewClient1", "paymentLaunchSuccess: Successful, " + value);
                    }
                });
            } catch (Exception e) {
            }
        }

        return ok;
    }
}
