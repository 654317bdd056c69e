/*
 * Hosts the customer-service H5 page in a full-screen WebView and gives it a small JavaScript
 * bridge. onCreate sets the window flags and the layout, then initView wires the close button, a
 * WebViewClient that records each page URL and filters navigation by scheme, the web settings and
 * the bridge, and finally loads the service URL from SmHandler.mInitEntity. The URL recorded in
 * mPageUrl is shared with the bridge, which hands out the login token only while the current page
 * has the service URL's scheme, host and port. User, token and skin data come from AppConfig and
 * SmHandler static state, not from the intent.
 */
package com.galderel.kkw.sdk.login.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.h5.CustomerServiceJsInterface;
import com.galderel.kkw.sdk.utils.DeviceUtils;
import com.galderel.kkw.sdk.utils.GsonUtils;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * 客服
 */
public class SaasCustomerActivity extends Activity {

    private WebView mWebView;//客服H5 WebView
    private ImageView ivClose;//关闭按钮
    private static final int REQUEST_CODE_WECHAT = 1001;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods, which WebView calls on
     * its own background thread, hence volatile; null until the first page starts loading.
     */
    private volatile String mPageUrl;//当前主页面地址

    /**
     * Origin test for the token gate: true only when both URLs exist, scheme and host match
     * ignoring case, and the ports are equal; path and query are ignored. getPort gives -1 when no
     * port is written, so a page URL with an explicit :443 and a service URL without one count as
     * different and this returns false.
     */
    private boolean isServicePage() {
        String pageUrl = mPageUrl;
        String serviceUrl = SmHandler.mInitEntity.getServiceH5Url();
        if (pageUrl == null || serviceUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri service = Uri.parse(serviceUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(service.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(service.getScheme())
                && page.getPort() == service.getPort();
    }

    private String getPhoneModel() {
        return DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel();
    }

    private void initView() {
        mWebView = findViewById(Utils.getIdentifier("customer_web_view", "id"));
        ivClose = findViewById(Utils.getIdentifier("customer_iv_close", "id"));
        ivClose.setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                finish();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // Returning false lets the WebView load the URL itself and returning true cancels the
            // navigation: http and https stay inside, weixin and wxwork links go to an external
            // app, and every other scheme is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;//方法返回false，表示内部处理
                }
                //仅处理微信类型Schema
                if (url.startsWith("weixin://") || url.startsWith("wxwork://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no installed app handles the scheme, startActivity throws and the
                        // catch shows a toast instead of leaving the page stuck.
                        startActivity(intent);
                    } catch (Exception e) {
                        // 无法处理该Schema
                        Log.e("WebViewError", "无法打开微信: " + e.getMessage());
                        Toast.makeText(view.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
                        return true; // 返回true表示已处理
                    }
                }
                // Reached both after a successful external launch and for any other scheme, so the
                // WebView never tries to load these URLs itself.
                return true; // 其他Schema直接截断
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//WebView加载资源时不使用缓存
        webSettings.setJavaScriptEnabled(true);//WebView加载JS
        webSettings.setBuiltInZoomControls(false);//设置缩放功能
        webSettings.setSupportZoom(false);//设置缩放功能
        webSettings.setDisplayZoomControls(false);//设置缩放功能
        webSettings.setTextZoom(100);//设置WebView内容固定比例

        // Registered under the name android, so page script calls these as
        // window.android.methodName(); they run on the WebView's background thread, not the UI
        // thread.
        mWebView.addJavascriptInterface(new CustomerServiceJsInterface() {
            @Override
            @JavascriptInterface
            public String getExtInfo() {
                return getCustomerExtInfo();
            }

            @Override
            @JavascriptInterface
            public String getNativeTheme() {
                try {
                    //记录被JS调用的日志
                    android.util.Log.d("getNativeTheme", "被JavaScript调用");
                    // Gson output is passed through JSONObject.quote, so on success the page
                    // receives the JSON text as a quoted, escaped string literal; any exception
                    // returns the bare text {} instead.
                    String json = GsonUtils.toJson(SmHandler.getInstance().getSkinConfig());
                    // 对JSON字符串进行转义，防止特殊字符破坏JSON格式
                    return JSONObject.quote(json);
                } catch (Exception e) {
                    android.util.Log.e("getNativeTheme", "错误", e);
                    return "{}";
                }
            }

            @Override
            @JavascriptInterface
            public String getSkinConfig() {
                try {
                    //记录被JS调用的日志
                    android.util.Log.d("getSkinConfig", "被JavaScript调用");
                    String json = GsonUtils.toJson(SmHandler.getInstance().getSkinConfig());
                    // 对JSON字符串进行转义，防止特殊字符破坏JSON格式
                    return JSONObject.quote(json);
                } catch (Exception e) {
                    android.util.Log.e("getSkinConfig", "错误", e);
                    return "{}";
                }
            }

            @Override
            @JavascriptInterface
            public String getUserId() {
                // Never returns null: a null or empty AppConfig.sUserId becomes the empty string.
                if (!TextUtils.isEmpty(AppConfig.sUserId)) {
                    return AppConfig.sUserId;
                } else {
                    return "";
                }
            }

            @Override
            @JavascriptInterface
            public String getUserToken() {
                // The token is given only when one is set and the page now loaded in the main
                // frame passes isServicePage; any other page gets the empty string.
                if (!TextUtils.isEmpty(AppConfig.sToken) && isServicePage()) {
                    return AppConfig.sToken;
                } else {
                    return "";
                }
            }
        }, "android");
        mWebView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        mWebView.setVerticalScrollBarEnabled(false);//不显示垂直滚动条
        webSettings.setBlockNetworkImage(false);//显示网页图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up an HTTPS page may not load any HTTP sub-resource; below 21 the call
            // is skipped.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        LogUtils.e("url:" + SmHandler.mInitEntity.getServiceH5Url());
        // Loading comes last so the first page already sees the client, settings and bridge set
        // above.
        mWebView.loadUrl(SmHandler.mInitEntity.getServiceH5Url());
    }

    public String getCustomerExtInfo() {
        return ParamsUtils.getInstance().getExtInfo();

    }

    /**
     * 隐藏虚拟按键
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
            //api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and up also hides the status bar, and IMMERSIVE_STICKY lets a swipe show the
            // bars briefly before they hide again; API 12 to 18 only hides navigation, and 11 or
            // lower changes nothing.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-OK result for REQUEST_CODE_WECHAT closes the page; other request codes and
        // RESULT_OK leave it open.
        if (requestCode == REQUEST_CODE_WECHAT && resultCode != RESULT_OK) {
            // 返回后，finish关闭WebView页面
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置进入和退出动画
        overridePendingTransition(Utils.getIdentifier("saas_in_activity",
                        "anim"),
                Utils.getIdentifier("saas_out_activity", "anim"));
        super.onCreate(savedInstanceState);
        // 设置透明的系统状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(Utils.getIdentifier("saas_customer_service", "layout"));
        hideBottomUIMenu();//隐藏虚拟按键
        initView();
    }
}
