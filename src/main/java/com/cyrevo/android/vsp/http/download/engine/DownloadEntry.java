package com.cyrevo.android.vsp.http.download.engine;

/**
 * 下载任务的进度与状态（100等待 101下载中 103完成 105取消 106暂停 107出错 108添加失败 112添加中 113校验失败）
 */
public class DownloadEntry {
    private String url;
    private int status = 100;
    private long downloadedLength;
    private long totalLength;
    private long intervalBytes;
    private long elapsedTime;
    private DownloadException exception;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public DownloadException getException() {
        return exception;
    }

    public void setException(DownloadException exception) {
        this.exception = exception;
    }

    public void setIntervalBytes(long intervalBytes) {
        this.intervalBytes = intervalBytes;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public DownloadEntry copy() {
        DownloadEntry entry = new DownloadEntry();
        entry.url = url;
        entry.status = status;
        entry.downloadedLength = downloadedLength;
        entry.totalLength = totalLength;
        entry.intervalBytes = intervalBytes;
        entry.elapsedTime = elapsedTime;
        entry.exception = exception;
        return entry;
    }

    @Override
    public String toString() {
        return "DownloadEntry{url=" + url + ", status=" + status + ", " + downloadedLength + "/"
                + totalLength + (exception == null ? "" : ", error=" + exception.getErrorCode()) + "}";
    }
}
