/*
 * Consent screen shown before the game starts. onCreate reads three assets: the launch target's
 * class name and two HTML documents. If privacy consent was saved earlier, the target launches at
 * once. Otherwise the privacy text appears in a WebView; the first agree tap swaps in the user
 * agreement, and the second saves both flags and launches the target. Disagreeing finishes the
 * activity and ends the process.
 */
package com.torsatro.qcfx.micro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;

public class PrivatePolicyActivity extends Activity {

    private String main;
    private String policy;
    private String user;

    private WebView webView;
    private TextView policy_title;
    public static final String IS_AGREED_PRIVACY = "IS_AGREED_PRIVACY";
    public static final String IS_AGREED_SERVICES = "IS_AGREED_SERVICES";


    /**
     * Both consent flags are saved before launching. main is the class name read from qc_main.txt, without its line end.
     * finish() keeps this screen off the back stack.
     */
    private void goGameActivity() {
        SpUtil.getInstance().saveBoolean(IS_AGREED_PRIVACY, true);
        SpUtil.getInstance().saveBoolean(IS_AGREED_SERVICES, true);
        Intent intent = new Intent();
        intent.setClassName(PrivatePolicyActivity.this, main);
        startActivity(intent);
        finish();
    }

    public static String readAssetAsString(Context context, String filePath) throws IOException {
        InputStream inputStream = context.getAssets().open(filePath);
        java.util.Scanner s = new java.util.Scanner(inputStream, "UTF-8");
        // "\\A" matches only the start of input, so next() returns the whole stream as one token.
        String content = s.useDelimiter("\\A").next();
        s.close();
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "qc_policy_layout"));
        try {
            main = readAssetAsString(this, "qc_main.txt").trim();
            policy = readAssetAsString(this, "qc_private.txt");
            user = readAssetAsString(this, "qc_user.txt");
            // Only the privacy flag is checked here, because goGameActivity always writes both
            // flags together.
            if (SpUtil.getInstance().getBoolean(IS_AGREED_PRIVACY)) {
                // 用户同意隐私政策和用户服务协议
                goGameActivity();
            } else {
                webView = findViewById(ResourceUtils.getId(this, "web_view"));
                policy_title = findViewById(ResourceUtils.getId(this, "policy_title"));
                findViewById(ResourceUtils.getId(this, "tv_disagree")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // System.exit ends the whole process after finish, so no other screen is
                        // shown.
                        System.exit(0);
                    }
                });
                findViewById(ResourceUtils.getId(this, "tv_agree")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title text acts as the step marker: while it shows the privacy-guide
                        // title, a tap switches the title and content to the user agreement, and
                        // any other title means the second tap, which proceeds. The flow therefore
                        // depends on the layout's initial title matching this string exactly.
                        if (TextUtils.equals("隐私协议引导", policy_title.getText().toString())) {
                            policy_title.setText("用户协议引导");
                            webView.loadDataWithBaseURL(null, user, "text/html", "UTF-8", null);
                        } else {
                            goGameActivity();
                        }
                    }
                });
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setWebViewClient(new WebViewClient());
                //开启Dom
                webView.getSettings().setDomStorageEnabled(true);
                //去除横向滚动条
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(true);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // A transparent background colour plus zero alpha on any background drawable lets
                // the layout behind show through the page.
                webView.setBackgroundColor(Color.TRANSPARENT);
                Drawable drawable = webView.getBackground();
                if (drawable != null) {
                    drawable.setAlpha(0);
                }
                // Remote debugging of WebView contents is turned on only when AppConfig.sIsDebug
                // is set; the static call affects every WebView in the process.
                if (AppConfig.sIsDebug) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // The HTML is loaded as data with no base or history URL, and UTF-8 is given so
                // non-ASCII text renders correctly.
                webView.loadDataWithBaseURL(null, policy, "text/html", "UTF-8", null);
            }

        } catch (IOException e) {
            // If an asset cannot be read, the consent screen is skipped, and goGameActivity saves
            // both flags and launches the target directly.
            e.printStackTrace();
            goGameActivity();
        }


    }
}
