/*
 * Ends SDK initialization based on the version check result. If the entity says an update exists,
 * it shows an UpdateDialog built from the download url, the forced flag, the description and the
 * external version. It then leaves the init success callback to InitDismissListener, which fires
 * when that dialog is dismissed. With no update, or when the request fails, the same success
 * result goes to SmHandler.sCallback at once, so initialization always finishes with success.
 */
package app.init.step;

import com.galderel.kkw.sdk.bean.cp.callback.SmInitResult;
import com.galderel.kkw.sdk.bean.entity.VersionUpdateEntity;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.init.InitHandler;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.view.UpdateDialog;

public class VersionUpdateObserver extends BaseObserver {

    public final InitHandler handler;

    public VersionUpdateObserver(InitHandler initHandler) {
        this.handler = initHandler;
    }

    @Override
    public void onSuccess(Object data) {
        // response.data must be a VersionUpdateEntity. It is cast again at every use below.
        BaseResponse response = (BaseResponse) data;
        LogUtils.e(((VersionUpdateEntity) response.data).getUpdate_desc());
        // isIs_update decides between waiting for the dialog and reporting success now.
        if (((VersionUpdateEntity) response.data).isIs_update()) {
            UpdateDialog updateDialog = new UpdateDialog(handler.context, ((VersionUpdateEntity) response.data).getDownload_url(), ((VersionUpdateEntity) response.data).isIs_forced_update(), ((VersionUpdateEntity) response.data).getUpdate_desc(), ((VersionUpdateEntity) response.data).getExternal_version());
            updateDialog.show();
            // The dismiss listener is attached right after show(), and init success is reported
            // only when the dialog closes.
            LogUtils.e("onFailure：初始化：新版本更新");
            // 初始化结束
            updateDialog.setOnDismissListener(new InitDismissListener(this));
        } else {
            // 初始化结束
            SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_INIT, new SmInitResult("初始化成功"));
        }

    }

    @Override
    public void onFailure(Throwable e) {
        // A failed check does not hold up startup. It sends the same result as the no-update
        // branch.
        LogUtils.e("onFailure：" + e.getMessage());
        // 初始化结束
        SmHandler.sCallback.onSuccess(SmHandler.TYPE_CALLBACK_INIT, new SmInitResult("初始化成功"));

    }

}
