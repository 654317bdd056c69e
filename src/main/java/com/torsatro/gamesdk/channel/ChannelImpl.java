/*
 * Adapts the game's Channel interface to SmGameSdk: each Channel method forwards to the SDK
 * singleton, and SDK results return through the listener saved in init. That one listener serves
 * every later callback, including login, pay, role reporting and account switching, so the
 * listeners passed to those later calls go unused. Lifecycle methods call the superclass first and
 * then relay the event to the SDK where it needs it. Pay and role data arrive as JSON strings,
 * which Gson parses into local beans before they are copied field by field into the SDK's own
 * request objects.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.galderel.kkw.sdk.bean.cp.RoleInfoBean;
import com.galderel.kkw.sdk.bean.cp.SmPayInfo;
import com.galderel.kkw.sdk.bean.cp.callback.PayResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmInitResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.callback.SmSwitchAccountCallBack;
import com.galderel.kkw.sdk.comm.SmGameSdk;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.galderel.kkw.sdk.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelImpl extends Channel {
    private static final String TAG = "kk玩";
    /**
     * Set only in init; every SDK callback in this class reads it, so init has to run before any
     * of those callbacks fire.
     */
    private ChannelCallBackListener mChannelCallBackListener;
    private String mExtraParam = "";//扩展参数

    @Override
    public void exit(Activity activity, int keyCode, KeyEvent event) {
        super.exit(activity, keyCode, event);

        // Only a successful SDK exit closes the game; on failure the callback does nothing and the
        // game keeps running.
        SmGameSdk.getInstance().onExit(activity, new SmCallBack<String>() {
            @Override
            public void onFail(String s) {

            }

            @Override
            public void onSuccess(String s) {
                activity.finish();
                // Ends the whole process, not just the activity finished above.
                System.exit(0);
            }
        });
    }

    @Override
    public String getSdkPlatform(Activity activity) {
        // The same fixed platform string is returned whatever activity is passed.
        return "kkwandefault";
    }

    @Override
    public void init(Activity activity, HashMap<String, Object> map, ChannelCallBackListener channelCallBackListener) {

        this.mChannelCallBackListener = channelCallBackListener;

        SmGameSdk.getInstance().onInit(activity, new SmCallBack<SmInitResult>() {
            @Override
            public void onSuccess(SmInitResult smInitResult) {
                // The init outcome reaches the caller only as a boolean; the SDK's result object
                // and error text are dropped.
                mChannelCallBackListener.onInitResult(true);
            }

            @Override
            public void onFail(String error) {
                mChannelCallBackListener.onInitResult(false);
            }
        });
    }

    @Override
    public void initChannel(String s) {

    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }


    @Override
    public void login(Activity activity, HashMap<String, Object> map, ChannelCallBackListener channelCallBackListener) {
        // The passed listener is not used here; the result goes to the one stored by init.
        SmGameSdk.getInstance().onLogin(activity, new SmCallBack<SmLoginResult>() {
            @Override
            public void onSuccess(SmLoginResult loginResult) {
                // Builds the payload the caller receives as JSON in LoginResult's fourth argument:
                // user_id and token from the SDK plus the fixed strings type "1" and value "18".
                Map map = new HashMap();
                map.put("user_id", loginResult.getCpUserMiniId());
                map.put("token", loginResult.getToken());
                map.put("type", "1");
                map.put("value", "18");

                Log.d(TAG, "onSuccess: user_id=" + loginResult.getCpUserMiniId());
                //登录成功，获取登录userid token
                mChannelCallBackListener.onLoginResult(new LoginResult(
                        LoginResult.Type.SUCCESS
                        , ""
                        , ""
                        , GsonUtils.toJson(map)
                ));
            }

            @Override
            public void onFail(String s) {
                // 登录失败
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
            }
        });
    }

    @Override
    public void logout(Activity activity, ChannelCallBackListener channelCallBackListener) {
        // Only asks the SDK to switch accounts. The caller is told later through the back-to-game
        // listener set in onCreate, which calls onLogout.
        SmGameSdk.getInstance().switchAccount();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
        // Relays activity results so the SDK can finish flows it started from this activity.
        SmGameSdk.getInstance().onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        //Activity需要生命周期走
        SmGameSdk.getInstance().onCreate(activity);

        // A switch to another account and a logout from the SDK are both reported as a plain
        // onLogout, carrying no detail about the new account.
        SmGameSdk.getInstance().setBackToGameLoginListener(new SmSwitchAccountCallBack<SmLoginResult>() {
            @Override
            public void onSwitchAccount(SmLoginResult smLoginResult) {
                Log.e("====", "onSwitchAccount: " + smLoginResult.toString());
                mChannelCallBackListener.onLogout();
            }

            @Override
            public void onOutLoginAccount(String s) {
                mChannelCallBackListener.onLogout();
            }

        });
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        SmGameSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Log.d(TAG, "onPause: ");
        //Activity需要生命周期走
        SmGameSdk.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(activity, i, strings, ints);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        //Activity需要生命周期走
        SmGameSdk.getInstance().onRestart();
    }


    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Log.d(TAG, "onResume: ");

//Activity需要生命周期走
        SmGameSdk.getInstance().onResume(activity);
    }


    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Start is not relayed to the SDK either.
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Log.d(TAG, "onStop: ");

        //Activity需要生命周期走
        SmGameSdk.getInstance().onStop();
    }

    @Override
    public void pay(Activity activity, String s, ChannelCallBackListener channelCallBackListener) {

        Log.d(TAG, "pay: ");
        // Gson fills OrderJsonBean from the order JSON; any field whose key is absent from the
        // JSON is not set by it.
        OrderJsonBean orderJsonBean = new Gson().fromJson(s, OrderJsonBean.class);

        SmPayInfo smPayInfo = new SmPayInfo();

        // Each order field is copied one by one into the SDK's own pay request, so a field added
        // to the order JSON must also be copied here to reach the SDK.
        smPayInfo.setCp_server_id(orderJsonBean.getCp_server_id());
        smPayInfo.setApp_id(orderJsonBean.getApp_id());
        smPayInfo.setUser_id(orderJsonBean.getUser_id());
        smPayInfo.setCp_server_name(orderJsonBean.getCp_server_name());
        smPayInfo.setCp_role_id(orderJsonBean.getCp_role_id());
        smPayInfo.setCp_role_name(orderJsonBean.getCp_role_name());


        smPayInfo.setOrder_money(orderJsonBean.getOrder_money());
        smPayInfo.setCp_goods_id(orderJsonBean.getCp_goods_id());
        smPayInfo.setCp_goods_name(orderJsonBean.getCp_goods_name());
        smPayInfo.setCp_goods_desc(orderJsonBean.getCp_goods_desc());
        smPayInfo.setCp_ext_info(orderJsonBean.getCp_ext_info());
        smPayInfo.setCp_order_number(orderJsonBean.getCp_order_number());
        // SmPayInfo takes the time as text, so the value is converted with String.valueOf; e.g.
        // 123 becomes "123".
        smPayInfo.setTimeDate(String.valueOf(orderJsonBean.getRequest_time()));
        // The caller's signature passes through unchanged; nothing here computes or checks it.
        smPayInfo.setCp_sign(orderJsonBean.getCp_sign());
        SmGameSdk.getInstance().onPay(activity, smPayInfo, new SmCallBack<PayResult>() {


            @Override
            public void onSuccess(PayResult payResult) {

                // The common PayResult is written with its full package name because the SDK's
                // PayResult is imported under the same simple name; the SDK's result details are
                // not passed on.
                mChannelCallBackListener.onPayResult(new com.torsatro.qcfx.common.result.PayResult(com.torsatro.qcfx.common.result.PayResult.Type.SUCCESS));

            }

            @Override
            public void onFail(String s) {
                // The failure text is dropped; the caller receives only the FAILED type.
                mChannelCallBackListener.onPayResult(new com.torsatro.qcfx.common.result.PayResult(com.torsatro.qcfx.common.result.PayResult.Type.FAILED));
            }
        });

    }

    @Override
    public void reportRoleInfo(Activity activity, String s, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG, "reportRoleInfo: ");
        RoleInfoJsonBean roleInfoJsonBean = new Gson().fromJson(s, RoleInfoJsonBean.class);
        // CREATE_ROLE is the default, so an upload_type matching no case below is reported as role
        // creation.
        RoleInfoBean.UploadType uploadType = RoleInfoBean.UploadType.CREATE_ROLE;

        // The match is case-sensitive, and a null upload_type makes this switch throw a
        // NullPointerException; e.g. "UPGRADE" maps to UPGRADE, while "upgrade" matches no case
        // and stays CREATE_ROLE.
        switch (roleInfoJsonBean.getUpload_type()) {
            case "CREATE_ROLE":
                uploadType = RoleInfoBean.UploadType.CREATE_ROLE;
                break;
            case "JOIN_SERVER":
                uploadType = RoleInfoBean.UploadType.JOIN_SERVER;
                break;
            case "UNDEFINED":
                uploadType = RoleInfoBean.UploadType.UNDEFINED;
                break;
            case "UPGRADE":
                uploadType = RoleInfoBean.UploadType.UPGRADE;
                break;
            case "FACTION":
                uploadType = RoleInfoBean.UploadType.FACTION;

                break;
            case "EXIT":
                uploadType = RoleInfoBean.UploadType.EXIT;

                break;
            case "OTHER":
                uploadType = RoleInfoBean.UploadType.OTHER;

                break;
        }
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        // Role fields are copied one by one; unlike pay, the request time below is passed as-is,
        // without conversion to a string.
        roleInfoBean.setAppId(roleInfoJsonBean.getApp_id());

        roleInfoBean.setUser_id(roleInfoJsonBean.getUser_id());
        roleInfoBean.setCpServerId(roleInfoJsonBean.getCp_server_id());
        roleInfoBean.setCpServerName(roleInfoJsonBean.getCp_server_name());
        roleInfoBean.setCpRoleId(roleInfoJsonBean.getCp_role_id());
        roleInfoBean.setCpRoleName(roleInfoJsonBean.getCp_role_name());
        roleInfoBean.setCpRoleLevel(roleInfoJsonBean.getCp_role_level());
        roleInfoBean.setCpRoleBalance(roleInfoJsonBean.getCp_role_balance());
        roleInfoBean.setCpRoleVip(roleInfoJsonBean.getCp_role_vip());
        roleInfoBean.setCpRoleParty(roleInfoJsonBean.getCp_role_party());
        roleInfoBean.setCpReincarnation(roleInfoJsonBean.getCp_reincarnation());
        roleInfoBean.setCpFightingCapacity(roleInfoJsonBean.getCp_fighting_capacity());
        roleInfoBean.setCpProfession(roleInfoJsonBean.getCp_profession());
        roleInfoBean.setCpSex(roleInfoJsonBean.getCp_sex());
        roleInfoBean.setRequestTime(roleInfoJsonBean.getRequest_time());
        roleInfoBean.setUploadType(uploadType);
        roleInfoBean.setCpSign(roleInfoJsonBean.getCp_sign());

        SmGameSdk.getInstance().submitRoleInfo(roleInfoBean, new SmCallBack<String>() {

            @Override
            public void onSuccess(String roleInfoBean) {
                Log.d(TAG, "onSuccess: " + "角色上报成功");
                mChannelCallBackListener.onReportRoleResult(true);
            }

            @Override
            public void onFail(String error) {
                Log.d(TAG, "onSuccess: " + "角色上报失败");
                // Role reporting, like init, reaches the caller only as a boolean; the SDK's error
                // text is dropped.
                mChannelCallBackListener.onReportRoleResult(false);
            }
        });
    }
}
