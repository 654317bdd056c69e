/*
 * Shows popup notices as a queue of dialogs, one at a time. notice fetches the login notices, and
 * showPayNotice takes pay notices already in hand. Both go through show, which drops every notice
 * whose id is stored under today's date in the preference map named by spName. showNext then pops
 * the queue and opens the next dialog only when the current one closes. Login notices share one
 * map, while pay notices get a map per role id.
 */
package com.galderel.kkw.sdk.upheart;

import android.app.Activity;
import android.content.Context;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.bean.entity.GameNoticePopupEntity;
import com.galderel.kkw.sdk.bean.entity.GameNoticePopupWrapper;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.view.SaasNoticeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the notices after login and the pay notices after a paid order, one dialog after another.
 * A notice the user asked not to see again today is skipped until tomorrow.
 */
public class QueryNotice {

    public static void notice(final Activity activity) {
        CommonNetworkApi.getService(CommonApi.class)
                .getNotices(ParamsUtils.getInstance().getNotices())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<GameNoticePopupWrapper>>() {
                    @Override
                    public void onSuccess(BaseResponse<GameNoticePopupWrapper> value) {
                        // Without data nothing is shown; failures are only logged.
                        if (value.data != null) {
                            // Login notices carry no order, so the pay id is "".
                            show(activity, value.data.getList(), "", AppConfig.NoticeDesSPName);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        LogUtils.e("notice: " + e.getMessage());
                    }
                }));
    }

    public static void showPayNotice(List<GameNoticePopupEntity> list, String orderId) {
        // The map name is the role id plus "_" plus the pay name, for example "r1_" followed by
        // PayDesSPName. With no role it starts with "_", so hidden pay notices are tracked per
        // role.
        String spName = (SmHandler.lastRoleInfoBean == null ? "" : SmHandler.lastRoleInfoBean.getCpRoleId()) + "_" + AppConfig.PayDesSPName;
        // Uses the SDK's stored context rather than a caller's activity.
        show(SmHandler.mcontext, list, orderId, spName);
    }

    private static void show(Context context, List<GameNoticePopupEntity> list, String payId, String spName) {
        // A null list shows nothing, while an empty one ends in showNext with an empty queue.
        if (list == null) {
            return;
        }
        Map<String, String> hidden = SharedPrefUtils.getNoticeMap(context, spName);
        List<GameNoticePopupEntity> queue = new ArrayList<>();
        for (GameNoticePopupEntity entity : list) {
            // A notice is hidden only when its stored date equals today, so an id stored on an
            // earlier day shows again.
            if (!today().equals(hidden.get(String.valueOf(entity.getPopups_id())))) {
                queue.add(entity);
            }
        }
        // The queue is a new list, so the caller's list is never changed by the removals in
        // showNext.
        showNext(context, queue, payId, spName);
    }

    private static void showNext(final Context context, final List<GameNoticePopupEntity> queue, final String payId, final String spName) {
        if (queue.isEmpty()) {
            return;
        }
        // Taking from the front keeps the server's order.
        final GameNoticePopupEntity entity = queue.remove(0);
        final SaasNoticeDialog dialog = new SaasNoticeDialog(context, entity, payId, null);
        dialog.closeListener = new SaasNoticeDialog.OnNoticeDialogCloseListener() {
            @Override
            public void onClose() {
                // The id is stored only if AppConfig.isShowNotice is true when the dialog closes.
                if (AppConfig.isShowNotice) {
                    // The map is read again at each close so entries saved by earlier dialogs are
                    // kept. It is then copied into a new HashMap, so the map from getNoticeMap is
                    // not changed in place.
                    Map<String, String> hidden = new HashMap<>(SharedPrefUtils.getNoticeMap(context, spName));
                    hidden.put(String.valueOf(entity.getPopups_id()), today());
                    SharedPrefUtils.saveNoticeMap(context, spName, hidden);
                }
                // The next dialog opens only after this one closes, so at most one notice dialog
                // from the queue is open at a time.
                showNext(context, queue, payId, spName);
            }
        };
        dialog.show();
    }

    private static String today() {
        // Formats with the device's default time zone. The fixed locale keeps the digits and
        // pattern the same on every device, so stored and current dates compare as equal strings.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
