/*
 * Declares the backend's endpoints as Retrofit POST methods. Each takes a ready-made RequestBody
 * and returns an RxJava Observable of a BaseResponse holding typed data. Paths resolve against the
 * base URL of the Retrofit instance that builds this interface. Nothing here adds headers or
 * signs, so the caller must put the signed JSON in the body. A request is sent only when its
 * Observable is subscribed to.
 */
package com.galderel.kkw.sdk.api;

import com.galderel.kkw.sdk.bean.entity.CertificationEntity;
import com.galderel.kkw.sdk.bean.entity.CheckCoinOrderResult;
import com.galderel.kkw.sdk.bean.entity.CheckOrderResult;
import com.galderel.kkw.sdk.bean.entity.CreateGameOrderEntity;
import com.galderel.kkw.sdk.bean.entity.GameNoticePopupWrapper;
import com.galderel.kkw.sdk.bean.entity.GenerateAccountEntity;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.bean.entity.QueryMinUserEntity;
import com.galderel.kkw.sdk.bean.entity.UserMinLoginEntity;
import com.galderel.kkw.sdk.bean.entity.VersionUpdateEntity;
import com.galderel.kkw.sdk.network.beans.BaseResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK backend: every call posts a signed JSON body (ParamsUtils) and answers
 * {"code":1,"msg":…,"data":…}.
 */
public interface CommonApi {
    /**
     * The path string, not the method name, picks the endpoint; renaming a method leaves the
     * request unchanged, but editing the string changes where it goes.
     */
    @POST("init")
    Observable<BaseResponse<String>> init(@Body RequestBody body);

    @POST("getPrivacyAgreement")
    Observable<BaseResponse<String>> getPrivacyAgreement(@Body RequestBody body);

    @POST("getUserAgreement")
    Observable<BaseResponse<String>> getUserAgreement(@Body RequestBody body);

    @POST("updateCheck")
    Observable<BaseResponse<VersionUpdateEntity>> updateCheck(@Body RequestBody body);

    @POST("getNotices")
    Observable<BaseResponse<GameNoticePopupWrapper>> getNotices(@Body RequestBody body);

    /**
     * Data is typed Object, so Gson maps whatever arrives to maps, lists or primitives.
     */
    @POST("heartbeat")
    Observable<BaseResponse<Object>> heartbeat(@Body RequestBody body);

    @POST("chatCheck")
    Observable<BaseResponse<Long>> chatCheck(@Body RequestBody body);

    /**
     * The login and registration calls all return LoginEntity, so one parsing path serves each of
     * them.
     */
    @POST("accountLogin")
    Observable<BaseResponse<LoginEntity>> accountLogin(@Body RequestBody body);

    @POST("quickAccountLogin")
    Observable<BaseResponse<LoginEntity>> quickAccountLogin(@Body RequestBody body);

    @POST("registerAccount")
    Observable<BaseResponse<LoginEntity>> registerAccount(@Body RequestBody body);

    @POST("phoneLogin")
    Observable<BaseResponse<LoginEntity>> phoneLogin(@Body RequestBody body);

    @POST("autoLogin")
    Observable<BaseResponse<LoginEntity>> autoLogin(@Body RequestBody body);

    @POST("phoneAuthPns")
    Observable<BaseResponse<LoginEntity>> phoneAuthPns(@Body RequestBody body);

    /**
     * Both code requests type their data as Object, so they can be parsed whatever data shape
     * comes back.
     */
    @POST("getVerificationCode")
    Observable<BaseResponse<Object>> getVerificationCode(@Body RequestBody body);

    @POST("getVerificationCodeRegister")
    Observable<BaseResponse<Object>> getVerificationCodeRegister(@Body RequestBody body);

    /**
     * Lists the account's mini users; addMiniUser and userMminiLogin follow on from that list.
     */
    @POST("getMiniUser")
    Observable<BaseResponse<QueryMinUserEntity>> getMiniUser(@Body RequestBody body);

    @POST("addMiniUser")
    Observable<BaseResponse<Object>> addMiniUser(@Body RequestBody body);

    @POST("generateAccount")
    Observable<BaseResponse<GenerateAccountEntity>> generateAccount(@Body RequestBody body);

    @POST("userMminiLogin")
    Observable<BaseResponse<UserMinLoginEntity>> userMminiLogin(@Body RequestBody body);

    @POST("certification")
    Observable<BaseResponse<CertificationEntity>> certification(@Body RequestBody body);

    @POST("reportRoleInfo")
    Observable<BaseResponse<String>> reportRoleInfo(@Body RequestBody body);

    /**
     * Creates the order; the two check calls below query its result, each with its own result
     * type.
     */
    @POST("createOrderDiscount")
    Observable<BaseResponse<CreateGameOrderEntity>> createOrderDiscount(@Body RequestBody body);

    @POST("checkOrderResult")
    Observable<BaseResponse<CheckOrderResult>> checkOrderResult(@Body RequestBody body);

    @POST("checkCoinOrder")
    Observable<BaseResponse<CheckCoinOrderResult>> checkCoinOrder(@Body RequestBody body);

    @POST("getPayPopupList")
    Observable<BaseResponse<GameNoticePopupWrapper>> getPayPopupList(@Body RequestBody body);
}
