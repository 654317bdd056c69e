/*
 * Shows a service or privacy agreement as HTML in a dialog that cannot be cancelled, and reports
 * the user's choice through an SmCallBack. A type of 1 picks the service title, and any other
 * value picks the privacy title. The content string is rendered as HTML as it is. Agree calls
 * onSuccess and disagree calls onFail, and each then dismisses. onClick uses smCallBack without a
 * null check, so setListener must be called before a button can be tapped.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.Utils;

public class SaasPrivacyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * A field initializer, so the name is resolved when the dialog is constructed.
     */
    public int layoutId = Utils.getIdentifier("saas_privacy_and_services", "layout");

    public Button btnAgree;
    public Button btnDisagree;
    public TextView tvTitle;
    public WebView tvContent;

    public int type;
    public String content;
    public SmCallBack<String> smCallBack;

    public SaasPrivacyDialog(Context context, int type, String content) {
        super(context);
        this.type = type;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutId);

        setDialogWindowAttributes();

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tvTitle = findViewById(Utils.getIdentifier("tv_title", "id"));
        tvContent = findViewById(Utils.getIdentifier("tv_content", "id"));

        btnAgree = findViewById(Utils.getIdentifier("tv_agree", "id"));
        // Color.parseColor throws IllegalArgumentException if the skin's primary color is not a
        // valid color string.
        btnAgree.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        btnAgree.setOnClickListener(new IThrottleClick.Wrapper(this));
        btnDisagree = findViewById(Utils.getIdentifier("tv_disagree", "id"));
        btnDisagree.setOnClickListener(new IThrottleClick.Wrapper(this));

        if (type == 1) {
            tvTitle.setText("服务协议引导");
        } else {
            tvTitle.setText("隐私协议引导");
        }
        tvContent.setWebChromeClient(new WebChromeClient());
        tvContent.setWebViewClient(new WebViewClient());
        tvContent.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = tvContent.getSettings();
        // Resources referenced by the HTML are fetched from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        tvContent.setHorizontalScrollBarEnabled(false);
        tvContent.setVerticalScrollBarEnabled(false);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // With a null base URL the document is treated as about:blank, so relative links and
        // images in content do not resolve to any server.
        tvContent.loadDataWithBaseURL(null,content,"text/html", "UTF-8",null);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(SmCallBack<String> smCallBack) {
        this.smCallBack = smCallBack;

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Two separate ifs, but the ids differ, so at most one branch runs per click.
        if (id == Utils.getIdentifier("tv_agree", "id")) {
            LogUtils.e("同意");
            smCallBack.onSuccess("同意");
            dismiss();
        }
        if (id == Utils.getIdentifier("tv_disagree", "id")) {
            LogUtils.e("取消");
            smCallBack.onFail("取消");
            dismiss();
        }
    }
}
