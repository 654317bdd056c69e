/*
 * Tracks a run of failures under the keys "logFailTimes" and "logCloseTime". Each call to a builds
 * a map from reqCode and the two thresholds in config, then passes that map to k.a.
 */
package app.auth.log;

import com.mobile.auth.l.d;
import com.mobile.auth.n.k;

import java.util.HashMap;

import org.json.JSONObject;

/** 根据结果码记录日志失败次数和关闭时间 */
public class FailLogCallback implements d {

    public final com.cmic.sso.sdk.d.d sdk;

    public FailLogCallback(com.cmic.sso.sdk.d.d context) {
        this.sdk = context;
    }

    @Override
    public void a(String reqCode, String rspCode, JSONObject jObject) {
        com.mobile.auth.f.a_2 config = sdk.a.b();
        final HashMap<String, Object> map = new HashMap<>();
        // reqCode must not be null. Only "103000" takes the reset branch.
        if (reqCode.equals("103000")) {
            // 成功时清零失败次数和关闭时间
            map.put("logFailTimes", 0);
            map.put("logCloseTime", 0L);
        } else if (config.l() != 0 && config.k() != 0) {
            // 失败次数+1
            int failTimes = k.a("logFailTimes", 0) + 1;
            // With config.k() of 3, a prior count of 1 becomes 2 and is stored. A prior count of 2
            // becomes 3, which sets the count back to 0 and stamps logCloseTime with the current
            // time in milliseconds.
            if (failTimes < config.k()) {
                // 失败次数小于配置值, 无需关闭
                map.put("logFailTimes", failTimes);
            } else {
                // 达到配置值, 次数清零并记录关闭时间
                map.put("logFailTimes", 0);
                map.put("logCloseTime", System.currentTimeMillis());
            }
        }
        // This runs on every path. When the code is not "103000" and config.l() or config.k() is
        // 0, the map is empty.
        k.a(map);
    }
}
