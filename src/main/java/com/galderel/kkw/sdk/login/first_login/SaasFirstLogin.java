/*
 * Declares the view, presenter and model contracts for the first-login flow: account,
 * quick-account, phone-code and registration login, verification codes, generated accounts and
 * mini-user accounts. The presenter takes calls from the view, forwards them to the model together
 * with a BaseObserver, and answers through the view methods; model calls return nothing and
 * deliver results only through that observer.
 */
package com.galderel.kkw.sdk.login.first_login;

import com.galderel.kkw.sdk.base.BasePresenter;
import com.galderel.kkw.sdk.base.BaseView;
import com.galderel.kkw.sdk.bean.entity.GenerateAccountEntity;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.bean.entity.QueryMinUserEntity;
import com.galderel.kkw.sdk.bean.entity.UserMinLoginEntity;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;

/**
 * 首次登录接口
 */
public interface SaasFirstLogin {
    interface View extends BaseView<Presenter> {
        void loginSuccess(LoginEntity model);

        void loginNoneMini();

        void getMiniUser(QueryMinUserEntity model);

        void addMiniUser();

        void userMiniLogin(UserMinLoginEntity model);

        void onGenerateAccountSuccess(GenerateAccountEntity model);

        void showRootLayout();

        void hideRootLayout();
    }

    /**
     * Methods return at once; results arrive later through View callbacks, except getMiniUser,
     * which the shown presenter answers immediately when mini accounts are hidden.
     */
    interface Presenter extends BasePresenter {
        void accountLogin(String phone, String passwd);

        /**
         * The framework View is written out in full because the nested View interface shadows the
         * simple name here.
         */
        void quickAccountLogin(String phone, String passwd, android.view.View v);

        void registerAccount(String phone, String passwd, String code, String keyId);

        void phoneLogin(String phone, String code);

        void getVerificationCode(String phone, String scene);

        void getMiniUser();

        void generateAccount();

        void userMiniLogin();

        void addMiniUser(String miniId);
    }

    /**
     * Request methods return void and report success or failure only through the observer passed
     * in.
     */
    interface Model {
        String getUserId();

        String getDbUserId();


        void accountLogin(String phone, String passwd, BaseObserver<BaseResponse<LoginEntity>> observer);

        void quickAccountLogin(String phone, String passwd, BaseObserver<BaseResponse<LoginEntity>> observer);

        void registerAccount(String phone, String passwd, String code, String keyId, BaseObserver<BaseResponse<LoginEntity>> observer);

        void phoneLogin(String phone, String code, BaseObserver<BaseResponse<LoginEntity>> observer);

        void getVerificationCode(String phone, String scene, BaseObserver<BaseResponse<Object>> observer);

        void getVerificationCodeRegister(String phone, String scene, BaseObserver<BaseResponse<Object>> observer);

        void getMiniUser(BaseObserver<BaseResponse<QueryMinUserEntity>> observer);

        void generateAccount(BaseObserver<BaseResponse<GenerateAccountEntity>> observer);

        void userMiniLogin(BaseObserver<BaseResponse<UserMinLoginEntity>> observer);

        void addMiniUser(String miniId, BaseObserver<BaseResponse<Object>> observer);

    }
}
