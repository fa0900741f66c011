/*
 * Opens LockScreenActivity in a new task when the screen turns off, but only while the shared
 * static LockScreenRequestCallback.ads list holds at least one entry; other broadcasts are only
 * logged.
 */
package com.renvanex.display.und.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvanex.display.und.activity.LockScreenActivity;
import com.renvanex.display.und.queue.LockScreenRequestCallback;
import com.renvanex.display.und.util.Logger;

/**
 * 锁屏时展示排队中的锁屏广告。由 LockScreenTaskService 在运行时注册。
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    private final String tag = "ScreenOffReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(tag, "onReceive %s", intent.getAction());
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                && LockScreenRequestCallback.ads.size() > 0) {
            Intent activityIntent = new Intent(context, LockScreenActivity.class);
            // A receiver's Context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to be allowed here.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
    }
}
