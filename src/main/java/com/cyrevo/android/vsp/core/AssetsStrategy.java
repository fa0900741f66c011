/*
 * Loads the core from a zip bundled in the app's assets. unzipAssets extracts it on a new thread,
 * and UnzipCallback then copies the so files, decrypts the dex if enabled, saves the assets
 * version and calls loadAssetsDexNow. loadLocalAssets instead reuses an earlier extraction,
 * provided the internal so files and decrypted jar are present and the saved version is at least
 * 434029. Both load paths inject the jar through DexLoader, load VspCoreImpl, set the shared
 * so-path type to 1002 and tell the IVspCoreManager callback.
 */
package com.cyrevo.android.vsp.core;

import android.content.Context;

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
 * 加载离线Assets包vspCore
 * 
 */
public class AssetsStrategy {
    /**
     * Gets onLoaded, or onLoadFailed with 1001 when the dex fails to load, 1002 when decrypting
     * throws, or 1003 when unzipping fails.
     */
    private IVspCoreManager callback;
    private VspCoreFileHelper files;
    private boolean decryptEnabled = true;

    public AssetsStrategy(IVspCoreManager callback, boolean decryptEnabled) {
        this.callback = callback;
        this.files = VspCoreFileHelper.createForType(2);  //Assets
        this.decryptEnabled = decryptEnabled;
    }

    private void loadDexJar(Context context, String deOutputJarFilePath) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        File dexJarFile = new File(deOutputJarFilePath);
        Logger.log("VspCoreAssetsStrategy", "dexJarFile isExist:" + dexJarFile.exists());
        // The jar is injected first so the app class loader can resolve VspCoreImpl. If it cannot,
        // loadClass throws and callers treat the load as failed.
        DexLoader.loadDex(context, dexJarFile, "vspcore");  //加载Dex
        context.getClassLoader().loadClass("com.cyrevo.android.vsp.VspCoreImpl");    //加载VspCoreImpl类
    }



    //主动设置一下公共的type值
    private void setSoPathType(Context context) {
        // Writes only when the stored value differs. DownloadStrategy sets this same key to 1001,
        // so it holds the value from whichever strategy ran last.
        int type = PreferenceUtils.getInt(context, "vsp_core_so_path_type", 0);
        if (type != 1002) {
            PreferenceUtils.putInt(context, "vsp_core_so_path_type", 1002);
        }
    }

    //读取zip文件里的Dex文件以及So文件去解压缩释放出来，然后进行启用So库和解密。
    public void unzipAssets(final Context context, final String zipName) {
        // Returns at once; the outcome arrives through UnzipCallback.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String outPath =  files.getVspCoreRootPath(context);
                Logger.log("VspCoreAssetsStrategy", "unzipAssetVspCore outPath:" + outPath);
                ZipUtil.unzipAsset(context, outPath, zipName, new UnzipCallback(context));      //解压缩Zip包文件
            }
        }).start();
    }

    public boolean loadLocalAssets(Context context) {       //加载本地已释放的Assets Dex库
        Logger.log("VspCoreAssetsStrategy", "loadLocalAssetsVspCoreDex");

        int assetsVersion = PreferenceUtils.getInt(context, "assets_vsp_core_version",
                0);
        boolean isNeedUpdate = false;       //控制是否需要更新Assets文件。
        // Example: a saved version of 0, or anything below 434029, sets isNeedUpdate, and the
        // method returns false without loading. A value of 434029 or more allows reuse.
        if (434029 > assetsVersion) {
            isNeedUpdate = true;
        }
        Logger.log("VspCoreAssetsStrategy", "sdCardAssetsVersion:" + assetsVersion
                + " BuildVersion:434029 isNeedUpdate:" + isNeedUpdate);

        if (!isLocalAssetsAvailable(context) || isNeedUpdate) {
            return false;
        }
        //libdex已经解密完毕，deOutputJarFilePath直接加载即可
        String deOutputJarFilePath = files.getDecryptedJarPath(context);
        File deJarFile = new File(deOutputJarFilePath);
        Logger.log("VspCoreAssetsStrategy", "loadLocalAssetsVspCoreDex path:" + deOutputJarFilePath);

        Logger.log("VspCoreAssetsStrategy", "file exists ,load dex!!");
        try {
            loadDexJar(context, deOutputJarFilePath);       //加载Dex
            setSoPathType(context);
            callback.onLoaded();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike loadAssetsDexNow, this failure path does not call onLoadFailed; the false
            // return is the only signal to the caller.
            boolean deleteResult = deJarFile.delete();
            Logger.log("VspCoreAssetsStrategy", "load assets dex failed! delete: " + deleteResult);
            VspReporter.reportLoadedLocalFailed(context, 434029,
                    "localLoad failed:" + e.getMessage());
        }
        return false;
    }

    //判断Dex以及So文件是否存在，存在即可待加载。
    public boolean isLocalAssetsAvailable(Context context) {
        //先检查一下拷贝上去的SO
        boolean result = files.isInternalSoExists(context);
        //检查解密后的DexJar是否存在？
        return result && files.isDeJarReady(context);
    }

    /**
     * Skips the version and availability checks in loadLocalAssets and is run after extraction. A
     * failure deletes the jar, reports it and sends onLoadFailed with 1001.
     */
    public void loadAssetsDexNow(Context context) {     //加载已解密的Assets Dex库
        String deOutputJarFilePath = files.getDecryptedJarPath(context);
        File deJarFile = new File(deOutputJarFilePath);
        Logger.log("VspCoreAssetsStrategy", "loadLocalAssetsVspCoreDex path:" + deOutputJarFilePath);

        Logger.log("VspCoreAssetsStrategy", "file exists ,load dex!!");
        try {
            loadDexJar(context, deOutputJarFilePath);       //加载Dex
            setSoPathType(context);
            callback.onLoaded();    //从Assets文件加载Dex库成功回调。
        } catch (Exception e) {
            e.printStackTrace();
            boolean deleteResult = deJarFile.delete();
            Logger.log("VspCoreAssetsStrategy", "load assets dex failed! delete: " + deleteResult);
            VspReporter.reportLoadedLocalFailed(context, 434029, e.toString());
            callback.onLoadFailed(context, 1001);    //从Assets文件加载Dex库失败回调。
        }
    }

    private class UnzipCallback implements ZipUtil.UnzipListener {

        Context context;

        private UnzipCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(long totalBytes) {
            Logger.log("VspCoreAssetsStrategy", "unzip vsp zip onStart totalBytes:" + totalBytes);
        }

        @Override
        public void onFail(String errmsg) {
            Logger.log("VspCoreAssetsStrategy", "unzip vsp zip onFail:" + errmsg);
            VspReporter.reportLoadedLocalFailed(context, 434029, errmsg);
            callback.onLoadFailed(context, 1003);     //加载Assets解压缩异常回调
        }

        @Override
        public void onProgress(long processBytes) {

        }

        @Override
        public void onFinish(ArrayList<String> pPaths) {     //Assets文件解压缩完毕后的回调逻辑
            Logger.log("VspCoreAssetsStrategy", "unzip assets vsp zip onFinish pPaths: " + pPaths);
            // The so files and so-path type are set up before the dex is decrypted and loaded.
            files.copySoFiles(context, pPaths);     //Move所有的So文件到内部存储区，以便从这个区域加载So。
            setSoPathType(context);
            try {
                files.decryptDexIfNeeded(context, pPaths, decryptEnabled);       //对Dex进行解密操作。
                // Saved only after decryption succeeds, so a decrypt error leaves the extraction
                // unmarked. It is saved before loading, so the version stays set even if
                // loadAssetsDexNow then fails.
                PreferenceUtils.putInt(context, "assets_vsp_core_version", 434029);
                loadAssetsDexNow(context);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("VspCoreAssetsStrategy", " decrypt file failed\uff01");
                VspReporter.reportLoadedLocalFailed(context, 434029, e.toString());
                // Only decrypt errors reach here: loadAssetsDexNow catches its own load errors and
                // reports 1001.
                callback.onLoadFailed(context, 1002);
            }
        }
    }
}
