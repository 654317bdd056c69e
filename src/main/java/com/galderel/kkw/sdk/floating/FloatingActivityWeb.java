/*
 * Hosts a WebView that loads the float page from SmHandler's init entity and registers a
 * JsInterface under the name "android", so page script can read account, version and theme data,
 * save images, start payments, change speed settings and close the activity. Payment flows end in
 * checkOrder, which polls the coin-order endpoint every 2 seconds through the shared handler until
 * the order reports pay status 2, then calls the page's payResult function. The latest
 * subscription is kept in disposable so stopCheckingPaymentStatus and onDestroy can cancel it. The
 * album picker round-trips through startActivityForResult and onActivityResult, which hands base64
 * images to openLocalAlbumCallback. onCreate must build jsInterface before initView registers it.
 */
package com.galderel.kkw.sdk.floating;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.app.SmApplication;
import com.galderel.kkw.sdk.bean.entity.CheckCoinOrderResult;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.h5.JsInterface;
import com.galderel.kkw.sdk.h5.PaymentWebClient;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.FileUtil;
import com.galderel.kkw.sdk.utils.GsonUtils;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.gamehelper.Jni;
import com.cydator.sdk.gamehelper.SmSoChecker;
import com.cydator.sdk.gamehelper.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose window is a bottom-anchored panel in portrait and a full window otherwise, with a
 * tap on the white space outside the page as one way to close it.
 */
public class FloatingActivityWeb extends Activity {

    /**
     * Not an orientation flag in practice: it starts true, onTouchEvent clears it when a touch
     * reaches the activity itself, and the white-space click handler reads it to decide whether to
     * finish.
     */
    private boolean isPortrait = true;
    private View whiteSpace;
    private JsInterface jsInterface;
    /**
     * Static, so it reflects whichever instance was last resumed or paused; set true in onResume
     * and false in onPause.
     */
    public static boolean isVisible = false;//界面是否可见
    private WebView mWebView;
    private String mAction = null;
    private String refreshUrl = "";
    /**
     * One-shot marker for the white-space handler: once it is 1, a cleared isPortrait is no longer
     * restored by a click.
     */
    public int flag = 0;
    /**
     * Created while the activity is constructed on the main thread, so delayed polling retries run
     * on the main looper; onDestroy nulls it, and the null checks in checkOrder's callbacks then
     * stop rescheduling.
     */
    private Handler handler = new Handler();

    // 保存最新的 Disposable 对象
    private Disposable disposable;


    /**
     * Polls one order until it is paid; each attempt subscribes anew and, unless it succeeds with
     * a paid result, posts another attempt 2000 ms later, so the loop ends only on payment, on
     * stopCheckingPaymentStatus, or on onDestroy.
     */
    private void checkOrder(final String orderId) {
        // Request parameters are built from orderId by ParamsUtils, and applySchedulers attaches
        // the observer below to the call.
        CommonNetworkApi.getService(CommonApi.class).checkCoinOrder(ParamsUtils.getInstance().checkCoinOrderResult(orderId))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<CheckCoinOrderResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckCoinOrderResult> baseResponse) {
                        // All four conditions must hold to stop polling: a live WebView, code 1,
                        // non-null data and pay status 2. For example, code 1 with pay status 1
                        // falls through to the retry below.
                        if (mWebView != null && baseResponse.code == 1 && baseResponse.data != null && baseResponse.data.getPay_status() == 2) {
                            try {
                                JSONObject jsonObject  = new JSONObject();
                                jsonObject.put("status", true);
                                jsonObject.put("order_money", baseResponse.data.getOrder_money_text());
                                Log.d("KK-Floating", "payResult:"+jsonObject.toString());
                                // The JSON object is inlined as a literal argument, producing
                                // script such as payResult({"status":true,"order_money":"..."}),
                                // so the page must define a global payResult function.
                                mWebView.evaluateJavascript("payResult(" + jsonObject.toString() + ")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.d("UrlFilterWebViewClient1", "onPayResult: Successful, " + value);
                                    }
                                });
                                // Returning here, without posting another attempt, is what ends
                                // the polling loop after a paid result.
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Reached for an unpaid status, a non-1 code, null data, or a destroyed
                        // WebView; the same orderId is retried after 2 seconds.
                        if(handler != null){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkOrder(orderId);
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or parse failures retry at the same 2-second interval with no
                        // attempt count, so only payment, stopCheckingPaymentStatus or onDestroy
                        // ends the loop.
                        if(handler != null){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkOrder(orderId);
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // 在这里保存新的 Disposable 对象

                        // 如果之前还存在未 dispose 的 disposable，则先进行 dispose 操作
                        if (FloatingActivityWeb.this.disposable != null && !FloatingActivityWeb.this.disposable.isDisposed()) {
                            FloatingActivityWeb.this.disposable.dispose();
                        }
                        FloatingActivityWeb.this.disposable = disposable;
                    }
                }));
    }

    /**
     * Builds the bridge object that initView registers with the WebView; its annotated methods are
     * called by WebView on a background thread, which is why the ones that touch views post to
     * mWebView or runOnUiThread.
     */
    private void initJsInterface() {
        jsInterface = new JsInterface() {

            @Override
            @JavascriptInterface
            public void saveImage(String base64List) {
                // Expects a JSON array of base64 strings and saves only the first one; for a
                // three-element array, entries two and three are ignored. A null or empty result
                // saves nothing and shows no toast.
                List<String> result = GsonUtils.fromJson(base64List, new TypeToken<List<String>>(){}.getType());
                if(result != null && result.size() > 0){
                    byte[] decodedBytes = Base64.decode(result.get(0), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    FileUtil.saveBitmapToFile(SmApplication.getContext(), bitmap);
                    Toast.makeText(FloatingActivityWeb.this, "保存成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            @JavascriptInterface
            public void stopCheckingPaymentStatus() {
                LogUtils.e("stopCheckingPaymentStatus:");
                // Both steps are needed: disposing alone would leave an already posted retry that
                // starts a new request, and clearing the handler alone would let an in-flight
                // request schedule another retry.
                if(disposable != null && !disposable.isDisposed()){
                    disposable.dispose();
                }
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            @JavascriptInterface
            public String getPlatformRoleId() {
                return AppConfig.sRoleId;
            }

            @Override
            @JavascriptInterface
            public void shareToWechat() {
                // Opens the launcher activity of package com.tencent.mm only after
                // isWeixinAvilible finds it among installed packages; otherwise a toast is shown.
                if(isWeixinAvilible(FloatingActivityWeb.this)){
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);
                } else {
                    Toast.makeText(FloatingActivityWeb.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            @JavascriptInterface
            public String getCurrentSpeedGear() {
                // Reports isSpeedGear 200 only when AppConfig.sSpeedgear is on and both native
                // libraries are present; every other case reports 201. State and gear are included
                // in all three branches, so with the flag on and one library missing the page gets
                // {"isSpeedGear":201,"state":...,"gear":...}.
                JsonObject jsonObject = new JsonObject();

                if(AppConfig.sSpeedgear){
                    if(SmSoChecker.getInstance().checkSoExist(Utils.getContext(), "libsubstrate.so") && SmSoChecker.getInstance().checkSoExist(Utils.getContext(), "libsygamehelper.cy.so")){
                        jsonObject.addProperty("isSpeedGear", 200);
                        jsonObject.addProperty("state", AppConfig.state);
                        jsonObject.addProperty("gear", AppConfig.gear);
                        LogUtils.e("getCurrentSpeedGear:"+jsonObject.toString());
                    } else {
                        jsonObject.addProperty("isSpeedGear", 201);
                        jsonObject.addProperty("state", AppConfig.state);
                        jsonObject.addProperty("gear", AppConfig.gear);
                        LogUtils.e("getCurrentSpeedGear:"+jsonObject.toString());
                    }
                } else {
                    jsonObject.addProperty("isSpeedGear", 201);
                    jsonObject.addProperty("state", AppConfig.state);
                    jsonObject.addProperty("gear", AppConfig.gear);
                    LogUtils.e("getCurrentSpeedGear:"+jsonObject.toString());
                }
                return jsonObject.toString();
            }

            @Override
            @JavascriptInterface
            public void setSpeedGear(String json) {
                LogUtils.e("加速:"+json);
                // The same two-library check gates every change; when it fails, neither AppConfig
                // nor the native settings are touched.
                if(SmSoChecker.getInstance().checkSoExist(Utils.getContext(), "libsubstrate.so") && SmSoChecker.getInstance().checkSoExist(Utils.getContext(), "libsygamehelper.cy.so")){
                    try {
                        JSONObject speedGear = new JSONObject(json);
                        // A state of 0 enables the feature and passes gear to Jni.setM. If "state"
                        // parses but "gear" is missing, AppConfig.state is already updated and the
                        // catch branch acts on it; if "state" itself is missing, the previous
                        // state is used.
                        AppConfig.state = speedGear.getInt("state");
                        AppConfig.gear = speedGear.getInt("gear");
                        if(AppConfig.state == 0){
                            // 开启
                            SpUtil.setIsEnableSpeed(true);
                            // 开启加速器
                            Jni.getInstance().setEE(true);
                            Jni.getInstance().setM(AppConfig.gear);
                        } else {
                            // 关闭
                            SpUtil.setIsEnableSpeed(false);
                            Jni.getInstance().setEE(false);
                        }

                    } catch (Exception e) {
                        LogUtils.e("默认值:setIsEnableSpeed");
                        if(AppConfig.state == 0){
                            // 开启
                            SpUtil.setIsEnableSpeed(true);
                            // 开启加速器
                            Jni.getInstance().setEE(true);
                            // Fallback value used when the incoming JSON cannot supply a gear.
                            Jni.getInstance().setM(0.5f);
                        } else {
                            // 关闭
                            SpUtil.setIsEnableSpeed(false);
                            // 关闭加速器
                            Jni.getInstance().setEE(false);
                        }
                    }
                } else {
                    Log.i("Jni", "未能检测到加速器启动失败，该设备不支持");
                }
            }

            @Override
            @JavascriptInterface
            public String getNativeVersion() {
                // Returns {"out":...,"in":...,"sdk":...}; if a put fails, the object built so far
                // is still returned.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("out", AppConfig.externalVersion);//APP版本号
                    jsonObject.put("in", AppConfig.packageVersion);//APP内部标记
                    jsonObject.put("sdk", AppConfig.SDK_VERSION_CODE);//SDK内部标记版本号
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }

            @Override
            @JavascriptInterface
            public String getSkinConfig() {
                try {
                    Log.d("getSkinConfig", "被JavaScript调用");
                    // JSONObject.quote wraps the Gson output in quotes and escapes it, so a config
                    // serialized as {"a":1} comes back as the string "{\"a\":1}" and the page must
                    // parse it again; the error path returns an unquoted "{}" instead.
                    return JSONObject.quote(GsonUtils.toJson(SmHandler.getInstance().getSkinConfig()));
                } catch (Exception e) {
                    Log.e("getSkinConfig", "错误", e);
                    return "{}";
                }
            }

            @Override
            @JavascriptInterface
            public String getNativeTheme() {
                try {
                    Log.d("getNativeTheme", "被JavaScript调用");
                    // Returns exactly what getSkinConfig returns, including the same quoting and
                    // error fallback.
                    return JSONObject.quote(GsonUtils.toJson(SmHandler.getInstance().getSkinConfig()));
                } catch (Exception e) {
                    Log.e("getNativeTheme", "错误", e);
                    return "{}";
                }
            }

            // Reads the application context's configuration: landscape maps to "horizontal" and
            // every other value, including undefined, maps to "vertical".
            @Override
            @JavascriptInterface
            public String getScreenOrientation() {
                //获取屏幕的方向
                return Utils.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "horizontal" : "vertical";
            }

            @Override
            @JavascriptInterface
            public void onNativePaymentResult(String data) {
                LogUtils.e("onNativePaymentResult");

            }

            @Override
            @JavascriptInterface
            public void nativePayment(String pullType, String orderId, String url) {
                LogUtils.e("nativePayment");
                FloatingActivityWeb.this.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(url) && url.contains("weixin://")) {
                            if(Utils.isInstallWx(FloatingActivityWeb.this)){
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                FloatingActivityWeb.this.startActivity(intent);
                            } else {
                                Toast.makeText(FloatingActivityWeb.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // pullType "url" navigates the WebView to the address; any other value
                            // treats url as HTML markup.
                            if(pullType.equals("url")){
                                FloatingActivityWeb.this.mWebView.loadUrl(url);
                            } else {
                                String base64Url = "";
                                try {
                                    // Passing the markup as base64 with the "base64" encoding
                                    // keeps characters such as '#' and '%' from being read as URL
                                    // syntax by loadData.
                                    base64Url = Base64.encodeToString(url.getBytes("UTF-8"), Base64.DEFAULT);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                FloatingActivityWeb.this.mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                                FloatingActivityWeb.this.mWebView.loadData(base64Url, "text/html; charset=UTF-8", "base64");
                            }
                        }
                    }
                });
            }

            // JSON variant of the payment entry point; unlike the three-argument overload it
            // starts checkOrder for wechat links and for pullType "url".
            @Override
            @JavascriptInterface
            public void nativePayment(final String json) {
                //json:{"payType":"","url":"http://url..","pullType":"","orderId":""}
                LogUtils.e("nativePayment2:"+json);
                String url = "";
                String pullType = "";
                String orderId = "";
                // getString throws at the first missing key, so later fields keep their ""
                // defaults; for example, JSON without "payType" leaves pullType empty and the
                // markup branch below runs with the URL as content.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    url = jsonObject.getString("url");
                    jsonObject.getString("payType");
                    pullType = jsonObject.getString("pullType");
                    orderId = jsonObject.getString("orderId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 解析失败时仍以已取得的值继续处理
                final String finalUrl = url;
                final String finalPullType = pullType;
                final String finalOrderId = orderId;
                FloatingActivityWeb.this.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(finalUrl) && finalUrl.contains("weixin://")) {
                            if(Utils.isInstallWx(FloatingActivityWeb.this)){
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                                FloatingActivityWeb.this.startActivity(intent);
                                // Polling starts right after the external payment activity is
                                // launched, so payResult can reach the page when the user returns.
                                checkOrder(finalOrderId);
                            } else {
                                Toast.makeText(FloatingActivityWeb.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // In this overload the "url" pull type only starts polling; the URL is
                            // not loaded here.
                            if(finalPullType.equals("url")){
                                // 轮询
                                checkOrder(finalOrderId);
                            } else {
                                // Markup branch: the content is loaded the same way as in the
                                // three-argument overload and no polling is started.
                                String base64Url = "";
                                try {
                                    base64Url = Base64.encodeToString(finalUrl.getBytes("UTF-8"), Base64.DEFAULT);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                FloatingActivityWeb.this.mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                                FloatingActivityWeb.this.mWebView.loadData(base64Url, "text/html; charset=UTF-8", "base64");
                            }
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void updateUserSignRedPacketState(String data) {
                // Stores "enterDate" and "state" from the page's JSON in SmHandler;
                // getUserEnterGameDate returns the same pair.
                SmHandler.getInstance().setRedEnvelopeTimeMillis(GsonUtils.getValue(data, "enterDate"));
                SmHandler.getInstance().setRedEnvelopeState(GsonUtils.getValue(data, "state"));
            }

            @Override
            @JavascriptInterface
            public String getUserEnterGameDate() {
                // Reads back the two values stored by updateUserSignRedPacketState and serializes
                // them as {"enterDate":...,"state":...}.
                Map<String, Object> data = new HashMap<>();
                data.put("enterDate", SmHandler.getInstance().getRedEnvelopeTimeMillis());
                data.put("state", SmHandler.getInstance().getRedEnvelopeState());
                return GsonUtils.toJson(data);
            }

            @JavascriptInterface
            @Override
            public String nativeLogout() {
                // Returns "true" to the page at once; the logout callback and finish run later on
                // the UI thread.
                LogUtils.e("nativeLogout");
                FloatingActivityWeb.this.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Notifies the host through the static SmHandler.sCallback with the
                        // back-to-login type before closing the panel.
                        SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_BACKLOGIN, null);
                        finish();
                    }
                });
                return "true";
            }

            @Override
            @JavascriptInterface
            public void openAppByFloat(String data) {
                // Expects {"scheme":...,"download":...}: when the box app is installed the scheme
                // link is opened, otherwise the download link. A missing key throws JSONException,
                // which is caught, and nothing is started.
                LogUtils.d("openAppByFloat");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (Utils.isInstallKKW(FloatingActivityWeb.this)) {
                        LogUtils.d("openAppByFloat: 跳转kk玩盒子 scheme");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("scheme")));
                        startActivity(intent);
                        return;
                    } else {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("download")));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.d("openAppByFloat: 异常");
                }
            }

            @Override
            @JavascriptInterface
            public void openLinkInExternalBrowser(String url) {
                // Null or empty URLs are ignored; the rest run on the UI thread with
                // FLAG_ACTIVITY_NEW_TASK.
                if (TextUtils.isEmpty(url)) return;
                FloatingActivityWeb.this.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            // 检查是否有应用可以处理此Intent
                            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
                            if (activities.size() > 0) {
                                startActivity(intent);
                            } else {
                                Log.e("悬浮球", "没有可用的浏览器");
                            }
                        } catch (Exception e) {
                            Log.e("悬浮球", "打开浏览器失败");
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openLocalAlbum() {
                // Has no @Override, but the annotation alone exposes it to page script because the
                // registered object's runtime class is inspected. Picks come back to
                // onActivityResult under REQUEST_CODE_OPEN_ALBUM.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // 设置类型为图片

                // With multiple selection allowed, the result can arrive as ClipData instead of a
                // single data URI, which onActivityResult handles.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                FloatingActivityWeb.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_OPEN_ALBUM);
            }

            @Override
            @JavascriptInterface
            public String getExtInfo() {
                return ParamsUtils.getInstance().getExtInfo();
            }

            @Override
            @JavascriptInterface
            public String getVersionOfFloatPage() {
                // Fixed value returned whatever the loaded page or app state is.
                return "3";
            }

            @Override
            @JavascriptInterface
            public String getUserToken() {
                return AppConfig.sToken;
            }

            @Override
            @JavascriptInterface
            public String getUserId() {
                return AppConfig.sUserId;
            }

            @Override
            @JavascriptInterface
            public void clearLoginInfoByChangeBind() {
                LogUtils.e("clearLoginInfoByChangeBind");
                // Same effect as nativeLogout (back-to-login callback, then finish), but posted
                // with runOnUiThread and with no return value.
                FloatingActivityWeb.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_BACKLOGIN, null);
                        FloatingActivityWeb.this.finish();
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void changeMiniAccount(String data) {
                LogUtils.e("changeMiniAccount: " + data);
                // Both id (an int) and nickname are read before either is assigned, so a missing
                // or mistyped field changes neither AppConfig value and fires no callback.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int id = jsonObject.getInt("id");
                    String nickname = jsonObject.getString("nickname");
                    AppConfig.queryMiniId = id;
                    AppConfig.sNickName = nickname;
                    SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_SWITCHACCOUNT, null);
                    finish();
                } catch (Exception e) {
                    LogUtils.e("changeMiniAccount  Exception: " + e.getMessage());
                }
            }

            @Override
            @JavascriptInterface
            public void closeNativePayment() {
                LogUtils.e("closeNativePayment");
                // Only closes the activity; any running order poll is cancelled by onDestroy.
                FloatingActivityWeb.this.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        };
    }

    /**
     * Resolves views by resource name through Utils.getIdentifier, configures the WebView,
     * registers the bridge and loads one of three URLs from the launching intent.
     */
    private void initView() {
        mWebView = (WebView) findViewById(Utils.getIdentifier("web_view", "id"));
        whiteSpace = findViewById(Utils.getIdentifier("view_white_space", "id"));
        whiteSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("isPortrait" + isPortrait);
                // With isPortrait true, a click finishes at once. After a touch reached the
                // activity (isPortrait false), the first click only sets flag to 1 and isPortrait
                // to true, so a second click closes; after that, a further cleared isPortrait is
                // never restored by a click.
                if (isPortrait) finish();
                if (!isPortrait && flag == 0) {
                    flag = 1;
                    isPortrait = true;
                }
            }
        });
        // PaymentWebClient receives this activity and handles page navigation; WebChromeClient is
        // the default implementation.
        mWebView.setWebViewClient(new PaymentWebClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setVisibility(View.VISIBLE);
        // Contents debugging is a process-wide static switch, enabled only when AppConfig.sIsDebug
        // is set.
        if(AppConfig.sIsDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = mWebView.getSettings();
        // No cache, so every opening fetches the float page fresh from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);

        /**
         * 给H5绑定接口，H5通过接口回调来与Android进行通信
         */
        mWebView.addJavascriptInterface(jsInterface, "android");

        //在ua中 添加  gsAndroid 标识，h5通过识别 gsAndroid 来判断是否是安卓环境
        String ua = mWebView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so the user agent ends with "...gsAndroid"
        // glued to the last token.
        mWebView.getSettings().setUserAgentString(ua + "gsAndroid");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Clearing both the color and the background drawable's alpha lets the layout behind the
        // page show through transparent regions.
        mWebView.setBackgroundColor(Color.TRANSPARENT);  // 将WebView的背景颜色设置为透明
        Drawable background = mWebView.getBackground();
        if (background != null) {
            background.setAlpha(0);  // 将WebView的背景透明度设置为0
        }

        webSettings.setBlockNetworkImage(false);
        // MIXED_CONTENT_NEVER_ALLOW exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            // 不允许 https 页面中加载 http 资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        LogUtils.e("ParamsUtils:"+ParamsUtils.getInstance().getExtInfo());
        // The pay extra is appended to the base float URL by plain concatenation, so base B and
        // extra E give "BE"; without it, isChat adds "#/?chat=true", and otherwise the base URL
        // loads as is.
        if (getIntent() != null  && !TextUtils.isEmpty(getIntent().getStringExtra("kkw_intent_pay_url"))) {
            LogUtils.e("url:pay:"+SmHandler.mInitEntity.getSdkFloatUrl() + getIntent().getStringExtra("kkw_intent_pay_url"));
            mWebView.loadUrl(SmHandler.mInitEntity.getSdkFloatUrl() + getIntent().getStringExtra("kkw_intent_pay_url"));
        } else {
            if(getIntent().getBooleanExtra("isChat", false)){
                LogUtils.e("url:nopay"+SmHandler.mInitEntity.getSdkFloatUrl() + "#/?chat=true");
                mWebView.loadUrl(SmHandler.mInitEntity.getSdkFloatUrl() + "#/?chat=true");
            } else{
                LogUtils.e("url:nopay"+SmHandler.mInitEntity.getSdkFloatUrl());
                mWebView.loadUrl(SmHandler.mInitEntity.getSdkFloatUrl());
            }
        }
    }

    /**
     * The transition override runs before super.onCreate, and initJsInterface must precede
     * initView because initView registers jsInterface.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(Utils.getIdentifier("saas_in_activity", "anim"), Utils.getIdentifier("saas_out_activity", "anim"));
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("saas_floating_content", "layout"));
        initJsInterface();
        // Only in portrait is the window turned into a full-width, content-height panel anchored
        // to the bottom; landscape keeps the window size from the theme.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        hideBottomUIMenu();
        initView();
    }

    @Override
    public void onDestroy() {
        // The order matters: the WebView is destroyed and nulled, then the request is disposed,
        // then pending retries are removed and handler is nulled, so a late onSuccess or onFailure
        // sees null fields and neither calls into the page nor reschedules.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (handler != null) {
            // 移除 handler 中所有的回调和消息
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes the activity at once and consumes the event, without consulting
            // WebView history.
            case KeyEvent.KEYCODE_BACK:
                FloatingActivityWeb.this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;    //记录界面可见性为false
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;     //记录界面可见性为true
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here; a down or move clears isPortrait,
        // which changes how the next white-space click behaves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.e("ACTION_DOWN");
                isPortrait = false;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.e("ACTION_MOVE");
                isPortrait = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Steps back through WebView history only; super is not called, so with no history this
        // does nothing and the activity stays open.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public void finish() {
        // The transition is applied after super.finish with the same animation pair used when
        // opening.
        super.finish();
        overridePendingTransition(Utils.getIdentifier("saas_in_activity", "anim"), Utils.getIdentifier("saas_out_activity", "anim"));
    }


    /***
     * 判断小米系统
     */
    public static boolean isMIUI() {
        // Compares Build.MANUFACTURER case-insensitively, so "Xiaomi" and "XIAOMI" both return
        // true.
        String MANUFACTURER_XIAOMI = "xiaomi";
        if (MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }


    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Linear scan of installed packages for com.tencent.mm; on API 30 and later the list holds
     * only packages visible to this app under its manifest declarations.
     */
    private boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Links openLocalAlbum's chooser to the branch in onActivityResult that returns images to the
     * page.
     */
    private static final int REQUEST_CODE_OPEN_ALBUM = 1001;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes return early, so openLocalAlbumCallback is not
        // called at all in those cases.
        if (requestCode == REQUEST_CODE_OPEN_ALBUM && resultCode == RESULT_OK) {
            if(data == null) return;
            
            JsonArray jsonArray = new JsonArray();
            
            // ClipData is checked first because a multi-select result carries its URIs there;
            // getData covers pickers that return a single URI.
            if (data.getClipData() != null) { // 检查是否多选
                ClipData mClipData = data.getClipData();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    Uri uri = item.getUri();
                    Log.d("floating", "多选: " + uri);
                    // uriToBase64 returns null on failure, and Gson's JsonArray then holds a null
                    // element, so entries stay in selection order with a null where a read failed.
                    String base64Image = uriToBase64(this, uri);
                    Log.d("floating", "多选: " + base64Image);
                    jsonArray.add(base64Image);
                }
            } else if (data.getData() != null) { // 单选
                Uri uri = data.getData();
                Log.d("floating", "单选: " + uri);
                String base64Image = uriToBase64(this, uri);
                Log.d("floating", "单选: " + base64Image);
                jsonArray.add(base64Image);
            }
            Log.d("floating", "openLocalAlbumCallback(" + jsonArray +")");
            // The array is inlined as script, for example openLocalAlbumCallback(["...","..."])
            // for two images, so the page must define that global function.
            mWebView.evaluateJavascript("openLocalAlbumCallback(" + jsonArray + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.d("openLocalAlbumCallback", "openLocalAlbumCallback: Successful, " + s);
                }
            });
        }
    }

    /**
     * Reads the whole image into memory in 1 KB chunks and returns it as one base64 line; any
     * exception, including a failed open, yields null.
     */
    public String uriToBase64(Context context, Uri imageUri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream; each chunk writes only the bytesRead bytes
            // actually filled.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteStream.write(buffer, 0, bytesRead);
            }
            byte[] imageBytes = byteStream.toByteArray();
            // NO_WRAP keeps the output on one line, unlike the DEFAULT flag used in saveImage and
            // the payment methods, which inserts line breaks.
            return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
