/*
 * Handles a click on an ad. It reads the ad's ids from intent extras or from a link's query, shows
 * the title and icon, then finds the ad order in the UndManager cache or loads it over the network
 * and acts on it. App orders launch an installed app, start the installer for an already
 * downloaded APK, enqueue a download, or ask the user to turn on the network; other order types go
 * to UndManager.activate. A connectivity receiver retries when the network returns. A Handler
 * shows timed progress during an install, and a download listener mirrors download progress. Each
 * of these actions sets shouldFinish, which closes the screen when it stops, and every new intent
 * clears it.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdAppInfo;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.download.DownloadManager2;
import com.renvanex.display.download.DownloadTask;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.FileUtils;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.util.PackageUtils;
import com.renvanex.display.und.view.BasicDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 广告点击事件统一处理
 */
public class PluginLaunchActivty extends Activity {

    private final String TAG = "PluginLaunchActivty";

    /**
     * Ad fields filled by readDataFromIntent; adId, adType and adFlowId are later stamped onto an
     * order loaded from the network.
     */
    private int adId;
    private int adType;
    private String adFlowId;
    private String adOrderId;
    private String adIconUrl;
    private String adOrderTitle;

    private ImageView appIconView;
    private TextView appNameView;
    private ProgressBar progressBar;
    private TextView progressTextView;

    /**
     * Handle of the pending order request; it is cancelled before a new request is sent and in
     * onDestroy.
     */
    private RequestParams requestHandle;
    /**
     * The receiver, progress handler and download listener are each created on first need and then
     * reused; onDestroy releases whichever ones exist.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Order being acted on, null until it is found in the cache or loaded; the connectivity
     * receiver uses this to choose between requesting and re-activating.
     */
    private AdOrder adOrder;
    private UpdateProgressHandler updateHandler;
    private DownloadProgressListener downloadListener;

    /**
     * Set true once a launch, install or download has started, so that onStop closes the screen;
     * it is reset for each new intent.
     */
    private boolean shouldFinish = false;

    //#########################################################################
    //############################Activity生命周期#############################
    //#########################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.activity_plugin_launch);
        initViews();
        // Views must be bound before handleIntent, because it fills them.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // A new click on an already open screen is handled the same way, replacing the ad fields
        // and the view state.
        handleIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After an action has started, leaving the screen closes it; while it waits for the
        // network or a request, it stays open.
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything that could call back into this activity after it is gone: the
        // receiver, the download listener, the pending request and any queued progress messages.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (downloadListener != null) {
            DownloadManager2.getInstance().unregisterListener(downloadListener);
        }
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //#########################################################################
    //############################初始化视图#####################################
    //#########################################################################

    private void initViews() {
        appIconView = findViewById(ResourceIds.Id.app_icon_iv);
        appNameView = findViewById(ResourceIds.Id.app_name_tv);
        progressBar = findViewById(ResourceIds.Id.load_pro_bar);
        progressTextView = findViewById(ResourceIds.Id.load_progress_tv);
    }

    //#########################################################################
    //############################业务处理逻辑###################################
    //#########################################################################

    private void handleIntent(Intent intent) {
        //如果App在安装或者激活过程中, 再次启动此界面不关闭
        shouldFinish = false;
        //获取广告信息
        readDataFromIntent(intent);
        //初始化界面
        initViewData();
        //激活广告
        if (TextUtils.isEmpty(adOrderId)) {
            // An empty order id cannot be resolved, so the screen shows a retry-later message and
            // closes.
            Toast.makeText(this, ResourceIds.StringRes.can_und_load_failed_retry_later, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //首先从缓存中获取, 不一定全部正确, 可能需要同步请求网络
        adOrder = UndManager.getInstance().findAdvertisement(adOrderId);
        // A cached order is used as found; unlike a loaded one, it does not get the click's
        // channel fields stamped onto it.
        if (adOrder != null) {
            activateAd();
        }
        //检测网络
        else if (NetworkUtils.isNetworkAvailable(this)) {
            requestAdOrderInfo();
        } else {
            // With no network, the receiver waits for a connectivity broadcast; it is registered
            // on each offline pass and unregistered only in onDestroy.
            if (connectivityReceiver == null) {
                connectivityReceiver = new ConnectivityReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * An intent without a scheme carries the click's data as extras, and one with a scheme carries
     * it as query parameters of its data URI. When that URI is null, the fields keep their
     * previous values; missing extras give 0 or null.
     */
    private void readDataFromIntent(Intent intent) {
        Logger.debug(TAG, "getDataFromIntent");
        //启动插件的广告点击事件
        if (TextUtils.isEmpty(intent.getScheme())) {
            adId = intent.getIntExtra("adid", 0);
            adFlowId = intent.getStringExtra("adflowid");
            adIconUrl = intent.getStringExtra("shortcuticon");
            adOrderId = intent.getStringExtra("adorderid");
            adOrderTitle = intent.getStringExtra("adordertitle");
            adType = intent.getIntExtra("adtype", 0);
        } else {
            //通过打开URL的方式启动插件的广告点击事件
            Uri uri = intent.getData();
            if (uri != null) {
                adId = parseQueryInt(uri.getQueryParameter("adid"));
                adFlowId = uri.getQueryParameter("adflowid");
                adIconUrl = uri.getQueryParameter("shortcuticon");
                adOrderId = uri.getQueryParameter("adorderid");
                adOrderTitle = uri.getQueryParameter("adordertitle");
                adType = parseQueryInt(uri.getQueryParameter("adtype"));
            }
        }
        Logger.debug(TAG, "channelAdId " + adId);
        Logger.debug(TAG, "mAdFlowId " + adFlowId);
        Logger.debug(TAG, "mAdIcon " + adIconUrl);
        Logger.debug(TAG, "mAdOrderId " + adOrderId);
        Logger.debug(TAG, "mAdTitle " + adOrderTitle);
        Logger.debug(TAG, "mChannelAdType " + adType);
    }

    /**
     * A number of the link's query; 0, as for a missing extra, when it is absent or not a number.
     */
    private static int parseQueryInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Resets the progress views to hidden and zero, then shows the title. It loads the icon with
     * Picasso only when a URL is given; with no URL the current icon stays as it is.
     */
    private void initViewData() {
        Logger.debug(TAG, "initViewData");
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        progressTextView.setText("");
        progressBar.setVisibility(View.GONE);
        appNameView.setText(adOrderTitle);
        //加载图标
        if (!TextUtils.isEmpty(adIconUrl)) {
            Picasso.with(getApplicationContext()).load(adIconUrl).into(appIconView);
        }
    }

    /**
     * Acts on adOrder by content type. An app order gets autoStart set to 1 and is saved, then the
     * first matching case wins: an installed app is started, an APK named after orderId in the
     * download directory is installed, with network a download is enqueued, and otherwise a
     * network dialog is shown. Every path, including an app order with no app info, ends in
     * registerAd.
     */
    private void activateAd() {
        Logger.debug(TAG, "activateAdvertisement " + adOrder.contentType);
        switch (adOrder.contentType) {
            case AdOrder.CONTENTTYPE_APP:
                adOrder.autoStart = 1;
                UndManager.getInstance().saveAd(adOrder);
                AdAppInfo appInfo = adOrder.app;
                if (appInfo == null) {
                    break;
                }
                //已安装, 立即启动或下次启动
                if (PackageUtils.isPluginInstalled(this, appInfo.packageName, adOrder.installType)) {
                    Logger.debug(TAG, "do launch");
                    //离开界面时关闭
                    shouldFinish = true;
                    // A launch shows full progress and the starting text at once.
                    progressBar.setProgress(100);
                    progressTextView.setText(getString(ResourceIds.StringRes.can_und_starting));
                    UndManager.getInstance().startAdvertisement(adOrder);
                    break;
                }
                String downloadedFile = SdkConfig.downloadDir + "/" + adOrder.orderId + ".apk";
                //已下载安装包, 启动安装器
                if (FileUtils.fileExists(downloadedFile)) {
                    Logger.debug(TAG, "do install");
                    //离开界面时关闭
                    shouldFinish = true;
                    //更新进度条
                    if (updateHandler == null) {
                        updateHandler = new UpdateProgressHandler(this);
                    }
                    // The numeric order id serves as the message code. The handler ignores code 0
                    // and restarts from 0 when the code changes, then ticks once a second.
                    updateHandler.sendEmptyMessage(Integer.valueOf(adOrderId));
                    //安装App
                    PackageUtils.installPackage(this, downloadedFile, adOrder.installType);
                    break;
                }
                //无安装包, 启动下载器
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Logger.debug(TAG, "do download");
                    //注册下载监听
                    if (downloadListener == null) {
                        downloadListener = new DownloadProgressListener();
                    }
                    // The listener is registered before the task is enqueued, so it sees status
                    // changes from the start; it filters by order id itself.
                    DownloadManager2.getInstance().registerListener(downloadListener);
                    //启动下载
                    File apkFile = new File(SdkConfig.downloadDir, adOrderId + ".apk");
                    Logger.debug(TAG, "start download " + apkFile.getAbsolutePath());
                    DownloadTask downloadTask = new DownloadTask.Builder()
                            .setUrl(appInfo.downloadUrl)
                            .setFileName(apkFile.getName())
                            .setDirectory(apkFile.getParent())
                            .setWifiOnly(false)
                            .build();
                    DownloadManager2.getInstance().enqueue(downloadTask);
                    //离开界面时关闭
                    shouldFinish = true;
                    break;
                }
                //无网络
                Logger.debug(TAG, "do nothing");
                // Reached only for an app order that is neither installed nor downloaded while
                // offline. shouldFinish stays false here, so a registered connectivity receiver
                // will call activateAd again.
                showNetworkDialog();
                break;
            default:
                // Non-app content types are handed entirely to UndManager, with this activity as
                // the context.
                UndManager.getInstance().activate(this, adOrder);
                break;
        }
        UndManager.getInstance().registerAd(adOrder);
    }

    /**
     * Cancels any pending request before starting a new one. Success hands the order to
     * onAdOrderLoaded; both error and failure pass null, which shows the retry message and closes
     * the screen.
     */
    private void requestAdOrderInfo() {
        Logger.debug(TAG, "requestAdOrderInfo");
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        requestHandle = UndManager.getInstance().loadDetail(this, adOrderId, new RequestManager.ResponseCallback<AdOrder>() {
            @Override
            public void onSuccess(AdOrder response) {
                onAdOrderLoaded(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                onAdOrderLoaded(null);
            }

            @Override
            public void onFailure(Throwable error) {
                onAdOrderLoaded(null);
            }
        });
    }

    /**
     * Stamps the click's channel id, channel type and flow id onto the loaded order and activates
     * it; a null order means the load failed.
     */
    private void onAdOrderLoaded(AdOrder response) {
        if (response != null) {
            response.channelAdId = adId;
            response.channelAdType = adType;
            response.flowId = adFlowId;
            adOrder = response;
            activateAd();
        } else {
            Toast.makeText(this, ResourceIds.StringRes.can_und_load_failed_retry_later, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Offers two choices: Exit closes the screen, and Settings opens the wireless settings screen
     * while this screen stays open underneath.
     */
    private void showNetworkDialog() {
        BasicDialog.DialogParams params = new BasicDialog.DialogParams();
        params.content = getString(ResourceIds.StringRes.can_und_network_not_available_tips);
        params.leftText = getString(ResourceIds.StringRes.can_und_exit);
        params.rightText = getString(ResourceIds.StringRes.can_und_setting);
        params.leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        params.rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        };
        new BasicDialog(this).setParams(params).show();
    }

    //#########################################################################
    //############################广播接收器#####################################
    //#########################################################################

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                //尚未获取广告信息
                if (adOrder == null) {
                    requestAdOrderInfo();
                }
                //已有广告信息, 且未在启动、安装或下载中, 重新激活
                else if (!shouldFinish) {
                    activateAd();
                }
            }
        }
    }

    //#########################################################################
    //############################进度条更新器#####################################
    //#########################################################################


    private static class UpdateProgressHandler extends Handler {

        /**
         * Next value to display and the message code it belongs to; a different code restarts
         * progress at 0, while a repeated code continues from the current step.
         */
        private int progress;
        private int lastWhat;
        /**
         * The activity is held weakly so queued messages do not keep it alive; once it has been
         * collected, updates are skipped.
         */
        private WeakReference<PluginLaunchActivty> activityRef;

        public UpdateProgressHandler(PluginLaunchActivty activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            //类型不存在
            if (what == 0) {
                return;
            }
            //类型更换
            if (lastWhat != what) {
                progress = 0;
                lastWhat = what;
            }
            //更新进度
            updateProgress(progress);
            //计算进度
            switch (progress) {
                // Steps go 0, 20, 40, 65, then one per tick up to 100. Once 100 is shown, no
                // further message is sent, about 38 seconds after the first value.
                case 0:
                case 20:
                    progress += 20;
                    break;
                case 40:
                    progress += 25;
                    break;
                case 100:
                    return;
                default:
                    progress++;
                    break;
            }
            //循环发送
            this.sendEmptyMessageDelayed(lastWhat, 1000);
        }

        /**
         * Does nothing once the activity has been collected. Otherwise it makes both progress
         * views visible and formats the percentage into the updating text.
         */
        private void updateProgress(int progress) {
            if (activityRef == null) {
                return;
            }
            PluginLaunchActivty activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.progressTextView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(progress);
            activity.progressTextView.setText(activity.getString(ResourceIds.StringRes.can_und_updating_formatter, progress));
        }
    }

    /**
     * Updates this screen's progress views from download status changes, but only for tasks whose
     * cached order matches adOrderId; any other task is ignored.
     */
    private class DownloadProgressListener implements DownloadTask.DownloadListener2 {

        @Override
        public void onDownloadStatusChange(String taskId, int status, long current, long total, long speed) {
            AdOrder adOrder = UndManager.getInstance().getCachedAd(taskId);
            if (adOrder != null && TextUtils.equals(adOrder.orderId, adOrderId)) {
                switch (status) {
                    case 2:
                        // Percentage of bytes received, truncated: for example, 512 of 2048 bytes
                        // gives 0.25 * 100 = 25.
                        int progress = (int) (current / (float) total * 100);
                        progressTextView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                        progressTextView.setText(getString(ResourceIds.StringRes.can_und_updating_formatter, progress));
                        break;
                    // Status 5 shows the same full bar and starting text as a launch.
                    case 5:
                        progressTextView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(100);
                        progressTextView.setText(ResourceIds.StringRes.can_und_starting);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onDownloadError(String taskId, int errorCode) {

        }
    }
}
