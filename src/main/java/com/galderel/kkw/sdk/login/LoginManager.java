/*
 * Process-wide singleton that takes the login result and drives the UI shown after login. Callers
 * set the activity first and then the login entity. The first setLoginEntity call sends a one-time
 * Component_UI init message. When both the activity and a non-null entity are present, it shows
 * the customer-service ball if that is enabled, shows a red envelope dialog for flagged new users,
 * and fires the plugin login event. The entity is kept so the ball's click handler reads the
 * latest service settings when clicked.
 */
package com.galderel.kkw.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.floating.KeFuFloatingManager;
import com.galderel.kkw.sdk.floating.KkImageDialog;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.view.SaasRedEnvelopeDialog;

import java.util.HashMap;

public class LoginManager {
    private Activity mActivity;
    private LoginEntity loginEntity;
    /**
     * Set on the first setLoginEntity call, so the init message goes out once per process, even
     * when that call carries a null entity or no activity.
     */
    private boolean isShow = false;

    private LoginManager() {

    }

    private static volatile LoginManager instance = null;

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * other threads.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /*
    初始化客服按钮
     */
    private void initKefuFloat(Activity activity) {

        // The ball is shown only when a service config exists and its show flag equals "1"; a null
        // config just logs, and any other flag value shows nothing.
        if (loginEntity.getChannel_service() != null
                && TextUtils.equals("1", loginEntity.getChannel_service().getShow_service_ball())) {
            KeFuFloatingManager.getInstance().showWindow(new KeFuFloatingManager.OnFloatingViewListener() {
                @Override
                public void onFloatingViewClick() {
                    /*
                    打开落地页
                     */
                    if (TextUtils.equals("1", loginEntity.getChannel_service().getService_type())) {
                        // Service type "1" opens the service URL through an external app; a
                        // malformed URL or one no app can handle ends in the catch and shows a
                        // toast, and every other type shows the image dialog built from the
                        // entity.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(loginEntity.getChannel_service().getService_url()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "专属客服链接有误，跳转失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        KkImageDialog kkImageDialog = new KkImageDialog(activity, loginEntity);
                        kkImageDialog.show();
                    }
                }
            });
        } else {
            LogUtils.e("initKefuFloat函数 getChannel_service是null");
        }
    }

    public LoginManager setActivity(Activity activity) {
        LogUtils.e("setActivity函数 Activity:" + activity);
        this.mActivity = activity;
        // Returns the singleton so calls chain, as in setActivity(a).setLoginEntity(e).
        return instance;
    }

    public LoginManager setLoginEntity(LoginEntity loginEntity) {
        if (!isShow){
            SendPluginManager.getInstace().sendMessage("Component_UI", "init", new HashMap<>());
            isShow = true;
        }
        // Calling this before setActivity only logs, and the entity is then not stored, so nothing
        // later can read it.
        if (loginEntity != null && mActivity != null) {
            this.loginEntity = loginEntity;
            initKefuFloat(mActivity);
            if (loginEntity.isNew_user_reward()) {
                SaasRedEnvelopeDialog redEnvelopeDialog = new SaasRedEnvelopeDialog(mActivity, loginEntity.getNew_user_reward_money());
                redEnvelopeDialog.show();
                redEnvelopeDialog.setListener(new SmCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e("新人红包已领取");
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
            }
            SendPluginManager.getInstace().loginEvent();
        } else {
            LogUtils.e("setLoginEntity函数 loginEntity或mActivity是null");
        }
        return instance;
    }
}
