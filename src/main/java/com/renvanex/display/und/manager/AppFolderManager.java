package com.renvanex.display.und.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renvanex.display.und.bean.FolderApp;
import com.renvanex.display.und.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用文件夹管理：用户加入文件夹的应用，每个应用一行 FolderApp 记录，
 * 增删立即写入数据库，图标从系统读取。
 */
public class AppFolderManager {

    private final String tag = "AppFolderManager";
    private Context context;
    private List<FolderApp> apps = new ArrayList<FolderApp>();

    private AppFolderManager() {
    }

    public static AppFolderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 保存上下文并从数据库加载文件夹中的应用
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        syncApps();
    }

    /**
     * 返回文件夹应用列表的副本，调用方修改它不会影响管理器
     */
    public List<FolderApp> getApps() {
        return new ArrayList<FolderApp>(apps);
    }

    /**
     * 从数据库重新读取文件夹应用，并从系统补上图标
     */
    public void syncApps() {
        List<FolderApp> stored = DBManager.getInstance(context).queryBuilder(FolderApp.class).list();
        PackageManager pm = context.getPackageManager();
        List<FolderApp> loaded = new ArrayList<FolderApp>();
        for (FolderApp app : stored) {
            try {
                app.icon = pm.getApplicationIcon(app.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(tag, "icon not found %s", app.packageName);
            }
            loaded.add(app);
        }
        apps = loaded;
        Logger.log(tag, "syncApps %d", apps.size());
    }

    /**
     * 加入文件夹，已存在同一包名时不重复加入
     */
    public void addFolderApp(FolderApp app) {
        if (app == null || apps.contains(app)) {
            return;
        }
        DBManager.getInstance(context).insertOrReplace(app);
        apps.add(app);
        Logger.log(tag, "addFolderApp %s", app.packageName);
    }

    /**
     * 从文件夹和数据库中移除
     */
    public void removeFolderApp(FolderApp app) {
        int index = apps.indexOf(app);
        if (index < 0) {
            return;
        }
        DBManager.getInstance(context).delete(apps.remove(index));
        Logger.log(tag, "removeFolderApp %s", app.packageName);
    }

    /**
     * 按包名移除，返回是否有应用被移除
     */
    public boolean removeAppByPackage(String packageName) {
        FolderApp app = new FolderApp();
        app.packageName = packageName;
        if (!apps.contains(app)) {
            return false;
        }
        removeFolderApp(app);
        return true;
    }

    /**
     * 移除已被卸载的应用，返回是否有应用被移除
     */
    public boolean removeUninstalledApps() {
        PackageManager pm = context.getPackageManager();
        boolean removed = false;
        Iterator<FolderApp> iterator = apps.iterator();
        while (iterator.hasNext()) {
            FolderApp app = iterator.next();
            try {
                pm.getApplicationInfo(app.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                iterator.remove();
                DBManager.getInstance(context).delete(app);
                removed = true;
                Logger.log(tag, "removeUninstalledApps %s", app.packageName);
            }
        }
        return removed;
    }

    private static class SingletonHolder {
        private static final AppFolderManager INSTANCE = new AppFolderManager();
    }
}
