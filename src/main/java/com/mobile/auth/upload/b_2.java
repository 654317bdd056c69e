/*
 * Sends log records (a) and monitoring records (b), each passed in as a JSON array string, to the
 * server as one upload request per call. Both methods first check i.b() and the token state in
 * RequestState, and return true without sending when either check fails. Otherwise they parse the
 * array into DTOs, wrap them in a PnsUploadRequest and post it through
 * RequestUtil.uploadUserTrackInfoByPop with the sk from RequestState's key response. The parsed
 * reply goes to the com.mobile.auth.q.a_2 instance, and the call counts as successful only when
 * the reply's result code is "OK". Method b also schedules a_2.d() to run 1500 ms later on its
 * early returns, its normal path and its inner failure path.
 */
package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.network.RequestState;
import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.PnsUploadRequest;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadLogDTO;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadMonitorDTO;
import com.mobile.auth.gatewayauth.utils.i;
import com.nirvana.tools.core.ExecutorManager;
import com.nirvana.tools.jsoner.JSONUtils;
import com.nirvana.tools.jsoner.JsonType;

import org.json.JSONObject;

import java.util.List;

/**
 * 日志与监控数据上传实现
 */
public class b_2 implements com.mobile.auth.gatewayauth.b_2 {

    /**
     * 日志上传
     * @param uploadRecords 日志记录的 json 数组
     * @return 操作结果是否成功
     */
    @Override
    public boolean a(String uploadRecords) {
        try {
            // When i.b() is false, nothing is sent and true is returned, the same result as a
            // successful upload.
            if (!i.b()) {
                return true;
            }
            // An invalid token also skips the upload and returns true, so no request is made.
            boolean checkTokenValied = RequestState.getInstance().checkTokenValied(1);
            if (!checkTokenValied) {
                return true;
            }
            PnsUploadRequest pnsUploadRequest = new PnsUploadRequest();
            // Any Exception from parsing, building or sending goes to i.a and yields false,
            // including a NullPointerException from a missing key response. Errors and other
            // Throwables fall through to the outer catch.
            try {
                // The empty anonymous subclass keeps UploadLogDTO as the generic type argument
                // recorded on its class, which a plain instance would lose to erasure.
                List<UploadLogDTO> logs = JSONUtils.parseJsonArray2JsonerList(uploadRecords, new JsonType<UploadLogDTO>() {
                });
                pnsUploadRequest.setUploadLogDTOList(logs);
                JSONObject jsonObject = pnsUploadRequest.toJson();
                String sk = RequestState.getInstance().getKeyRespone().getSk();
                // The sk and the serialized request go out together, and the reply string is
                // turned into UploadRB. The null checks below cover a missing reply object.
                UploadRB uploadResult2_0 = UploadRB.fromJson(RequestUtil.uploadUserTrackInfoByPop(sk, jsonObject.toString()));
                // The a_2 instance is looked up with a null Context and receives the reply before
                // the result is judged, whether or not the upload succeeded. The hand-off is
                // skipped when the lookup returns null.
                com.mobile.auth.q.a_2 instance = com.mobile.auth.q.a_2.a((Context) null);
                if (instance != null) {
                    instance.a(uploadResult2_0);
                }
                // Success needs every nested level to be present and the code to be exactly "OK".
                // For example, a reply whose result code is "ERROR", or whose result is absent,
                // falls through to false.
                if (uploadResult2_0 != null
                        && null != uploadResult2_0.getAlibaba_aliqin_psc_info_upload_response()
                        && null != uploadResult2_0.getAlibaba_aliqin_psc_info_upload_response().getResult()
                        && "OK".equals(uploadResult2_0.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) {
                    jsonObject.put("uploadResult2_0", "success");
                    return true;
                }
                jsonObject.put("uploadResult2_0", "failed");
                return false;
            } catch (Exception exception) {
               i.a(exception);
               return false;
            }

        } catch (Throwable th) {
            // A failure while reporting the throwable is reported in turn, and false is returned.
            try {
                ExceptionProcessor.processException(th);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
            return false;
        }
    }

    /**
     * 监控数据上传
     * @param uploadMonitors 监控记录的 json 数组
     * @return 操作结果是否成功
     */
    @Override
    public boolean b(String uploadMonitors) {
        try {
            // Unlike a, the skipped upload here still schedules a_2.d() on the ExecutorManager to
            // run after 1500 ms, then returns true.
            if (!i.b()) {
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        // A null from the a_2 lookup or a failure inside d() is caught here and
                        // reported through ExceptionProcessor rather than thrown out of run().
                        try {
                            com.mobile.auth.q.a_2.a((Context) null).d();
                        } catch (Throwable th) {
                            try {
                                ExceptionProcessor.processException(th);
                            } catch (Throwable e) {
                                ExceptionProcessor.processException(e);
                            }
                        }
                    }
                }, 1500L);
                return true;
            }
            boolean checkTokenValied = RequestState.getInstance().checkTokenValied(1);
            // An invalid token gets the same delayed d() call and returns true, with no request
            // made.
            if (!checkTokenValied) {
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.q.a_2.a((Context) null).d();
                        } catch (Throwable th) {
                            try {
                                ExceptionProcessor.processException(th);
                            } catch (Throwable e) {
                                ExceptionProcessor.processException(e);
                            }
                        }
                    }
                }, 1500L);
                return true;
            }
            PnsUploadRequest pnsUploadRequest = new PnsUploadRequest();
            try {
                List<UploadMonitorDTO> monitors = JSONUtils.parseJsonArray2JsonerList(uploadMonitors, new JsonType<UploadMonitorDTO>() {
                });
                pnsUploadRequest.setUploadMonitorDTOList(monitors);
                JSONObject jsonObject = pnsUploadRequest.toJson();
                String sk = RequestState.getInstance().getKeyRespone().getSk();
                UploadRB uploadResult2_0 = UploadRB.fromJson(RequestUtil.uploadUserTrackInfoByPop(sk, jsonObject.toString()));
                com.mobile.auth.q.a_2 instance = com.mobile.auth.q.a_2.a((Context) null);
                if (instance != null) {
                    instance.a(uploadResult2_0);
                }
                // d() is scheduled after the reply has been handed to the a_2 instance but before
                // the result code is checked, so it runs whether the upload succeeded or failed.
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.q.a_2.a((Context) null).d();
                        } catch (Throwable th) {
                            try {
                                ExceptionProcessor.processException(th);
                            } catch (Throwable e) {
                                ExceptionProcessor.processException(e);
                            }
                        }
                    }
                }, 1500L);
                // Same success rule as in a: all nested objects must be present and the code must
                // be "OK".
                if (uploadResult2_0 != null && uploadResult2_0.getAlibaba_aliqin_psc_info_upload_response() != null && uploadResult2_0.getAlibaba_aliqin_psc_info_upload_response().getResult() != null) {
                    if ("OK".equals(uploadResult2_0.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) {
                        jsonObject.put("uploadResult2_0", "success");
                        return true;
                    }
                }
                jsonObject.put("uploadResult2_0", "failed");
                return false;
            } catch (Exception exception) {
                i.a(exception);
                // Parsing or sending failures still schedule d(). Only a Throwable that reaches
                // the outer catch skips it.
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.q.a_2.a((Context) null).d();
                        } catch (Throwable th) {
                            try {
                                ExceptionProcessor.processException(th);
                            } catch (Throwable e) {
                                ExceptionProcessor.processException(e);
                            }
                        }
                    }
                }, 1500L);
                return false;
            }

        } catch (Throwable th) {
            try {
                // This outer path returns false without scheduling d().
                ExceptionProcessor.processException(th);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
            return false;
        }
    }
}
