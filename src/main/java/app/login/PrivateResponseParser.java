package app.login;

import com.alicom.tools.serialization.JSONType;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelperProxy;
import com.mobile.auth.gatewayauth.network.PrivateRespone;

/**
 * Concrete subclass bound to PrivateRespone. The constructor keeps nothing from the proxy.
 */
public class PrivateResponseParser extends JSONType<PrivateRespone> {
    public PrivateResponseParser(PhoneNumberAuthHelperProxy proxy) {
    }
}
