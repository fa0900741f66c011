package com.cyrevo.android.vsp.http.download.model;

import com.cyrevo.android.vsp.http.download.engine.DownloadEntry;

import java.io.File;

/**
 * 下载任务的基本信息，保存在DownloadDatabase中
 */
public class DownloadInfo implements Comparable<DownloadInfo> {
    private long id;
    private final String url;
    private final File saveDir;
    private final String fileName;
    private final String checksum;
    private int priority;
    private boolean mobileNetworkAllowed;
    private long startTime;
    private long elapsedTime;
    private long lastModified;
    private final DownloadEntry entry = new DownloadEntry();

    public DownloadInfo(String url, File saveDir, String fileName, String checksum) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.checksum = checksum;
        entry.setUrl(url);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public File getSaveDir() {
        return saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    /** 文件的MD5，为空时不校验 */
    public String getChecksum() {
        return checksum;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isMobileNetworkAllowed() {
        return mobileNetworkAllowed;
    }

    public void setMobileNetworkAllowed(boolean mobileNetworkAllowed) {
        this.mobileNetworkAllowed = mobileNetworkAllowed;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public DownloadEntry getEntry() {
        return entry;
    }

    public long getCompletedBytes() {
        return entry.getDownloadedLength();
    }

    public long getFileLength() {
        return entry.getTotalLength();
    }

    /** 按添加顺序恢复任务 */
    @Override
    public int compareTo(DownloadInfo another) {
        return Long.compare(id, another.id);
    }
}
