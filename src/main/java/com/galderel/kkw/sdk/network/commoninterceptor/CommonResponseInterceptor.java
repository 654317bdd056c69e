/*
 * Times each request: it takes wall-clock milliseconds around the rest of the chain, logs the
 * difference, and returns the response unchanged. A call that throws passes through without a
 * logged time.
 */
package com.galderel.kkw.sdk.network.commoninterceptor;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class CommonResponseInterceptor implements Interceptor {

    private static final String TAG = "ResponseInterceptor";

    public CommonResponseInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
    long startTime = System.currentTimeMillis();
    Response response = chain.proceed(chain.request());
    long endTime = System.currentTimeMillis();
    Log.d(TAG, "requestTime=" + (endTime - startTime));
    return response;
}

}
