/*
 * JavaScript bridge, exposed as unionletv, that connects one ad's landing page to the SDK
 * downloader and to package installs. download records currentUrl, and only downloader callbacks
 * whose url equals it are forwarded to the page as javascript: calls that update progress and
 * button state. A broadcast receiver tells the page when the ad's package is added or replaced.
 * The constructor registers both the listener and the receiver, so release must be called to
 * unregister them.
 */
package com.renvanex.display.und.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.download.DownloadManager2;
import com.renvanex.display.download.DownloadTask;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.PackageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 捆绑浏览器适配器，该适配器主要负责管理js的下载，安装状态的交互。
 */
public final class WebBrowserPresenter extends BasePresenter implements DownloadTask.DownloadListener2 {

    private final String TAG = "VBrowserPresenter";
    private Context appContext;
    private WeakReference<Activity> activityRef;
    private WebView webView;
    private PackageInstallReceiver packageReceiver;
    private String adId;
    private String currentUrl;
    /**
     * Holds the last progress fraction sent to the page; resumeDownload replays it so the page's
     * progress bar shows it again.
     */
    private float completeRate;

    /**
     * 自定义下载器
     * @param activity 页面
     * @param webView js下载状态管理
     * @param adOrderId 广告id
     */
    public WebBrowserPresenter(Activity activity, WebView webView, String adOrderId) {
        this.appContext = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.adId = adOrderId;
        DownloadManager2.getInstance().registerListener(this);
        packageReceiver = new PackageInstallReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction("android.intent.action.PLUGIN_ADDED");
        intentFilter.addDataScheme("package");
        // Registered on the application context until release unregisters it; the package data
        // scheme is needed for package broadcasts to match this filter.
        appContext.registerReceiver(packageReceiver, intentFilter);
        AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
        // If the ad's app is already present when the page opens, the page is told straight away.
        if (adOrder != null && adOrder.app != null && PackageUtils.isPluginInstalled(appContext, adOrder.app.packageName, PackageUtils.INSTALL_ANY)) {
            this.webView.loadUrl("javascript:notifyInstalled()");
        }
    }

    @Override
    public void release() {
        DownloadManager2.getInstance().unregisterListener(this);
        if (appContext != null && packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
        }
        // Drops the WebView reference; the runnable posted by resumeDownload checks for null
        // before using it.
        webView = null;
    }

    @Override
    public void onDownloadStatusChange(String url, int status, long finished, long length, long speed) {
        Logger.log(TAG, "onDownloadStatusChange, status %d, finished %d, length %d, speed %d", status, finished, length, speed);
        // Ignores other downloads on the shared downloader. Before the page calls download,
        // currentUrl is null and no callback matches.
        if (url.equals(currentUrl)) {
            switch (status) {
                case 2:
                    if (length != 0) {
                        // Computes a fraction between 0 and 1: 2,500,000 of 10,000,000 bytes gives
                        // 0.25, which is sent as setCompleteRate(0.25). A zero length is skipped
                        // so there is no division by zero.
                        float completeRate = finished / (float) length;
                        Logger.log(TAG, "download progress " + completeRate);
                        webView.loadUrl("javascript:setCompleteRate(" + completeRate + ")");
                        this.completeRate = completeRate;
                    }
                    break;
                case 3:
                    webView.loadUrl("javascript:notifyDownloadInterrupt()");
                    break;
                case 4:
                    webView.loadUrl("javascript:setDownloadBtnStatus('reset')");
                    break;
                // The bar is forced to 1, and the install button state is requested only when the
                // ad's install type is the plugin type.
                case 5: {
                    webView.loadUrl("javascript:setCompleteRate(1)");
                    AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
                    if (adOrder != null && adOrder.installType == PackageUtils.INSTALL_PLUGIN) {
                        webView.loadUrl("javascript:setDownloadBtnStatus('install')");
                    }
                    break;
                }
            }
        } else {
            Logger.log(TAG, "non-matched url");
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode) {
        if (url.equals(currentUrl)) {
            // Only error code 3 reaches the page, as an interrupt notice; every other code is
            // dropped.
            switch (errorCode) {
                case 3:
                    webView.loadUrl("javascript:notifyDownloadInterrupt()");
                    break;
            }
        }
    }

    @JavascriptInterface
    public void download(String url) {
        Logger.log(TAG, "download " + url);
        this.currentUrl = url;
        AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
        // A fetch starts only when the requested URL equals the ad's own download URL. Otherwise
        // currentUrl is still updated but nothing is fetched. downloadType is set to 2 before the
        // ad is handed to UndManager.
        if (activityRef != null && adOrder != null && url != null && url.equals(adOrder.app.downloadUrl)) {
            adOrder.app.downloadType = 2;
            adOrder.app.downloadUrl = url;
            UndManager.getInstance().downloadPackage(activityRef.get(), adOrder);
        }
    }


    @JavascriptInterface
    public void interruptDownload() {
        Logger.log(TAG, "interruptDownload");
        // Pauses the URL that download last recorded; the page's progress bar is not updated here.
        DownloadManager2.getInstance().pause(currentUrl);
    }

    @JavascriptInterface
    public void resumeDownload() {
        DownloadManager2.getInstance().resume(currentUrl);
        // Bridge methods run on a background thread; the WebView is only called on its own.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:setCompleteRate(" + completeRate + ")");
                }
            }
        });
    }

    @JavascriptInterface
    public void install() {
        Logger.log(TAG, "install");
        AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
        if (adOrder != null) {
            // Expects the package file at downloadDir/orderId.apk, so this works only for files
            // saved under that name.
            File downloadPkgFile = new File(SdkConfig.downloadDir, adOrder.orderId + ".apk");
            PackageUtils.installPackage(appContext, downloadPkgFile.getAbsolutePath(), adOrder.installType);
        }
    }

    @JavascriptInterface
    public void launch(String url) {
        Logger.log(TAG, "launch " + url);
        AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
        if (adOrder != null) {
            // Starts the ad's app by its package name through PackageUtils.
            PackageUtils.launchApp(appContext, adOrder.app.packageName);
        }
    }

    private class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(TAG, "onReceive " + intent.getAction());
            AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
            // Package broadcasts carry package:name data, so the scheme-specific part is the
            // package name, which is compared with the ad's.
            if (adOrder != null && adOrder.app != null && intent.getData().getSchemeSpecificPart().equals(adOrder.app.packageName)) {
                webView.loadUrl("javascript:notifyInstalled()");
            }
        }
    }
}
