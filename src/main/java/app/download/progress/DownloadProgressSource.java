package app.download.progress;

import android.util.Log;

import com.galderel.kkw.sdk.download.interceptor.DownloadResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

/**
 * 展示下载进度
 */
public class DownloadProgressSource extends ForwardingSource {

    public final DownloadResponseBody body;
    public long totalBytesRead = 0;

    public DownloadProgressSource(DownloadResponseBody body, Source source) {
        super(source);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this
        // source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // -1 marks the end of the source and adds nothing to the total. Without a content length
        // (-1 or 0) there is no percentage to report.
        if (bytesRead != -1 && body.contentLength() > 0) {
            long contentLength = body.contentLength();
            // Multiplying before dividing keeps integer precision. For example, 512 of 2048 bytes
            // gives 25.
            int currentProgress = (int) (totalBytesRead * 100 / contentLength);
            Log.e("========", "contentLength:" + contentLength + ",下载进度: " + currentProgress + "%");
            // Reported on every read, so the listener may get the same percentage several times.
            body.listener.onProgress(currentProgress);
        }
        return bytesRead;
    }
}
