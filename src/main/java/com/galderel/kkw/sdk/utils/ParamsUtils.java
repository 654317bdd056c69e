/*
 * Builds the signed JSON bodies for the SDK's HTTP requests. Each request method fills one request
 * bean, mostly from AppConfig values such as the token and user ids, and hands it to
 * buildRequestBody. That method stamps the request time and ext_info, flattens the bean into a
 * string map, signs the map with getSign and serializes the bean as an OkHttp body. getSign joins
 * non-null key=value pairs with & in SignKeyComparator order, URL-encodes the result and encrypts
 * it with the RSA public key from AppConfig. getInstance creates one shared instance lazily.
 */
package com.galderel.kkw.sdk.utils;

import app.sdk.request.sign.support.MapTypeToken;
import app.sdk.request.sign.support.SignKeyComparator;

import com.galderel.kkw.sdk.bean.request.BaseRequest;
import com.galderel.kkw.sdk.bean.request.CheckOrderResultBody;
import com.galderel.kkw.sdk.bean.request.PayPopupResultBody;
import com.galderel.kkw.sdk.bean.request.ReqAddMiniUserBody;
import com.galderel.kkw.sdk.bean.request.ReqCreateOrderBody;
import com.galderel.kkw.sdk.bean.request.ReqInitBody;
import com.galderel.kkw.sdk.bean.request.ReqNoticesBody;
import com.galderel.kkw.sdk.bean.request.ReqPhoneLoginBody;
import com.galderel.kkw.sdk.bean.request.ReqQuickAccountBody;
import com.galderel.kkw.sdk.bean.request.ReqRealNameBody;
import com.galderel.kkw.sdk.bean.request.ReqRegisterAccountBody;
import com.galderel.kkw.sdk.bean.request.ReqUpdateBody;
import com.galderel.kkw.sdk.bean.request.ReqUploadRoleBody;
import com.galderel.kkw.sdk.bean.request.ReqUserMiniLoginBody;
import com.galderel.kkw.sdk.bean.request.ReqVerificationCodeBody;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.utils.net.RSAEncrypt;
import com.galderel.kkw.sdk.utils.net.URLCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class ParamsUtils {
    public static ParamsUtils instance;

    public static ParamsUtils getInstance() {
        // The second check inside the class lock stops two threads that both saw null from each
        // constructing an instance.
        if (instance == null) {
            synchronized (ParamsUtils.class) {
                if (instance == null) {
                    instance = new ParamsUtils();
                }
            }
        }
        return instance;
    }

    public final RequestBody buildRequestBody(BaseRequest requestBody) {
        // Time and ext_info are set before the map is taken so both are covered by the signature;
        // every call overwrites them on the bean passed in.
        requestBody.setRequest_time(String.valueOf(System.currentTimeMillis()));
        requestBody.setExt_info(getExtInfo());

        // This Gson, with HTML escaping off, writes only the final body, so characters such as <,
        // > and = are sent literally; the signing map is built with the default Gson.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        Gson plainGson = new Gson();
        String jsEntity = plainGson.toJson(requestBody);
        // The JSON round trip turns the bean into a map from the field names Gson writes to their
        // values; the default Gson leaves null fields out.
        HashMap<String, String> map = plainGson.fromJson(jsEntity, new MapTypeToken(this).getType());

        String mySign = getSign(map);
        // Set after the map is taken, so the value computed here is not part of its own input but
        // does appear in the body written below.
        requestBody.setSign(mySign);

        // Passing the MediaType carries its UTF-8 charset onto the body.
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(requestBody)
        );
    }

    /**
     * 初始化接口，为获取隐私协议启动app
     *
     * @return 请求参数
     */
    public RequestBody getPrivacyAgreement() {
        // Builds the same body as generateInitParams: only the app id is set before the common
        // fields are added.
        ReqInitBody postBody = new ReqInitBody();
        postBody.setApp_id(AppConfig.sAppId);
        return buildRequestBody(postBody);
    }

    /**
     * 初始化接口
     *
     * @return 请求参数
     */
    public RequestBody generateInitParams() {
        ReqInitBody postBody = new ReqInitBody();
        postBody.setApp_id(AppConfig.sAppId);
        return buildRequestBody(postBody);
    }

    /**
     * 生成账号
     *
     * @return 请求参数
     */
    public RequestBody generateAccount() {
        // Unlike the two init requests, no app id is set on this bean.
        ReqInitBody postBody = new ReqInitBody();
        return buildRequestBody(postBody);
    }

    /**
     * 获取通知消息接口
     *
     * @return 请求参数
     */
    public RequestBody getNotices() {
        ReqNoticesBody postBody = new ReqNoticesBody();
        postBody.setToken(AppConfig.sToken);
        return buildRequestBody(postBody);
    }

    /**
     * 注册账号接口
     *
     * @param account    账号
     * @param password   密码
     * @param phone      手机号
     * @param phone_code 验证码
     * @return 请求参数
     */
    public RequestBody registerAccount(String account, String password, String phone, String phone_code) {
        ReqRegisterAccountBody postBody = new ReqRegisterAccountBody();
        postBody.setAccount(account);
        postBody.setPassword(password);
        postBody.setPhone(phone);
        postBody.setPhone_code(phone_code);
        return buildRequestBody(postBody);
    }

    /**
     * 账号密码快捷登录接口
     *
     * @param account  账号
     * @param password 密码
     * @return 请求参数
     */
    public RequestBody quickaccountlogin(String account, String password) {
        ReqQuickAccountBody postBody = new ReqQuickAccountBody();
        postBody.setAccount(account);
        postBody.setPassword(password);
        return buildRequestBody(postBody);
    }



    /**
     * 验证码接口
     *
     * @param phone     手机号
     * @param code_type 验证码类型
     * @return 请求参数
     */
    public RequestBody getVerificationCode(String phone, String code_type) {
        ReqVerificationCodeBody postBody = new ReqVerificationCodeBody();
        postBody.setPhone(phone);
        postBody.setCode_type(code_type);
        return buildRequestBody(postBody);
    }

    /**
     * 手机号登录接口
     *
     * @param phone      手机号
     * @param phone_code 验证码
     * @return 请求参数
     */
    public RequestBody phoneLogin(String phone, String phone_code) {
        ReqPhoneLoginBody postBody = new ReqPhoneLoginBody();
        postBody.setPhone(phone);
        postBody.setPhone_code(phone_code);
        return buildRequestBody(postBody);
    }

    /**
     * 运营商pns登陆
     *
     * @param pns_token pns令牌
     * @return 请求参数
     */
    public RequestBody phoneAuthPnsLogin(String pns_token) {
        // Reuses the quick-account bean with only pns_token filled in, leaving account and
        // password to whatever the bean defaults to.
        ReqQuickAccountBody postBody = new ReqQuickAccountBody();
        postBody.setPns_token(pns_token);
        return buildRequestBody(postBody);
    }

    /**
     * 添加用户到账号接口
     *
     * @param nickname 昵称
     * @return 请求参数
     */
    public RequestBody addMiniUser(String nickname) {
        ReqAddMiniUserBody postBody = new ReqAddMiniUserBody();
        postBody.setUser_id(AppConfig.sUserId);
        postBody.setNickname(nickname);
        postBody.setToken(AppConfig.sToken);
        return buildRequestBody(postBody);
    }

    /**
     * 获取账号下用户信息接口
     *
     * @return 请求参数
     */
    public RequestBody getMiniUser() {
        ReqAddMiniUserBody postBody = new ReqAddMiniUserBody();
        postBody.setUser_id(AppConfig.sUserId);
        postBody.setToken(AppConfig.sToken);
        return buildRequestBody(postBody);
    }

    /**
     * 用户微型登录接口
     * @return  请求参数
     */
    public RequestBody userMiniLogin() {
        ReqUserMiniLoginBody postBody = new ReqUserMiniLoginBody();
        postBody.setUser_id(AppConfig.sUserId);
        // queryMiniId is converted to text here, while the order and role requests pass sMiniId
        // directly.
        postBody.setUser_mini_id(String.valueOf(AppConfig.queryMiniId));
        postBody.setLogin_platform("1");
        postBody.setToken(AppConfig.sToken);
        return buildRequestBody(postBody);
    }


    /**
     * 账号登录接口
     *
     * @param user_id 用户ID
     * @param token   令牌
     * @return 请求参数
     */
    public RequestBody autoLogin(String user_id, String token) {
        // Takes user id and token from its arguments instead of AppConfig, unlike the other
        // token-bearing requests.
        ReqAddMiniUserBody postBody = new ReqAddMiniUserBody();
        postBody.setUser_id(user_id);
        postBody.setToken(token);
        return buildRequestBody(postBody);
    }

    /**
     * 创建订单
     *
     * @param order_info 订单信息
     * @return 请求参数
     */
    public RequestBody createOrderDiscount(String order_info) {
        ReqCreateOrderBody postBody = new ReqCreateOrderBody();
        postBody.setUser_id(AppConfig.sUserId);
        postBody.setUser_mini_id(AppConfig.sMiniId);
        postBody.setToken(AppConfig.sToken);
        postBody.setRole_id(AppConfig.sRoleId);
        postBody.setOrder_info(order_info);
        return buildRequestBody(postBody);
    }

    /**
     * 查询订单结果接口
     *
     * @param order_id 订单Id
     * @return 请求参数
     */
    public RequestBody checkOrderResult(String order_id) {
        CheckOrderResultBody postBody = new CheckOrderResultBody();
        postBody.setOrder_id(order_id);
        postBody.setToken(AppConfig.sToken);
        postBody.setSystem("1");
        return buildRequestBody(postBody);
    }

    /**
     * 查询币订单结果接口
     *
     * @param order_id 订单Id
     * @return 请求参数
     */
    public RequestBody checkCoinOrderResult(String order_id) {
        // Unlike checkOrderResult, system is not set here.
        CheckOrderResultBody postBody = new CheckOrderResultBody();
        postBody.setOrder_id(order_id);
        postBody.setToken(AppConfig.sToken);
        return buildRequestBody(postBody);
    }


    /**
     * 上传角色接口
     *
     * @param role_info 角色信息
     * @return 请求参数
     */
    public RequestBody reportRoleInfo(String role_info) {
        ReqUploadRoleBody postBody = new ReqUploadRoleBody();
        postBody.setUser_id(AppConfig.sUserId);
        postBody.setToken(AppConfig.sToken);
        postBody.setUser_mini_id(AppConfig.sMiniId);
        postBody.setRole_info(role_info);
        return buildRequestBody(postBody);
    }

    /**
     * 版本检查接口
     *
     * @return 请求参数
     */
    public RequestBody updateCheck() {
        ReqUpdateBody postBody = new ReqUpdateBody();
        postBody.setExternal_version(AppConfig.externalVersion);
        postBody.setInternal_version(AppConfig.packageVersion);
        return buildRequestBody(postBody);
    }

    /**
     * 实名制信息上传接口
     *
     * @param identify 身份证号码
     * @param name     真名
     * @return 请求参数
     */
    public RequestBody realName(String identify, String name) {
        ReqRealNameBody postBody = new ReqRealNameBody();
        postBody.setUser_id(AppConfig.sUserId);
        postBody.setToken(AppConfig.sToken);
        postBody.setIdentify(identify);
        postBody.setReal_name(name);
        return buildRequestBody(postBody);
    }


    /**
     * 获取支付弹窗结果
     *
     * @param ids 弹窗ID列表
     * @return 请求参数
     */
    public RequestBody getPayPopupResult(List<String> ids) {
        PayPopupResultBody postBody = new PayPopupResultBody();
        JSONArray jsonArray = new JSONArray();
        for (String element : ids) {
            // Each id must be a decimal integer string or Integer.valueOf throws
            // NumberFormatException; ["3","12"] becomes the array [3,12] of numbers, not quoted
            // strings.
            jsonArray.put(Integer.valueOf(element));
        }
        // The array is stored as its JSON text, so it is signed and sent as one string value.
        postBody.setPopup_ids(jsonArray.toString());
        postBody.setToken(AppConfig.sToken);
        postBody.setSystem("1");
        return buildRequestBody(postBody);
    }

    /**
     * ext_info 扩展信息组成
     *
     * @return String json
     */
    public String getExtInfo() {
        //获取设备的唯一标识：deviceId
        String deviceId = SharedPrefUtils.getValue(SharedPrefUtils.DEVICE_ID, String.class);
        // A stored device id takes precedence; the Android ID is used when it is null or empty and
        // may itself be null when no context is available.
        if (deviceId == null || deviceId.equals("") || deviceId.length() <= 0) {
            deviceId = DeviceUtils.getAndroidId();
        }
        JsonObject object = new JsonObject();
        object.addProperty("sdk_version", AppConfig.SDK_VERSION_CODE);
        object.addProperty("rom_platform", AppConfig.rom_platform);
        object.addProperty("device_id", deviceId);
        object.addProperty("game_id", AppConfig.sGameId);
        object.addProperty("channel_id", AppConfig.sChannelId);
        // The manufacturer is used raw while the model is URL-encoded, so a model "X 1" gives
        // phone_model "Maker_X+1".
        object.addProperty("phone_model", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());
        return object.toString();
    }



    /**
     * 获取签名
     *
     * @param parameters 请求参数
     * @return 签名
     */
    public String getSign(Map<String, String> parameters) {
        Map<String, String> sortedParameters = null;
        StringBuffer sb = new StringBuffer();

        if (parameters != null && !parameters.isEmpty()) {
            // Copying into a TreeMap with SignKeyComparator gives a fixed key order instead of
            // HashMap iteration order.
            sortedParameters = new TreeMap(new SignKeyComparator(this));
            sortedParameters.putAll(parameters);
        }

        Iterator it = sortedParameters.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // An entry with a null value is skipped entirely, key included.
            if (value != null) {
                sb.append(key).append("=").append(value.toString()).append("&");
            }
        }

        String signString = sb.toString();
        // Drops the trailing &; for example entries a=1 and b=2 in that order give "a=1&b=2".
        signString = signString.substring(0, signString.length() - 1);
        // The joined string is URL-encoded before being encrypted with the public key, and the
        // encryptor's output becomes the sign value.
        return RSAEncrypt.encryptPublicKey(URLCode.toURLEncoded(signString),
                AppConfig.PUBLIC_KEY,
                "UTF-8");
    }
}
