package com.cyrevo.android.vsp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;
import java.util.Map;

/**
 * 插件引擎（vspCore）的接口，由core中的com.cyrevo.android.vsp.VspCoreImpl实现；
 * 返回int的方法：1成功，0失败
 */
public interface IVspCore {
    void attachBaseContext(Context context, boolean attach);

    void onCreate(Application application, Map<String, String> params);

    int installPlugin(Context context, String fileName);

    int uninstallPlugin(Context context, String packageName);

    PackageInfo getPackageInfo(Context context, String packageName);

    ApplicationInfo getApplicationInfo(Context context, String packageName);

    List<ApplicationInfo> getInstallApplcationInfoList(Context context);

    List<PackageInfo> getInstallPackageInfoList(Context context);

    int startApp(Context context, String packageName);

    int startActivity(Context context, Intent intent);

    ComponentName startService(Intent service);

    int stopService(Intent service);

    int bindService(Context context, Intent intent, ServiceConnection conn);

    boolean unBindService(Context context, ServiceConnection conn);

    void sendBroadcast(Intent intent);

    void setAllappInOneTask(boolean isAll);
}
