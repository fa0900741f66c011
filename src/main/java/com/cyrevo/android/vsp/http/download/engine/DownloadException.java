package com.cyrevo.android.vsp.http.download.engine;

/**
 * 下载错误，errorCode见DownloadEngine/AbsDownloadTask（200-212、299）
 */
public class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
