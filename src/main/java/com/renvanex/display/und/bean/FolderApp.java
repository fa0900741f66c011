/*
 * Entity for an app placed in a folder, stored through FolderAppDao. The full constructor covers
 * id, package name and app name, while the icon Drawable is held only on the object.
 */
package com.renvanex.display.und.bean;

import android.graphics.drawable.Drawable;

public class FolderApp {

    private Long id;

    /**
     * 包名
     */
    public String packageName;

    @Override
    public boolean equals(Object o) {
        // Two FolderApps are equal when their package names match, whatever their ids or app
        // names. Comparisons with any other type fall back to identity.
        if (o instanceof FolderApp) {
            FolderApp folder = (FolderApp)o;
            return packageName.equals(folder.packageName);
        } else {
            return super.equals(o);
        }
    }

    public String appName;

    public Drawable icon;

    public FolderApp(Long id, String packageName, String appName) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
    }

    public FolderApp() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


}
