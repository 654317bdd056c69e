/*
 * OkHttp interceptor that asks the server for an uncompressed response, then wraps the body
 * returned by the rest of the chain in DownloadResponseBody, so reads from it can be reported to
 * the given UpdateListener.
 */
package com.galderel.kkw.sdk.download.interceptor;

import android.util.Log;

import com.galderel.kkw.sdk.download.SaasDownloadUtils;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc : 资源拦截器：返回一个新的response
 *
 */
public class DownloadInterceptor implements Interceptor {
    public SaasDownloadUtils.UpdateListener listener;
    public DownloadInterceptor(SaasDownloadUtils.UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.e("========", "intercept" );
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // Identity encoding keeps the received bytes equal to the file bytes, so the content
        // length matches what the wrapped source reads.
        requestBuilder.addHeader("Accept-Encoding", "identity");
        Response originResponse = chain.proceed(requestBuilder.build());
        //重新包装一个响应去处理资源下载进度
        return originResponse.newBuilder().body(new DownloadResponseBody(originResponse.body(), listener)).build();
    }
}
