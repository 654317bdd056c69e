/*
 * Shows a full-screen dialog that hosts a WebView payment page and lets that page call native code
 * through a JavaScript bridge registered under the name "android". onCreate sizes the window,
 * builds the bridge object, then configures the WebView, which loads the pay URL from
 * SmHandler.mInitEntity only after the first global layout pass. The page reads user, role, order
 * and skin data through bridge getters. It drives native work through calls that hand a pay link
 * to another app, load a URL or raw HTML, or report a result to SmHandler.sCallback and close the
 * dialog. The order JSON given to the constructor is kept as a string and parsed again with Gson
 * wherever its fields are needed.
 */
package com.galderel.kkw.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.bean.cp.callback.PayResult;
import com.galderel.kkw.sdk.bean.entity.CheckOrderResult;
import com.galderel.kkw.sdk.bean.entity.CreateGameOrderEntity;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.floating.FloatingActivityWeb;
import com.galderel.kkw.sdk.h5.PayJsInterface;
import com.galderel.kkw.sdk.utils.GsonUtils;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaasPayDialog extends Dialog {

    /**
     * Layout resource id, resolved by name at construction and inflated in onCreate.
     */
    private int layoutResID;
    private Activity mActivity;

    /**
     * Raw order JSON from the caller. It is returned unchanged by getGameOrderData and parsed into
     * CreateGameOrderEntity on success, on non-http navigation and on popup results, so malformed
     * JSON only fails at those points.
     */
    private String paramsJson;

    /**
     * Built in initJsInterface and registered in initView, so it must exist before initView runs.
     */
    private PayJsInterface payJsInterface;
    /**
     * Set in initView; the bridge methods post their work to it and so rely on initView having
     * run.
     */
    private WebView mWebView;

    /**
     * Style and layout are looked up by name through Utils.getIdentifier rather than by R
     * constants; the params string is stored without parsing.
     */
    public SaasPayDialog(Activity context, String params) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.mActivity = context;
        layoutResID = Utils.getIdentifier("saas_activity_payment", "layout");
        this.paramsJson = params;

    }

    /**
     * Builds the record that KkwOrderSql.insert stores before another app is launched to pay; uid
     * comes from AppConfig.sUserId, not from the order. If a put throws, the partly filled object
     * is still returned.
     */
    private JSONObject getOrder(CreateGameOrderEntity pay) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", pay.getOrder_id());
            jsonObject.put("orderNumber", pay.getOrder_number());
            jsonObject.put("goodsName", pay.getGoods_name());
            jsonObject.put("money", pay.getOrder_money());
            jsonObject.put("uid", AppConfig.sUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void initJsInterface() {

        // WebView calls each @JavascriptInterface method on its own background thread, so the
        // methods that touch the WebView or dismiss the dialog post their bodies to mWebView.
        payJsInterface = new PayJsInterface() {

            /**
             * 获取充值页地址的根域名
             */
            @JavascriptInterface
            @Override
            public String getRootDomainOfPayReturn() {
                HashMap<String, Object> map = new HashMap<>();
                // Returns a JSON object such as {"root_domain": "..."} built with GsonUtils.
                map.put("root_domain", SmHandler.mInitEntity.getRootDomain());
                return GsonUtils.toJson(map);
            }

            /**  租户的游戏编码
             */
            @JavascriptInterface
            @Override
            public String getTenantModule() {
                return "已废弃";
            }

            /** 用户登录token
             */
            @JavascriptInterface
            @Override
            public String getUserToken() {
                // The token is returned as a bare string, not wrapped in JSON like the other
                // getters.
                return AppConfig.sToken;
            }

            /**  用户id  小号id
             */
            @JavascriptInterface
            @Override
            public String getUserId() {
                HashMap<String, Object> userMap = new HashMap<>();
                // Both ids go out in one object, for example {"user_id": ..., "user_mini_id":
                // ...}.
                userMap.put("user_id", AppConfig.sUserId);
                userMap.put("user_mini_id", AppConfig.sMiniId);
                LogUtils.e("getUserId:" + GsonUtils.toJson(userMap));
                return  GsonUtils.toJson(userMap);
            }

            /** 角色服信息
             */
            @JavascriptInterface
            @Override
            public String getGameRoleInfo() {
                HashMap<String, Object> map = new HashMap<>();
                // Server and CP role ids come from the last role SmHandler recorded, while role_id
                // comes from AppConfig, so SmHandler.lastRoleInfoBean must be set before the page
                // calls this.
                map.put("cp_server_id", SmHandler.lastRoleInfoBean.getCpServerId());
                map.put("cp_role_id", SmHandler.lastRoleInfoBean.getCpRoleId());
                map.put("role_id",AppConfig.sRoleId);
                return GsonUtils.toJson(map);
            }

            /** 透传字段
             */
            @JavascriptInterface
            @Override
            public String getExtInfo() {
                return ParamsUtils.getInstance().getExtInfo();
            }

            /**  订单信息
             */
            @JavascriptInterface
            @Override
            public String getGameOrderData() {
                LogUtils.e("getGameOrderData:" + paramsJson);
                return paramsJson;
            }

            /**调起支付(原生能力)
             * @param pullingMode url或者html
             * @param url  正常的url或者渲染好的html
             */
            @JavascriptInterface
            @Override
            public void nativePayment(String pullingMode, String way, String url) {
                // pullingMode "url" navigates or hands off the link; any other value treats the
                // third argument as HTML markup. The way argument is not read.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(pullingMode.equals("url")){
                           if(url.startsWith("alipays://")){
                               try {
                                   String return_url = url+"return_url="+mActivity.getPackageName()+"://alipay";
                                   Uri uri = Uri.parse(return_url);
                                   Intent intent = new Intent("android.intent.action.VIEW", uri);
                                   mActivity.startActivity(intent);
                               }catch (Exception e){
                                   // startActivity throws when no installed app handles the
                                   // scheme, and that case is reported with a toast instead.
                                   Toast.makeText(mActivity,"请安装支付宝客户端",Toast.LENGTH_SHORT).show();
                               }
                           }else{
                               // Any other URL, http ones included, loads inside this dialog's
                               // WebView.
                               mWebView.loadUrl(url);
                           }

                        }else{
                            String encodedHtml = "";
                            try {
                                // The markup is Base64-encoded so loadData takes it as encoded
                                // data, and characters such as # or % in the HTML are not read as
                                // URL syntax.
                                encodedHtml = Base64.encodeToString(url.getBytes("UTF-8"),Base64.DEFAULT);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                            mWebView.loadData(encodedHtml,"text/html; charset=UTF-8", "base64");
                        }
                    }
                });
            }

            /**   原生/h5的充值页支付结果回调
             * @param result 0:成功 1:取消 其他:失败
             */
            @JavascriptInterface
            @Override
            public void onNativePaymentResult(String result) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // "0" means success, "1" means cancel and any other string means failure.
                        // Each branch reports once to SmHandler.sCallback, and the dialog is
                        // dismissed after whichever branch ran.
                        if (result.equals("0")) {
                            LogUtils.e("支付成功");
                            PayResult payResult = new PayResult("支付成功");
                            SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_PAY, payResult);
                            // On success the order JSON is parsed again to pass money, goods name
                            // and order id to SendPluginManager.payEvent.
                            CreateGameOrderEntity pay = new Gson().fromJson(paramsJson, CreateGameOrderEntity.class);
                            SendPluginManager.getInstace().payEvent(true, pay.getOrder_money(), pay.getGoods_name(), pay.getOrder_id());

                        } else if (result.equals("1")) {
                            LogUtils.e("支付取消");
                            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_PAY, "取消支付");

                        } else {
                            LogUtils.e("支付失败");
                            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_PAY, "支付失败");
                        }
                        dismiss();
                    }
                });

            }

            /**
             *  h5通知原生，拉取弹框数据
             * @param res  { "type":"payAnnouncement","code":200,"data":{ "popup_ids":[...] } }
             */
            @JavascriptInterface
            @Override
            public void onPaymentResult(String res) {
                LogUtils.e("onPaymentResult :" + res);
                try {
                    // Only type "payAnnouncement" with code 200 and a non-empty popup_ids list
                    // leads to any work. Other types are ignored, and a parse error, including a
                    // missing type or code, is caught and logged.
                    JSONObject jsonObject = new JSONObject(res);
                    String type = jsonObject.getString("type");
                    int code = jsonObject.getInt("code");
                    switch (type) {
                        case "payAnnouncement":
                            if (code == 200) {
                                String dataStr = jsonObject.getJSONObject("data").toString();
                                CheckOrderResult.PayPopupEvent payPopupEvent = new Gson().fromJson(dataStr, CheckOrderResult.PayPopupEvent.class);
                                if (payPopupEvent.getPopup_ids() != null && payPopupEvent.getPopup_ids().size() > 0) {
                                    CreateGameOrderEntity cOrder = new Gson().fromJson(paramsJson, CreateGameOrderEntity.class);
                                    // The popup ids are passed to KkwOrderSql together with this
                                    // order's id.
                                    KkwOrderSql.getInstance(SmHandler.mcontext).getPayPopupList(cOrder.getOrder_id(), payPopupEvent.getPopup_ids());
                                }
                            }

                            break;
                        default:
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("onPaymentResult 数据解析错误");
                }
            }

            /**
             * 关闭h5充值页
             */
            @JavascriptInterface
            @Override
            public void closeNativePayment() {
                // Closes the dialog without calling SmHandler.sCallback, unlike the back key and
                // onNativePaymentResult.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("====", "关闭支付");
                        dismiss();
                    }
                });
            }

            /**
             * 悬浮页版本
             */
            @JavascriptInterface
            @Override
            public String getVersionOfFloatPage() {
                // Fixed version value reported to the page.
                return "3";
            }

            /**
             * h5悬浮球充值调用支付(原生能力)
             * @param url h5充值url
             */
            @JavascriptInterface
            @Override
            public void openFloatByPayment(String url) {
                Intent intent = new Intent();
                // Opens FloatingActivityWeb with the URL in the extra "kkw_intent_pay_url", then
                // closes this dialog.
                intent.setComponent(new ComponentName(mActivity, FloatingActivityWeb.class));
                intent.putExtra("kkw_intent_pay_url", url);
                mActivity.startActivity(intent);
                dismiss();
            }

            /** 获取当前皮肤配置
             */
            @JavascriptInterface
            @Override
            public String getNativeTheme() {
                try {
                    Log.d("getNativeTheme", "被JavaScript调用");
                    // The serialized skin config is quoted, so the page gets a JSON string literal
                    // it must parse again, e.g. {"a":1} becomes "{\"a\":1}". On error it returns
                    // an unquoted "{}".
                    String skinConfig = GsonUtils.toJson(SmHandler.getInstance().getSkinConfig());
                    return JSONObject.quote(skinConfig);
                } catch (Exception e) {
                    Log.e("getNativeTheme", "错误", e);
                    return "{}";
                }
            }

            /** 皮肤相关配置，从原生注入过来
             */
            @JavascriptInterface
            @Override
            public String getSkinConfig() {
                try {
                    Log.d("getSkinConfig", "被JavaScript调用");
                    // Same result shape as getNativeTheme: a quoted JSON string, or "{}" on error.
                    String skinConfig = GsonUtils.toJson(SmHandler.getInstance().getSkinConfig());
                    return JSONObject.quote(skinConfig);
                } catch (Exception e) {
                    Log.e("getSkinConfig", "错误", e);
                    return "{}";
                }
            }
        };
    }

    /**
     * Must run after setContentView so findViewById finds pay_web_view, and after initJsInterface
     * so the bridge object is non-null when it is registered.
     */
    private void initView() {
        mWebView = findViewById(Utils.getIdentifier("pay_web_view", "id"));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //非http链接交给外部应用处理
                if(url.startsWith("http")){
                    return super.shouldOverrideUrlLoading(view,url);
                }else{
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        // After the other app is launched, the order is stored and checked. The
                        // callback acts only when the order id it gets matches this order, and
                        // then calls payResult in the page.
                        CreateGameOrderEntity pay = new Gson().fromJson(paramsJson,CreateGameOrderEntity.class);
                        KkwOrderSql.getInstance(mActivity).insert(getOrder(pay));
                        KkwOrderSql.getInstance(mActivity).checkOrder(new KkwOrderSql.CheckOrderBack() {
                            @Override
                            public void finish(String orderId, boolean isSuccess) {
                                if(!TextUtils.isEmpty(orderId)&&TextUtils.equals(orderId, pay.getOrder_id())){
                                    // Posted so that evaluateJavascript runs on the WebView's
                                    // thread, whatever thread finish is called on.
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A successful check gives the script payResult(true);
                                            // a failed one gives payResult(false).
                                            String uriStr = "payResult(" + isSuccess + ")";
                                            mWebView.evaluateJavascript(uriStr, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {
                                                    Log.d("UrlFilterWebViewClient1", "onPayResult: Successful, " + s);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                        // Replaces the current page with AppConfig.PAY_CHEK_H5_URL while the other
                        // app handles the payment.
                        mWebView.loadUrl(AppConfig.PAY_CHEK_H5_URL);
                    }catch (Exception e){}

                    // Returning true stops the WebView from loading the non-http URL itself,
                    // including when startActivity threw.
                    return true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.getSettings().setDomStorageEnabled(true);

        WebSettings settings = mWebView.getSettings();
        // Removes the database files named webviewCache.db and webview.db from the host app's
        // storage before the page loads.
        mActivity.deleteDatabase("webviewCache.db");
        mActivity.deleteDatabase("webview.db");

        // A transparent colour, plus alpha 0 on any background drawable, lets the dialog window
        // show through until the page paints.
        mWebView.setBackgroundColor(0x00000000);

        Drawable background = mWebView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        // JavaScript has to be enabled for the page to reach the bridge at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Page script reaches the bridge object as window.android.
        mWebView.addJavascriptInterface(payJsInterface, "android");
        String ua = mWebView.getSettings().getUserAgentString();
        // Adds the marker "gsAndroid" to the existing user agent with no separator, so a page can
        // detect this host by substring.
        mWebView.getSettings().setUserAgentString(ua+"gsAndroid");
        settings.setBlockNetworkImage(false);

        // The mixed content setting exists from Lollipop on; with it, https pages may not load
        // http subresources.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        LogUtils.e("paramsJson:"+paramsJson);
        LogUtils.e("url:"+SmHandler.mInitEntity.getNativePayUrl());

        // The first load waits for a global layout so the WebView has its final size. The listener
        // removes itself first, so later layouts do not reload the page.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mWebView.loadUrl(SmHandler.mInitEntity.getNativePayUrl());
            }
        });
    }


    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else  if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: requestWindowFeature comes before setContentView, and the bridge is
        // built before initView registers it.
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p1 = getWindow().getAttributes();
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layoutResID);
        mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Both chained assignments write MATCH_PARENT into the window's attributes, which
        // setAttributes then applies.
        p1.width = window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        p1.height = window.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
        // In portrait the full-size window is also anchored to the bottom.
        if(mActivity.getResources().getConfiguration().orientation == mActivity.getResources().getConfiguration(). ORIENTATION_PORTRAIT){
            Window window1 = this.getWindow();
            p1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            p1.gravity = Gravity.BOTTOM;
            window1.setAttributes(p1);
        }
        hideBottomUIMenu();
        initJsInterface();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key counts as a cancel: it reports a pay failure with the cancel message,
        // closes the dialog and consumes the event. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_PAY, "取消支付");
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
