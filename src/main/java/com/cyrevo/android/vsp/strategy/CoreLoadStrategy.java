package com.cyrevo.android.vsp.strategy;

import android.content.Context;

import com.cyrevo.android.vsp.core.AssetsStrategy;
import com.cyrevo.android.vsp.core.DownloadStrategy;
import com.cyrevo.android.vsp.core.IVspCoreManager;
import com.cyrevo.android.vsp.core.VspCoreManager;
import com.cyrevo.android.vsp.http.ApiUrls;
import com.cyrevo.android.vsp.http.download.DownloadManager2;
import com.cyrevo.android.vsp.http.download.model.DownloadInfo;
import com.cyrevo.android.vsp.model.DownloadEntry;
import com.cyrevo.android.vsp.util.Logger;
import com.cyrevo.android.vsp.util.PreferenceUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按本地（内置434029、已下载的）与服务器上的core版本，加载内置core、已下载的core，或下载更新的core后加载
 */
public class CoreLoadStrategy {
    private static final String TAG = "CoreLoadStrategy";
    private static final String ASSETS_ZIP = "vspcore.zip";
    private final boolean debug;

    CoreLoadStrategy(boolean debug) {
        this.debug = debug;
    }

    public void load(final Context context, PluginApi api) {
        final IVspCoreManager callback = VspCoreManager.getInstance().startLoad(context, api);
        if (debug) {
            new AssetsStrategy(callback, false).unzipAssets(context, ASSETS_ZIP);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadNewest(context, callback);
            }
        }).start();
    }

    private void loadNewest(Context context, IVspCoreManager callback) {
        AssetsStrategy assets = new AssetsStrategy(callback, true);
        DownloadStrategy download = new DownloadStrategy(callback, true, true);
        int localVersion = 434029;
        if (download.isLocalDownloadAvailable(context)) {
            localVersion = Math.max(localVersion, PreferenceUtils.getInt(context, "vsp_core_version_code", 0));
        }
        DownloadEntry server = queryServerCore();
        Logger.log(TAG, "local version:" + localVersion + " server core:" + server);
        if (server != null && server.version > localVersion) {
            fetch(context, callback, download, server);
        } else if (!download.loadLocalDownloaded(context) && !assets.loadLocalAssets(context)) {
            assets.unzipAssets(context, ASSETS_ZIP);
        }
    }

    /** 查询服务器上最新的core，查询失败时为null */
    private DownloadEntry queryServerCore() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.getCoreVersionUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return new Gson().fromJson(out.toString("UTF-8"), DownloadEntry.class);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.log(TAG, "query core version failed:" + e);
            return null;
        }
    }

    /** 用下载引擎下载新的core，完成后解压并加载 */
    private void fetch(final Context context, final IVspCoreManager callback, final DownloadStrategy download,
                       final DownloadEntry server) {
        DownloadManager2.getInstance().init(context);
        File saveDir = new File(context.getFilesDir(), "vsp_download");
        final DownloadInfo info = new DownloadInfo(server.url, saveDir, "vspcore_" + server.version + ".zip",
                server.md5);
        info.setMobileNetworkAllowed(true);
        DownloadManager2.getInstance().download(info, new DownloadManager2.DownloadListener() {
            @Override
            public void onStatus(com.cyrevo.android.vsp.http.download.engine.DownloadEntry entry) {
                Logger.log(TAG, "core download:" + entry);
                if (entry.getStatus() == 103) {
                    PreferenceUtils.putInt(context, "vsp_core_version_code", server.version);
                    download.setDownloadEntry(server);
                    download.clearDownloadedCore(context);
                    download.unzipDownload(context, new File(info.getSaveDir(), info.getFileName()).getPath());
                } else if (entry.getStatus() == 107 || entry.getStatus() == 108 || entry.getStatus() == 113) {
                    callback.onDownloadLoadFailed(context, 3001);
                }
            }
        });
    }
}
