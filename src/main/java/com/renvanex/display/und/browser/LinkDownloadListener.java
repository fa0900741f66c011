/*
 * Hands WebView file downloads to the system DownloadManager. Each callback builds a request with
 * a visible notification and the page's MIME type, then chooses the allowed networks from the
 * current connection. Offline and Wi-Fi connections enqueue a Wi-Fi-only request at once, while a
 * mobile connection opens a dialog where the user picks cellular or Wi-Fi before anything is
 * enqueued. The activity is held weakly, so a callback that arrives after it has been collected
 * does nothing.
 */
package com.renvanex.display.und.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.view.BasicDialog;

import java.lang.ref.WeakReference;

/** 处理链接广告 */
public class LinkDownloadListener implements DownloadListener {

    private final String TAG = "VLinkDownloadListener";
    /**
     * Held weakly so that a pending WebView callback does not keep a destroyed activity alive.
     */
    private WeakReference<Activity> activityRef;

    public LinkDownloadListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger.log(TAG, "onDownloadStart " + url + " position " + contentDisposition + " contentLength " + contentLength);
        // If the activity is gone, no request is built and the download is dropped without notice.
        if (activityRef != null && activityRef.get() != null) {
            final Activity activity = activityRef.get();
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setMimeType(mimetype);

            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

            // A network type other than the three handled cases falls through the switch and
            // nothing is enqueued.
            switch (NetworkUtils.getNetworkType(activity.getApplicationContext())) {
                case NetworkUtils.TYPE_OFFLINE:
                    // Offline still enqueues, limited to Wi-Fi, so the system keeps the request
                    // pending until a Wi-Fi connection exists.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    downloadManager.enqueue(request);
                    Toast.makeText(activity, activity.getString(ResourceIds.StringRes.can_und_wifi_auto_download_no_network), Toast.LENGTH_LONG).show();
                    break;
                case NetworkUtils.TYPE_WIFI:
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    downloadManager.enqueue(request);
                    Toast.makeText(activity, activity.getString(ResourceIds.StringRes.can_und_downloading), Toast.LENGTH_LONG).show();
                    break;
                case NetworkUtils.TYPE_MOBILE:
                    // On cellular the enqueue is deferred to the dialog, so nothing is queued
                    // unless the user taps a button.
                    showWifiConfirmDialog(request);
                    break;
            }
        }
    }

    /** 询问用户下载所用的网络 */
    private void showWifiConfirmDialog(final DownloadManager.Request request) {
        if (activityRef != null && activityRef.get() != null) {
            final Activity activity = activityRef.get();
            BasicDialog.DialogParams params = new BasicDialog.DialogParams();
            params.content = activity.getString(ResourceIds.StringRes.can_und_download_via_cellular_tips);
            // The left button accepts cellular: the same request object is limited to mobile
            // networks and enqueued through the clicked view's context.
            params.leftListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
                    ((DownloadManager) v.getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    Toast.makeText(v.getContext(), v.getContext().getString(ResourceIds.StringRes.can_und_downloading), Toast.LENGTH_LONG).show();
                }
            };
            params.leftText = activity.getString(ResourceIds.StringRes.can_und_affirmed_download);
            params.rightText = activity.getString(ResourceIds.StringRes.can_und_download_via_wifi);
            // The right button keeps the download on Wi-Fi only, so it is enqueued but waits until
            // Wi-Fi is available.
            params.rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    ((DownloadManager) v.getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    Toast.makeText(v.getContext(), v.getContext().getString(ResourceIds.StringRes.can_und_wifi_auto_download_no_network), Toast.LENGTH_LONG).show();
                }
            };
            new BasicDialog(activity).setParams(params).show();
        }
    }

}
