package com.cyrevo.android.vsp.http.download.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 下载目录与文件的工具方法
 */
public class ChannelUtils {

    /** 目录（不存在时为其最近的已存在上级）是否可写 */
    public static boolean isWritable(String path) {
        File dir = existingDir(path);
        return dir != null && dir.canWrite();
    }

    /** 目录（不存在时为其最近的已存在上级）所在分区的可用字节数 */
    public static long getAvailableSize(String path) {
        File dir = existingDir(path);
        return dir == null ? 0 : dir.getUsableSpace();
    }

    private static File existingDir(String path) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir;
    }

    /** 文件内容的MD5（小写十六进制），读取失败时为空串 */
    public static String getFileCid(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16384];
            int count;
            while ((count = in.read(buffer)) != -1) {
                md5.update(buffer, 0, count);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
