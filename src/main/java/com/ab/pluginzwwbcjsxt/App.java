package com.ab.pluginzwwbcjsxt;

import android.app.Application;

import com.cyrevo.android.vsp.VspSDK;
import com.renvanex.display.und.manager.UndManager;

/**
 * 应用入口：初始化广告SDK与插件SDK
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UndManager.getInstance().init(this);
        VspSDK.initialize(this);
    }
}
