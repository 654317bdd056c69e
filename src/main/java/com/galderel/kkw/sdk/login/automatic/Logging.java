/*
 * Runs a background login with a username and password, then opens the login activity on the
 * screen that matches the result. loggings sends the credentials through autoLogin. A success
 * copies the session into LoginManager and AppConfig and chooses the mini-user screen; any other
 * outcome chooses the phone login screen. The activity passed in is kept in a field so the network
 * callbacks can start SaasLoginActivity from it.
 */
package com.galderel.kkw.sdk.login.automatic;

import android.app.Activity;
import android.content.Intent;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.login.LoginManager;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;

public class Logging {
    private static Logging mInstance;

    /**
     * Lazily builds one shared instance, checking again under the lock so that concurrent first
     * calls create only one.
     */
    public static Logging getInstance() {
        if (mInstance==null){
            synchronized (Logging.class){
                if (mInstance==null){
                    mInstance = new Logging();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each loggings call overwrites this, so a callback from an earlier request starts the
     * activity from the most recent caller.
     */
    private Activity sActivity;

    public void loggings(Activity activity, String username, String password){
        this.sActivity = activity;
        CommonNetworkApi.getService(CommonApi.class)
                .autoLogin(ParamsUtils.getInstance().autoLogin(username, password))
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseResponse<LoginEntity>>() {
                            @Override
                            public void onSuccess(BaseResponse<LoginEntity> response) {
                                // Only code 1 counts as logged in. Any other code, like a
                                // network failure, opens fragment type 100 instead of 201.
                                if (response.code==1) {
                                    LoginEntity data = response.data;
                                    LoginManager.getInstance().setLoginEntity(data);
                                    AppConfig.sToken = data.getToken();
                                    AppConfig.sUserId = data.getUser_id();

                                    AppConfig.sAge = data.getAge();

                                    AppConfig.sIsReal = data.isIs_real();

                                    AppConfig.sMiniId = data.getUser_mini_id();
                                    AppConfig.sCpMiniId = data.getCp_user_mini_id();
                                    AppConfig.sIsShowMini = data.getIs_show_mini();

                                    // Preferences are written only when the mini-user flag is off;
                                    // parseInt needs a decimal sMiniId.
                                    if (!AppConfig.sIsShowMini) {
                                        SharedPrefUtils.setSaasSdkUserid(Utils.getContext(), AppConfig.sUserId);
                                        SharedPrefUtils.setSaasSdkToken(Utils.getContext(), AppConfig.sToken);
                                        SharedPrefUtils.setMiniUserId(Utils.getContext(),Integer.parseInt(AppConfig.sMiniId));
                                    }

                                    showLoginFragment(AppConfig.GAME_SHOW_MINIUSER);
                                } else {
                                    showLoginFragment(AppConfig.GAME_LOGIN_PHONE);
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A transport error ends on the same phone login screen as a
                                // response whose code is not 1, so the user still reaches a login
                                // screen.
                                showLoginFragment(AppConfig.GAME_LOGIN_PHONE);
                            }
                        }));
    }

    private void showLoginFragment(int defaultFragmentType) {
        Intent intent = new Intent(sActivity, SaasLoginActivity.class);
        // The fragment type travels as an int extra whose key is read from the string resource
        // saas_handler_start_fragment_key_show.
        intent.putExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show","string")), defaultFragmentType);
        sActivity.startActivity(intent);
    }


}
