/*
 * Routes every plugin-framework call through one process-wide VspManager to the IVspCore that
 * loadVspCore gets from VspCoreManager. Until a core is set, each forwarding method returns 0,
 * false or null, or does nothing, and the call is not replayed later. init picks a strategy code
 * and hands this object to the strategy from StrategyFactory as the PluginApi whose loadVspCore
 * installs the core. The Application stored by onCreate and the callback stored by setInitCallBack
 * are shared state that onCreate, loadVspCore and setInitCallBack each check, so their calls may
 * come in any order.
 */
package com.cyrevo.android.vsp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.cyrevo.android.vsp.core.VspCoreManager;
import com.cyrevo.android.vsp.http.ApiUrls;
import com.cyrevo.android.vsp.strategy.PluginApi;
import com.cyrevo.android.vsp.strategy.StrategyFactory;
import com.cyrevo.android.vsp.util.Logger;

import java.util.List;

/**
 * vspManager用于分发所有vsp的调用
 */
class VspManager implements PluginApi {
    /**
     * Eager singleton built in the static initializer, so getInstance never returns null and needs
     * no locking.
     */
    private static final VspManager instance;
    /**
     * Assigned only in loadVspCore, which also stores null when no implementation is returned;
     * every forwarding method checks it first.
     */
    private IVspCore core;
    private Application application;
    /**
     * Never changed in this class; passed to core.attachBaseContext on each load.
     */
    private boolean attachFlag = true;
    /**
     * Nothing in this class sets it to true; when true, init replaces any code with 3.
     */
    private boolean debugMode = false;
    private VspInitedCallBack initCallback;

    private VspManager() {
        // 禁止外部new
    }

    static {
        // 初始化单例
        instance = new VspManager();
    }

    public static VspManager getInstance() {
        return instance;
    }

    /**
     * Returns 0 without calling anything when no core is loaded.
     */
    public int startActivity(Context context, Intent intent) {
        int ret = 0;
        if (core != null) {
            ret = core.startActivity(context, intent);
        }
        return ret;
    }

    public int bindService(Context context, Intent intent, ServiceConnection conn) {
        int ret = 0;
        if (core != null) {
            ret = core.bindService(context, intent, conn);
        }
        return ret;
    }

    public int startApp(Context context, String pkgname) {
        int ret = 0;
        if (core != null) {
            ret = core.startApp(context, pkgname);
        }
        return ret;
    }

    public ComponentName startService(Intent service) {
        ComponentName cmp = null;
        if (core != null) {
            cmp = core.startService(service);
        }
        return cmp;
    }

    public ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo appinfo = null;
        if (core != null) {
            appinfo = core.getApplicationInfo(application, packageName);
        }
        return appinfo;
    }

    public int installPlugin(String fileName) {
        int ret = 0;
        if (core != null) {
            ret = core.installPlugin(application, fileName);
        }
        return ret;
    }

    public int uninstallPlugin(String packageName) {
        int ret = 0;
        if (core != null) {
            ret = core.uninstallPlugin(application, packageName);
        }
        return ret;
    }

    /**
     * Calls core.onCreate now if the core is already loaded; otherwise loadVspCore does it later.
     * This path never notifies the init callback.
     */
    public void onCreate(Application ctx) {
        application = ctx;
        if (null != core) {
            core.onCreate(application, ApiUrls.getParams());
        }
    }

    /**
     * 使用默认策略类型1初始化插件
     */
    public void init(Context applicationContext) {
        init(applicationContext,1);
    }

    /**
     * 初始化插件,指定加载策略类型
     */
    public void init(Context applicationContext, int code) {
        Logger.init(applicationContext);
        // Example: with debugMode false, init(ctx, 3) throws and init(ctx, 1) loads strategy 1.
        // With debugMode true, every code becomes 3.
        if (debugMode) { //debug模式强制使用类型3
            code = 3;
        } else if (code == 3) { //只有debug模式才允许用类型3
            throw new IllegalArgumentException("StrategyType.TYPE_DEBUG should not be use!");
        }
        StrategyFactory.create(code).load(applicationContext, this);
    }

    /**
     * attachBaseContext always runs first. core.onCreate and vspInited follow only if onCreate has
     * already stored an Application. With no core, exitOnFail chooses between sending
     * vspInitFailed and ending the process.
     */
    @Override
    public void loadVspCore(Context ctx, boolean exitOnFail) {
        // 优先在这里初始化vspCore
        core = VspCoreManager.getInstance().loadVspCoreImpl(ctx);
        if (core != null) {
            core.attachBaseContext(ctx, attachFlag);
            if (application != null) {
                core.onCreate(application, ApiUrls.getParams());
                if (initCallback != null) {
                    initCallback.vspInited();
                }
            }
        } else {
            if (!exitOnFail) {
                if (initCallback != null)
                    initCallback.vspInitFailed();
            } else {
                Logger.log("VspClient", "vspCore is null! exit process!");
                // killProcess followed by System.exit(0) ends the whole app process.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * 内部接口，使用场景判断框架是否加载成功
     */
    public void setInitCallBack(VspInitedCallBack callback) {
        // Passing null clears the callback. If the core is already loaded, the new callback gets
        // vspInited at once, so a late registration still learns of success. A failed load is not
        // replayed.
        initCallback = callback;
        // vspCore已加载时立即通知
        if (core == null || initCallback == null) {
            return;
        }
        initCallback.vspInited();
    }

    public void setAllappInOneTask(boolean isAll) {
        if (core != null)
            core.setAllappInOneTask(isAll);
    }

    public boolean unBindService(Context context, ServiceConnection conn) {
        boolean ret = false;
        if (core != null)
            ret = core.unBindService(context, conn);
        return ret;
    }

    public int stopService(Intent service) {
        int ret = 0;
        if (core != null)
            ret = core.stopService(service);
        return ret;
    }


    public void sendBroadcast(Intent intent) {
        if (core != null)
            core.sendBroadcast(intent);
    }

    public PackageInfo getPackageInfo(String packageName) {
        PackageInfo pkgInfo = null;
        if (core != null)
            pkgInfo = core.getPackageInfo(application, packageName);
        return pkgInfo;
    }

    /**
     * Null rather than an empty list when no core is loaded.
     */
    public List<ApplicationInfo> getInstallApplicationInfoList() {
        List<ApplicationInfo> list = null;
        if (core != null)
            list = core.getInstallApplcationInfoList(application);
        return list;
    }

    public List<PackageInfo> getInstallPackageInfoList() {
        List<PackageInfo> list = null;
        if (core != null)
            list = core.getInstallPackageInfoList(application);
        return list;
    }

    public void unregisterCallBack() {
        this.initCallback = null;
    }

}
