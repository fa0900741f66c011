/*
 * Reads the app's union identifiers from manifest meta-data and prepares a writable storage tree
 * for the SDK, publishing the results through static fields that other classes read. init must run
 * before those fields are used. It validates the ids, picks a root directory, creates
 * union/<appId>/download beneath it and finally sets the test flag.
 */
package com.renvanex.display.und.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.util.FileUtils;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.PackageUtils;

import java.io.File;

/**
 * 联盟SDK的配置及存储目录
 */
public class SdkConfig {
    /**
     * 是否是测试环境
     */
    public static boolean isTestEnv    = false;
    /**
     * 当前app在联盟的唯一标识，注意不是包名
     */
    public static String  appId        = "";
    /**
     * 合作方id，当前app在联盟的合作方标记
     */
    public static String  cpId         = "";
    /**
     * 当前app在联盟的存储目录。
     * <p/>
     * root/union/appid
     */
    public static String  appDir       = "";
    /**
     * 联盟应用下载目录。
     * <p/>
     * root/union/appid/download
     */
    public static String  downloadDir  = "";
    public static String  unionRootDir = "";
    public static String  tempDir      = "";

    /**
     * Returns false at the first failed step without undoing earlier ones. After a failure, appId
     * and cpId may already hold new values while appDir or downloadDir keep their old ones.
     */
    public static boolean init(Context context) {
        String appIdMeta = PackageUtils.getMetaData(context, "union_appid", "");
        if (TextUtils.isEmpty(appIdMeta)) {
            Toast.makeText(context,
                    context.getString(ResourceIds.StringRes.can_und_config_error, "union_appid"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // Every occurrence of "appid" is stripped, so meta-data "appid1001" yields "1001"; cpId
        // below is derived the same way with "cpid".
        SdkConfig.appId = appIdMeta.replace("appid", "");

        String cpIdMeta = PackageUtils.getMetaData(context, "union_cpid", "");
        if (TextUtils.isEmpty(cpIdMeta)) {
            Toast.makeText(context,
                    context.getString(ResourceIds.StringRes.can_und_config_error, "union_cpid"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        SdkConfig.cpId = cpIdMeta.replace("cpid", "");

        // Falls back from shared external storage to the app's external cache dir, then to its
        // internal cache dir, taking the first writable one. The check after this chain fails init
        // if even the last one is unwritable.
        File rootDir = Environment.getExternalStorageDirectory();
        if (!FileUtils.canWrite(rootDir)) {
            Logger.log("SdkConfig", "external storage directory can't write, use external cache dir instead");
            rootDir = context.getExternalCacheDir();
            if (!FileUtils.canWrite(rootDir)) {
                Logger.log("SdkConfig", "external cache dir can't write, use cache dir instead");
                rootDir = context.getCacheDir();
            }
        }
        if (!FileUtils.canWrite(rootDir)) {
            Logger.log("SdkConfig", "root dir create failed");
            return false;
        }

        File unionDir = FileUtils.getOrCreateDir(rootDir, "union");
        if (!FileUtils.canWrite(unionDir)) {
            Logger.log("SdkConfig", "union dir create failed");
            return false;
        }

        File appDir = FileUtils.getOrCreateDir(unionDir, SdkConfig.appId);
        if (!FileUtils.canWrite(appDir)) {
            Logger.log("SdkConfig", "app dir create failed");
            return false;
        }
        SdkConfig.appDir = appDir.getAbsolutePath();

        File downloadDir = FileUtils.getOrCreateDir(appDir, "download");
        if (!FileUtils.canWrite(downloadDir)) {
            Logger.log("SdkConfig", "download dir create failed");
            return false;
        }
        SdkConfig.downloadDir = downloadDir.getAbsolutePath();
        FileUtils.chmod(SdkConfig.downloadDir);

        // The test flag comes from a marker file union/.test under the chosen root. It is set only
        // after every directory step succeeds, so a failed init leaves it unchanged.
        SdkConfig.isTestEnv = new File(rootDir, "union/.test").exists();

        return true;
    }
}
