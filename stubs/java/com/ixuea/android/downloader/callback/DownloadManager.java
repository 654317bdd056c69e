package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.domain.DownloadInfo;

/** Stand-in for the ixuea downloader: starts and removes downloads. */
public interface DownloadManager {
    void download(DownloadInfo downloadInfo);

    void remove(DownloadInfo downloadInfo);
}
