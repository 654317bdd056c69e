/*
 * Downloads a file through the library's DownloadManager into the app's external "update"
 * directory, and asks the system to install an APK from a given path. One shared instance keeps
 * the Context passed to init(), which has to come first because download() and installApk() both
 * use it. download() obtains the manager lazily and keeps the current DownloadInfo in a field. It
 * reports percent progress, the finished path or a failure message to an UpdateListener, and
 * clean() removes that same task from the manager.
 */
package com.galderel.kkw.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;

public class SaasDownloadUtils {
    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SaasDownloadUtils getInstance() {
        if (instance == null) {
            synchronized (SaasDownloadUtils.class) {
                instance = new SaasDownloadUtils();
            }
        }
        return instance;
    }

    public static SaasDownloadUtils instance;
    public Context context;
    public DownloadManager downloadManager;
    public DownloadInfo downloadInfo;




    /**
     * The stored context supplies the download directory, the FileProvider authority and the
     * activity launch.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Removes the last submitted task; does nothing if no download has been started, since both
     * fields are still null then.
     */
    public void clean() {
        if (downloadManager != null) {
            if (downloadInfo != null){
                downloadManager.remove(downloadInfo);
            }
        }
    }

    /**
     * Opens the system package installer for the file at filePath through an ACTION_VIEW intent
     * with the APK MIME type.
     */
    public void installApk(String filePath) {
        Log.e("======", "installApk: " + filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // From API 24 on, the file is exposed as a content Uri with a temporary read grant. The
        // authority is the package name plus ".fileprovider", which must match the provider
        // declared for the app. setFlags replaces rather than adds, so this branch sets only the
        // read grant.
        if(Build.VERSION.SDK_INT >= 24){//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", file);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else{
            // Before API 24, a plain file Uri is used and NEW_TASK is the only flag set.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        Log.e("======", "installApk: finish" );
    }

    /**
     * The file name is the last "/"-separated segment of the URL, e.g. ".../files/game.apk" gives
     * "game.apk", saved under the app's external "update" folder.
     */
    public void download(String url, final UpdateListener listener) {
        String [] split = url.split("/");
        String fileName = split[split.length - 1];
        final File file = new File((context.getExternalFilesDir("update").getAbsolutePath()) + File.separator + fileName);

        // The manager is fetched once and reused by later downloads and by clean().
        if(downloadManager == null){
            downloadManager = DownloadService.getDownloadManager(context);
        }



        // 初始化你的任务
        downloadInfo = new DownloadInfo.Builder()
                //设置地址
                .setUrl(url).setPath(file.getAbsolutePath())
                .build();

        //设置任务监听
        downloadInfo.setDownloadListener(new DownloadListener() {
            @Override public void onStart() {
            }

            @Override public void onWaited() {
            }

            // Percent is computed in long arithmetic before the int cast, e.g. 50 of 200 bytes
            // gives 5000 / 200 = 25.
            @Override
            public void onDownloading(long progress, long size) {
                //回调进度：long progress, 已下载长度
                //          long size 总长度
                int pro = (int) ((progress * 100) / size);
                listener.onProgress(pro);
            }

            // Forces a final 100 before reporting the absolute path, so the listener always ends
            // on a full bar.
            @Override public void onDownloadSuccess() {
                Log.e("======", "btye2File: 完成");
                listener.onProgress(100);
                listener.onFinish(file.getAbsolutePath());
            }

            // Reports the message first, then drops the failed task from the manager.
            @Override public void onDownloadFailed(DownloadException e) {
                listener.onFail("下载失败:"+e.getMessage());
                //回调异常
                downloadManager.remove(downloadInfo);
            }

            @Override public void onPaused() {
            }

            @Override public void onRemoved() {
            }
        });

        //提交给下载器后，下载器会自动开始下载
        downloadManager.download(downloadInfo);



    }

    /**
     * Callback contract used by both the library-based download and the OkHttp progress body.
     */
    public interface UpdateListener {
        void onFinish(String filePath);
        void onProgress(int progress);
        void onFail(String message);
    }
}
