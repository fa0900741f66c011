/*
 * Exposes the plugin framework as static methods. Each one passes its arguments to the VspManager
 * singleton and returns that result unchanged. Setup uses initialize to store the Application,
 * init to choose a loading strategy, and optionally setVspServiceInitedCallBack. Calls that need
 * the core return 0, false or null until a core has loaded.
 */
package com.cyrevo.android.vsp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * vsp API
 * VspSDK.initialize();
 */
final public class VspSDK {
    /**
     * Only static access is possible.
     */
    private VspSDK() {
        // no instance
    }

    /**
     * 初始化
     * 
     * @param app
     *            application Context
     */
    public static void initialize(Application app) {
        // May come before or after init. The core receives onCreate from whichever path finds both
        // the Application and the loaded core present.
        VspManager.getInstance().onCreate(app);
    }

    /**
     * 注册VspService服务初始化的callBack
     * 
     * @param callback 回调函数
     */
    public static void setVspServiceInitedCallBack(VspInitedCallBack callback) {
        // If the core is already loaded, the callback gets vspInited before this method returns.
        VspManager.getInstance().setInitCallBack(callback);
    }

    /**
     * 使用默认加载策略初始化
     * 
     * @param context 上下文
     */
    public static void init(Context context) {
        // Uses strategy code 1.
        VspManager.getInstance().init(context);
    }

    /**
     * 设置加载策略
     * 
     * @param context 上下文
     * @param type 加载策略类型
     */
    public static void init(Context context, int type) {
        // Code 3 throws IllegalArgumentException unless debug mode is on. In debug mode every code
        // is turned into 3.
        VspManager.getInstance().init(context, type);
    }

    public static void setAllappInOneTask(boolean isAll) {
        VspManager.getInstance().setAllappInOneTask(isAll);
    }

    /**
     * 判断一个插件是否已经安装到宿主APP中
     * 
     * @param packageName 包名
     * @return 是否已经安装
     */
    public static boolean isPluginInstalled(String packageName) {
        // True only when a core is loaded and returns a non-null PackageInfo.
        return getPackageInfo(packageName) != null;
    }

    /**
     * 返回已安装插件的ApplicationInfo列表
     */
    public static List<ApplicationInfo> getInstallApplcationInfoList() {
        // Null when no core is loaded.
        return VspManager.getInstance().getInstallApplicationInfoList();
    }

    /**
     * 返回已安装插件的PackageInfo列表
     */
    public static List<PackageInfo> getInstallPackageInfoList() {
        return VspManager.getInstance().getInstallPackageInfoList();
    }

    /**
     * See {@link android.content.pm.PackageManager#getPackageInfo(String, int)}
     */
    public static PackageInfo getPackageInfo(String packageName) {
        return VspManager.getInstance().getPackageInfo(packageName);
    }

    /**
     * See
     * {@link android.content.pm.PackageManager#getApplicationInfo(String, int)}
     */
    public static ApplicationInfo getApplicationInfo(String packageName) {
        return VspManager.getInstance().getApplicationInfo(packageName);
    }

    /**
     * See {@link android.content.Context#bindService(Intent,ServiceConnection,
     * int)}
     */
    public static int bindService(Context context, Intent intent, ServiceConnection conn) {
        // Returns 0 when no core is loaded.
        return VspManager.getInstance().bindService(context, intent, conn);
    }

    /**
     * See {@link android.content.Context#startActivity(Intent)}
     */
    public static int startActivity(Context context, Intent intent) {
        return VspManager.getInstance().startActivity(context, intent);
    }

    /**
     * 安装插件
     * 
     * @param fileName 插件的文件名
     * @return 错误码
     */
    public static int installPlugin(String fileName) {
        // The code comes from the core; 0 is also returned when no core is loaded.
        return VspManager.getInstance().installPlugin(fileName);
    }

    /**
     * 卸载插件
     * 
     * @param packageName 插件的包名
     * @return 错误码
     */
    public static int uninstallPlugin(String packageName) {
        return VspManager.getInstance().uninstallPlugin(packageName);
    }

    /**
     * 通过插件在框架中的包名来启动一个Vsp插件
     * 
     * @param pkgName - 在AndroidManifest.xml文件中定义的插件包名
     */
    public static int startApp(Context context, String pkgName) {
        return VspManager.getInstance().startApp(context, pkgName);
    }

    /**
     * See {@link android.content.Context#startService(Intent)}
     */
    public static ComponentName startService(Intent service) {
        // Null when no core is loaded.
        return VspManager.getInstance().startService(service);
    }

    /**
     * See {@link android.content.Context#unbindService(ServiceConnection)}
     */
    public static boolean unBindService(Context context, ServiceConnection conn) {
        // False when no core is loaded.
        return VspManager.getInstance().unBindService(context, conn);
    }

    /**
     * See {@link android.content.Context#stopService(Intent)}
     */
    public static int stopService(Intent service) {
        return VspManager.getInstance().stopService(service);
    }

    /**
     * See {@link android.content.Context#sendBroadcast(Intent)}
     */
    public static void sendBroadcast(Intent intent) {
        VspManager.getInstance().sendBroadcast(intent);
    }

    /**
     * 解注册VspInitedCallBack
     */
    public static void unregisterCallBack() {
        // Later loads then send neither vspInited nor vspInitFailed.
        VspManager.getInstance().unregisterCallBack();
    }


}
