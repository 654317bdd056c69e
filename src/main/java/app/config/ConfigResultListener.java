/*
 * For code 103000, hands the JSON to the helper, records a config entry, recomputes helper.a and
 * passes that value to the helper's listener; other codes change nothing before the final call.
 */
package app.config;

import com.mobile.auth.f.b_2;
import com.mobile.auth.l.d;
import com.mobile.auth.n.k;

import org.json.JSONObject;

public class ConfigResultListener implements d {
    public final b_2 helper;

    public ConfigResultListener(b_2 helper) {
        this.helper = helper;
    }

    @Override
    public void a(String code, String message, JSONObject json) {
        try {
            if ("103000".equals(code)) {
                b_2.a(this.helper, json);
                k.a("sdk_config_version", "quick_login_android_5.9.1");
                this.helper.a = this.helper.a();
                b_2.a_2 listener = this.helper.d;
                if (listener != null)
                    listener.a(this.helper.a);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Runs whether the code matched or an Exception was caught, so the false call follows each
        // callback that returns normally.
        b_2.a(this.helper, false);
    }
}
