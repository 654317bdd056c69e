/*
 * Registers itself on the view when constructed and, when started, launches one-click phone auth
 * with the view as its activity.
 */
package com.galderel.kkw.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.galderel.kkw.sdk.login.auth.PhoneAuth;

public class SaasLoginPresenter implements SaasLogin.Presenter {

    private SaasLogin.Model mModel;
    private SaasLogin.View mView;

    public SaasLoginPresenter(SaasLogin.View mLoginView, SaasLogin.Model mLoginModel) {
        this.mView = mLoginView;
        this.mModel = mLoginModel;
        mLoginView.setPresenter(this);
    }

    /**
     * The view is cast to Activity here, so a view that is not an Activity throws
     * ClassCastException when start() runs.
     */
    @Override
    public void start() {
        Log.e("====", "HandV3AppConfig.sIsChangeAccount:");
        // 一键登录
        PhoneAuth.getInstance().init((Activity) mView);
    }

}
