/*
 * Reacts to the real-name certification reply for a RealNameHealthDialog, reading and writing the
 * session fields in AppConfig and reaching into the dialog's callback and context. Failure only
 * shows a toast, leaving AppConfig and the dialog as they were.
 */
package internal.sdk.ui.dialog.observer;

import android.widget.Toast;

import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.bean.entity.CertificationEntity;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.view.RealNameHealthDialog;

/**
 * The answer of the real-name check: on success the account is real-named, the game gets its login
 * result through the dialog's callback and the dialog closes.
 */
public class RealNameCertifyObserver extends BaseObserver<BaseResponse<CertificationEntity>> {
    private final RealNameHealthDialog dialog;

    public RealNameCertifyObserver(RealNameHealthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(BaseResponse<CertificationEntity> response) {
        AppConfig.sIsReal = true;
        // Without data the earlier sAge stays and is the age reported below.
        if (response.data != null) {
            AppConfig.sAge = response.data.getAge();
        }
        SmLoginResult smLoginResult = new SmLoginResult();
        // Token, mini id and nickname come from AppConfig as they were set before this reply.
        smLoginResult.setToken(AppConfig.sToken);
        smLoginResult.setAge(AppConfig.sAge);
        smLoginResult.setCpUserMiniId(AppConfig.sCpMiniId);
        smLoginResult.setNickname(AppConfig.sNickName);
        if (dialog.callback != null) {
            dialog.callback.onSuccess(smLoginResult);
        }
        // The dialog closes even when no callback is set.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Throwable e) {
        Toast.makeText(dialog.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
