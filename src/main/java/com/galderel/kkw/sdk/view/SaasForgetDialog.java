/*
 * Shows a web page from the given URL in a dialog that cannot be closed by touching outside it or
 * by the normal cancel path. Only the back key or the page itself, by calling exit, closes it.
 * PageClient shows the progress bar while a page loads. When a page finishes, PageClient hides the
 * bar and runs a script that clears the background of every element with class window-box, so the
 * transparent WebView shows what lies behind it. The page reaches native code through an object
 * registered as "android", and the URL is loaded on the first layout pass.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.utils.GsonUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;

import org.json.JSONObject;

public class SaasForgetDialog extends BaseDialog {
    /**
     * Layout resource id, resolved by name in the constructor and inflated in onCreate.
     */
    public int layoutId;
    public String url;

    public ProgressBar progressBar;

    public WebView webView;

    public class PageClient extends WebViewClient {

        /**
         * Runs after every finished load, including redirects, so the window-box script is applied
         * again to each new page.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            view.evaluateJavascript("var elements = document.getElementsByClassName('window-box'); " +
                    "for (var i = 0; i < elements.length; i++) {" +
                    "    elements[i].style.background = 'rgba(0,0,0,0)'; }",null);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebResourceError.getDescription exists only from API 23, so older devices log
            // nothing here.
            if (Build.VERSION.SDK_INT >= 23) {
                Log.e("WebViewError", "Error: " + error.getDescription());
            }

        }
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only logs; the page keeps whatever the server returned, and no error view is shown.
            Log.e("WebViewError", "HTTP error: " + errorResponse.getStatusCode());
        }
    }

    public SaasForgetDialog(Context context, String url) {
        super(context);
        this.url = url;
        layoutId = Utils.getIdentifier("saas_dialog_login_forget_webview", "layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutId);
        setDialogWindowAttributes();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                // Key code 4 is KEYCODE_BACK. Other keys return false and keep their default
                // handling. This listener runs before the dialog's own back handling, so back
                // still dismisses even though setCancelable(false) is set. Returning true consumes
                // the event; the listener may be called for both key down and key up.
                if (i != 4) {
                    return false;
                }
                dismiss();
                return true;
            }
        });
        // Both views come from the layout set above, so these lookups must stay after
        // setContentView.
        this.webView = findViewById(Utils.getIdentifier("saas_forget_wb", "id"));
        this.progressBar = findViewById(Utils.getIdentifier("saas_forget_pb", "id"));
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new PageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = this.webView.getSettings();
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setBuiltInZoomControls(false);
        // 添加 JavaScript 接口
        this.webView.addJavascriptInterface(new Object() {

            // getSkinConfig and getNativeTheme return the same value. The skin config is
            // serialized by Gson and then wrapped by JSONObject.quote, so the page receives a JSON
            // string literal that holds JSON and must be parsed twice.
            @JavascriptInterface
            public String getSkinConfig() {
                Log.d("getSkinConfig:","调用了");
                return JSONObject.quote(GsonUtils.toJson(SmHandler.getInstance().getSkinConfig()));
            }
            @JavascriptInterface
            public String getNativeTheme() {
                return JSONObject.quote(GsonUtils.toJson(SmHandler.getInstance().getSkinConfig()));
            }
            @JavascriptInterface
            public String getExtInfo() {
                return ParamsUtils.getInstance().getExtInfo();
            }
            @JavascriptInterface
            public void exit() {
                // Bridge methods run on the WebView's background thread, not the UI thread;
                // Dialog.dismiss may be called from any thread.
                dismiss();
            }
        }, "android");
        // Appends "gsAndroid" directly to the existing user agent, with no separator, so the page
        // can test for it.
        settings.setUserAgentString(this.webView.getSettings().getUserAgentString() + "gsAndroid");
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        setCanceledOnTouchOutside(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks HTTP subresources on HTTPS pages; this setting exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        Log.i("====", "忘记账号/密码onClick");
        // A fully transparent background, which works together with the window-box script in
        // onPageFinished.
        this.webView.setBackgroundColor(0);
        // Loading waits until the WebView has been laid out. The listener removes itself first, so
        // later layout passes do not reload the page.
        this.webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 在这里调用 loadUrl 或其他与 WebView 相关的操作
                webView.loadUrl(url);
            }
        });
    }
}
