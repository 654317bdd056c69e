/*
 * Runs a new d with the stored context, code and callback, first pausing eight seconds when the
 * code is 200023.
 */
package app.delay;

import android.content.Context;
import android.os.SystemClock;

import com.cmic.sso.sdk.d.d;
import com.mobile.auth.g.e;
import com.mobile.auth.n.n;

public class SleepingRetryTask extends n.a_2 {
    public final String code;
    public final Context context;
    public final com.cmic.sso.sdk.a_2 callback;

    public SleepingRetryTask(e owner, String code, Context context, com.cmic.sso.sdk.a_2 callback) {
        this.code = code;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a() {
        // SystemClock.sleep blocks the running thread and keeps sleeping through interrupts, so
        // for 200023 the d call starts at least 8000 ms after a() begins.
        if ("200023".equals(this.code))
            SystemClock.sleep(8000L);
        new d().a(this.context, this.code, this.callback);
    }
}
