/*
 * Follows the same per-intent flow as the lock-screen task but with its own alarm, list type 8 and
 * a NotificationRequestCallback. It registers no receiver.
 */
package com.renvanex.display.und.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.NotificationRequestCallback;
import com.renvanex.display.und.util.NetworkUtils;

/**
 * Reschedules itself every hour and loads the notification list while online.
 */

public class NotificationTaskService extends IntentService {
    private final String tag = "NotificationTaskService";
    private AlarmManager alarmManager;

    public NotificationTaskService() {
        super("NotificationTaskService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An id of 0 means the extra is missing. The method returns before scheduleAlarm, so no
        // further hourly run is armed by this intent.
        int id = intent.getIntExtra("ad_id", 0);
        if (id == 0) {
            return;
        }
        scheduleAlarm(id);
        if (NetworkUtils.isNetworkAvailable(this)) {
            UndManager.getInstance().loadList(this, id, 8, new NotificationRequestCallback(this));
        }
    }

    private void scheduleAlarm(int id) {
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("com.renvanex.display.und.notification.action");
        intent.putExtra("ad_id", id);
        // Request code 1 and a separate action keep this alarm apart from the lock-screen one.
        // FLAG_UPDATE_CURRENT makes a later id overwrite the pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60, pendingIntent);
    }
}
