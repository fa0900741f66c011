package com.renvanex.display.download;

import android.content.Context;

import com.renvanex.display.und.util.Logger;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 下载引擎：在后台线程上运行 DownloadTask（每个任务一个线程，立即开始）。
 * <p/>
 * 状态：0 空闲，1 等待，2 下载中，3 暂停，4 取消，5 完成。暂停与继续只改状态：暂停的任务仍在自己的线程里，
 * 不再写入；继续后接着写。取消让任务跳出循环并删除文件。
 */
public class DownloadEngine {
    private Context context;
    private ExecutorService executor;
    /**
     * 已交给线程、尚未结束的任务（按实例）
     */
    private final Set<DownloadTask> activeTasks = Collections.newSetFromMap(new IdentityHashMap<DownloadTask, Boolean>());

    private DownloadEngine() {
    }

    public static DownloadEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                private int count;

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "DownloadEngine-" + (++count));
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    /**
     * 开始下载；同一个任务已在运行时不再开始
     */
    public void download(final DownloadTask task) {
        synchronized (this) {
            if (executor == null) {
                Logger.log("DownloadEngine", "download failed cuz engine is not inited");
                return;
            }
            if (!activeTasks.add(task)) {
                Logger.log("DownloadEngine", "task is already running " + task.getUrl());
                return;
            }
        }
        task.setStatus(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 排队期间已被取消的任务不再下载
                    if (task.getStatus() != 4) {
                        task.run();
                    }
                } finally {
                    synchronized (DownloadEngine.this) {
                        activeTasks.remove(task);
                    }
                }
            }
        });
    }

    /**
     * 只暂停正在写入（2）的任务
     */
    public void pause(DownloadTask task) {
        if (task.getStatus() == 2) {
            task.setStatus(3);
        }
    }

    public void resume(DownloadTask task) {
        if (task.getStatus() == 3) {
            task.setStatus(2);
        }
    }

    /**
     * 取消任务：运行中的任务跳出循环并删除文件，排队中的任务不再开始
     */
    public void remove(DownloadTask task) {
        task.setStatus(4);
    }

    private static class SingletonHolder {
        private static final DownloadEngine INSTANCE = new DownloadEngine();
    }
}
