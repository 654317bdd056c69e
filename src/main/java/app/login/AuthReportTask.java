/*
 * Runnable that builds a UStruct from the auth service's start time, the current time, its request
 * and session ids, SDK code 700002 and the page-legality flag. It then passes the result of
 * b(appId, token, struct, "") to the service's b component with 2.
 */
package app.login;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.d;
import com.mobile.auth.gatewayauth.model.UStruct;

public class AuthReportTask implements Runnable {
    public final d authService;
    public final String appId;
    public final String token;
    public final boolean authPageLegal;

    public AuthReportTask(d authService, String appId, String token, boolean authPageLegal) {
        this.authService = authService;
        this.appId = appId;
        this.token = token;
        this.authPageLegal = authPageLegal;
    }

    @Override
    public void run() {
        try {
            // The flag travels as text, so true becomes "true" in the struct.
            d.b(this.authService).a(d.d(this.authService).b(this.appId, this.token, UStruct.newUStruct().startTime(d.f(this.authService)).endTime(System.currentTimeMillis()).requestId(d.d(this.authService).e()).sessionId(d.d(this.authService).c()).authSdkCode("700002").isAuthPageLegal(String.valueOf(this.authPageLegal)).build(), ""), 2);
            return;
        } catch (Throwable throwable) {
            // A throwable from building or submitting the report goes to ExceptionProcessor
            // instead of being rethrown from run().
            ExceptionProcessor.processException(throwable);
        }
    }
}
