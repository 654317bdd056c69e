/*
 * Hosts a payment web page in a WebView and sends its outcome back through SmHandler.sCallback.
 * onCreate applies the entry animation and layout, then builds the JavaScript bridge before
 * initView, because initView registers that bridge with the page. initView serializes the order
 * passed in the Intent into paramsJson, which the page reads back through getGameOrderData. The
 * page reports a result code through onNativePaymentResult, and the back key reports a cancel;
 * either path fires one callback and finishes the activity. Shared state is mWebView and
 * paramsJson, plus static fields of SmHandler and AppConfig that earlier SDK steps must have set.
 */
package com.galderel.kkw.sdk.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galderel.kkw.sdk.bean.cp.callback.PayResult;
import com.galderel.kkw.sdk.bean.entity.CreateGameOrderEntity;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.floating.FloatingActivityWeb;
import com.galderel.kkw.sdk.h5.PayJsInterface;
import com.galderel.kkw.sdk.h5.PaymentWebClient;
import com.galderel.kkw.sdk.utils.GsonUtils;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.tellanex.sdk.plugin.PluginManager;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class SaasPayActivity extends Activity {
    /**
     * Intent extra key; initView reads a Serializable CreateGameOrderEntity stored under it.
     */
    public static final String PAY_INFO = "pay_info";

    private WebView mWebView;
    /**
     * Gson JSON of the order entity, set once in initView and returned unchanged to the page.
     */
    private String paramsJson;
    private PayJsInterface payJsInterface;

    /**
     * Must run before initView, which passes payJsInterface to addJavascriptInterface; otherwise
     * the page would get no bridge.
     */
    private void initJsInterface() {
        payJsInterface = new PayJsInterface() {

            @Override
            @JavascriptInterface
            public void onNativePaymentResult(final String code) {
                // Bridge methods are called off the UI thread, so the callback, WebView access and
                // finish are posted to the view's thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // "0" means success and "1" means cancel; any other code, for example "2",
                        // takes the failure branch.
                        if (code.equals("0")) {
                            LogUtils.e("支付成功");
                            PayResult bean = new PayResult("支付成功");
                            SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_PAY, bean);
                        } else if (code.equals("1")) {
                            LogUtils.e("支付取消");
                            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_PAY, "取消支付");
                        } else {
                            LogUtils.e("支付失败");
                            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_PAY, "支付失败");
                        }
                        // Reached after every branch, so each result code produces exactly one
                        // callback before the screen closes.
                        finish();
                    }
                });
            }


            @Override
            public void onPaymentResult(String code) {

            }

            @Override
            @JavascriptInterface
            public void nativePayment(final String type, String params, final String value) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A type of "url" navigates to value; any other type treats value as HTML
                        // markup and loads it inline.
                        if (type.equals("url")) {
                            mWebView.loadUrl(value);
                        } else{
                            String html = "";
                            try {
                                // The UTF-8 bytes are Base64-encoded so non-ASCII text survives
                                // and characters such as '#' or '%' need no escaping in loadData;
                                // if encoding throws, html stays empty and a blank page loads.
                                html = Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                            mWebView.loadData(html,"text/html; charset=UTF-8", "base64");
                        }

                    }
                });

            }

            @Override
            @JavascriptInterface
            public void closeNativePayment() {
                // Closes without any SmHandler callback, unlike the back key, which reports a
                // cancel.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("====","关闭支付");
                        finish();
                    }
                });

            }

            @Override
            @JavascriptInterface
            public String getUserId() {
                // Returns a JSON object with user_id and user_mini_id taken from AppConfig's
                // static fields.
                String data = null;
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("user_id", AppConfig.sUserId);
                map1.put("user_mini_id", AppConfig.sMiniId);
                data = GsonUtils.toJson(map1);
                LogUtils.e("getUserId:" + data);
                return data;
            }

            @Override
            @JavascriptInterface
            public String getUserToken() {
                return AppConfig.sToken;
            }

            @Override
            @JavascriptInterface
            public String getNativeTheme() {
                try {
                    Log.d("getNativeTheme", "被JavaScript调用");
                    // The skin config is turned into JSON and then quoted as a string literal, so
                    // {"a":1} reaches the page as "{\"a\":1}" and must be parsed again; on any
                    // exception the unquoted "{}" is returned instead.
                    return JSONObject.quote(GsonUtils.toJson(SmHandler.getInstance().getSkinConfig()));
                } catch (Exception e) {
                    Log.e("getNativeTheme", "错误", e);
                    return "{}";
                }
            }

            @Override
            @JavascriptInterface
            public String getSkinConfig() {
                try {
                    Log.d("getSkinConfig", "被JavaScript调用");
                    // Same result as getNativeTheme.
                    return JSONObject.quote(GsonUtils.toJson(SmHandler.getInstance().getSkinConfig()));
                } catch (Exception e) {
                    Log.e("getSkinConfig", "错误", e);
                    return "{}";
                }
            }

            @Override
            @JavascriptInterface
            public String getExtInfo() {
                return ParamsUtils.getInstance().getExtInfo();
            }

            @Override
            @JavascriptInterface
            public String getTenantModule() {
                return "已废弃";
            }

            @Override
            @JavascriptInterface
            public String getRootDomainOfPayReturn() {
                // Wraps the init entity's root domain as {"root_domain": ...};
                // SmHandler.mInitEntity must already be set.
                HashMap<String, String> map = new HashMap<>();
                map.put("root_domain", SmHandler.mInitEntity.getRootDomain());
                return GsonUtils.toJson(map);
            }

            @Override
            @JavascriptInterface
            public String getGameOrderData() {
                LogUtils.e("getGameOrderData:" + paramsJson);
                return paramsJson;
            }

            @Override
            @JavascriptInterface
            public String getGameRoleInfo() {
                // Relies on SmHandler.lastRoleInfoBean having been set by an earlier role report,
                // and adds the role id from AppConfig.
                HashMap<String, String> map = new HashMap<>();
                map.put("cp_server_id", SmHandler.lastRoleInfoBean.getCpServerId());
                map.put("cp_role_id", SmHandler.lastRoleInfoBean.getCpRoleId());
                map.put("role_id", AppConfig.sRoleId);
                return GsonUtils.toJson(map);
            }


            @Override
            @JavascriptInterface
            public void openFloatByPayment(String orderData) {
                // Hands the order data to FloatingActivityWeb under "kkw_intent_pay_url" and
                // closes this screen without sending a pay callback.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(SaasPayActivity.this, FloatingActivityWeb.class));
                intent.putExtra("kkw_intent_pay_url", orderData);
                startActivity(intent);
                finish();
            }

            @Override
            @JavascriptInterface
            public String getVersionOfFloatPage() {
                return "3";
            }
        };

    }


    private void initView() {
        // If the extra is missing, Gson serializes null as the text "null", and that is what
        // getGameOrderData returns.
        CreateGameOrderEntity intentData = (CreateGameOrderEntity) getIntent().getSerializableExtra(PAY_INFO);
        Gson gson = new Gson();
        paramsJson = gson.toJson(intentData);
        // The view is found by resource name through Utils.getIdentifier rather than by a
        // generated R constant.
        mWebView = findViewById(Utils.getIdentifier("pay_web_view", "id"));
        mWebView.setWebViewClient(new PaymentWebClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());

        //设置webview开启HTML5  localStorage缓存功能
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setDomStorageEnabled(true);

        // A transparent background and zero alpha let the activity beneath show through until the
        // page draws.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        Drawable background = mWebView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }

        WebSettings settings = mWebView.getSettings();
        // Deleting these WebView databases, together with LOAD_NO_CACHE, makes each visit fetch
        // the page fresh.
        this.deleteDatabase("webviewCache.db");
        this.deleteDatabase("webview.db");
        //设置支持js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        // The page reaches the bridge as window.android.
        mWebView.addJavascriptInterface(payJsInterface, "android");
        // "gsAndroid" is appended directly to the default agent, with no separator, so the page
        // can tell it runs inside this host.
        settings.setUserAgentString(settings.getUserAgentString() + "gsAndroid");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("setOnClickListener");

            }
        });

        settings.setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21; it blocks plain-HTTP resources inside an
        // HTTPS page.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        LogUtils.e("paramsJson:" + paramsJson);
        LogUtils.e("url:" + SmHandler.mInitEntity.getNativePayUrl());

        // The start URL comes from the SDK init result, so SDK init must have finished before this
        // activity opens.
        mWebView.loadUrl(SmHandler.mInitEntity.getNativePayUrl());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the custom entry animation replaces the default
        // transition.
        overridePendingTransition(Utils.getIdentifier("saas_in_activity", "anim"), Utils.getIdentifier("saas_out_activity", "anim"));
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(Utils.getIdentifier("saas_activity_payment", "layout"));

        // The bridge is built first because initView registers it.
        initJsInterface();
        initView();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy; it is then nulled, so runnables
        // posted later would see null.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports the same "取消支付" cancel as result code "1" and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_PAY, "取消支付");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume event to the plugin manager after the activity's own resume.
        PluginManager.Companion.getInstance().onResume(this);
    }

}
