/*
 * Shows the game notice page full screen in a dialog and gives the page JavaScript methods under
 * the name "android". onCreate resets AppConfig.isShowNotice and AppConfig.isAfterClick, sets up
 * the WebView, and on first layout loads the URL held by SmHandler.mInitEntity. The page reads
 * pay, ext and notice info. The "show today" checkbox call writes AppConfig.isShowNotice, and
 * opening an external link sets AppConfig.isAfterClick; these static flags are the state shared
 * with other SDK code. Link clicks inside the WebView are swallowed, so leaving the page goes
 * through openLinkInExternalBrowser. The close icon notifies the listener and then dismisses.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.bean.entity.GameNoticePopupEntity;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SaasNoticeDialog extends BaseDialog implements View.OnClickListener{
    public Context context;
    /**
     * The constructor overwrites this default, even with null.
     */
    public String payId = "";
    public GameNoticePopupEntity noticeEntity;
    public int layoutId;
    public WebView webView;
    public ImageView closeButton;

    public OnNoticeDialogCloseListener closeListener;

    public SaasNoticeDialog(Context context, GameNoticePopupEntity noticeEntity, String payId,OnNoticeDialogCloseListener listener) {
        super(context);
        this.context = context;
        this.payId = payId;
        this.noticeEntity = noticeEntity;
        layoutId = Utils.getIdentifier("saas_dialog_notice", "layout");
        this.closeListener = listener;
    }

    /**
     * Runs on every onCreate, so flag values from an earlier notice do not carry over; JavaScript
     * calls then set them again.
     */
    public void initControllerArgs() {
        AppConfig.isShowNotice = false;
        AppConfig.isAfterClick = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon is wired to this listener. The close listener is told before the
        // dialog is dismissed.
        if (id == Utils.getIdentifier("saas_x_close_iv", "id")) {
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutId);
        setDialogWindowAttributes();
        // The status bar is hidden both by the system UI flag and by the window flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initControllerArgs();
        webView = findViewById(Utils.getIdentifier("notic_web_view", "id"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true); // 确保viewport被正确设置
        webSettings.setBuiltInZoomControls(false); // 禁用内置缩放
        webSettings.setDisplayZoomControls(false); // 禁用缩放控件
        webSettings.setSupportZoom(false); // 禁用缩放
        // WebAppInterface reads and writes fields of this dialog, so it is built per dialog rather
        // than shared.
        webView.addJavascriptInterface(new WebAppInterface(context),"android");
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "gsAndroid");
        closeButton = findViewById(Utils.getIdentifier("saas_x_close_iv", "id"));
        // Clicks pass through IThrottleClick.Wrapper before they reach onClick.
        closeButton.setOnClickListener(new IThrottleClick.Wrapper(this));
        // 设置水平滚动条为不可见
        webView.setHorizontalScrollBarEnabled(false);

        // 设置垂直滚动条为可见
        webView.setVerticalScrollBarEnabled(true);

        webView.setBackgroundColor(0x00000000); // 设置背景色为透明（ARGB 格式）

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // not just this one.
        if (AppConfig.sIsDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Clears the background drawable as well as the background color.
        Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads end up returning true, since the default request overload
                // delegates to the String one. So every link click is cancelled and the notice
                // page stays loaded.
                if(Build.VERSION.SDK_INT >= 24){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            // 网页加载完成后调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 在这里调用 loadUrl 或其他与 WebView 相关的操作
                String url = SmHandler.mInitEntity.getGameNoticeUrl();
                // The URL is read at layout time, so SmHandler.mInitEntity must already be set
                // when the dialog is shown; if it is null, this line throws.
                webView.loadUrl(url);
            }
        });
    }

    /**
     * These methods run on the WebView's bridge thread, so any UI work must be posted, as
     * openLinkInExternalBrowser does.
     */
    public class WebAppInterface {
        public Context context;

        public WebAppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getPayInfo() {
            // Returns, for example, {"id":"","token":...} when payId is empty. If a put fails, the
            // object built so far is still returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", payId);
                jsonObject.put("token", AppConfig.sToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getExtInfo() {
            return ParamsUtils.getInstance().getExtInfo();
        }

        @JavascriptInterface
        public void changeCheckShowRadio(boolean checkShow) {
            Log.d("公告", "changeCheckShowRadio ");
            // The page's checkbox state is stored in a static flag that getNoticeInfo and other
            // SDK code read.
            AppConfig.isShowNotice = checkShow;
        }

        @JavascriptInterface
        public String getNoticeInfo() {
            Log.d("公告", "getNoticeInfo()");
            try {
                // Copies the current checkbox flag into the entity before serializing it, so the
                // page sees its latest choice. Any failure returns an empty string instead of
                // throwing into JavaScript.
                noticeEntity.setTodayPopUpCheck(AppConfig.isShowNotice);
                return noticeEntity.toString();
            } catch (Exception e) {
                Log.d("公告", "序列化失败");
                return "";
            }
        }

        @JavascriptInterface
        public void openLinkInExternalBrowser(final String link) {

            // A null or empty link is logged and ignored, and isAfterClick is left unchanged.
            if (TextUtils.isEmpty(link)) {
                Log.d("公告", "跳转链接为空");
                return;
            }

            // The flag is set before the launch is tried, so it stays true even when no browser is
            // found.
            AppConfig.isAfterClick = true;
            // Posted to the UI thread because bridge calls arrive on a background thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is required when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Launches only if some activity can handle the URI. Exceptions from
                        // parsing or starting the activity are swallowed.
                        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                            context.startActivity(intent);
                        } else {
                            Log.e("公告", "打开浏览器失败");
                            Log.e("公告", "没有可用的浏览器");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * In this class it is called only from the close icon path in onClick.
     */
    public interface OnNoticeDialogCloseListener {
        void onClose();
    }
}
