package com.ixuea.android.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the ixuea downloader: downloads with OkHttp on a background thread and reports
 * start, progress, success or failure to the listener on the main thread.
 */
public class DownloadService {
    private static DownloadManager downloadManager;

    /**
     * In this stub the context is ignored, unlike the ixuea library, which uses it to reach its
     * stored download records.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new OkHttpDownloadManager();
        }
        return downloadManager;
    }

    private static class OkHttpDownloadManager implements DownloadManager {
        private final OkHttpClient client = new OkHttpClient();
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler main = new Handler(Looper.getMainLooper());

        /**
         * This stub never calls onWaited or onPaused, unlike the ixuea library, which reports a
         * queued or paused download through them.
         */
        @Override
        public void download(final DownloadInfo info) {
            info.removed = false;
            final DownloadListener listener = info.getDownloadListener();
            main.post(listener::onStart);
            executor.execute(() -> {
                File file = new File(info.getPath());
                try (Response response = client.newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    final long size = body.contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1 && !info.removed) {
                            out.write(buffer, 0, read);
                            done += read;
                            final long progress = done;
                            main.post(() -> listener.onDownloading(progress, size > 0 ? size : progress));
                        }
                    }
                    if (info.removed) {
                        main.post(listener::onRemoved);
                    } else {
                        main.post(listener::onDownloadSuccess);
                    }
                } catch (final IOException | RuntimeException e) {
                    file.delete();
                    main.post(() -> listener.onDownloadFailed(new DownloadException(e.getMessage(), e)));
                }
            });
        }

        @Override
        public void remove(DownloadInfo info) {
            info.removed = true;
        }
    }
}
