/*
 * Helpers for checking and creating directories, testing for a file, opening read and execute
 * permission to all users, and reading usable space.
 */
package com.renvanex.display.und.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件与目录
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * 目录存在且可写
     */
    public static boolean canWrite(File dir) {
        return dir != null && dir.exists() && dir.canWrite();
    }

    /**
     * 返回 parent 下的 name 目录，不存在时创建；创建失败时返回的目录不存在（canWrite 为 false）
     */
    public static File getOrCreateDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // The result of mkdirs is ignored; callers learn of a failure through canWrite.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean fileExists(String path) {
        // Only a regular file counts; an empty path or a directory gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 让其他应用（系统安装器）能读取目录里的安装包
     */
    public static void chmod(String path) {
        File dir = new File(path);
        // Passing false for ownerOnly grants the permission to every user, not just this app's.
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
    }

    /**
     * path 所在分区的可用字节数
     */
    public static long getAvailableSize(String path) {
        // Returns the space this app can use on that partition, which may be less than the total
        // free space.
        return new File(path).getUsableSpace();
    }
}
