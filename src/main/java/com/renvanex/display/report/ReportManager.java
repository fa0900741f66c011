package com.renvanex.display.report;

import android.content.Context;
import android.text.TextUtils;

import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.manager.DBManager;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that sends events. Failed or offline events are kept both in memory and in the
 * database, then retried one at a time.
 */
public class ReportManager {
    private final String tag = "ReportManager";
    private Context appContext;

    private static ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    private ReportManager() {
    }

    private CopyOnWriteArrayList<ReportEvent> cachedEvents = new CopyOnWriteArrayList<>();
    /**
     * The cached event being resent, null while none is, so only one retry chain runs.
     */
    private volatile ReportEvent resending;

    /**
     * Must run before any sendEvent, which needs appContext for the request and network check.
     * Stored events are loaded and the retry chain starts with the first one.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();

        // Loaded events carry their database ids, so delete can remove their rows after a
        // successful resend.
        List<ReportEvent> events = DBManager.getInstance(context).queryBuilder(ReportEvent.class).list();
        cachedEvents.addAll(events);
        Logger.debug(tag, "local size " + cachedEvents.size());
        if (cachedEvents.size() > 0) {
            resending = cachedEvents.get(0);
            sendEvent(resending);
        }
    }

    public void reportEvent(String action, int channelAdId, int channelAdType, long duration) {
        ReportEvent event = new ReportEvent();
        event.setAction(action);
        event.setChannelAdId(channelAdId);
        event.setChannelAdType(channelAdType);
        event.setActionDuration(duration);
        sendEvent(event);
    }

    public void reportEvent(String action, int channelAdId, int channelAdType, String message) {
        ReportEvent event = new ReportEvent();
        event.setAction(action);
        event.setChannelAdId(channelAdId);
        event.setChannelAdType(channelAdType);
        event.setMessage(message);
        sendEvent(event);
    }

    // send network request
    public void sendEvent(final ReportEvent event) {
        Logger.debug(tag, "reportEvent " + event.getAction());
        String url = ApiUrls.eventReportUrl;
        RequestParams params = new RequestParams(appContext)
                .setUrl(url)
                .setAdFlowId(event.getAdFlowId())
                .setAdOrderId(event.getAdOrderId())
                .setAdContentType(String.valueOf(event.getAdType()))
                .setChannelAdId(String.valueOf(event.getChannelAdId()))
                .setChannelAdType(String.valueOf(event.getChannelAdType()))
                .setSdkVersion(event.getSdkVersion())
                .setClientTime(event.getTime())
                .putParam("action", event.getAction())
                .putParam("actionResult", String.valueOf(event.actionResult))
                .putParam("msg", TextUtils.isEmpty(event.getMessage()) ? "" : event.getMessage())
                .putParam("actionDuration", String.valueOf(event.actionDuration));

        // When offline no request is made. The event is only retried after a later send succeeds
        // or on the next init.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            cacheEvent(event);
            return;
        }

        RequestManager requestManager = RequestManager.getInstance();
        RequestManager.ResponseCallback<String> responseCallback = new RequestManager.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.debug(tag, "event : " + event.getAction() + " onResponse : " + response);
                // Each success removes the event and then sends the next cached one unless one is
                // already being resent, draining the queue one request at a time.
                removeCachedEvent(event);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug(tag, "event : " + event.getAction() + " onError : " + errorCode + " msg : " + errorMessage);
                // Failed events are kept. cacheEvent skips an instance that is already cached, so
                // retries do not add duplicate rows.
                cacheEvent(event);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.debug(tag, "event : " + event.getAction() + " onFail : " + throwable.getMessage());
                cacheEvent(event);
            }
        };

        requestManager.sendRequest(params, String.class, responseCallback);
    }

    private void removeCachedEvent(ReportEvent event) {
        // contains matches by instance. A fresh event that was never cached is not deleted, but
        // its success still triggers the next cached send when no cached event is being resent.
        if (cachedEvents.contains(event)) {
            cachedEvents.remove(event);
            DBManager.getInstance(appContext).delete(event);
        }

        if (cachedEvents.size() > 0 && (resending == null || resending == event)) {
            resending = cachedEvents.get(0);
            sendEvent(resending);
        } else if (resending == event) {
            resending = null;
        }
    }

    private void cacheEvent(ReportEvent event) {
        // A resent event that is not delivered ends the retry chain.
        if (resending == event) {
            resending = null;
        }
        // Guards against inserting the same instance twice when a cached event fails again.
        if (!cachedEvents.contains(event)) {
            cachedEvents.add(event);
            DBManager.getInstance(appContext).insertOrReplace(event);
        }
    }
}
