/*
 * Drives the first-login screen: each public action asks the model for a network call and, in the
 * observer, updates shared login state and tells the view. Successful logins store the entity in
 * LoginManager, copy its fields into static AppConfig through setSdkLoginInfo, and only then call
 * mView.loginSuccess, so the view reads a filled AppConfig. Failures of account, quick, phone and
 * mini-user logins and of the mini-user query go to SmHandler.sCallback.onFail with
 * TYPE_CALLBACK_LOGIN, while registration, code, generate-account and add-mini-user failures only
 * show a toast. getMiniUser reads AppConfig.sIsShowMini, which an earlier login sets.
 */
package com.galderel.kkw.sdk.login.first_login;

import android.view.View;
import android.widget.Toast;

import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.bean.entity.GenerateAccountEntity;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.bean.entity.QueryMinUserEntity;
import com.galderel.kkw.sdk.bean.entity.UserMinLoginEntity;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.login.LoginManager;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;

/**
 * 首次登录Presenter
 */
public class SaasFirstLoginPresenter implements SaasFirstLogin.Presenter {
    private SaasFirstLogin.View mView;
    private SaasFirstLogin.Model mModel;

    /**
     * Binds the view to this presenter at once through setPresenter, so the view can call back as
     * soon as the constructor returns.
     */
    public SaasFirstLoginPresenter(SaasFirstLogin.View view, SaasFirstLogin.Model mModel) {
        this.mView = view;
        this.mModel = mModel;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }


    /**
     * Overwrites the static AppConfig session fields with this login result. Only when
     * is_show_mini is false are user id, token and mini id also saved to SharedPreferences;
     * sMiniId must then be a decimal int string, for example "1024" stores 1024, or parseInt
     * throws NumberFormatException.
     */
    private void setSdkLoginInfo(LoginEntity result) {
        AppConfig.sToken = result.getToken();
        AppConfig.sUserId = result.getUser_id();
        AppConfig.sAge = result.getAge();
        AppConfig.sIsReal = result.isIs_real();
        AppConfig.sMiniId = result.getUser_mini_id();
        AppConfig.sCpMiniId = result.getCp_user_mini_id();
        AppConfig.sIsShowMini = result.getIs_show_mini();
        if(!result.getIs_show_mini()) {
            /***********************储存数据到本地**********************/
            SharedPrefUtils.setSaasSdkUserid(Utils.getContext(), AppConfig.sUserId);
            SharedPrefUtils.setSaasSdkToken(Utils.getContext(), AppConfig.sToken);
            SharedPrefUtils.setMiniUserId(Utils.getContext(), Integer.parseInt(AppConfig.sMiniId));
        }
    }


    /**
     * 账号登录
     *
     * @param phone
     * @param passwd
     */
    @Override
    public void accountLogin(String phone, String passwd) {
        mModel.accountLogin(phone, passwd, new BaseObserver<BaseResponse<LoginEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("账号登录" + e.getMessage());
                SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_LOGIN, e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<LoginEntity> result) {
                LogUtils.e("账号登录成功");
                LoginEntity light = result.data;
                LoginManager.getInstance().setLoginEntity(light);
                setSdkLoginInfo(light);
                mView.loginSuccess(light);
            }
        });
    }

    /**
     * 添加小号
     */
    @Override
    public void addMiniUser(String miniId) {
        // On success the toast comes first and then the view is told through addMiniUser; a
        // failure only toasts the error message.
        mModel.addMiniUser(miniId, new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("添加小号" + e.getMessage());
                Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(BaseResponse<Object> result) {
                LogUtils.e("添加小号：" + result.msg);
                Toast.makeText(Utils.getContext(), "添加成功", Toast.LENGTH_LONG).show();
                mView.addMiniUser();

            }
        });
    }

    /**
     * Reports success to SmHandler.sCallback with token, age, cp mini id and nickname read from
     * AppConfig, so it gives meaningful values only after a login has filled those fields.
     */
    public void callbackLoginSuccess() {
        SmLoginResult smLoginResult = new SmLoginResult();
        smLoginResult.setToken(AppConfig.sToken);
        smLoginResult.setAge(AppConfig.sAge);
        smLoginResult.setCpUserMiniId(AppConfig.sCpMiniId);
        smLoginResult.setNickname(AppConfig.sNickName);
        SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_LOGIN, smLoginResult);
    }

    /**
     * 获取账号
     */
    @Override
    public void generateAccount() {
        // The generated account goes straight to the view; it is neither stored nor logged in
        // here.
        mModel.generateAccount(new BaseObserver<BaseResponse<GenerateAccountEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("获取账号" + e.getMessage());
                Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(BaseResponse<GenerateAccountEntity> result) {
                LogUtils.e("获取账号：" + result.msg);
                GenerateAccountEntity data = result.data;
                mView.onGenerateAccountSuccess(data);

            }
        });
    }

    /**
     * 查询小号
     */
    @Override
    public void getMiniUser() {
        // With mini accounts hidden no request is made and the view hears at once through
        // loginNoneMini; the flag is the is_show_mini value from the last login.
        if (!AppConfig.sIsShowMini) {
            mView.loginNoneMini();
            return;
        }
        mModel.getMiniUser(new BaseObserver<BaseResponse<QueryMinUserEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("查询小号" + e.getMessage());
                SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_LOGIN, e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<QueryMinUserEntity> result) {
                LogUtils.e("查询小号：" + result.code);
                QueryMinUserEntity light = result.data;
                mView.getMiniUser(light);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param type  sdk_quick_login
     */
    @Override
    public void getVerificationCode(String phone, String type) {
        LogUtils.e("getVerificationCode_" + type);
        // type must be non-null since equals is called on it; SDK_LOGIN_CODE selects the login
        // code endpoint and any other scene goes to getVerificationCodeRegister.
        if (type.equals(AppConfig.SDK_LOGIN_CODE)) {
            mModel.getVerificationCode(phone, type, new BaseObserver<BaseResponse<Object>>() {
                @Override
                public void onFailure(Throwable e) {
                    LogUtils.e("获取验证码" + e.getMessage());
                    Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(BaseResponse<Object> result) {
                    LogUtils.e("获取验证码：" + result.msg);
                    Toast.makeText(Utils.getContext(), "验证码发送成功", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            mModel.getVerificationCodeRegister(phone, type, new BaseObserver<BaseResponse<Object>>() {
                @Override
                public void onFailure(Throwable e) {
                    LogUtils.e("Registe获取验证码" + e.getMessage());
                    Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(BaseResponse<Object> result) {
                    LogUtils.e("Registe获取验证码：" + result.msg);
                    Toast.makeText(Utils.getContext(), "验证码发送成功", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * 快捷账号登录
     *
     * @param phone
     * @param passwd
     */
    @Override
    public void quickAccountLogin(String phone, String passwd, View v) {
        // v is made clickable again on both success and failure, so a caller that disables it
        // before calling blocks repeated taps until the request ends.
        mModel.quickAccountLogin(phone, passwd, new BaseObserver<BaseResponse<LoginEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("快捷账号登录" + e.getMessage());
                SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_LOGIN, e.getMessage());
                v.setClickable(true);
            }

            @Override
            public void onSuccess(BaseResponse<LoginEntity> result) {
                LogUtils.e("快捷账号登录：" + result.msg);
                LoginEntity light = result.data;
                LoginManager.getInstance().setLoginEntity(light);
                setSdkLoginInfo(light);
                mView.loginSuccess(light);
                v.setClickable(true);
                // Only when is_new_user is 1 is the registration event sent with the user id; any
                // other value skips it.
                if (light.getIs_new_user() == 1) {
                    SendPluginManager.getInstace().registerEvent(light.getUser_id());
                }
            }
        });
    }

    @Override
    public void registerAccount(String phone, String passwd, String code, String keyId) {
        // Unlike the login methods, a failed registration only shows a toast and does not notify
        // SmHandler.sCallback.
        mModel.registerAccount(phone, passwd, code, keyId, new BaseObserver<BaseResponse<LoginEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("注册" + e.getMessage());
                Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(BaseResponse<LoginEntity> result) {
                LogUtils.e("注册成功");
                LoginEntity light = result.data;
                LoginManager.getInstance().setLoginEntity(light);
                setSdkLoginInfo(light);
                mView.loginSuccess(light);
                if (light.getIs_new_user() == 1) {
                    SendPluginManager.getInstace().registerEvent(light.getUser_id());
                }
            }
        });
    }

    /**
     * 手机验证登录
     *  @param phone
     * @param code
     */
    @Override
    public void phoneLogin(String phone, String code) {
        // Unlike quickAccountLogin and registerAccount, a successful phone login never sends the
        // registration event, whatever is_new_user holds.
        mModel.phoneLogin(phone, code, new BaseObserver<BaseResponse<LoginEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("手机验证码登录" + e.getMessage());
                SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_LOGIN, e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<LoginEntity> result) {
                LogUtils.e("手机验证码登录：" + result.msg);
                LoginEntity light = result.data;
                LoginManager.getInstance().setLoginEntity(light);
                setSdkLoginInfo(light);
                mView.loginSuccess(light);

            }
        });
    }


    /**
     * 登录小号
     */
    @Override
    public void userMiniLogin() {
        // The mini-user login result goes straight to the view; this method itself leaves
        // LoginManager and AppConfig untouched.
        mModel.userMiniLogin(new BaseObserver<BaseResponse<UserMinLoginEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("登录小号" + e.getMessage());
                SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_LOGIN, e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<UserMinLoginEntity> result) {
                LogUtils.e("登录小号：" + result.msg);
                UserMinLoginEntity light = result.data;
                mView.userMiniLogin(light);

            }
        });
    }
}
