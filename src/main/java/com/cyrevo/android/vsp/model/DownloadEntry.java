package com.cyrevo.android.vsp.model;

/**
 * 服务器上最新的vspCore：id、版本号、zip下载地址及其MD5
 */
public class DownloadEntry {
    public int coreId;
    public int version;
    public String url;
    public String md5;

    @Override
    public String toString() {
        return "DownloadEntry{coreId=" + coreId + ", version=" + version + ", url=" + url + "}";
    }
}
