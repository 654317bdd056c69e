/*
 * Runnable that builds a string queue from the context, items and mode with d.a, passes it to
 * d.a(context, queue) for a response string and parses that as JSON. A response whose code field
 * is 0 leads to c.a on the context and clearing the queue. Any other outcome, such as an empty
 * response, bad JSON, a missing or nonzero code or a failed request, hands the queue to
 * d.a(context, queue, mode). Each step reports its own throwable, so a failing step does not
 * prevent the steps after it.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.report.c;
import com.mobile.auth.report.d;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

public final class PendingUploadTask implements Runnable {
    public final Context context;
    public final List items;
    public final int mode;

    public PendingUploadTask(Context context, List items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            Queue<String> queue;
            try {
                queue = d.a(this.context, this.items, this.mode);
            } catch (Throwable throwable) {
                try {
                    ExceptionProcessor.processException(throwable);
                } catch (Throwable nested) {
                    ExceptionProcessor.processException(nested);
                }
                queue = null;
            }
            // An empty queue, or none when building it failed, means there is nothing to send, so no
            // request is made.
            if (queue == null || queue.isEmpty())
                return;
            String response;
            try {
                response = d.a(this.context, queue);
            } catch (Throwable throwable) {
                try {
                    ExceptionProcessor.processException(throwable);
                } catch (Throwable nested) {
                    ExceptionProcessor.processException(nested);
                }
                // A failed request leaves response null, which TextUtils.isEmpty treats like an
                // empty string, so code stays -1 and the queue goes to the fallback call.
                response = null;
            }
            // Starting at -1 means only a parsed code of 0 counts as success.
            int code = -1;
            JSONObject json = null;
            try {
                if (!TextUtils.isEmpty(response)) {
                    json = new JSONObject(response);
                    // json is assigned before getInt, so {"msg":"x"} leaves json set but code at
                    // -1 after the JSONException, and the queue goes to the fallback; {"code":5}
                    // also falls back, while {"code":0} succeeds.
                    code = json.getInt("code");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if ((json != null) && (code == 0)) {
                try {
                    // A failure in c.a is reported but does not stop the queue from being cleared.
                    c.a(this.context, "");
                } catch (Throwable throwable) {
                    try {
                        ExceptionProcessor.processException(throwable);
                    } catch (Throwable nested) {
                        try {
                            ExceptionProcessor.processException(nested);
                        } catch (Throwable again) {
                            try {
                                ExceptionProcessor.processException(again);
                            } catch (Throwable last) {
                                ExceptionProcessor.processException(last);
                            }
                        }
                    }
                }
                // The return skips the fallback, so a batch that got code 0 is never passed to
                // d.a(context, queue, mode).
                queue.clear();
                return;
            }
            try {
                // Reached for every response other than code 0, handing the same queue object back
                // with the original mode.
                d.a(this.context, queue, this.mode);
            } catch (Throwable throwable) {
                try {
                    ExceptionProcessor.processException(throwable);
                } catch (Throwable nested) {
                    ExceptionProcessor.processException(nested);
                }
            }
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
            } catch (Throwable nested) {
                try {
                    ExceptionProcessor.processException(nested);
                } catch (Throwable again) {
                    ExceptionProcessor.processException(again);
                }
            }
        }
    }
}
