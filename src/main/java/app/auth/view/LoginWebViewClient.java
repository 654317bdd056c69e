/*
 * Sends every URL the page navigates to back into loginView.a through loadUrl, so links keep
 * loading inside that WebView.
 */
package app.auth.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmic.sso.sdk.view.h;

// 网页回调，链接在同一个 WebView 中加载
public class LoginWebViewClient extends WebViewClient {

    public final h loginView;

    public LoginWebViewClient(h loginView) {
        this.loginView = loginView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        loginView.a.loadUrl(url);
        // Returning true tells the WebView this call has handled the URL, so the WebView does not
        // load it a second time on its own.
        return true;
    }
}
