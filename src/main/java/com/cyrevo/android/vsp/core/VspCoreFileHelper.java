package com.cyrevo.android.vsp.core;

import android.content.Context;

import com.cyrevo.android.vsp.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * vspCore的文件：zip解压目录、内部存储的So目录、解密后的dex jar。类型1为下载的core，2为Assets的core
 */
public class VspCoreFileHelper {
    private static final String TAG = "VspCoreFileHelper";
    private final String name;

    private VspCoreFileHelper(String name) {
        this.name = name;
    }

    public static VspCoreFileHelper createForType(int type) {
        return new VspCoreFileHelper(type == 1 ? "download" : "assets");
    }

    /** zip包解压到的目录 */
    public String getVspCoreRootPath(Context context) {
        return new File(new File(context.getFilesDir(), "vspcore"), name).getPath();
    }

    private File getSoDir(Context context) {
        return context.getDir("vspcore_" + name + "_so", Context.MODE_PRIVATE);
    }

    public String getDecryptedJarPath(Context context) {
        return new File(context.getDir("vspcore_" + name + "_dex", Context.MODE_PRIVATE), "vspcore.jar").getPath();
    }

    public boolean isInternalSoExists(Context context) {
        String[] names = getSoDir(context).list();
        if (names != null) {
            for (String so : names) {
                if (so.endsWith(".so")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDeJarReady(Context context) {
        return new File(getDecryptedJarPath(context)).length() > 0;
    }

    /** 把解压出的So文件移到内部存储的So目录 */
    public void copySoFiles(Context context, ArrayList<String> paths) {
        File soDir = getSoDir(context);
        for (String path : paths) {
            if (path.endsWith(".so")) {
                File so = new File(path);
                File target = new File(soDir, so.getName());
                target.delete();
                boolean moved = so.renameTo(target);
                Logger.log(TAG, "move " + so.getName() + " to " + soDir + ": " + moved);
            }
        }
    }

    /**
     * 把解压出的dex jar放到解密后的位置。没有可用的解密算法：需要解密（不是明文jar）时抛出异常
     */
    public void decryptDexIfNeeded(Context context, ArrayList<String> paths, boolean decryptEnabled)
            throws IOException {
        File jar = null;
        for (String path : paths) {
            if (path.endsWith(".jar")) {
                jar = new File(path);
            }
        }
        if (jar == null) {
            throw new FileNotFoundException("no dex jar in vspCore zip");
        }
        if (decryptEnabled && !isPlainJar(jar)) {
            throw new IOException(jar.getName() + " is encrypted, no cipher to decrypt it");
        }
        File target = new File(getDecryptedJarPath(context));
        target.delete();
        if (!jar.renameTo(target)) {
            throw new IOException("move " + jar + " to " + target + " failed");
        }
    }

    private boolean isPlainJar(File jar) throws IOException {
        byte[] head = new byte[4];
        InputStream in = new FileInputStream(jar);
        try {
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } finally {
            in.close();
        }
    }

    /** 删除内部存储的So、dex jar及解压目录 */
    public void deleteInternalCore(Context context) {
        deleteFiles(getSoDir(context));
        deleteFiles(new File(getDecryptedJarPath(context)).getParentFile());
        deleteFiles(new File(getVspCoreRootPath(context)));
    }

    private void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
                child.delete();
            }
        }
    }
}
