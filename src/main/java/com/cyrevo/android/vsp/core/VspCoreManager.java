package com.cyrevo.android.vsp.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrevo.android.vsp.IVspCore;
import com.cyrevo.android.vsp.strategy.PluginApi;
import com.cyrevo.android.vsp.util.Logger;

/**
 * 接收加载策略的结果，在主线程交给PluginApi，并创建VspCoreImpl实例
 */
public class VspCoreManager implements IVspCoreManager {
    private static final String TAG = "VspCoreManager";
    private static final VspCoreManager instance = new VspCoreManager();
    private Context context;
    private PluginApi api;
    // 本次加载中core的dex是否已加载
    private volatile boolean loaded = false;

    private VspCoreManager() {
    }

    public static VspCoreManager getInstance() {
        return instance;
    }

    /**
     * 开始一次加载，返回交给加载策略的回调
     */
    public IVspCoreManager startLoad(Context context, PluginApi api) {
        this.context = context;
        this.api = api;
        loaded = false;
        return this;
    }

    /**
     * core的dex已加载时创建VspCoreImpl，否则返回null
     */
    public IVspCore loadVspCoreImpl(Context ctx) {
        if (!loaded) {
            return null;
        }
        try {
            return (IVspCore) ctx.getClassLoader().loadClass("com.cyrevo.android.vsp.VspCoreImpl").newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "create VspCoreImpl failed:" + e);
            return null;
        }
    }

    @Override
    public void onLoaded() {
        Logger.log(TAG, "vspCore loaded");
        loaded = true;
        notifyApi();
    }

    @Override
    public void onLoadFailed(Context context, int code) {
        Logger.error(TAG, "assets vspCore load failed, code:" + code);
        notifyApi();
    }

    @Override
    public void onDownloadLoadFailed(Context context, int code) {
        Logger.error(TAG, "downloaded vspCore load failed, code:" + code);
        notifyApi();
    }

    private void notifyApi() {
        final Context ctx = context;
        final PluginApi target = api;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.loadVspCore(ctx, false);
            }
        });
    }
}
