/*
 * Serves as the static front door a game calls for init, login, payment, role reporting, account
 * switching and exit, and routes SDK outcomes back to the game. Each public call stores the game's
 * callback and the current Activity in static fields. Other SDK code later reports results through
 * sCallback with a type code, and sCallback forwards them to the stored callback. Along the way it
 * does side work such as showing floating windows, starting UserUpHeart requests or wiping stored
 * credentials. login refuses to run until AppConfig.IS_INIT_SDK is true, and pay and
 * submitRoleInfo stop early while AppConfig.sCpMiniId is empty.
 */
package com.galderel.kkw.sdk.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.app.SmApplication;
import com.galderel.kkw.sdk.bean.cp.RoleInfoBean;
import com.galderel.kkw.sdk.bean.cp.SmPayInfo;
import com.galderel.kkw.sdk.bean.cp.callback.BaseResult;
import com.galderel.kkw.sdk.bean.cp.callback.PayResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmInitResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.bean.entity.CreateGameOrderEntity;
import com.galderel.kkw.sdk.bean.entity.InitEntity;
import com.galderel.kkw.sdk.bean.entity.SkinConfig;
import com.galderel.kkw.sdk.callback.ICallBack;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.callback.SmSwitchAccountCallBack;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.floating.FloatingManager;
import com.galderel.kkw.sdk.floating.KeFuFloatingManager;
import com.galderel.kkw.sdk.init.InitHandler;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.login.auth.PhoneAuth;
import com.galderel.kkw.sdk.login.automatic.Logging;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.pay.KkwOrderSql;
import com.galderel.kkw.sdk.pay.SaasPayDialog;
import com.galderel.kkw.sdk.upheart.QueryNotice;
import com.galderel.kkw.sdk.upheart.UserUpHeart;
import com.galderel.kkw.sdk.utils.FileUtil;
import com.galderel.kkw.sdk.utils.GsonUtils;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.galderel.kkw.sdk.view.RealNameHealthDialog;
import com.galderel.kkw.sdk.view.SaasExitDialog;
import com.galderel.kkw.sdk.walle.WalleChannelReader;
import com.tellanex.sdk.plugin.PluginListener;
import com.tellanex.sdk.plugin.PluginManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class SmHandler {

    /**
     * sCallback's two switches choose a branch by these codes. onFail handles only INIT, LOGIN and
     * PAY, and TYPE_REGISTER has a case in neither switch, so it falls to default and does
     * nothing.
     */
    public static final int TYPE_CALLBACK_INIT = 11;//初始化回调
    public static final int TYPE_CALLBACK_LOGIN = 12;//登录回调
    public static final int TYPE_CALLBACK_PAY = 13;//支付回调
    public static final int TYPE_REGISTER = 14;//注册回调
    public static final int TYPE_CALLBACK_BACKLOGIN = 15;//退出
    public static final int TYPE_CALLBACK_SWITCHACCOUNT = 16;//切换账号
    /**
     * Holds seconds, not milliseconds, as text: a login success at 5,000 ms stores "5". It stays
     * "0" until the first successful login.
     */
    public static String redEnvelopeTimeMillis = "0";
    public static String redEnvelopeState = "false";
    /**
     * Built lazily by getInstance; the public state below is mostly static, so every instance
     * shares it.
     */
    public static SmHandler instance;
    /**
     * The most recent Activity passed to init or login; sCallback, pay's toast and getSkinConfig
     * all use it, so it stays null until one of those two calls has run.
     */
    public static Activity mcontext;
    /**
     * Each init, login or pay call overwrites the matching field, so only the most recently passed
     * callback receives results.
     */
    public static SmCallBack<SmInitResult> initCallBack;
    public static SmCallBack<SmLoginResult> loginCallBack;
    public static SmCallBack<PayResult> payCallBack;
    /**
     * Its login way decides which login screen startLogin opens, and its float-ball flag decides
     * whether the floating window is shown after login.
     */
    public static InitEntity mInitEntity = new InitEntity();
    /**
     * Set by submitRoleInfo before its request is sent, so it holds the last submitted role even
     * when that request fails.
     */
    public static RoleInfoBean lastRoleInfoBean;
    /**
     * Set through setBackToGameLoginListener; sCallback's switch-account and back-to-login
     * branches do nothing at all while it is null.
     */
    public static SmSwitchAccountCallBack<SmLoginResult> switchAccountCallBack;
    /**
     * Cached skin settings: setSkinConfig fills it directly, otherwise getSkinConfig loads it from
     * assets on first use.
     */
    public SkinConfig skinConfig;

    /**
     * Single dispatcher through which SDK code reports results; the int selects which stored game
     * callback is invoked and which side effects run.
     */
    public static ICallBack sCallback = new ICallBack() {
        @Override
        public void onSuccess(int type, BaseResult res, String... args) {
            switch (type) {
                case TYPE_CALLBACK_INIT:
                    if (initCallBack != null) {
                        initCallBack.onSuccess((SmInitResult) res);
                        SendPluginManager.getInstace().initEvent();
                    }
                    break;
                case TYPE_CALLBACK_LOGIN:
                    // When AppConfig.sIsReal is false, the post-login steps run only from the
                    // real-name dialog's onSuccess, using the result that dialog hands back
                    // instead of res; otherwise they run at once with res.
                    if (!AppConfig.sIsReal) { //需要实名
                        RealNameHealthDialog realNameHealthDialog;
                        realNameHealthDialog = new RealNameHealthDialog(mcontext);
                        realNameHealthDialog.show();
                        realNameHealthDialog.setListener(new SmCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                SmLoginResult result = (SmLoginResult) o;
                                if (loginCallBack != null) {
                                    // Only a float-ball flag of 0 shows the floating window; any
                                    // other value skips showWindow.
                                    if (mInitEntity.getIsFloatBall() == 0) {
                                        FloatingManager.getInstance().showWindow();
                                    }
                                    // The heartbeat, chat check and notice query start before the
                                    // game's onSuccess is called, and only when a login callback
                                    // is registered.
                                    UserUpHeart.startWheelRequest(mcontext);
                                    UserUpHeart.chatCheck(mcontext);
                                    QueryNotice.notice(mcontext);
                                    loginCallBack.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                loginCallBack.onFail(msg);
                            }

                        });
                    } else {
                        if (loginCallBack != null) {
                            if (mInitEntity.getIsFloatBall() == 0) {
                                FloatingManager.getInstance().showWindow();
                            }
                            UserUpHeart.startWheelRequest(mcontext);
                            UserUpHeart.chatCheck(mcontext);
                            QueryNotice.notice(mcontext);
                            loginCallBack.onSuccess((SmLoginResult) res);
                        }
                    }
                    // Dialog.show returns immediately, so these steps run right after the
                    // real-name dialog appears, before the user finishes it. They also run when
                    // loginCallBack is null.
                    LogUtils.e("login success:" + AppConfig.sCpMiniId);
                    echoFlag(false);
                    setRedEnvelopeTimeMillis(String.valueOf(System.currentTimeMillis() / 1000));
                    KkwOrderSql.getInstance(mcontext).checkOrder(true);
                    break;
                // Switch-account success hands the game's switch listener to
                // UserUpHeart.loginUserMini; with no listener registered the event is dropped.
                case TYPE_CALLBACK_SWITCHACCOUNT:
                    if (switchAccountCallBack != null) {
                        UserUpHeart.loginUserMini(switchAccountCallBack);
                    }
                    break;
                // Back-to-login clears the in-memory and stored user id, token and nickname, hides
                // both floating windows, tells the game, then logs out the order store and
                // heartbeat. Unlike switchAccount, none of this happens when no listener is
                // registered.
                case TYPE_CALLBACK_BACKLOGIN:
                    if (switchAccountCallBack != null) {
                        AppConfig.sToken = "";
                        AppConfig.sUserId = "";
                        AppConfig.sNickName = "";
                        echoFlag(true);
                        SharedPrefUtils.setSaasSdkUserid(mcontext, "");
                        SharedPrefUtils.setSaasSdkToken(mcontext, "");
                        SharedPrefUtils.setSaasNickname(mcontext, "");
                        SharedPrefUtils.setMiniUserId(Utils.getContext(), 20);
                        Log.d("FloatingManager", "hideWindow1");
                        FloatingManager.getInstance().hideWindow();
                        KeFuFloatingManager.getInstance().hideWindow();
                        switchAccountCallBack.onOutLoginAccount("登出账号");
                        KkwOrderSql.getInstance(mcontext).logout();
                        UserUpHeart.logout();
                    }
                    break;
                case TYPE_CALLBACK_PAY:
                    if (payCallBack != null) {
                        payCallBack.onSuccess((PayResult) res);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Only login failure has side effects: the stored user id and token are wiped (the
            // nickname is kept) and the order store and heartbeat log out, whether or not a login
            // callback exists. Init and pay failures are only forwarded.
            switch (requestCode) {
                case TYPE_CALLBACK_INIT:
                    if (initCallBack != null) {
                        initCallBack.onFail(msg);
                    }
                    break;
                case TYPE_CALLBACK_LOGIN:
                    if (loginCallBack != null) {
                        loginCallBack.onFail(msg);
                    }
                    SharedPrefUtils.setSaasSdkUserid(mcontext, "");
                    SharedPrefUtils.setSaasSdkToken(mcontext, "");
                    SharedPrefUtils.setMiniUserId(Utils.getContext(), 20);
                    KkwOrderSql.getInstance(mcontext).logout();
                    UserUpHeart.logout();
                    break;
                case TYPE_CALLBACK_PAY:
                    LogUtils.e("TYPE_CALLBACK_PAY:" + msg);
                    if (payCallBack != null) {
                        payCallBack.onFail(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns true when the package manager has info for packageName; an unknown package throws
     * NameNotFoundException and yields false.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                Log.e("====","noinstall");
                return false;
            } else {
                Log.e("===","yesinstall");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check stops two threads from each building one.
     */
    public static SmHandler getInstance() {
        if (instance == null) {
            synchronized (SmHandler.class) {
                if (instance == null) {
                    instance = new SmHandler();
                }
            }
        }
        return instance;
    }

    public static String getRedEnvelopeTimeMillis() {
        return redEnvelopeTimeMillis;
    }

    /**
     * Static, so the value is shared process-wide; sCallback's login branch writes it with the
     * current time in seconds.
     */
    public static void setRedEnvelopeTimeMillis(String redEnvelopeTimeMillis) {
        SmHandler.redEnvelopeTimeMillis = redEnvelopeTimeMillis;
    }

    public static boolean echoFlag(boolean landscapeFromSave) {
        return landscapeFromSave;
    }

    /**
     * Only hides the two floating windows; the callbacks and mcontext are left in place.
     */
    public void onDestroy() {
        Log.d("FloatingManager", "hideWindow3");
        FloatingManager.getInstance().hideWindow();
        KeFuFloatingManager.getInstance().hideWindow();
    }

    /**
     * Forwards the host's activity results to PluginManager, passing the context from Utils rather
     * than an Activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginManager.Companion.getInstance().onActivityResult(Utils.getContext(), requestCode, resultCode, data);
    }

    public String getAppId() {
        return AppConfig.sAppId;
    }

    /**
     * Reads the string resource named channel_id by name lookup; any exception leaves the result
     * as the empty string. This is separate from AppConfig.sChannelId, which init resolves.
     */
    public String getChannelId() {
        String channelId = "";
        try {
            int resId = Utils.getIdentifier("channel_id", "string");
            channelId = Utils.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * Returns whatever is stored under SharedPrefUtils.DEVICE_ID; this class never writes that
     * key.
     */
    public String getDeviceId() {
        return SharedPrefUtils.getValue(SharedPrefUtils.DEVICE_ID, String.class);
    }

    public String getRedEnvelopeState() {
        return redEnvelopeState;
    }

    /**
     * An instance setter writing a static field, so the state is shared across all instances.
     */
    public void setRedEnvelopeState(String state) {
        SmHandler.redEnvelopeState = state;
    }

    /**
     * Parses the skin_config object from assets/initData.json through mcontext. Any exception is
     * printed and null is returned, and because the field stays null the next call tries again.
     */
    public SkinConfig getSkinConfig() {
        if (this.skinConfig == null) {
            Log.d("InitEntity:", "SkinConfig配置: skinConfig == null");
            try {

                String initJson = FileUtil.readAssetsFile(mcontext, "initData.json");
                JSONObject initData = new JSONObject(initJson);
                Gson gson = new Gson();
                // This local shadows the field of the same name and is copied into it on the next
                // line.
                SkinConfig skinConfig = gson.fromJson(initData.getJSONObject("skin_config").toString(), SkinConfig.class);
                this.skinConfig = skinConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.skinConfig;
    }

    /**
     * Replaces any cached or asset-loaded config and logs it as JSON.
     */
    public void setSkinConfig(SkinConfig skinConfig) {
        Gson gson = new Gson();
        Log.d("InitEntity:", "SkinConfig配置: " + gson.toJson(skinConfig));
        this.skinConfig = skinConfig;
    }

    /**
     * Initialization SDK
     */
    public void init(Activity activity, SmCallBack<SmInitResult> callBack) {
        // The callback and Activity are stored before the duplicate check, so a repeated init
        // still redirects later init results to the new callback, yet returns without re-running
        // InitHandler.
        initCallBack = callBack;
        mcontext = activity;
        LogUtils.e("init");
        if (AppConfig.IS_INIT_SDK) {
            LogUtils.e("重复初始化");
            return;
        }
        try {
            // Channel resolution reads assets/config/oversea.properties, which is the fallback
            // source whenever no channel is available from the APK or a plugin event.
            InputStream config = SmApplication.getContext().getAssets()
                    .open("config" + File.separator + "oversea.properties");

            final Properties properties = new Properties();
            properties.load(config);
            config.close();
            // A one-element array lets the anonymous listener below overwrite the channel, since
            // captured locals must be effectively final.
            final String[] channelIds = new String[]{WalleChannelReader.getChannel(mcontext)};
            Log.d("美团", "channelId: " + channelIds[0]);
            // A null or empty channel from WalleChannelReader falls back to the channelId
            // property, and to "0" when that property is also absent.
            if (channelIds[0] == null || channelIds[0].length() == 0) {
                AppConfig.sChannelId = properties.getProperty("channelId", "0");
            } else {
                AppConfig.sChannelId = channelIds[0];
            }

            PluginManager.Companion.getInstance().setPluginListener(new PluginListener() {
                @Override
                public void onEvent(String s) {
                    try {
                        Log.d("PluginManager", s);
                        JSONObject event = new JSONObject(s);
                        // optString returns "" for a missing key, so an event without a channel
                        // field resets sChannelId to the properties value rather than keeping the
                        // earlier one.
                        channelIds[0] = event.optString("channel");
                        Log.d("PluginManager", "channelId: " + channelIds[0]);

                        // One specific channel string is treated the same as an empty one and
                        // replaced by the properties value.
                        if (channelIds[0] == null || channelIds[0].length() == 0 || TextUtils.equals("bytedance_hume", channelIds[0])) {
                            AppConfig.sChannelId = properties.getProperty("channelId", "0");
                        } else {
                            AppConfig.sChannelId = channelIds[0];

                        }

                        // An AuthPhone plugin event that carries a non-empty token submits that
                        // token as a phone login.
                        if (event.has("pluginName") && TextUtils.equals(event.optString("pluginName"), "AuthPhone") && !TextUtils.isEmpty(event.optString("token"))) {
                            PhoneAuth.getInstance().submitLoginInfo(event.optString("token"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            Log.d("SDK初始化", e.getMessage());
            e.printStackTrace();
        }

        // Runs on every first-time init, whether or not the channel and listener setup above
        // succeeded.
        new InitHandler().init(activity);
    }

    public void login(Activity activity, SmCallBack<SmLoginResult> callBack) {
        LogUtils.e("login:" + mInitEntity.getLoginWay());
        // When init has not completed, the call stops after a toast without storing the callback
        // or Activity.
        if (!AppConfig.IS_INIT_SDK) {
            Toast.makeText(activity, "配置信息错误", Toast.LENGTH_LONG).show();
            return;
        }

        loginCallBack = callBack;
        mcontext = activity;


        String sUserId = SharedPrefUtils.getSaasSdkUserid(mcontext);
        String sToken = SharedPrefUtils.getSaasSdkToken(mcontext);
        // Auto-login through Logging needs both a stored user id and a stored token; if either is
        // empty the login screen opens instead.
        if (TextUtils.isEmpty(sToken) || TextUtils.isEmpty(sUserId)) {
            startLogin(activity);
        } else {
            LogUtils.e("sUserId:" + sUserId);
            Logging.getInstance().loggings(activity, sUserId, sToken);
        }

    }

    /**
     * Screen choice is by priority: phone when getPhone() is 1, else account when getAccount() is
     * 1, else tourist. With both flags at 1 the phone screen wins.
     */
    public void startLogin(Activity activity) {
        if (mInitEntity.getLoginWay().getPhone() == 1) {
            Intent intent = new Intent(activity, SaasLoginActivity.class);
            // The extra's key is itself read from a string resource, so the login activity must
            // look up the same resource to find it.
            intent.putExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), AppConfig.GAME_LOGIN_PHONE);
            activity.startActivity(intent);
            return;
        }

        if (mInitEntity.getLoginWay().getAccount() == 1) {
            Intent intent = new Intent(activity, SaasLoginActivity.class);
            intent.putExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), AppConfig.GAME_LOGIN_ACCOUNT);
            activity.startActivity(intent);
            return;
        }

        Intent intent = new Intent(activity, SaasLoginActivity.class);
        intent.putExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), AppConfig.GAME_LOGIN_TOURIST);
        activity.startActivity(intent);
    }

    /**
     * start pay
     */
    public void pay(Activity activity, SmPayInfo payInfo, SmCallBack<PayResult> callBack) {
        // The callback is replaced before the login check, so a rejected call still redirects
        // later pay results while calling neither callback method now.
        payCallBack = callBack;
        if (TextUtils.isEmpty(AppConfig.sCpMiniId)) {
            Toast.makeText(mcontext, "没有登录信息", Toast.LENGTH_LONG).show();
            return;
        }
        // Empty or null fields are left out of the request JSON entirely rather than sent as empty
        // strings.
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(payInfo.getApp_id())) {
            paramsMap.put("app_id", payInfo.getApp_id());
        }
        if (!TextUtils.isEmpty(payInfo.getUser_id())) {
            paramsMap.put("user_id", payInfo.getUser_id());
        }
        if (!TextUtils.isEmpty(payInfo.getTimeDate())) {
            paramsMap.put("request_time", payInfo.getTimeDate());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_server_id())) {
            paramsMap.put("cp_server_id", payInfo.getCp_server_id());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_server_name())) {
            paramsMap.put("cp_server_name", payInfo.getCp_server_name());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_role_id())) {
            paramsMap.put("cp_role_id", payInfo.getCp_role_id());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_role_name())) {
            paramsMap.put("cp_role_name", payInfo.getCp_role_name());
        }
        if (!TextUtils.isEmpty(payInfo.getOrder_money())) {
            paramsMap.put("order_money", payInfo.getOrder_money());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_goods_id())) {
            paramsMap.put("cp_goods_id", payInfo.getCp_goods_id());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_goods_name())) {
            paramsMap.put("cp_goods_name", payInfo.getCp_goods_name());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_goods_desc())) {
            paramsMap.put("cp_goods_desc", payInfo.getCp_goods_desc());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_ext_info())) {
            paramsMap.put("cp_ext_info", payInfo.getCp_ext_info());
        }
        if (!TextUtils.isEmpty(payInfo.getCp_order_number())) {
            paramsMap.put("cp_order_number", payInfo.getCp_order_number());
        }

        if (!TextUtils.isEmpty(payInfo.getCp_sign())) {
            paramsMap.put("cp_sign", payInfo.getCp_sign());
        }
        String jsonStr = GsonUtils.toJson(paramsMap);

        // On success, the order returned by the server is re-serialized and passed to
        // SaasPayDialog. The game's onSuccess is not called here; in this class only sCallback's
        // pay branch does that. A failure calls the callBack argument directly.
        CommonNetworkApi.getService(CommonApi.class)
                .createOrderDiscount(ParamsUtils.getInstance().createOrderDiscount(jsonStr))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver() {

                    @Override
                    public void onSuccess(Object object) {
                        BaseResponse<CreateGameOrderEntity> response = (BaseResponse<CreateGameOrderEntity>) object;
                        Log.e("====", "onSuccess:" + response.data);
                        CreateGameOrderEntity bean = response.data;
                        String order = new Gson().toJson(bean);
                        new SaasPayDialog(activity, order).show();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("====", "onFailure：" + e.getMessage());
                        callBack.onFail("下单失败:" + e.getMessage());
                    }
                }));
    }

    /**
     * Rejected without a callback when no login is recorded; otherwise it reports role data and
     * stores the id the server returns.
     */
    public void submitRoleInfo(RoleInfoBean roleInfoBean, SmCallBack<String> callBack) {
        if (TextUtils.isEmpty(AppConfig.sCpMiniId)) {
            Toast.makeText(mcontext, "没有登录信息", Toast.LENGTH_LONG).show();
            return;
        }
        lastRoleInfoBean = roleInfoBean;

        // LinkedHashMap keeps the keys in insertion order, so the JSON fields come out in the
        // order they are added below.
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(roleInfoBean.getAppId())) {
            paramsMap.put("app_id", roleInfoBean.getAppId());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpRoleBalance())) {
            paramsMap.put("cp_role_balance", roleInfoBean.getCpRoleBalance());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpRoleId())) {
            paramsMap.put("cp_role_id", roleInfoBean.getCpRoleId());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpRoleLevel())) {
            paramsMap.put("cp_role_level", roleInfoBean.getCpRoleLevel());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpRoleName())) {
            paramsMap.put("cp_role_name", roleInfoBean.getCpRoleName());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpRoleParty())) {
            paramsMap.put("cp_role_party", roleInfoBean.getCpRoleParty());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpRoleVip())) {
            paramsMap.put("cp_role_vip", roleInfoBean.getCpRoleVip());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpServerId())) {
            paramsMap.put("cp_server_id", roleInfoBean.getCpServerId());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpServerName())) {
            paramsMap.put("cp_server_name", roleInfoBean.getCpServerName());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpSign())) {
            paramsMap.put("cp_sign", roleInfoBean.getCpSign());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpFightingCapacity())) {
            paramsMap.put("cp_fighting_capacity", roleInfoBean.getCpFightingCapacity());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpProfession())) {
            paramsMap.put("cp_profession", roleInfoBean.getCpProfession());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpReincarnation())) {
            paramsMap.put("cp_reincarnation", roleInfoBean.getCpReincarnation());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getCpSex())) {
            paramsMap.put("cp_sex", roleInfoBean.getCpSex());
        }
        // upload_type is taken from the upload type's toString form.
        if (!TextUtils.isEmpty(roleInfoBean.getUploadType().toString())) {
            paramsMap.put("upload_type", roleInfoBean.getUploadType().toString());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getUser_id())) {
            paramsMap.put("user_id", roleInfoBean.getUser_id());
        }
        if (!TextUtils.isEmpty(roleInfoBean.getRequestTime())) {
            paramsMap.put("request_time", roleInfoBean.getRequestTime());
        }


        String jsonStr = GsonUtils.toJson(paramsMap);
        // Set before the request, so AppConfig.sCpRoleId reflects the submitted role even if
        // reporting fails. On success the id returned by the server goes to AppConfig.sRoleId, and
        // the game receives the literal "success".
        AppConfig.sCpRoleId = roleInfoBean.getCpRoleId();
        CommonNetworkApi.getService(CommonApi.class)
                .reportRoleInfo(ParamsUtils.getInstance().reportRoleInfo(jsonStr))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver() {
                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("====", "submitRoleInfo onFailure：" + e.getMessage());
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        BaseResponse<String> response = (BaseResponse<String>) object;
                        Log.e("====", "submitRoleInfo onSuccess：" + response.data);
                        AppConfig.sRoleId = response.data;
                        callBack.onSuccess("success");
                    }
                }));


    }

    /**
     * Clears every stored and in-memory credential even when no listener is registered. It opens
     * no login screen, so a following login call finds the token empty and goes to startLogin.
     */
    public void switchAccount() {
        AppConfig.sToken = "";
        AppConfig.sUserId = "";
        AppConfig.sNickName = "";
        SharedPrefUtils.setSaasSdkUserid(mcontext, "");
        SharedPrefUtils.setSaasSdkToken(mcontext, "");
        SharedPrefUtils.setSaasNickname(mcontext, "");
        SharedPrefUtils.setMiniUserId(Utils.getContext(), 20);
        KkwOrderSql.getInstance(mcontext).logout();
        UserUpHeart.logout();
        Log.d("FloatingManager", "hideWindow2");
        FloatingManager.getInstance().hideWindow();
        KeFuFloatingManager.getInstance().hideWindow();
        // Cancels the pending single sign-on task, a step the back-to-login branch of sCallback
        // does not take.
        if (UserUpHeart.singleSignOnTask != null) {
            UserUpHeart.singleSignOnTask.cancel();
        }

        if (switchAccountCallBack != null) {
            switchAccountCallBack.onOutLoginAccount("登出账号");
        }
    }

    /**
     * Must be registered for sCallback's switch-account and back-to-login events to have any
     * effect; switchAccount also notifies it.
     */
    public void setBackToGameLoginListener(
            SmSwitchAccountCallBack<SmLoginResult> callBack) {
        switchAccountCallBack = callBack;
    }

    /**
     * Shows the exit dialog and relays whichever outcome it reports straight to the game's
     * callback.
     */
    public void exit(Activity activity, SmCallBack<String> callback) {
        SaasExitDialog saasExitDialog = new SaasExitDialog(activity);
        saasExitDialog.show();
        saasExitDialog.setListener(new SmCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });

    }

}
