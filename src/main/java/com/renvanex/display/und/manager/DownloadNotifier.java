package com.renvanex.display.und.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renvanex.display.und.util.Logger;

/**
 * 发送通知栏通知，每条通知一个新 id。8.0 起没有指定渠道的通知放进 SDK 自己的渠道。
 */
public class DownloadNotifier {
    private static final String CHANNEL_ID = "union_notify";

    private static DownloadNotifier instance;

    private final Context context;
    private int nextId = 1;

    private DownloadNotifier(Context context) {
        this.context = context;
    }

    public static synchronized DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return 通知 id，未能发出（无通知服务、通知被关闭或发送出错）时为 -1
     */
    public synchronized int postNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || notification == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= 24 && !manager.areNotificationsEnabled()) {
            Logger.log("DownloadNotifier", "notifications are disabled");
            return -1;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26 && TextUtils.isEmpty(notification.getChannelId())) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
                notification = Notification.Builder.recoverBuilder(context, notification)
                        .setChannelId(CHANNEL_ID).build();
            }
            int id = nextId++;
            manager.notify(id, notification);
            return id;
        } catch (Exception e) {
            Logger.log("DownloadNotifier", "post notification failed " + e);
            return -1;
        }
    }
}
