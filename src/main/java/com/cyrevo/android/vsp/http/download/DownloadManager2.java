package com.cyrevo.android.vsp.http.download;

import android.content.Context;

import com.cyrevo.android.vsp.http.download.engine.DownloadEngine;
import com.cyrevo.android.vsp.http.download.engine.DownloadEntry;
import com.cyrevo.android.vsp.http.download.model.DownloadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * vsp下载入口：初始化DownloadEngine，按下载地址把任务状态交给各自的监听器（主线程）
 */
public class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();
    private final Map<String, DownloadListener> listeners = new HashMap<String, DownloadListener>();

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        NetWorkManager.getInstance().init(context);
        File cacheDir = new File(context.getFilesDir(), "vsp_download");
        DownloadEngine.getInstance().init(context, 1, null, cacheDir.getPath(), false);
    }

    public synchronized void download(DownloadInfo info, DownloadListener listener) {
        listeners.put(info.getUrl(), listener);
        // 引擎已从数据库恢复该任务时不再重复添加，其状态照常交给监听器
        if (!DownloadEngine.getInstance().isTaskExists(info.getUrl())) {
            DownloadEngine.getInstance().startDownload(info);
        }
    }

    private synchronized DownloadListener getListener(String url) {
        return listeners.get(url);
    }

    public interface DownloadListener {
        void onStatus(DownloadEntry entry);
    }

    /**
     * DownloadEngine在主线程执行的状态通知
     */
    public static class TaskRunnable implements Runnable {
        private final DownloadEntry entry;

        public TaskRunnable(DownloadEntry entry) {
            this.entry = entry;
        }

        @Override
        public void run() {
            DownloadListener listener = INSTANCE.getListener(entry.getUrl());
            if (listener != null) {
                listener.onStatus(entry);
            }
        }
    }
}
