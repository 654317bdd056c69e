/*
 * Turns the two a callbacks of e into one report call on the helper's b component, reusing the
 * session id, token listener, result processor and scene given at construction. The one-argument
 * form reports -10001 with 唤起授权页失败 (authorization page failed to open); the two-argument form
 * reports 6000 with 唤起授权页成功 (page opened).
 */
package app.login;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.e;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;

public class LoginCallbackAdapter implements e {
    public final PhoneNumberAuthHelper helper;
    public final String scene;
    public final String sessionId;
    public final ResultCodeProcessor resultProcessor;
    public final TokenResultListener tokenListener;

    public LoginCallbackAdapter(PhoneNumberAuthHelper helper, String sessionId, TokenResultListener tokenResultListener, ResultCodeProcessor resultProcessor, String scene) {
        this.helper = helper;
        this.sessionId = sessionId;
        this.tokenListener = tokenResultListener;
        this.resultProcessor = resultProcessor;
        this.scene = scene;
    }

    @Override
    public void a(String message) {
        try {
            // Failure passes false then true as the leading flags, plus a value built by a_2.a
            // from the same code and message; success below swaps the flags and passes an empty
            // string in that slot.
            PhoneNumberAuthHelper.b(this.helper).a(false, true, "-10001", "唤起授权页失败", com.mobile.auth.gatewayauth.utils.a_2.a("-10001", "唤起授权页失败"), this.sessionId, null, this.tokenListener, this.resultProcessor, this.scene);
            return;
        } catch (Throwable throwable) {
            // A throw inside the report call is passed to ExceptionProcessor, not back to the
            // caller of a.
            ExceptionProcessor.processException(throwable);
        }
    }

    @Override
    public void a(String code, String message) {
        try {
            // The null argument matches the failure call; only the flags, code, message and fifth
            // value differ between the two paths.
            PhoneNumberAuthHelper.b(this.helper).a(true, false, "6000", "唤起授权页成功", "", this.sessionId, null, this.tokenListener, this.resultProcessor, this.scene);
            return;
        } catch (Throwable throwable) {
            ExceptionProcessor.processException(throwable);
        }
    }
}
