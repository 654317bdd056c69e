/*
 * Reports initialization success to SmHandler.sCallback when the update dialog this listener is
 * set on gets dismissed.
 */
package app.init.step;

import android.content.DialogInterface;

import com.galderel.kkw.sdk.bean.cp.callback.SmInitResult;
import com.galderel.kkw.sdk.comm.SmHandler;

public class InitDismissListener implements DialogInterface.OnDismissListener {

    public InitDismissListener(VersionUpdateObserver versionUpdateObserver) {
    }

    /**
     * This fires on every dismissal, so the init result is sent once per dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 初始化结束
        SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_INIT, new SmInitResult("初始化成功"));
    }
}
