package com.cyrevo.android.vsp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the plug-in engine ("vsp core"), not rebuilt: it does the engine's calls plainly on
 * the platform. Installing copies the plug-in APK into the app's files and records its package (read
 * from the file with PackageManager.getPackageArchiveInfo); the queries answer from those records;
 * starting an app, activity or service, binding, stopping and broadcasting hand the intent to Android.
 */
public class VspCoreImpl implements IVspCore {
    private Application application;
    private boolean allAppInOneTask = false;

    @Override
    public void attachBaseContext(Context context, boolean attach) {
        // the stand-in hooks nothing into the host's context
    }

    @Override
    public void onCreate(Application application, Map<String, String> params) {
        this.application = application;
    }

    private SharedPreferences records(Context context) {
        return context.getSharedPreferences("vsp_core_plugins", Context.MODE_PRIVATE);
    }

    @Override
    public int installPlugin(Context context, String fileName) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(fileName, 0);
        if (info == null) {
            return 0;
        }
        File apk = new File(context.getDir("vsp_plugins", Context.MODE_PRIVATE), info.packageName + ".apk");
        try (InputStream in = new FileInputStream(fileName); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[16384];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            return 0;
        }
        records(context).edit().putString(info.packageName, apk.getPath()).apply();
        return 1;
    }

    @Override
    public int uninstallPlugin(Context context, String packageName) {
        String path = records(context).getString(packageName, null);
        if (path == null) {
            return 0;
        }
        new File(path).delete();
        records(context).edit().remove(packageName).apply();
        return 1;
    }

    @Override
    public PackageInfo getPackageInfo(Context context, String packageName) {
        String path = records(context).getString(packageName, null);
        if (path == null) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
        }
        return info;
    }

    @Override
    public ApplicationInfo getApplicationInfo(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? null : info.applicationInfo;
    }

    @Override
    public List<ApplicationInfo> getInstallApplcationInfoList(Context context) {
        List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
        for (PackageInfo info : getInstallPackageInfoList(context)) {
            list.add(info.applicationInfo);
        }
        return list;
    }

    @Override
    public List<PackageInfo> getInstallPackageInfoList(Context context) {
        List<PackageInfo> list = new ArrayList<PackageInfo>();
        for (String packageName : records(context).getAll().keySet()) {
            PackageInfo info = getPackageInfo(context, packageName);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** 启动插件的入口：它声明的第一个Activity */
    @Override
    public int startApp(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null || info.activities == null || info.activities.length == 0) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(packageName, info.activities[0].name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!allAppInOneTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        context.startActivity(intent);
        return 1;
    }

    @Override
    public int startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 1;
    }

    @Override
    public ComponentName startService(Intent service) {
        return application.startService(service);
    }

    @Override
    public int stopService(Intent service) {
        return application.stopService(service) ? 1 : 0;
    }

    @Override
    public int bindService(Context context, Intent intent, ServiceConnection conn) {
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE) ? 1 : 0;
    }

    @Override
    public boolean unBindService(Context context, ServiceConnection conn) {
        context.unbindService(conn);
        return true;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        application.sendBroadcast(intent);
    }

    @Override
    public void setAllappInOneTask(boolean isAll) {
        allAppInOneTask = isAll;
    }
}
