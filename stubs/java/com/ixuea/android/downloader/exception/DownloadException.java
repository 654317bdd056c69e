package com.ixuea.android.downloader.exception;

/** Stand-in for the ixuea downloader: why a download failed. */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
