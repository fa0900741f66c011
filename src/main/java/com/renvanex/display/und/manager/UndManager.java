package com.renvanex.display.und.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvanex.display.download.DownloadManager2;
import com.renvanex.display.download.DownloadTask;
import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.activity.PluginLaunchActivty;
import com.renvanex.display.und.bean.AdApp;
import com.renvanex.display.und.bean.AdAppDao;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.PluginConfig;
import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.BitmapFetcher;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.PackageUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 联盟SDK入口：初始化、广告请求、广告缓存与存储、点击处理、事件上报
 */
public class UndManager {
    private final String tag = "UndManager";

    private Context appContext;

    /**
     * 已展示/点击过的广告，按订单ID缓存
     */
    private ConcurrentHashMap<String, AdOrder> orderCache = new ConcurrentHashMap<>();
    /**
     * 应用广告，按下载地址缓存（下载任务以地址为ID）
     */
    private ConcurrentHashMap<String, AdOrder> downloadCache = new ConcurrentHashMap<>();

    private PackageDownloadListener downloadListener = new PackageDownloadListener();

    private UndManager() {
    }

    public static UndManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 读取配置，启动请求队列、事件上报和下载管理。配置缺失时只提示，不再继续。
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        if (!SdkConfig.init(appContext)) {
            Logger.log(tag, "sdk config init failed");
            return;
        }
        RequestManager.getInstance().init(appContext);
        ReportManager.getInstance().init(appContext);
        DownloadManager2.getInstance().init(appContext);
        // 下载完成后安装，安装完成后按需启动
        DownloadManager2.getInstance().registerListener(downloadListener);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        appContext.registerReceiver(new PackageAddedReceiver(), filter);
    }

    //#########################################################################
    //############################广告请求#####################################
    //#########################################################################

    /**
     * 请求广告位的广告列表
     */
    public RequestParams loadList(Context context, int channelAdId, int channelAdType,
                                  RequestManager.ResponseCallback<AdFlow> callback) {
        RequestParams params = new RequestParams(context)
                .setUrl(ApiUrls.adListUrl)
                .setChannelAdId(String.valueOf(channelAdId))
                .setChannelAdType(String.valueOf(channelAdType));
        RequestManager.getInstance().sendRequest(params, AdFlow.class,
                new FlowCallback(context, channelAdId, channelAdType, false, callback));
        return params;
    }

    /**
     * 分页请求广告列表，已安装应用的广告置空（保留位置，页面大小不变）
     */
    public RequestParams loadFilteredList(Context context, int channelAdId, int channelAdType, int pageNum,
                                          int pageSize, RequestManager.ResponseCallback<AdFlow> callback) {
        RequestParams params = new RequestParams(context)
                .setUrl(ApiUrls.adListUrl)
                .setChannelAdId(String.valueOf(channelAdId))
                .setChannelAdType(String.valueOf(channelAdType))
                .setPageNum(String.valueOf(pageNum))
                .setPageSize(String.valueOf(pageSize));
        RequestManager.getInstance().sendRequest(params, AdFlow.class,
                new FlowCallback(context, channelAdId, channelAdType, true, callback));
        return params;
    }

    /**
     * 请求单个广告订单详情
     */
    public RequestParams loadDetail(Context context, String adOrderId, RequestManager.ResponseCallback<AdOrder> callback) {
        RequestParams params = new RequestParams(context)
                .setUrl(ApiUrls.adOrderInfoUrl)
                .setAdOrderId(adOrderId);
        RequestManager.getInstance().sendRequest(params, AdOrder.class, callback);
        return params;
    }

    /**
     * 请求优先广告源（插件）
     */
    public RequestParams loadHeaderAds(Context context, int channelAdType, RequestManager.ResponseCallback<PluginConfig> callback) {
        RequestParams params = new RequestParams(context)
                .setUrl(ApiUrls.priorAdSourceUrl)
                .setChannelAdType(String.valueOf(channelAdType));
        RequestManager.getInstance().sendRequest(params, PluginConfig.class, callback);
        return params;
    }

    //#########################################################################
    //############################广告缓存与存储###############################
    //#########################################################################

    public void registerAd(AdOrder adOrder) {
        if (adOrder == null || TextUtils.isEmpty(adOrder.orderId)) {
            return;
        }
        orderCache.put(adOrder.orderId, adOrder);
        if (adOrder.app != null && !TextUtils.isEmpty(adOrder.app.downloadUrl)) {
            downloadCache.put(adOrder.app.downloadUrl, adOrder);
        }
    }

    /**
     * 先查缓存，再查数据库中的应用广告
     */
    public AdOrder findAdvertisement(String adOrderId) {
        if (TextUtils.isEmpty(adOrderId)) {
            return null;
        }
        AdOrder adOrder = orderCache.get(adOrderId);
        if (adOrder == null) {
            adOrder = queryStoredAd(AdAppDao.Properties.adOrderIdColumn.eq(adOrderId));
        }
        return adOrder;
    }

    /**
     * 按下载任务ID（下载地址）取广告
     */
    public AdOrder getCachedAd(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        AdOrder adOrder = downloadCache.get(taskId);
        if (adOrder == null) {
            adOrder = queryStoredAd(AdAppDao.Properties.downloadUrlColumn.eq(taskId));
        }
        return adOrder;
    }

    /**
     * 按包名取存储的应用广告
     */
    public AdOrder getStoredAd(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return queryStoredAd(AdAppDao.Properties.packageNameColumn.eq(packageName));
    }

    /**
     * 应用广告存为AdApp记录，同一订单只存一条
     */
    public void saveAd(AdOrder adOrder) {
        if (adOrder == null || adOrder.app == null || appContext == null) {
            return;
        }
        List<AdApp> rows = DBManager.getInstance(appContext).queryBuilder(AdApp.class)
                .where(AdAppDao.Properties.adOrderIdColumn.eq(adOrder.orderId)).list();
        AdApp row = rows.isEmpty() ? new AdApp() : rows.get(0);
        row.adFlowId = adOrder.flowId;
        row.adOrderId = adOrder.orderId;
        row.channelAdId = adOrder.channelAdId;
        row.channelAdType = adOrder.channelAdType;
        row.appId = adOrder.app.appId;
        row.adName = adOrder.app.appName;
        row.adIcon = adOrder.app.iconUrl;
        row.downloadUrl = adOrder.app.downloadUrl;
        row.packageName = adOrder.app.packageName;
        row.installType = adOrder.installType;
        row.createShortcut = adOrder.createShortcut;
        row.autoStart = adOrder.autoStart;
        if (rows.isEmpty()) {
            DBManager.getInstance(appContext).insertOrReplace(row);
        } else {
            DBManager.getInstance(appContext).update(row);
        }
    }

    private AdOrder queryStoredAd(org.greenrobot.greendao.query.WhereCondition condition) {
        if (appContext == null) {
            return null;
        }
        List<AdApp> rows = DBManager.getInstance(appContext).queryBuilder(AdApp.class).where(condition).list();
        return rows.isEmpty() ? null : rows.get(0).toAdOrder();
    }

    //#########################################################################
    //############################点击处理#####################################
    //#########################################################################

    /**
     * 应用广告交给PluginLaunchActivty（启动、安装或下载），网页广告在内置浏览器中打开
     */
    public void activate(Activity activity, AdOrder adOrder) {
        if (activity == null || adOrder == null) {
            return;
        }
        Logger.log(tag, "activate %s, content type %d", adOrder.orderId, adOrder.contentType);
        registerAd(adOrder);
        reportEvent(adOrder, "onclick", ReportEvent.STATE_PENDING);
        switch (adOrder.contentType) {
            case AdOrder.CONTENTTYPE_APP:
                activity.startActivity(createLaunchIntent(activity, adOrder));
                break;
            case AdOrder.CONTENTTYPE_WEB:
            case 3:
            case 5:
                if (adOrder.web != null) {
                    VBrowserActivity.start(activity, adOrder.web.url, adOrder.channelAdType, adOrder.orderId);
                }
                break;
            default:
                Logger.log(tag, "unhandled content type %d", adOrder.contentType);
                break;
        }
    }

    /**
     * 下载方式为2时直接后台下载到下载目录，否则交给PluginLaunchActivty显示进度
     */
    public void downloadPackage(Activity activity, AdOrder adOrder) {
        if (adOrder == null || adOrder.app == null) {
            return;
        }
        registerAd(adOrder);
        if (adOrder.app.downloadType == 2) {
            saveAd(adOrder);
            File apkFile = new File(SdkConfig.downloadDir, adOrder.orderId + ".apk");
            DownloadTask task = new DownloadTask.Builder()
                    .setUrl(adOrder.app.downloadUrl)
                    .setFileName(apkFile.getName())
                    .setDirectory(apkFile.getParent())
                    .setWifiOnly(false)
                    .build();
            DownloadManager2.getInstance().enqueue(task);
        } else if (activity != null) {
            activity.startActivity(createLaunchIntent(activity, adOrder));
        }
    }

    /**
     * 启动已安装的应用广告
     */
    public void startAdvertisement(AdOrder adOrder) {
        if (adOrder == null || adOrder.app == null || appContext == null) {
            return;
        }
        Logger.log(tag, "start %s", adOrder.app.packageName);
        PackageUtils.launchApp(appContext, adOrder.app.packageName);
        reportEvent(adOrder, "start", ReportEvent.STATE_PENDING);
    }

    /**
     * 在桌面创建快捷方式，点击后经PluginLaunchActivty再次激活该广告
     */
    public void createShortcut(final AdOrder adOrder) {
        if (adOrder == null || appContext == null) {
            return;
        }
        final Intent shortcutIntent = createLaunchIntent(appContext, adOrder);
        BitmapFetcher.loadBitmapAsync(appContext, adOrder.resolveIcon(), new BitmapFetcher.BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                intent.putExtra("duplicate", false);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, adOrder.title);
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                if (bitmap != null) {
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                }
                appContext.sendBroadcast(intent);
                Logger.log(tag, "shortcut created %s", adOrder.title);
            }
        });
    }

    private Intent createLaunchIntent(Context context, AdOrder adOrder) {
        Intent intent = new Intent(context, PluginLaunchActivty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adid", adOrder.channelAdId);
        intent.putExtra("adtype", adOrder.channelAdType);
        intent.putExtra("adflowid", adOrder.flowId);
        intent.putExtra("adorderid", adOrder.orderId);
        intent.putExtra("adordertitle", adOrder.title);
        intent.putExtra("shortcuticon", adOrder.resolveIcon());
        return intent;
    }

    //#########################################################################
    //############################事件上报#####################################
    //#########################################################################

    /**
     * state 作为结果上报：STATE_PENDING 正常，STATE_SENT 未能展示
     */
    public void reportEvent(AdOrder adOrder, String action, int state) {
        if (adOrder == null) {
            return;
        }
        ReportEvent event = new ReportEvent();
        event.setAction(action);
        event.setChannelAdId(adOrder.channelAdId);
        event.setChannelAdType(adOrder.channelAdType);
        event.setAdFlowId(adOrder.flowId);
        event.setAdOrderId(adOrder.orderId);
        event.setAdType(adOrder.contentType);
        event.setActionResult(state);
        ReportManager.getInstance().sendEvent(event);
    }

    /**
     * 为列表中的每个广告补上广告流和广告位信息；过滤时已安装应用的广告置空
     */
    private static class FlowCallback implements RequestManager.ResponseCallback<AdFlow> {
        private Context context;
        private int channelAdId;
        private int channelAdType;
        private boolean filter;
        private RequestManager.ResponseCallback<AdFlow> callback;

        FlowCallback(Context context, int channelAdId, int channelAdType, boolean filter,
                     RequestManager.ResponseCallback<AdFlow> callback) {
            this.context = context.getApplicationContext();
            this.channelAdId = channelAdId;
            this.channelAdType = channelAdType;
            this.filter = filter;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AdFlow adFlow) {
            if (adFlow != null && adFlow.contents != null) {
                for (int i = 0; i < adFlow.contents.size(); i++) {
                    AdOrder adOrder = adFlow.contents.get(i);
                    if (adOrder == null) {
                        continue;
                    }
                    adOrder.flowId = adFlow.flowId;
                    adOrder.channelAdId = channelAdId;
                    adOrder.channelAdType = channelAdType;
                    if (filter && adOrder.contentType == AdOrder.CONTENTTYPE_APP && adOrder.app != null
                            && PackageUtils.isPluginInstalled(context, adOrder.app.packageName, adOrder.installType)) {
                        adFlow.contents.set(i, null);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(adFlow);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (callback != null) {
                callback.onError(code, msg);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (callback != null) {
                callback.onFailure(throwable);
            }
        }
    }

    /**
     * 应用广告的安装包下载完成后启动安装
     */
    private class PackageDownloadListener implements DownloadTask.DownloadListener2 {
        @Override
        public void onDownloadStatusChange(String url, int status, long finished, long length, long speed) {
            if (status != 5) {
                return;
            }
            AdOrder adOrder = getCachedAd(url);
            if (adOrder != null) {
                reportEvent(adOrder, "download", ReportEvent.STATE_PENDING);
                File apkFile = new File(SdkConfig.downloadDir, adOrder.orderId + ".apk");
                PackageUtils.installPackage(appContext, apkFile.getAbsolutePath(), adOrder.installType);
            }
        }

        @Override
        public void onDownloadError(String url, int errorCode) {
        }
    }

    /**
     * 应用广告安装完成：上报，需要时启动
     */
    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() == null) {
                return;
            }
            AdOrder adOrder = getStoredAd(intent.getData().getSchemeSpecificPart());
            if (adOrder != null) {
                reportEvent(adOrder, "install", ReportEvent.STATE_PENDING);
                if (adOrder.isAutoStart()) {
                    startAdvertisement(adOrder);
                }
            }
        }
    }

    private static class SingletonHolder {
        private static final UndManager instance = new UndManager();
    }
}
