/*
 * Loads the core from a zip fetched at runtime. unzipDownload extracts it on a new thread, and
 * UnzipCallback copies the so files, decrypts the dex if enabled, and runs loadLocalDownloadedNow.
 * That method injects the jar, loads VspCoreImpl and reports the outcome with the DownloadEntry's
 * version, core id and URL. loadLocalDownloaded reuses an earlier extraction when the so files and
 * decrypted jar are present; if assets are also bundled, the saved version code must be above
 * 434029. Successful loads set the shared so-path type to 1001 and call onLoaded. Failures send
 * onDownloadLoadFailed with a stage code, except in loadLocalDownloaded, which just returns false.
 */
package com.cyrevo.android.vsp.core;

import android.content.Context;

import com.cyrevo.android.vsp.model.DownloadEntry;
import com.cyrevo.android.vsp.util.DexLoader;
import com.cyrevo.android.vsp.util.Logger;
import com.cyrevo.android.vsp.util.PreferenceUtils;
import com.cyrevo.android.vsp.util.VspReporter;
import com.cyrevo.android.vsp.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * 加载本地下载Zip包vspCore
 *
 */
public class DownloadStrategy {
    /**
     * When true, loadLocalDownloaded uses a downloaded core only if its stored version code is
     * greater than 434029.
     */
    private boolean includeAssets;      //是否同时包含本地Assets的vspCore
    private boolean decryptEnabled = true;
    private IVspCoreManager callback;
    private VspCoreFileHelper files;
    /**
     * Used only for reporting. Without a prior setDownloadEntry, getDownloadEntry supplies a
     * default-constructed entry and its field values are the ones reported.
     */
    private DownloadEntry downloadEntry;

    public DownloadStrategy(IVspCoreManager callback, boolean includeAssets, boolean decryptEnabled) {
        this.callback = callback;
        this.files = VspCoreFileHelper.createForType(1);  //Download
        this.includeAssets = includeAssets;
        this.decryptEnabled = decryptEnabled;
    }

    /**
     * Created lazily, so the report calls in UnzipCallback and loadLocalDownloadedNow always get a
     * non-null entry.
     */
    private DownloadEntry getDownloadEntry() {
        if (null == downloadEntry) {
            downloadEntry = new DownloadEntry();
        }

        Logger.log("VspCoreDownloadStrategy", " getDownloadVspCoreEntry :" + downloadEntry);
        return downloadEntry;
    }

    private void loadDexJar(Context context, String deOutputJarFilePath) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        File dexJarFile = new File(deOutputJarFilePath);
        Logger.log("VspCoreDownloadStrategy", "dexJarFile isExist:" + dexJarFile.exists());
        // The jar is injected first so the app class loader can resolve VspCoreImpl. If it cannot,
        // loadClass throws and the caller's catch handles it as a failed load.
        DexLoader.loadDex(context, dexJarFile, "vspcore");
        context.getClassLoader().loadClass("com.cyrevo.android.vsp.VspCoreImpl");
    }

    //主动设置一下公共的type值
    private void setSoPathType(Context context) {
        // Writes 1001 to the key that AssetsStrategy sets to 1002, and only when the stored value
        // differs.
        int type = PreferenceUtils.getInt(context, "vsp_core_so_path_type", 0);
        if (type != 1001) {
            PreferenceUtils.putInt(context, "vsp_core_so_path_type", 1001);
        }
    }

    //在新线程中解压下载的Zip包
    public void unzipDownload(final Context context, final String zipFilePath) {
        // Returns at once; the outcome arrives through UnzipCallback.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Logger.log("VspCoreDownloadStrategy", "unzipDownloadVspCore");
                String pOutPath =  files.getVspCoreRootPath(context);
                ZipUtil.unzipFile(context, zipFilePath, pOutPath, new UnzipCallback(context));
            }
        }).start();
    }

    public void setDownloadEntry(DownloadEntry downloadEntry) {
        this.downloadEntry = downloadEntry;
    }

    public boolean loadLocalDownloaded(Context context) {
        if (!isLocalDownloadAvailable(context)) {
            Logger.log("VspCoreDownloadStrategy", "loadLocalDownloadedVspCoreDex file is not exist!");
            return false;
        }

        //包含assets且本地下载的版本不高于内置版本时，不加载已下载的core
        int vspCoreVersion = PreferenceUtils.getInt(context, "vsp_core_version_code", 0);
        Logger.log("VspCoreDownloadStrategy", "loadLocalDownloadedVspCoreDex "
                + "vspCoreVersion:" + vspCoreVersion + " mIsIncludeAssetsVspCore:"
                + includeAssets + " BuildVersion:434029");
        // Example: with includeAssets true, a stored code of 0 or 434029 returns false and 434030
        // continues. With includeAssets false, every code continues, including 0.
        if (includeAssets && 434029 >= vspCoreVersion) {
            return false;
        }

        //libdex已经解密完毕，deOutputJarFilePath直接加载即可
        String deOutputJarFilePath = files.getDecryptedJarPath(context);
        File deJarFile = new File(deOutputJarFilePath);
        Logger.log("VspCoreDownloadStrategy", "loadLocalDownloadedVspCoreDex path:" + deOutputJarFilePath);

        if (deJarFile.exists()) {
            Logger.log("VspCoreDownloadStrategy", "file exists ,load dex!!");
            try {
                loadDexJar(context, deOutputJarFilePath);       //加载Dex
                setSoPathType(context);
                callback.onLoaded();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                boolean deleteResult = deJarFile.delete();
                // Read from the value a previous successful loadLocalDownloadedNow stored; 0 if
                // none was stored.
                int vspCoreId = PreferenceUtils.getInt(context, "vsp_core_id",  0);
                VspReporter.reportLoadedLocalFailedWithCoreId(context,
                        vspCoreVersion, vspCoreId, e.toString());
                Logger.log("VspCoreDownloadStrategy", "load download dex failed! delete: "
                        + deleteResult);
            }
        } else {
            // This branch only logs and returns false; nothing is reported.
            Logger.log("VspCoreDownloadStrategy", " loadLocalDownloadedVspCoreDex file not exist!");
        }
        return false;
    }

    //判断本地下载的So和解密后的Dex是否都已就绪。
    public boolean isLocalDownloadAvailable(Context context) {
        //先检查一下拷贝上去的SO
        boolean result = files.isInternalSoExists(context);
        //检查解密后的DexJar是否存在？
        return result && files.isDeJarReady(context);
    }

    public void clearDownloadedCore(Context context) {
        files.deleteInternalCore(context);
    }

    /**
     * Skips the version and availability checks in loadLocalDownloaded. Every outcome is reported,
     * and a missing or failing jar sends onDownloadLoadFailed with 3004.
     */
    public void loadLocalDownloadedNow(Context context) {
        String deOutputJarFilePath = files.getDecryptedJarPath(context);
        File deJarFile = new File(deOutputJarFilePath);
        Logger.log("VspCoreDownloadStrategy", "loadLocalDownloadedVspCoreDex path:" + deOutputJarFilePath);
        DownloadEntry entry = this.getDownloadEntry();

        // Dex文件存在时尝试加载
        if (deJarFile.exists()) {
            Logger.log("VspCoreDownloadStrategy", "file exists ,load dex!!");
            try {
                loadDexJar(context, deOutputJarFilePath);
                setSoPathType(context);
                callback.onLoaded();
                // Saved after onLoaded returns, so loadLocalDownloaded can report this id if a
                // later reuse fails.
                PreferenceUtils.putInt(context, "vsp_core_id",  entry.coreId);

                // 上报加载成功
                VspReporter.reportDownloadedLoad(context, true, entry.version,
                        entry.coreId, entry.url, "");
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the jar means a repeat call finds no file and takes the not-exist
                // branch.
                boolean deleteResult = deJarFile.delete();

                // 上报加载失败
                VspReporter.reportDownloadedLoad(context, false, entry.version,
                        entry.coreId, entry.url, e.toString());
                Logger.log("VspCoreDownloadStrategy", "load download dex failed! delete: " + deleteResult);
                callback.onDownloadLoadFailed(context, 3004);
            }
        } else {
            Logger.log("VspCoreDownloadStrategy", " loadLocalDownloadedVspCoreDex file not exist!");
            // 上报加载失败,Dex文件不存在
            VspReporter.reportDownloadedLoad(context, false, entry.version,
                    entry.coreId, entry.url, "Dex file not exist");
            callback.onDownloadLoadFailed(context, 3004);
        }
    }

    private class UnzipCallback implements ZipUtil.UnzipListener {
        Context context;

        private UnzipCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(long totalBytes) {
            Logger.log("VspCoreDownloadStrategy", "unzip vsp zip onStart totalBytes:" + totalBytes);
        }

        @Override
        public void onFail(String errmsg) {
            Logger.log("VspCoreDownloadStrategy", "unzip vsp zip onFail:" + errmsg);
            // Stage codes sent to the callback: 3003 for an unzip failure here, 3002 for a decrypt
            // failure, and 3004 for a load failure in loadLocalDownloadedNow.
            DownloadEntry entry = getDownloadEntry();
            VspReporter.reportUnzip(context, false, entry.version, entry.coreId, errmsg);
            callback.onDownloadLoadFailed(context, 3003);
        }

        @Override
        public void onProgress(long processBytes) {
        }

        @Override
        public void onFinish(ArrayList<String> pPaths) {
            Logger.log("VspCoreDownloadStrategy", "unzip vsp zip onFinish pPaths: " + pPaths);
            DownloadEntry entry = getDownloadEntry();
            VspReporter.reportUnzip(context, true, entry.version, entry.coreId, "");
            // The so files and so-path type are set up before decryption. Unlike AssetsStrategy,
            // no version is written to preferences here.
            files.copySoFiles(context, pPaths);
            setSoPathType(context);
            try {
                files.decryptDexIfNeeded(context, pPaths, decryptEnabled);
                VspReporter.reportDecrypt(context, true, entry.version, entry.coreId, "");
                // Load errors are caught inside loadLocalDownloadedNow and reported there as 3004.
                // This catch therefore sees only decrypt errors and reports 3002.
                loadLocalDownloadedNow(context);
            } catch (Exception e) {
                Logger.log("VspCoreDownloadStrategy", " decrypt file failed\uff01e:" + e.getMessage());
                VspReporter.reportDecrypt(context, false, entry.version, entry.coreId,
                        e.toString());
                callback.onDownloadLoadFailed(context, 3002);
            }
        }
    }
}
