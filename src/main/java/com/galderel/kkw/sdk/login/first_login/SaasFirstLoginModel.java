/*
 * Implements the first-login model as thin wrappers over network calls. Each request method builds
 * its parameters through ParamsUtils, calls the matching CommonApi endpoint obtained from
 * CommonNetworkApi.getService, and composes it with applySchedulers, handing over the caller's
 * observer. Nothing is returned, so results reach the presenter only through that observer, and
 * the class keeps no state between calls.
 */
package com.galderel.kkw.sdk.login.first_login;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.bean.entity.GenerateAccountEntity;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.bean.entity.QueryMinUserEntity;
import com.galderel.kkw.sdk.bean.entity.UserMinLoginEntity;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.ParamsUtils;

/**
 * 首次登录模型
 */
public class SaasFirstLoginModel implements SaasFirstLogin.Model {

    @Override
    public void accountLogin(String account, String passwd, BaseObserver<BaseResponse<LoginEntity>> observer) {
        // Uses the same quickaccountlogin parameter builder as quickAccountLogin; the two differ
        // only in which CommonApi endpoint receives the parameters.
        CommonNetworkApi.getService(CommonApi.class).accountLogin(ParamsUtils.getInstance().quickaccountlogin(account, passwd))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<LoginEntity>>applySchedulers(observer));
    }

    @Override
    public void quickAccountLogin(String account, String passwd, BaseObserver<BaseResponse<LoginEntity>> observer) {
        CommonNetworkApi.getService(CommonApi.class).quickAccountLogin(ParamsUtils.getInstance().quickaccountlogin(account, passwd))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<LoginEntity>>applySchedulers(observer));
    }


    @Override
    public void registerAccount(String phone, String passwd, String code, String keyId, BaseObserver<BaseResponse<LoginEntity>> observer) {
        CommonNetworkApi.getService(CommonApi.class).registerAccount(ParamsUtils.getInstance().registerAccount(phone, passwd, code, keyId))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<LoginEntity>>applySchedulers(observer));
    }


    /**
     * The second argument receives the verification code passed in by
     * SaasFirstLoginPresenter.phoneLogin.
     */
    @Override
    public void phoneLogin(String account, String passwd, BaseObserver<BaseResponse<LoginEntity>> observer) {
        CommonNetworkApi.getService(CommonApi.class).phoneLogin(ParamsUtils.getInstance().phoneLogin(account, passwd))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<LoginEntity>>applySchedulers(observer));
    }

    @Override
    public void getVerificationCode(String account, String smsType, BaseObserver<BaseResponse<Object>> observer) {
        CommonNetworkApi.getService(CommonApi.class).getVerificationCode(ParamsUtils.getInstance().getVerificationCode(account, smsType))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<Object>>applySchedulers(observer));
    }

    @Override
    public void getVerificationCodeRegister(String account, String smsType, BaseObserver<BaseResponse<Object>> observer) {
        // Builds the same parameters as getVerificationCode but sends them to the registration
        // endpoint; the presenter chooses between the two by scene.
        CommonNetworkApi.getService(CommonApi.class).getVerificationCodeRegister(ParamsUtils.getInstance().getVerificationCode(account, smsType))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<Object>>applySchedulers(observer));
    }

    @Override
    public void getMiniUser(BaseObserver<BaseResponse<QueryMinUserEntity>> observer) {
        // Takes no arguments because ParamsUtils supplies every request parameter, as in
        // generateAccount and userMiniLogin.
        CommonNetworkApi.getService(CommonApi.class).getMiniUser(ParamsUtils.getInstance().getMiniUser())
                .compose(CommonNetworkApi.getInstance().<BaseResponse<QueryMinUserEntity>>applySchedulers(observer));
    }

    @Override
    public void generateAccount(BaseObserver<BaseResponse<GenerateAccountEntity>> observer) {
        CommonNetworkApi.getService(CommonApi.class).generateAccount(ParamsUtils.getInstance().generateAccount())
                .compose(CommonNetworkApi.getInstance().<BaseResponse<GenerateAccountEntity>>applySchedulers(observer));
    }

    @Override
    public void userMiniLogin(BaseObserver<BaseResponse<UserMinLoginEntity>> observer) {
        CommonNetworkApi.getService(CommonApi.class).userMminiLogin(ParamsUtils.getInstance().userMiniLogin())
                .compose(CommonNetworkApi.getInstance().<BaseResponse<UserMinLoginEntity>>applySchedulers(observer));
    }

    @Override
    public void addMiniUser(String miniId, BaseObserver<BaseResponse<Object>> observer) {
        // miniId goes to ParamsUtils unchanged; no checking happens here.
        CommonNetworkApi.getService(CommonApi.class).addMiniUser(ParamsUtils.getInstance().addMiniUser(miniId))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<Object>>applySchedulers(observer));
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getDbUserId() {
        return null;
    }
}
