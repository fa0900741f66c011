package com.renvanex.display.und.bean;

import android.graphics.drawable.Drawable;

public class FolderApp {

    private Long id;

    /**
     * app名称
     */
    public String name;

    @Override
    public boolean equals(Object o) {
        if (o instanceof FolderApp) {
            FolderApp folder = (FolderApp)o;
            return name.equals(folder.name);
        } else {
            return super.equals(o);
        }
    }

    public String path;

    public Drawable icon;

    public FolderApp(Long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public FolderApp() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
