/*
 * Click handler that calls stopLoading on loginView.a and then calls loginView.b(), in that order.
 */
package app.auth.view;

import android.view.View;

import com.cmic.sso.sdk.view.h;

/** 点击时停止加载并调用 b() */
public class LoginCancelClickListener implements View.OnClickListener {

    public final h loginView;

    public LoginCancelClickListener(h loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        loginView.a.stopLoading();
        // b() runs only after loading has been stopped.
        loginView.b();
    }
}
