/*
 * Entry point a game calls. Lifecycle callbacks go to SendPluginManager, PluginManager or
 * SmHandler. Init, login, pay and exit first pass a per-API duplicate-call check on the one shared
 * instance, then delegate to SmHandler with the caller's listener. Login and pay first load a
 * notice map from shared preferences into the static AppConfig.NoticeSpInfo.
 */
package com.galderel.kkw.sdk.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.bean.cp.RoleInfoBean;
import com.galderel.kkw.sdk.bean.cp.SmPayInfo;
import com.galderel.kkw.sdk.bean.cp.callback.PayResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmInitResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.callback.SmSwitchAccountCallBack;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.login.LoginManager;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.PropertiesUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.tellanex.sdk.plugin.PluginManager;

public class SmGameSdk {

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * each building an instance, and volatile publishes the finished object.
     */
    public static SmGameSdk getInstance() {
        if (instance == null) {
            synchronized (SmGameSdk.class) {
                if (instance == null) {
                    instance = new SmGameSdk();
                }
            }
        }
        return instance;
    }

    public static volatile SmGameSdk instance = null;

    //防重复点击
    public String lastApiName = "";
    public long lastCallTime;



    /**
     * 手动防重复调用 根据API名字区分不同api
     * @param apiName api相关的名字
     * 登陆/初始化 支付 退出 防重复点击 总控
     */
    public final synchronized boolean checkCallInterval(Activity context, String apiName) {

        long curTime = System.currentTimeMillis();
        // A different name passes and restarts the timer; TextUtils.equals also treats two nulls
        // as equal. Example: onLogin at 0 ms, onPay at 300 and onLogin at 500 all pass.
        if (!TextUtils.equals(lastApiName, apiName)) {//前后调用的API名字不同就让继续执行 否则判断调用时间
            lastCallTime = curTime;
            lastApiName = apiName;
            return true;
        } else {
            // The same name needs strictly more than 1000 ms since the last call; exactly 1000 is
            // rejected.
            if (curTime - lastCallTime > 1000) { //只有间隔时间足够长才让继续执行
                lastCallTime = curTime;
                lastApiName = apiName;
                return true;
            } else {
                // Rejected calls still reset lastCallTime, so steady repeats keep failing.
                // Example: onLogin at 0 passes, at 800 fails, at 1500 fails (only 700 after 800),
                // and at 2600 passes.
                lastCallTime = curTime;
                lastApiName = apiName;
                Log.e("=====", "1001");
                Toast.makeText(context, "请勿重复调用" + apiName, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * 获取渠道代码
     * @return 渠道代码
     */
    public String getChannelId(){
        return SmHandler.getInstance().getChannelId();
    }

    /**
     * 用于从自经的界面返回的捕抓。
     * 此处代码在游戏主Activity的onActivityResult函数内调用。
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        已返回参数
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SmHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 游戏Activity onCreate时调用
     *
     * @param activity 你的游戏主Activity
     */

    public void onCreate(Activity activity) {
        LogUtils.e("onCreate");
        // Only onCreate passes the game's Activity here; onStart, onStop, onRestart and onDestroy
        // hand SendPluginManager Utils.getContext() instead.
        SendPluginManager.getInstace().onCreate(activity);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
        LogUtils.e("onStart");
        SendPluginManager.getInstace().onStart(Utils.getContext());
    }

    public void onResume(Context context) {
        LogUtils.e("onResume");
        PluginManager.Companion.getInstance().onResume(context);
    }

    public void onPause(Context context) {
        LogUtils.e("onPause");
        PluginManager.Companion.getInstance().onPause(context);
    }

    public void onStop() {
        LogUtils.e("onStop");
        SendPluginManager.getInstace().onStop(Utils.getContext());
    }

    public void onDestroy() {
        SmHandler.getInstance().onDestroy();
        SendPluginManager.getInstace().onDestroy(Utils.getContext());
    }

    public void onRestart() {
        LogUtils.e("onRestart");
        SendPluginManager.getInstace().onRestart(Utils.getContext());
    }

    /**
     * 游戏初始化
     *
     * @param activity 调用界面activity
     * @param listener 操作监听
     */
    public void onInit(final Activity activity, final SmCallBack<SmInitResult> listener) {

        // A throttled call returns without touching the listener, so the game hears neither
        // success nor failure for that attempt.
        if(!checkCallInterval(activity, "onInit")){
            return;
        }

        PropertiesUtils.mergeInitEntity(activity);
        SmHandler.getInstance().init(activity, listener);
    }


    /**
     * 账号登陆函数
     */
    public void onLogin(final Activity activity, final SmCallBack<SmLoginResult> listener) {
        if(!checkCallInterval(activity, "onLogin")){
            return;
        }
        // The notice data stored under AppConfig.NoticeDesSPName and the activity for LoginManager
        // are both set before SmHandler.login runs.
        AppConfig.NoticeSpInfo =  SharedPrefUtils.getNoticeMap(activity,AppConfig.NoticeDesSPName);
        LoginManager.getInstance().setActivity(activity);
        SmHandler.getInstance().login(activity, listener);
    }


    /**
     * 支付函数
     */
    public void onPay(final Activity activity, final SmPayInfo smPayInfo, final SmCallBack<PayResult> listener) {

        if(!checkCallInterval(activity, "onPay")){
            return;
        }
        // The key is per role: cpRoleId, an underscore, then AppConfig.PayDesSPName, so role r42
        // reads r42_ plus that name. SmHandler.lastRoleInfoBean is dereferenced here, so a null
        // value throws NullPointerException.
        AppConfig.NoticeSpInfo = SharedPrefUtils.getNoticeMap(activity,SmHandler.lastRoleInfoBean.getCpRoleId() + "_" + AppConfig.PayDesSPName);
        SmHandler.getInstance().pay(activity, smPayInfo, listener);
    }
    public void submitRoleInfo(final RoleInfoBean roleInfoBean, final SmCallBack<String> listener) {
        // submitRoleInfo, switchAccount and setBackToGameLoginListener skip the duplicate-call
        // check and go straight to SmHandler.
        SmHandler.getInstance().submitRoleInfo(roleInfoBean, listener);
    }


    /**
     * 游戏退出
     */
    public void onExit(final Activity activity, final SmCallBack<String> listener) {

        if(!checkCallInterval(activity, "onExit")){
            return;
        }
        SmHandler.getInstance().exit(activity, listener);
    }

    /**
    Switch account
     * 切换帐号
     */

    public void switchAccount() {
        SmHandler.getInstance().switchAccount();
    }

    /**
     * 设置退出登录回调
     */
    public void setBackToGameLoginListener(SmSwitchAccountCallBack<SmLoginResult> listener) {
        SmHandler.getInstance().setBackToGameLoginListener(listener);
    }


}
