/*
 * Accumulates the ad orders of each successful response in a shared static list and, when the
 * screen is off, starts the lock-screen activity to show them. With the screen on, the orders stay
 * queued and only a log line is written. Errors are ignored and failures are only logged.
 */
package com.renvanex.display.und.queue;

import android.content.Context;
import android.content.Intent;

import com.renvanex.display.und.activity.LockScreenActivity;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class LockScreenRequestCallback implements RequestManager.ResponseCallback<AdFlow> {
    private final String tag = "LockScreenRequestCallback";
    private Context context;
    /**
     * Static, so every instance appends to the same list; this class only adds orders and never
     * removes them.
     */
    public static List<AdOrder> ads = new ArrayList<AdOrder>();

    public LockScreenRequestCallback(Context context) {
        // The application context is kept so the callback does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSuccess(AdFlow object) {
        handleResponse(object);
    }

    public void handleResponse(AdFlow adFlow) {
        // A null response, null contents or an empty list returns before anything is added or
        // started.
        if (adFlow == null || adFlow.contents == null || adFlow.contents.size() == 0) {
            return;
        }

        Logger.log(tag, "onResponse " + adFlow.toString());

        ads.addAll(adFlow.contents);

        if (ads.size() > 0) {
            if (!SystemUtils.isScreenOn(context)) {
                Intent intent = new Intent(context, LockScreenActivity.class);
                // The activity is started from an application context rather than an activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Logger.log(tag, "lock screen ad will be shown later");
            }
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger.log(tag, "onFailure %s", throwable.getMessage());
    }
}
