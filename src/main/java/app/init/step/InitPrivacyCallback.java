/*
 * Handles the user's answer to the privacy agreement. Acceptance stores "yes" through
 * SharedPrefUtils and starts handler.requestWithRetry. Refusal calls handler.exit().
 */
package app.init.step;

import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.init.InitHandler;
import com.galderel.kkw.sdk.init.InitHandler.InitPrivacyStep;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;

/**
 * 协议同意回调
 */
public class InitPrivacyCallback implements SmCallBack {

    public final InitPrivacyStep privacyStep;

    public InitPrivacyCallback(InitPrivacyStep initPrivacyStep) {
        this.privacyStep = initPrivacyStep;
    }

    @Override
    public void onSuccess(Object data) {

        // 保存缓存
        LogUtils.e("缓存已同意过协议");
        // The flag is saved before any request starts.
        SharedPrefUtils.setIsPrivacy(privacyStep.handler.context, "yes");

        InitHandler handler = privacyStep.handler;
        // Three per entry in AppConfig.domanList: two domains give 6, which is passed as both the
        // first and the third argument, with 2000L between them. An empty list gives 0.
        int total = AppConfig.domanList.size() * 3;
        handler.requestWithRetry(total, 2000L, total);
    }

    @Override
    public void onFail(String msg) {
        privacyStep.handler.exit();
    }
}
