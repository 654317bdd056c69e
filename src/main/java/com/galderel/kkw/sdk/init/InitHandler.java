/*
 * Drives SDK start-up as a chain of callbacks on the main thread. init shows the splash, and its
 * success leads to checkPrivacy. Either the stored agreement leads straight to requestWithRetry,
 * or the agreement text is fetched and the privacy dialog is shown. requestWithRetry fires the
 * init request and, after a delay, reads initData; once it is present, onInitData applies the
 * config and starts the floating windows and the update check. Nothing in this class assigns
 * initData or initInfo. The observers and step objects receive this handler so they can reach its
 * public fields and methods.
 */
package com.galderel.kkw.sdk.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.bean.entity.InitEntity;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.floating.FloatingManager;
import com.galderel.kkw.sdk.floating.KeFuFloatingManager;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.view.SaasPrivacyDialog;
import com.galderel.kkw.sdk.view.SaasSplashDialog;
import com.google.gson.Gson;

import app.init.step.FloatingViewClickListener;
import app.init.step.InitDataObserver;
import app.init.step.InitInfoObserver;
import app.init.step.InitPrivacyCallback;
import app.init.step.VersionUpdateObserver;

/**
 * SDK init: the splash, the privacy agreement until the user has agreed, the init request (moving
 * to the next domain while one does not answer), the floating windows and the version check, which
 * ends init.
 */
public class InitHandler {
    /**
     * The activity passed to init; it is used for preferences, dialogs and floating windows, and
     * exit finishes it.
     */
    public Activity context;
    /**
     * Raw JSON of the init answer; a non-null value is what the delayed check treats as success.
     */
    public String initData;
    /**
     * Privacy agreement text shown in the dialog; showPrivacy falls back to "" while it is null.
     */
    public String initInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Makes onInitData run at most once, even though requestWithRetry is public and can be started
     * more than once.
     */
    private boolean initDone;

    public void init(Activity activity) {
        context = activity;
        SaasSplashDialog splashDialog = new SaasSplashDialog(activity,
                SharedPrefUtils.getSplashURL(activity, activity.getResources().getConfiguration().orientation));
        splashDialog.show();
        // onFail is empty, so init only moves on when the splash reports success.
        splashDialog.setListener(new SmCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                checkPrivacy();
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void checkPrivacy() {
        // Only the stored string "yes" counts as agreed; any other value, including none, shows
        // the dialog.
        if ("yes".equals(SharedPrefUtils.getIsPrivacy(context))) {
            // Three attempts per known domain: with 2 domains, total is 6, and at 2000 ms each
            // that is about 12 seconds before failing. An empty domain list gives 0, which fails
            // at once.
            int total = AppConfig.domanList.size() * 3;
            // maxAttempts and attemptsLeft start equal, so the first log line reads 1/6.
            requestWithRetry(total, 2000L, total);
            return;
        }
        // The dialog is shown whether or not the agreement text arrives, so a failed fetch still
        // lets the user accept or refuse.
        CommonNetworkApi.getService(CommonApi.class)
                .getPrivacyAgreement(ParamsUtils.getInstance().getPrivacyAgreement())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new InitInfoObserver(this) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        showPrivacy();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        showPrivacy();
                    }
                }));
    }

    private void showPrivacy() {
        SaasPrivacyDialog privacyDialog = new SaasPrivacyDialog(context, 2, initInfo == null ? "" : initInfo);
        // The step object only hands this handler to the dialog's callback.
        privacyDialog.setListener(new InitPrivacyCallback(new InitPrivacyStep(this)));
        privacyDialog.show();
    }

    /**
     * Sends the init request and checks after delayMillis whether its data came; if not, moves to
     * the next domain and tries again while attempts are left.
     */
    public void requestWithRetry(final int maxAttempts, final long delayMillis, final int attemptsLeft) {
        // Attempt number = maxAttempts - attemptsLeft + 1: for (6, 6) it logs 1/6, and for (6, 1)
        // it logs 6/6.
        LogUtils.e("初始化请求: " + (maxAttempts - attemptsLeft + 1) + "/" + maxAttempts);
        // Reached only when the first call already has zero attempts, since retries stop at
        // attemptsLeft 1.
        if (attemptsLeft <= 0) {
            SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_INIT, "初始化失败");
            return;
        }
        // The request's own result is not waited on; success is judged solely by initData once the
        // delay has passed.
        CommonNetworkApi.getService(CommonApi.class)
                .init(ParamsUtils.getInstance().generateInitParams())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new InitDataObserver(this)));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (initData != null) {
                    onInitData();
                } else if (attemptsLeft > 1) {
                    // Rotates to the next domain and wraps around: with 3 domains, node 2 becomes
                    // 0. The node is stored so later requests use the same one.
                    AppConfig.domanode = (AppConfig.domanode + 1) % AppConfig.domanList.size();
                    SharedPrefUtils.setCurrentURLNode(context, String.valueOf(AppConfig.domanode));
                    // The retry runs from the posted Runnable, so attempts do not nest on the call
                    // stack.
                    requestWithRetry(maxAttempts, delayMillis, attemptsLeft - 1);
                } else {
                    // The last attempt also got no data, so init is reported failed to the game.
                    SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_INIT, "初始化失败，请检查网络");
                }
            }
        }, delayMillis);
    }

    private void onInitData() {
        if (initDone) {
            return;
        }
        initDone = true;
        InitEntity initEntity = new Gson().fromJson(initData, InitEntity.class);
        SmHandler.mInitEntity = initEntity;
        // Saved domains are replaced only by a non-empty list; a missing or empty list keeps the
        // stored ones.
        if (initEntity.getDomainList() != null && initEntity.getDomainList().length > 0) {
            SharedPrefUtils.setURLs(context, String.join(",", initEntity.getDomainList()));
        }
        // Server orientation 2 gives 2; every other value, including 0, gives 1.
        AppConfig.IS_Portrait = initEntity.getOrientation() == 2 ? 2 : 1;
        // Phone SMS login is shown only when loginWay is present and its pns equals 1.
        AppConfig.ISSHOW_PHONE_SMS = initEntity.getLoginWay() != null && initEntity.getLoginWay().getPns() == 1;
        // Marked initialized before the floating windows and update check start, so code they
        // reach sees the SDK as ready.
        AppConfig.IS_INIT_SDK = true;
        FloatingManager.getInstance().initFloatWindow(context, new FloatingViewClickListener(new InitFloatingStep(this)));
        KeFuFloatingManager.getInstance().initFloatWindow(context);
        // The update observer receives this handler; per the class comment, this check ends init.
        CommonNetworkApi.getService(CommonApi.class)
                .updateCheck(ParamsUtils.getInstance().updateCheck())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new VersionUpdateObserver(this)));
    }

    /** Refusing the agreement ends the game, as the SDK's other refusals do. */
    public void exit() {
        // The game hears of the refusal before the activity is finished and the process ends.
        SmHandler.sCallback.onFail(SmHandler.TYPE_CALLBACK_INIT, "用户拒绝隐私协议");
        context.finish();
        System.exit(0);
    }

    /**
     * Holder that passes this handler to the floating-window click listener.
     */
    public static class InitFloatingStep {
        public InitHandler handler;

        public InitFloatingStep(InitHandler handler) {
            this.handler = handler;
        }
    }

    /**
     * Holder that passes this handler to the privacy dialog's callback.
     */
    public static class InitPrivacyStep {
        public InitHandler handler;

        public InitPrivacyStep(InitHandler handler) {
            this.handler = handler;
        }
    }
}
