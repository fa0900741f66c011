/*
 * Handles each intent that carries a nonzero "ad_id" extra. It first re-arms a one-hour wakeup
 * alarm that broadcasts the same id. Then, only while the network is available, it asks UndManager
 * to load list type 9 with a LockScreenRequestCallback. Because the alarm is set before the
 * network check, an offline run still keeps the hourly cycle going. On creation it also registers
 * one ScreenOffReceiver for screen-off broadcasts on the application context.
 */
package com.renvanex.display.und.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.LockScreenRequestCallback;
import com.renvanex.display.und.receiver.ScreenOffReceiver;
import com.renvanex.display.und.util.NetworkUtils;

public class LockScreenTaskService extends IntentService {

    private final String tag = "LockScreenTaskService";
    private AlarmManager alarmManager;
    /**
     * The application that the screen-off receiver is registered on; each run creates the service
     * anew, and one receiver serves them all.
     */
    private static Context receiverContext;

    public LockScreenTaskService() {
        super("LockScreenTaskService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new process starts with the static field null, so the first onCreate there registers
        // the receiver. Later service instances see the same application context and skip this
        // block, so the receiver is not registered again each time the IntentService is recreated.
        if (receiverContext != getApplicationContext()) {
            receiverContext = getApplicationContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            getApplicationContext().registerReceiver(new ScreenOffReceiver(), intentFilter);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0 and the intent is dropped without rescheduling, so 0 can
        // never be used as a real id.
        int id = intent.getIntExtra("ad_id", 0);
        if (id == 0) {
            return;
        }
        // This runs before the network check, so a run with no connection still schedules the next
        // one.
        scheduleAlarm(id);
        if (NetworkUtils.isNetworkAvailable(this)) {
            UndManager.getInstance().loadList(this, id, 9, new LockScreenRequestCallback(this));
        }
    }

    // Re-triggers this task in one hour.
    private void scheduleAlarm(int id) {
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("com.renvanex.display.und.lockscreen.action");
        intent.putExtra("ad_id", id);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and replaces its
        // extras. AlarmManager.set cancels any earlier alarm for an equal PendingIntent, so only
        // one lock-screen alarm is pending, carrying the latest id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 1000 * 60 * 60 = 3,600,000 ms, which fits in an int. RTC_WAKEUP counts wall-clock time
        // and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60, pendingIntent);
    }
}
