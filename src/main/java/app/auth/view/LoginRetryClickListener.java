/*
 * Click handler that calls stopLoading on loginView.a and then loginView.b(), the same two calls
 * as the cancel listener.
 */
package app.auth.view;

import android.view.View;

import com.cmic.sso.sdk.view.h;

// 点击时停止加载并调用 b()
public class LoginRetryClickListener implements View.OnClickListener {

    public final h loginView;

    public LoginRetryClickListener(h loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        // 停止加载
        loginView.a.stopLoading();
        loginView.b();
    }
}
