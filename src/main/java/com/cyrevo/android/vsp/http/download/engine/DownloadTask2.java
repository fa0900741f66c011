package com.cyrevo.android.vsp.http.download.engine;

import com.cyrevo.android.vsp.http.download.model.DownloadInfo;

/**
 * 下载任务，由DownloadEngine的线程池执行
 */
public interface DownloadTask2 extends Runnable {

    void resume();

    void pause();

    void cancel();

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isStopped();

    boolean isDownloading();

    boolean isPausedState();

    boolean isCanceled();

    boolean isErrored();

    default boolean isCompleted() {
        return getEntry().getStatus() == 103;
    }

    void setRunning(boolean running);

    boolean isRunning();

    int getPriority();

    DownloadInfo getInfo();

    DownloadEntry getEntry();

    /**
     * 任务状态变化的回调
     */
    interface Callback {
        void onUpdateStatus(DownloadEntry entry);
    }
}
