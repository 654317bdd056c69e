/*
 * ResponseBody wrapper that passes contentType and contentLength straight through to the real
 * body. It exposes the real source through a DownloadProgressSource, which receives this wrapper
 * as well.
 */
package com.galderel.kkw.sdk.download.interceptor;

import app.download.progress.DownloadProgressSource;

import com.galderel.kkw.sdk.download.SaasDownloadUtils;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Desc : 自定义响应体
 *
 */
public class DownloadResponseBody extends ResponseBody {

    //进度回调接口
    public SaasDownloadUtils.UpdateListener listener;
    //实际的待包装响应体
    public ResponseBody responseBody;
    //包装后的缓冲source
    public BufferedSource bufferedSource;

    /**
     * The wrapped body and the listener are held as given; the listener is not used directly in
     * this class.
     */
    public DownloadResponseBody(ResponseBody responseBody,
                                SaasDownloadUtils.UpdateListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    //重写调用实际的响应体的contentType
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    //重写调用实际的响应体的contentLength
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    //重写进行包装source
    @Override
    public BufferedSource source() {

        // The buffered source is created once and cached, so repeated source() calls share one
        // stream instead of each wrapping the body again.
        if (bufferedSource == null) {

            bufferedSource = Okio.buffer(new DownloadProgressSource(this, responseBody.source()));
        }
        return bufferedSource;
    }
}
