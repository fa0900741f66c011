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

    default boolean isFailed() {
        return isErrored();
    }

    default boolean isCompleted() {
        return getProgress().getStatus() == 103;
    }

    void setRunning(boolean running);

    boolean isRunning();

    int getPriority();

    DownloadInfo getTaskInfo();

    DownloadEntry getProgress();

    // DownloadEngine reads the info and the progress under these names
    default DownloadInfo getInfo() {
        return getTaskInfo();
    }

    default DownloadEntry getEntry() {
        return getProgress();
    }

    /**
     * 任务状态变化的回调
     */
    interface Callback {
        void onUpdateStatus(DownloadEntry entry);

        // AbsDownloadTask reports under this name
        default void onUpdate(DownloadEntry entry) {
            onUpdateStatus(entry);
        }
    }
}
