/*
 * Drives one-tap login with the device's own phone number. init builds a JSON description of the
 * authorization page's layout and theme, sized to the current screen, and hands it to the plugin
 * bridge as an init_phoneAuth event. submitLoginInfo later exchanges the token that page yields
 * for a login. init must run first, because it sets the activity that the sizing helpers and the
 * login callbacks read. On success the session fields go into LoginManager and AppConfig and the
 * activity switches to its first-login fragment; on failure the host callback is told and the
 * login panel returns.
 */
package com.galderel.kkw.sdk.login.auth;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.login.LoginManager;
import com.galderel.kkw.sdk.login.SaasLogin;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.tellanex.sdk.plugin.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机号码一键登录
 */

public class PhoneAuth {
    private static final String TAG="====";
    public static int isPhoneAuth = 1;
    private static PhoneAuth mInstance;
    private SaasLoginActivity mActivity;
    private SaasLogin.Presenter mPresenter;
    private final int SUCCESS = 10;
    private final int FAIL = 20;
    private int status = 20;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static PhoneAuth getInstance() {
        if (mInstance == null) {
            synchronized (PhoneAuth.class) {
                if (mInstance == null) {
                    mInstance = new PhoneAuth();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the current configuration, so the answer follows the activity as it rotates; needs
     * init to have set mActivity first.
     */
    private boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns the screen width in dp that the layout numbers in init were drawn for: 390 in
     * portrait, 844 in landscape. If the manifest meta-data carries design_width_in_dp, that value
     * applies to both orientations.
     */
    private int getDesignWidthDp() {
        int designWidthDp = 390;
        if (isLandscape()) {
            designWidthDp = 844;
        }
        try {
            ApplicationInfo ai = mActivity.getPackageManager().
                    getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // getInt falls back to the orientation default when the key is absent; if the app has
            // no meta-data at all, metaData is null, the call throws, and the catch returns the
            // same default.
            return ai.metaData.getInt("design_width_in_dp", designWidthDp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return designWidthDp;
    }

    /**
     * Scales a design dp value to the real screen: the value times screen pixels per design dp,
     * divided by density to get dp again. Example in portrait, 1080 px wide, density 3: 77 * 1080
     * / 390 = 213.2 px, and 213.2 / 3 = 71.1 dp.
     */
    public float getAdaptedDp(float designWidthDp) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        float screenWidthPx = metrics.widthPixels;
        float px = designWidthDp * (1.0f * screenWidthPx / getDesignWidthDp());
        return px / metrics.density;
    }

    public void init(Activity activity) {
        // Any other activity type throws ClassCastException here, and only JSONException is caught
        // below, so callers must pass the SaasLoginActivity.
        mActivity = (SaasLoginActivity) activity;

        try {
            // Landscape is the starting value, so an undefined orientation gets the landscape
            // setting and, since isScreenVertical stays false, the landscape layout too.
            int screenOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            int orientation = mActivity.getResources().getConfiguration().orientation;
            boolean isScreenVertical = false;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isScreenVertical = true;
                screenOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                // On API 26 either orientation is replaced by SCREEN_ORIENTATION_BEHIND, which
                // takes the orientation of the activity beneath it in the stack.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    screenOri =   ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    screenOri =   ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                }
            }


            JSONObject parma = new JSONObject();

            //横竖屏的界面配置和坐标有区别
            if (!isScreenVertical) {
                // Only the vertical offsets differ between the two branches; logo size, button
                // size and text sizes are the same in both.
                parma.put("LogoWidth", getAdaptedDp(77));
                parma.put("LogoHeight", getAdaptedDp(77));
                parma.put("LogoOffsetY", getAdaptedDp(41));

                parma.put("NumFieldOffsetY", getAdaptedDp(139));
                // Text sizes come from dimension resources rather than from the screen-width
                // scaling used for positions and sizes.
                parma.put("NumberSizeDp", Utils.getDimenDp(mActivity,"hjy_tenant_sp_20"));

                parma.put("LogBtnOffsetY", getAdaptedDp(189));
                parma.put("LogBtnWidth", getAdaptedDp(312));
                parma.put("LogBtnHeight", getAdaptedDp(46));
                parma.put("LogBtnTextSizeDp", Utils.getDimenDp(mActivity,"hjy_tenant_sp_12"));

                parma.put("PrivacyOffsetY", getAdaptedDp(256));
            } else {
                parma.put("LogoWidth", getAdaptedDp(77));
                parma.put("LogoHeight", getAdaptedDp(77));
                parma.put("LogoOffsetY", getAdaptedDp(87));

                parma.put("NumFieldOffsetY", getAdaptedDp(187));
                parma.put("NumberSizeDp", Utils.getDimenDp(mActivity,"hjy_tenant_sp_20"));

                parma.put("LogBtnOffsetY", getAdaptedDp(336));
                parma.put("LogBtnWidth", getAdaptedDp(312));
                parma.put("LogBtnHeight", getAdaptedDp(46));
                parma.put("LogBtnTextSizeDp", Utils.getDimenDp(mActivity,"hjy_tenant_sp_12"));

                parma.put("PrivacyOffsetY", getAdaptedDp(402));
            }

            // eventName tells the plugin which action this message is; every other key is payload
            // for that action.
            parma.put("eventName", "init_phoneAuth");

            //切换到其他方式隐藏
            parma.put("SwitchAccHidden", true);
            //导航栏隐藏
            parma.put("NavHidden", true);
            parma.put("StatusBarHidden", true);

            //前缀
            parma.put("VendorPrivacyPrefix", "《");
            //后缀
            parma.put("VendorPrivacySuffix", "》");
            parma.put("AppPrivacyOneTitle", "《隐私政策》");
            // Both agreement URLs are read from SmHandler.mInitEntity, so the SDK's init data must
            // be loaded before init runs.
            parma.put("AppPrivacyOneUrl", SmHandler.mInitEntity.getPrivacyAgreementUrl());
            parma.put("AppPrivacyTwoTitle", "《用户协议》");
            parma.put("AppPrivacyTwoUrl", SmHandler.mInitEntity.getUserAgreementUrl());

            //本机号码授权界面动画入场动画
            parma.put("AuthPageActInAnmiIn", "saas_in_activity");
            //本机号码授权界面动画中动画
            parma.put("AuthPageActInAnmiOut", "saas_out_activity");
            //本机号码授权界面动画出场动画
            parma.put("AuthPageActOutAnmiIn", "saas_in_activity");
            //本机号码授权界面动画出场动画
            parma.put("AuthPageActOutAnmiOut", "saas_out_activity");

            parma.put("LogBtnToastHidden", false);

            parma.put("LightColor", true);


            parma.put("WebNavColor", "#FFFFFF");

            parma.put("WebNavTextColor", "#000000");
            parma.put("WebNavTextColor", "#000000");


            try {
                ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), 0);
                // The app's own icon resource ID serves as the logo; if the package lookup fails,
                // the key is left out and the rest of the configuration is still sent.
                parma.put("LogoImgDrawable", applicationInfo.icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            parma.put("SloganHidden", true);
            parma.put("NumberColor", "#000000");
            parma.put("LogBtnLayoutGravity", 1);
            parma.put("LogBtnText", "本机号码一键登录");
            parma.put("LogBtnTextColor", "#FFFFFF");

            // With no skin primary color, the button and the checkboxes use bundled drawables.
            // Otherwise the button is a rounded fill in that color and the checked box is tinted
            // with it.
            if (null == SmHandler.mInitEntity
                    || null == SmHandler.getInstance().getSkinConfig()
                    || null == SmHandler.getInstance().getSkinConfig().getColors()
                    || TextUtils.isEmpty(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor())) {
                parma.put("LogBtnBackgroundPath", "saas_auth_login_btn");

                parma.put("AppPrivacyColor1", "#333333");
                parma.put("AppPrivacyColor2", "#16C5CE");

                parma.put("CheckedImgDrawable", Utils.getIdentifier("checkbox_pressed","mipmap"));
                parma.put("UncheckedImgDrawable", Utils.getIdentifier("checkbox_normal","mipmap") );
            } else {
                String primaryColor = SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor();
                parma.put("LogBtnBackgroundColor", primaryColor);
                parma.put("LogBtnBackgroundColorRadius", getAdaptedDp(28));
                parma.put("AppPrivacyColor1", "#333333");
                parma.put("CheckedImgColor", primaryColor);
                parma.put("CheckedImgUnColor", "#FFFFFF");
                final String secondColor = "#16C5CE";
                // The link color keeps the primary color only when it equals #16C5CE; any other
                // primary color, such as #FF0000, gives #4AA3F1.
                parma.put("AppPrivacyColor2", TextUtils.equals(secondColor, primaryColor) ? primaryColor : "#4AA3F1");
            }

            parma.put("PrivacyBefore", "我已阅读并同意");

            parma.put("ScreenOrientation", screenOri);

            // The whole configuration goes out as one JSON string; a JSONException from any put
            // above skips this call, so nothing is sent.
            PluginManager.Companion.getInstance().callPluginMessages(parma.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 确定登录
     *
     * @param acc token
     */
    public void submitLoginInfo(String acc) {
        // Sends the one-tap token through phoneAuthPns; the BaseObserver passed to applySchedulers
        // receives either onSuccess or onFailure when the request ends.
        CommonNetworkApi.getService(CommonApi.class)
                .phoneAuthPns(ParamsUtils.getInstance().phoneAuthPnsLogin(acc))
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseResponse<LoginEntity>>() {
                            @Override
                            public void onSuccess(BaseResponse<LoginEntity> response) {
                                // Every response routed to onSuccess is treated as a login, so
                                // response.data must be non-null here.
                                LoginEntity data = response.data;
                                LoginManager.getInstance().setLoginEntity(data);
                                AppConfig.sToken = data.getToken();
                                AppConfig.sUserId = data.getUser_id();

                                AppConfig.sAge = data.getAge();

                                AppConfig.sIsReal = data.isIs_real();

                                AppConfig.sMiniId = data.getUser_mini_id();
                                AppConfig.sCpMiniId = data.getCp_user_mini_id();
                                AppConfig.sIsShowMini = data.getIs_show_mini();

                                // The id, token and mini id are saved to preferences only when the
                                // mini-user flag is off; parseInt needs sMiniId to be decimal text
                                // and throws NumberFormatException otherwise.
                                if (!AppConfig.sIsShowMini) {
                                    SharedPrefUtils.setSaasSdkUserid(Utils.getContext(), AppConfig.sUserId);
                                    SharedPrefUtils.setSaasSdkToken(Utils.getContext(), AppConfig.sToken);
                                    SharedPrefUtils.setMiniUserId(Utils.getContext(),Integer.parseInt(AppConfig.sMiniId));
                                }

                                // The screen switches before the success event is built, so an
                                // error while building the event cannot hold back the UI change.
                                mActivity.showFirstLoginFragment();

                                try {
                                    JSONObject parma = new JSONObject();
                                        parma.put("eventName", "login_success_phoneAuth");
                                    PluginManager.Companion.getInstance().callPluginMessages(parma.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // The throwable's message, which may be null, goes to the host as
                                // the error text.
                                callbackLoginFail(e.getMessage());
                            }
                        }));

    }


    /**
     * Reports code 12 to the host callback, then shows the login panel again. SmHandler.sCallback
     * must be set.
     */
    private void callbackLoginFail(String errorMsg) {
        SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_LOGIN, errorMsg);
        mActivity.showLoginFragment(100);
        try {
            JSONObject parma = new JSONObject();
                // The fail event is sent after the screen has already changed; errors while
                // building it are printed and ignored.
                parma.put("eventName", "login_fail_phoneAuth");
            PluginManager.Companion.getInstance().callPluginMessages(parma.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
