/*
 * Network observer that stores the response's data string into handler.initInfo on success and
 * only logs the message on failure.
 */
package app.init.step;

import com.galderel.kkw.sdk.init.InitHandler;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.LogUtils;

public class InitInfoObserver extends BaseObserver {

    public final InitHandler handler;

    public InitInfoObserver(InitHandler initHandler) {
        handler = initHandler;
    }

    @Override
    public void onSuccess(Object data) {
        // data has to be a BaseResponse whose data field is a String. Any other type throws
        // ClassCastException.
        BaseResponse response = (BaseResponse) data;
        LogUtils.e((String) response.data);
        handler.initInfo = (String) response.data;
    }

    @Override
    public void onFailure(Throwable e) {
        // A failure leaves handler.initInfo unchanged.
        LogUtils.e("onFailure：" + e.getMessage());
    }
}
