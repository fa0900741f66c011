/*
 * Turns each ad order of a response into a custom notification. For each order it picks a layout
 * from the message position and fills in title, time, description, icon and picture. It then
 * chooses a click intent from the content type, posts through DownloadNotifier and reports the
 * show to UndManager. The requestCode field carries over between orders and calls, giving each
 * posted notification its own PendingIntent.
 */
package com.renvanex.display.und.queue;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdAppInfo;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdMessage;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.AdWeb;
import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.manager.DownloadNotifier;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.util.BitmapFetcher;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.PackageUtils;
import com.renvanex.display.und.util.SystemUtils;

/**
 * Posts one custom notification per order in the response. Orders with no message, a message
 * position other than 1 to 4, or no click intent post nothing.
 */
public class NotificationRequestCallback implements RequestManager.ResponseCallback<AdFlow> {
    private Context context;
    /**
     * Starts at 0 and is advanced once per order that reaches posting. Distinct codes stop
     * FLAG_UPDATE_CURRENT from making later notifications overwrite the intents of earlier ones;
     * the third posted notification, for example, uses code 2.
     */
    private int requestCode;

    @Override
    public void onSuccess(AdFlow adFlow) {
        showNotifications(adFlow);
    }

    public NotificationRequestCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showNotifications(AdFlow adFlow) {
        if (adFlow == null || adFlow.contents == null || adFlow.contents.size() == 0) {
            return;
        }

        Logger.log("NotificationRequestCallback", "onResponse %s", adFlow.toString());

        // Declared outside the loop, but every handled position assigns it before use and the
        // default case skips the order, so no layout carries over from a previous order.
        RemoteViews remoteViews = null;

        String packageName = context.getPackageName();

        for (AdOrder adOrder : adFlow.contents) {
            AdMessage msg = adOrder.message;
            // Only position 4 sets the collapsed view, so each order starts without one.
            RemoteViews collapsedView = null;

            if (msg == null) {
                continue;
            }

            // Picks the layout by position: 1 small icon, 2 image at bottom, 3 big icon, 4 image
            // on the right. Position 4 also builds a small-icon layout that becomes the collapsed
            // view. Any other position posts nothing.
            switch (msg.position) {
                case 1:
                    Logger.log("NotificationRequestCallback", "picture up");
                    remoteViews = new RemoteViews(packageName, ResourceIds.Layout.notification_icon_small);
                    break;

                case 2:
                    Logger.log("NotificationRequestCallback", "picture down");
                    remoteViews = new RemoteViews(packageName, ResourceIds.Layout.notification_image_btm);
                    break;

                case 3:
                    Logger.log("NotificationRequestCallback", "picture left");
                    remoteViews = new RemoteViews(packageName, ResourceIds.Layout.notification_icon_big);
                    break;

                case 4:
                    Logger.log("NotificationRequestCallback", "picture right");
                    collapsedView = new RemoteViews(packageName, ResourceIds.Layout.notification_icon_small);
                    remoteViews = new RemoteViews(packageName, ResourceIds.Layout.notification_image_right);
                    break;

                default:
                    continue;
            }

            remoteViews.setTextViewText(ResourceIds.Id.tv_title, msg.title);
            // The time shown is taken when the notification is built, formatted as hours and
            // minutes such as "14:05".
            remoteViews.setTextViewText(ResourceIds.Id.tv_time, SystemUtils.formatCurrentTime("HH:mm"));
            remoteViews.setTextViewText(ResourceIds.Id.tv_content, msg.description);
            if (collapsedView != null) {
                collapsedView.setTextViewText(ResourceIds.Id.tv_title, msg.title);
                collapsedView.setTextViewText(ResourceIds.Id.tv_time, SystemUtils.formatCurrentTime("HH:mm"));
                collapsedView.setTextViewText(ResourceIds.Id.tv_content, msg.description);
            }
            int textColor = SystemUtils.getNotificationTextColor(context);
            // Recolors text only when the system notification text color could be read and is
            // light, which means a dark background. The title then takes that color, and time and
            // content take a fixed color resource.
            if (textColor != Color.TRANSPARENT && SystemUtils.isLightColor(textColor)) {
                remoteViews.setTextColor(ResourceIds.Id.tv_title, textColor);
                remoteViews.setTextColor(ResourceIds.Id.tv_time, context.getResources().getColor(ResourceIds.Color.FF666666));
                remoteViews.setTextColor(ResourceIds.Id.tv_content, context.getResources().getColor(ResourceIds.Color.FF666666));
                if (collapsedView != null) {
                    collapsedView.setTextColor(ResourceIds.Id.tv_title, textColor);
                    collapsedView.setTextColor(ResourceIds.Id.tv_time, context.getResources().getColor(ResourceIds.Color.FF666666));
                    collapsedView.setTextColor(ResourceIds.Id.tv_content, context.getResources().getColor(ResourceIds.Color.FF666666));
                }
            }

            // The icon goes on both views; a missing icon only logs and leaves the layout's
            // default image.
            if (!TextUtils.isEmpty(adOrder.resolveIcon())) {
                Bitmap bitmap = BitmapFetcher.loadBitmap(context, adOrder.resolveIcon());
                remoteViews.setImageViewBitmap(ResourceIds.Id.iv_icon, bitmap);
                if (collapsedView != null) {
                    collapsedView.setImageViewBitmap(ResourceIds.Id.iv_icon, bitmap);
                }
            } else {
                Logger.log("NotificationRequestCallback", "icon url is empty");
            }

            // Only the first picture is used, and it is set on the main view only, never on the
            // collapsed one.
            if (msg.pictures == null || msg.pictures.length <= 0 || TextUtils.isEmpty(msg.pictures[0])) {
                Logger.log("NotificationRequestCallback", "picture url is empty");
            } else {
                ReportManager.getInstance().reportEvent("load_image_start", adOrder.channelAdId, 8, 0L);
                Bitmap bitmap = BitmapFetcher.loadBitmap(context, msg.pictures[0]);
                remoteViews.setImageViewBitmap(ResourceIds.Id.iv_image, bitmap);
            }

            // The main view serves as both collapsed and expanded content unless the collapsed view
            // replaces it below.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContent(remoteViews)
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setAutoCancel(true);

            if (collapsedView != null) {
                builder.setContent(collapsedView);
                builder.setCustomContentView(collapsedView);
            }

            Intent intent = null;

            // App orders launch the installed package, or open the in-app browser at the download
            // URL plus order id when it is not installed. Web orders and type 3 open the web URL.
            // Video and any other type leave the intent null, so the order posts nothing.
            switch (adOrder.contentType) {
                case AdOrder.CONTENTTYPE_APP:
                    AdAppInfo appInfo = adOrder.app;
                    if (appInfo != null) {
                        if (PackageUtils.isPluginInstalled(context, appInfo.packageName, PackageUtils.INSTALL_SYSTEM)) {
                            // If the package has no launch intent this stays null and the order is
                            // skipped.
                            intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
                        } else {
                            Logger.log("NotificationRequestCallback", "start WebViewActivity");
                            intent = VBrowserActivity.createIntent(context, ApiUrls.appDownloadUrl + adOrder.orderId, 8, adOrder.orderId);
                        }
                    }
                    break;

                case AdOrder.CONTENTTYPE_WEB:
                case 3:
                    AdWeb adWeb = adOrder.web;
                    if (adWeb != null) {
                        Logger.log("NotificationRequestCallback", "start WebViewActivity");
                        intent = VBrowserActivity.createIntent(context, adWeb.url, 8, adOrder.orderId);
                    }

                    break;

                case AdOrder.CONTENTTYPE_VIDEO:
                    Logger.log("NotificationRequestCallback", "unhandled content type 4");
                    break;
            }

            if (intent != null) {
                // With FLAG_UPDATE_CURRENT, a pending intent reusing the same code would have its
                // extras replaced, which is why requestCode changes for each notification.
                builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                Notification notification = builder.build();
                // From API 16 on, the big content view is set directly on the built notification.
                // This keeps the full layout as the expanded view even when position 4 swapped in
                // the small collapsed layout.
                if (Build.VERSION.SDK_INT > 15) {
                    notification.bigContentView = remoteViews;
                }

                // A result of -1 means posting failed. The show is then reported with STATE_SENT
                // and the ad is not registered; on success the ad is registered first and then
                // reported as pending.
                if (DownloadNotifier.getInstance(context).postNotification(notification) == -1) {
                    Logger.log("NotificationRequestCallback", "notification publish failed");
                    UndManager.getInstance().reportEvent(adOrder, "show", ReportEvent.STATE_SENT);
                } else {
                    Logger.log("NotificationRequestCallback", "notification publish success");
                    UndManager.getInstance().registerAd(adOrder);
                    UndManager.getInstance().reportEvent(adOrder, "show", ReportEvent.STATE_PENDING);
                }

                // Advances whether posting succeeded or failed, but not for orders skipped
                // earlier.
                requestCode++;
            }
        }
    }


    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger.log("NotificationRequestCallback", "onFailure %s", throwable.getMessage());
    }
}
