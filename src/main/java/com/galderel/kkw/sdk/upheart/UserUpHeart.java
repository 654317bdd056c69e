/*
 * Runs the work of a logged-in session on the main thread. PollTask re-posts itself on one shared
 * main-looper handler until cancelled. startWheelRequest and chatCheck each cancel their previous
 * task before starting a new one, so at most one of each runs, and logout cancels both. A
 * heartbeat refused by the server stops the polling and shows a reminder whose confirmation ends
 * the process. loginUserMini switches the stored mini account and reports the new login to the
 * game. Both pollers read their periods from SmHandler.mInitEntity, so they need init to have
 * finished.
 */
package com.galderel.kkw.sdk.upheart;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.bean.entity.UserMinLoginEntity;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.callback.SmSwitchAccountCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.floating.FloatingManager;
import com.galderel.kkw.sdk.floating.MessageWindow;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.errorhandler.ExceptionHandle;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.view.SaasReminderDialog;

/**
 * What runs while a user is logged in: the heartbeat, which also tells when the account logged in
 * elsewhere (single sign-on), the chat check, and the switch to another mini account.
 */
public class UserUpHeart {
    /**
     * Shared by all tasks: poll runs on the main thread, while applySchedulers moves the network
     * work to io.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Public so code outside this class can cancel the heartbeat; the chat task can only be
     * stopped through chatCheck or logout.
     */
    public static PollTask singleSignOnTask;
    private static PollTask chatTask;

    /** A request repeated every few seconds on the main thread until it is cancelled. */
    public abstract static class PollTask implements Runnable {
        private final long periodMillis;
        private boolean cancelled;

        PollTask(int seconds) {
            // A period of zero or less falls back to 60 s: 0 gives 60000 ms and 5 gives 5000 ms.
            periodMillis = (seconds > 0 ? seconds : 60) * 1000L;
        }

        abstract void poll();

        @Override
        public void run() {
            // The flag stops the loop even when cancel comes during poll, since the post below
            // still happens and removeCallbacks only removes posts already queued.
            if (!cancelled) {
                poll();
                // The next poll is scheduled when the request starts, not when it answers, so a
                // slow answer can overlap the next request.
                handler.postDelayed(this, periodMillis);
            }
        }

        public void cancel() {
            cancelled = true;
            handler.removeCallbacks(this);
        }
    }

    public static void startWheelRequest(final Activity activity) {
        // Cancelling the old task first keeps a second call from leaving two heartbeats running.
        if (singleSignOnTask != null) {
            singleSignOnTask.cancel();
        }
        // mInitEntity must already be set, because its login period is read here.
        singleSignOnTask = new PollTask(SmHandler.mInitEntity.getLoginSeconds()) {
            @Override
            void poll() {
                CommonNetworkApi.getService(CommonApi.class)
                        .heartbeat(ParamsUtils.getInstance().getNotices())
                        .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<Object>>() {
                            @Override
                            public void onSuccess(BaseResponse<Object> value) {
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                LogUtils.e("heartbeat: " + e.getMessage());
                                // Only the server's own refusal means the login went on elsewhere;
                                // a failure without an answer keeps the session and the polling.
                                if (!(e.getCause() instanceof ExceptionHandle.ServerException)) {
                                    return;
                                }
                                // Stopping first means one refusal shows one reminder, with no
                                // more heartbeats behind it.
                                cancel();
                                showReminder(activity);
                            }
                        }));
            }
        };
        // The first heartbeat comes one period after start, while chatCheck's first poll runs at
        // once.
        handler.postDelayed(singleSignOnTask, singleSignOnTask.periodMillis);
    }

    private static void showReminder(final Activity activity) {
        // A finishing activity gets no dialog, and because the task was already cancelled, the
        // session simply stays stopped.
        if (activity.isFinishing()) {
            return;
        }
        SaasReminderDialog reminderDialog = new SaasReminderDialog(activity);
        reminderDialog.show();
        reminderDialog.setListener(new SmCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Confirming ends both the activity and the process. onFail is empty, so only
                // confirmation acts.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    public static void chatCheck(final Activity activity) {
        if (chatTask != null) {
            chatTask.cancel();
        }
        // Uses the same 60 s fallback for a missing or non-positive chat period.
        chatTask = new PollTask(SmHandler.mInitEntity.getChatSeconds()) {
            @Override
            void poll() {
                CommonNetworkApi.getService(CommonApi.class)
                        .chatCheck(ParamsUtils.getInstance().getNotices())
                        .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<Long>>() {
                            @Override
                            public void onSuccess(BaseResponse<Long> value) {
                                // data: the time of the newest message for this user.
                                if (value.data != null && value.data > SharedPrefUtils.getLastTime(activity)) {
                                    SharedPrefUtils.setLastTime(activity, value.data);
                                    MessageWindow.showTopBubble(activity);
                                    FloatingManager.getInstance().setPoint(true);
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                LogUtils.e("chatCheck: " + e.getMessage());
                            }
                        }));
            }
        };
        // The first chat check runs immediately.
        handler.post(chatTask);
    }

    /** Logs in as the mini account AppConfig.queryMiniId and hands the game the new login. */
    public static void loginUserMini(final SmSwitchAccountCallBack<SmLoginResult> callBack) {
        CommonNetworkApi.getService(CommonApi.class)
                .userMminiLogin(ParamsUtils.getInstance().userMiniLogin())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<UserMinLoginEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserMinLoginEntity> value) {
                        UserMinLoginEntity data = value.data;
                        // The mini id comes from the requested AppConfig.queryMiniId, and only the
                        // game-side mini id comes from the response.
                        AppConfig.sMiniId = String.valueOf(AppConfig.queryMiniId);
                        AppConfig.sCpMiniId = data.getCp_user_mini_id();
                        // Stored so the chosen mini account is kept beyond this session.
                        SharedPrefUtils.setMiniUserId(SmHandler.mcontext, AppConfig.queryMiniId);
                        // Token, age and nickname are the current AppConfig values; only the
                        // game-side mini id differs from the previous login.
                        SmLoginResult result = new SmLoginResult();
                        result.setToken(AppConfig.sToken);
                        result.setAge(AppConfig.sAge);
                        result.setCpUserMiniId(AppConfig.sCpMiniId);
                        result.setNickname(AppConfig.sNickName);
                        // The stored ids change even without a callback.
                        if (callBack != null) {
                            callBack.onSwitchAccount(result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed switch is only logged, so the callback is never told.
                        LogUtils.e("loginUserMini: " + e.getMessage());
                    }
                }));
    }

    /**
     * Stops both pollers; a task that was never started is skipped.
     */
    public static void logout() {
        if (singleSignOnTask != null) {
            singleSignOnTask.cancel();
        }
        if (chatTask != null) {
            chatTask.cancel();
        }
    }
}
