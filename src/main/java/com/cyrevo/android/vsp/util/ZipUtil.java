package com.cyrevo.android.vsp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩core的zip包（assets中的或已下载的），结果通过UnzipListener回调
 */
public class ZipUtil {

    public interface UnzipListener {
        void onStart(long totalBytes);

        void onFail(String errmsg);

        void onProgress(long processBytes);

        /** @param pPaths 解压出的所有文件路径 */
        void onFinish(ArrayList<String> pPaths);
    }

    public static void unzipAsset(Context context, String outPath, String zipName, UnzipListener listener) {
        InputStream in;
        long total;
        try {
            in = context.getAssets().open(zipName);
            total = in.available();
        } catch (IOException e) {
            listener.onFail("open asset " + zipName + " failed:" + e);
            return;
        }
        unzip(in, total, outPath, listener);
    }

    public static void unzipFile(Context context, String zipFilePath, String outPath, UnzipListener listener) {
        File zipFile = new File(zipFilePath);
        InputStream in;
        try {
            in = new FileInputStream(zipFile);
        } catch (IOException e) {
            listener.onFail("open " + zipFilePath + " failed:" + e);
            return;
        }
        unzip(in, zipFile.length(), outPath, listener);
    }

    private static void unzip(InputStream in, long total, String outPath, UnzipListener listener) {
        ArrayList<String> paths = new ArrayList<String>();
        listener.onStart(total);
        long processed = 0;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                        processed += count;
                    }
                }
                listener.onProgress(processed);
                paths.add(out.getPath());
            }
        } catch (IOException e) {
            listener.onFail("unzip failed:" + e);
            return;
        }
        if (paths.isEmpty()) {
            listener.onFail("no file in zip");
            return;
        }
        listener.onFinish(paths);
    }
}
