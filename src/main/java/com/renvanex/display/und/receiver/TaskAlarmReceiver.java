/*
 * Maps each of the two alarm actions to LockScreenTaskService or NotificationTaskService and
 * starts that service with the alarm's ad_id copied across. Any other action returns before a
 * service is built or started.
 */
package com.renvanex.display.und.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvanex.display.und.service.LockScreenTaskService;
import com.renvanex.display.und.service.NotificationTaskService;
import com.renvanex.display.und.util.Logger;

/**
 * 接收锁屏、通知栏广告服务设置的每小时闹钟，带着原来的 ad_id 再次启动对应的服务。
 */
public class TaskAlarmReceiver extends BroadcastReceiver {

    private final String tag = "TaskAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(tag, "onReceive %s", intent.getAction());
        Intent service;
        if ("com.renvanex.display.und.lockscreen.action".equals(intent.getAction())) {
            service = new Intent(context, LockScreenTaskService.class);
        } else if ("com.renvanex.display.und.notification.action".equals(intent.getAction())) {
            service = new Intent(context, NotificationTaskService.class);
        } else {
            return;
        }
        // An alarm intent that carries no ad_id passes 0 on to the service, so the service must
        // cope with that value.
        service.putExtra("ad_id", intent.getIntExtra("ad_id", 0));
        context.startService(service);
    }
}
