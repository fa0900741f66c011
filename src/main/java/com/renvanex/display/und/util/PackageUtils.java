/*
 * Queries, installs and launches packages across two targets: the VspSDK plugin framework and the
 * system package manager. isPluginInstalled and installPackage pick the target from installType,
 * while launchApp always tries the plugin framework first and falls back to the system launch
 * intent. getMetaData and hasLaunchIntent are separate lookups against this app's own application
 * info and the system.
 */
package com.renvanex.display.und.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrevo.android.vsp.VspSDK;

import java.io.File;

/**
 * 应用包：清单 meta-data、安装检查、安装与启动。
 * <p/>
 * 安装类型 installType：1 安装为插件（VspSDK），2 安装到系统，3 两者皆可（查询时任一处已装即算）。
 */
public class PackageUtils {
    public static final int INSTALL_PLUGIN = 1;
    public static final int INSTALL_SYSTEM = 2;
    public static final int INSTALL_ANY = 3;

    private PackageUtils() {
    }

    /**
     * 读取 application 的 meta-data，没有时返回 defaultValue
     */
    public static String getMetaData(Context context, String name, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // Values of any type come back as strings, so an integer meta-data of 5 is returned as
            // "5".
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public static boolean hasLaunchIntent(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName)
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * 按安装类型查询应用是否已安装
     */
    public static boolean isPluginInstalled(Context context, String packageName, int installType) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Any installType other than 1 or 2, not just 3, reaches the default branch and accepts
        // either location.
        switch (installType) {
            case INSTALL_PLUGIN:
                return VspSDK.isPluginInstalled(packageName);
            case INSTALL_SYSTEM:
                return isAppInstalled(context, packageName);
            default:
                // The plugin framework is checked first; the package manager is queried only when
                // the plugin is absent.
                return VspSDK.isPluginInstalled(packageName) || isAppInstalled(context, packageName);
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic info; NameNotFoundException is what signals that the
            // package is missing.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装类型 1 交给插件框架安装，其余打开系统安装器
     */
    public static void installPackage(Context context, String path, int installType) {
        Logger.log("PackageUtils", "install %s, type %d", path, installType);
        // Only type 1 goes to the plugin framework; 2, 3 and any other value open the system
        // installer.
        if (installType == INSTALL_PLUGIN) {
            VspSDK.installPlugin(path);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK is handed over as a file URI with the package-archive MIME type, so the
            // installer process must be able to read that path.
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // Callers may pass a non-activity context, so a new task is required to start the
            // installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 插件优先由插件框架启动，否则按系统的启动 Intent 启动；都没有时返回 false
     */
    public static boolean launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // A package present in both places is launched as a plugin, and true is returned without
        // checking whether the plugin actually started.
        if (VspSDK.isPluginInstalled(packageName)) {
            VspSDK.startApp(context, packageName);
            return true;
        }
        // The system path returns false only when no launcher intent exists, which also covers a
        // package that is not installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.log("PackageUtils", "no launch intent for %s", packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
