/*
 * Keeps one in-memory table of download tasks keyed by URL and mirrors it in the database through
 * DBManager. It decides when DownloadEngine may start, pause or resume each task from the task's
 * status, the network type and the task's wifi-only flag. Tasks report back through the
 * DownloadListener2 callbacks implemented here. Those callbacks save or drop the task, then
 * re-post the event to registered listeners on the main thread. init must run first: it sets the
 * context, handler, engine and connectivity receiver that the other methods use, then reloads
 * saved tasks.
 */
package com.renvanex.display.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvanex.display.download.DownloadTask.DownloadListener2;
import com.renvanex.display.und.manager.DBManager;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.util.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理类.<br/>
 * 重连的场景：
 * 1.应用启动
 * 2.任务添加
 * 3.网络连接变化
 */
public class DownloadManager2 implements DownloadTask.DownloadListener2 {
    /**
     * Application context, set once by init; the database and network calls here rely on it.
     */
    private Context context;
    /**
     * Main-looper handler, so listener callbacks run on the UI thread even when a download thread
     * reports.
     */
    private Handler handler;
    private NetworkReceiver networkReceiver;
    /**
     * Tasks keyed by URL; the containsValue checks elsewhere compare by DownloadTask.equals (URL,
     * directory and file name), not by identity.
     */
    private HashMap<String, DownloadTask> tasks = new HashMap<>();
    /**
     * Copy-on-write list: register and unregister swap in a new list, so a posted loop over the
     * current list never sees it change mid-iteration.
     */
    private ArrayList<DownloadListener2> listeners = new ArrayList<>();

    private DownloadManager2() {
    }

    /**
     * The instance is created on first call by the holder class's static initializer, which the
     * JVM runs once.
     */
    public static DownloadManager2 getInstance() {
        return DownloadManager2.SingletonHolder.INSTANCE;
    }

    /**
     * Returns a detached copy without listener, task id, speed or running flag, so callers cannot
     * change the tracked task; null for an unknown URL.
     */
    public DownloadTask getTask(String url) {
        return tasks.containsKey(url) ? tasks.get(url).copy() : null;
    }

    /**
     * Runs on whatever thread reports, often a download thread; saving happens there, and only
     * delivery to listeners moves to the main thread. Listeners are told even when the URL is not
     * tracked.
     */
    @Override
    public void onDownloadStatusChange(final String url, final int status, final long finished, final long length, final long speed) {
        Logger.log("DownloadManager", "onDownloadStatusChange, status %d, finished %d, length %d, speed %d",
                status, finished, length, speed);
        DownloadTask task = tasks.get(url);
        if (task != null) {
            switch (status) {
                // cancelled or completed: drop the task
                case 4:
                case 5:
                    DBManager.getInstance(context).delete(task);
                    tasks.remove(task.getUrl());
                    break;
                default:
                    // Any status other than 4 or 5 writes the task's current state back to its
                    // record.
                    DBManager.getInstance(context).update(task);
                    break;
            }
        }

        // The event's values are captured as final arguments, so listeners get this status even if
        // the task changes before the post runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener2 listener : listeners) {
                    listener.onDownloadStatusChange(url, status, finished, length, speed);
                }
            }
        });
    }

    /**
     * Code 1 retries, code 2 drops the task, and any other code (run sends 3 on low disk space) is
     * only forwarded to listeners.
     */
    @Override
    public void onDownloadError(final String url, final int code) {
        Logger.log("DownloadManager", "onDownloadError url %s, code %d", url, code);

        switch (code) {
            // unknown error: try again
            case 1:
                // The copy carries the tracked task's status, and enqueue only hands it to the
                // engine when that status is below 1. Because the copy equals the tracked task, it
                // is not inserted twice.
                final DownloadTask task = DownloadManager2.getInstance().getTask(url);
                if (task != null) {
                    Logger.log("DownloadManager", "error status %d", task.getStatus());
                    enqueue(task);
                }
                break;
            // malformed url: drop the task
            case 2:
                // remove(url) does nothing for a URL that was never added, such as one that
                // enqueue rejected as invalid before tracking it.
                remove(url);
                break;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener2 listener : listeners) {
                    listener.onDownloadError(url, code);
                }
            }
        });
    }

    /**
     * Repeat calls are allowed: only the first non-null context sets up the context, handler,
     * engine and receiver, but every such call reloads the saved tasks and enqueues them. A null
     * context is only logged.
     */
    public DownloadManager2 init(Context context) {
        Logger.log("DownloadManager", "init");
        if (context == null) {
            Logger.log("DownloadManager", "init failed cuz context is null");
        } else {
            if (this.context == null) {
                this.context = context.getApplicationContext();
                handler = new Handler(Looper.getMainLooper());

                // init engine when first time
                DownloadEngine.getInstance().init(this.context);

                registerNetworkReceiver();
            }

            // Each stored task goes into the map before enqueue, so enqueue finds it present,
            // skips the insert and only decides whether to start it.
            List<DownloadTask> existTasks = DBManager.getInstance(context).queryBuilder(DownloadTask.class).list();
            for (DownloadTask task : existTasks) {
                tasks.put(task.getUrl(), task);
                enqueue(task);
            }
        }
        return this;
    }

    /**
     * Registers a download listener.
     *
     * @param listener download listener
     * @return this manager
     */
    public DownloadManager2 registerListener(DownloadListener2 listener) {
        // A null listener is ignored, and a listener already in the list is not added twice.
        if (listener != null) {
            Logger.log("DownloadManager", "register " + listener.getClass().getSimpleName());
            if (!listeners.contains(listener)) {
                ArrayList<DownloadListener2> dest = new ArrayList<>();
                dest.addAll(listeners);
                dest.add(listener);
                listeners = dest;
            }
        }
        return this;
    }

    /**
     * Unregisters a download listener.
     *
     * @param listener download listener
     * @return this manager
     */
    public DownloadManager2 unregisterListener(DownloadListener2 listener) {
        // Calls getClass on the listener, so it must not be null; an unknown listener just leaves
        // an equal copy of the list.
        Logger.log("DownloadManager", "unregister " + listener.getClass().getSimpleName());
        ArrayList<DownloadListener2> dest = new ArrayList<>();
        dest.addAll(listeners);
        dest.remove(listener);
        listeners = dest;
        return this;
    }

    /**
     * enqueue or resume a task.
     *
     * @param task download task
     */
    public void enqueue(DownloadTask task) {
        // The checks run in order and each failure only logs; an invalid URL additionally reports
        // error 2 to listeners.
        if(task == null) {
            Logger.log("DownloadManager","enqueue failed cuz task is null");
        } else if(TextUtils.isEmpty(task.getUrl())) {
            Logger.log("DownloadManager", "enqueue failed cuz task url is null");
        } else if(TextUtils.isEmpty(task.getFileName())){
            Logger.log("DownloadManager", "enqueue failed cuz task file name is null");
        } else if(TextUtils.isEmpty(task.getDirectory())){
            Logger.log("DownloadManager", "enqueue failed cuz task file path is null");
        } else if(!UrlUtils.isUrl(task.getUrl())) {
            Logger.log("DownloadManager", "enqueue failed cuz task url is illegal");
            onDownloadError(task.getUrl(), 2);
        } else {
            // Reattached on every enqueue, because copies from getTask or copy() carry no
            // listener.
            task.listener = this;
            // A new task is stored and saved, then announced with speed 0 so listeners see it
            // before any download starts.
            if(!tasks.containsValue(task)) {
                Logger.log("DownloadManager", "enqueue " + task.getUrl());
                tasks.put(task.getUrl(), task);
                DBManager.getInstance(context).insertOrReplace(task);
                this.onDownloadStatusChange(task.getUrl(), task.getStatus(), task.getDownloaded(), task.getTotalLength(),0);
            } else {
                Logger.log("DownloadManager","enqueue failed cuz task is already added");
            }

            // Only a task at status 0 or below is handed to the engine; higher statuses are left
            // alone here.
            if (task.getStatus() < 1) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    int networkType = NetworkUtils.getNetworkType(context);
                    // network is wifi, download immediately
                    if (networkType == NetworkUtils.TYPE_WIFI) {
                        DownloadEngine.getInstance().download(task);
                    } else if (!task.isWifiOnly()) {
                        DownloadEngine.getInstance().download(task);
                    } else {
                        Logger.log("DownloadManager", "network not match");
                    }
                } else {
                    // this means offline
                    Logger.log("DownloadManager", "offline");
                }
            }
        }

    }

    /**
     * Acts only on a tracked task (matched by equals) whose status is above 0, then saves its
     * state.
     */
    public void pause(DownloadTask task) {
        if(task == null) {
            Logger.log("DownloadManager", "pause failed cuz task is null");
        } else {
            Logger.log("DownloadManager", "pause " + task.getUrl());
            if(tasks.containsValue(task)) {
                //恢复 回调
                if (task.getStatus() > 0) {
                    // Copies passed in have no listener, so this manager is reattached before the
                    // engine acts.
                    task.listener = this;
                    DownloadEngine.getInstance().pause(task);
                    DBManager.getInstance(context).update(task);
                }
            }
        }
    }

    /**
     * Status 0 or below goes through enqueue. Status 3 is resumed in the engine while the task is
     * running, passed to enqueue when it is not, and paused again when offline. Any other status
     * is only saved.
     */
    public void resume(DownloadTask task) {
        if(task == null) {
            Logger.log("DownloadManager","resume failed cuz task is null");
        } else {
            Logger.log("DownloadManager", "resume " + task.getUrl());
            if(tasks.containsValue(task)) {
                task.listener = this;
                if (task.getStatus() < 1) {
                    enqueue(task);
                } else if (task.getStatus() == 3) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (task.isRunning()) {
                            DownloadEngine.getInstance().resume(task);
                        } else {
                            enqueue(task);
                        }
                    } else {
                        DownloadEngine.getInstance().pause(task);
                    }
                }
                // Saved for every tracked task, whichever branch ran.
                DBManager.getInstance(context).update(task);
            }
        }
    }

    /**
     * The engine stops the task before its record and map entry are dropped. Then the partial
     * ".temp" file and any finished file are deleted from disk.
     */
    public void remove(DownloadTask task) {
        if(task == null) {
            Logger.log("DownloadManager", "remove failed cuz task is null");
        } else {
            Logger.log("DownloadManager", "remove " + task.getUrl());
            if(tasks.containsValue(task)) {
                DownloadEngine.getInstance().remove(task);
                DBManager.getInstance(context).delete(task);
                tasks.remove(task.getUrl());

                //临时文件
                File temp = new File(task.getDirectory(), task.getFileName() + ".temp");
                if (temp != null && temp.exists()) {
                    temp.delete();
                }
                //文件
                File file = new File(task.getDirectory(), task.getFileName());
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The URL overloads act on the tracked instance and do nothing for unknown URLs.
     */
    public void pause(String url) {
        if(tasks.containsKey(url)) {
            pause(tasks.get(url));
        }
    }

    /**
     * pause does not change the map, so iterating its values directly is fine.
     */
    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            pause(task);
        }
    }

    public void resume(String url) {
        if(tasks.containsKey(url)) {
            resume(tasks.get(url));
        }
    }

    public void remove(String url) {
        if(tasks.containsKey(url)) {
            remove(tasks.get(url));
        }
    }

    /**
     * The receiver object is reused across calls, but each call registers it again on the
     * application context.
     */
    private void registerNetworkReceiver() {
        if(networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Receives each connectivity broadcast and reacts by network type; types other than the three
     * below are ignored.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int networkType = NetworkUtils.getNetworkType(context);
            switch (networkType) {
                // On Wi-Fi, status 3 tasks resume and tasks at status 0 or below are enqueued. The
                // second check reads the status again after resume.
                case NetworkUtils.TYPE_WIFI:
                    Logger.log("DownloadManager","network wifi");
                    for (DownloadTask task:tasks.values()) {
                        if(task != null) {
                            if (task.getStatus() == 3) {
                                resume(task);
                            }
                            if (task.getStatus() < 1) {
                                enqueue(task);
                            }
                        }
                    }
                    break;
                // On mobile data, wifi-only tasks are paused and all others resumed; resume
                // enqueues those at status 0 or below.
                case NetworkUtils.TYPE_MOBILE:
                    Logger.log("DownloadManager","network mobile");
                    for (DownloadTask task : tasks.values()) {
                        if(task != null) {
                            if (task.isWifiOnly()) {
                                pause(task);
                            } else {
                                resume(task);
                            }
                        }
                    }
                    break;
                // Offline pauses every tracked task whose status is above 0.
                case NetworkUtils.TYPE_OFFLINE:
                    Logger.log("DownloadManager","network offline");
                    pauseAll();
                    break;
            }
        }
    }

    /**
     * The holder class delays creating the singleton until getInstance first touches it.
     */
    private static class SingletonHolder {
        public static final DownloadManager2 INSTANCE = new DownloadManager2();
    }
}
