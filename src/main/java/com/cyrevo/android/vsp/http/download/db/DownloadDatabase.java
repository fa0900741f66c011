package com.cyrevo.android.vsp.http.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrevo.android.vsp.http.download.engine.DownloadEntry;
import com.cyrevo.android.vsp.http.download.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务数据库（SQLite），一行一个下载地址
 */
public class DownloadDatabase {
    private static final DownloadDatabase INSTANCE = new DownloadDatabase();
    private static final String TABLE = "download_task";
    private SQLiteDatabase db;

    private DownloadDatabase() {
    }

    public static DownloadDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * 在cacheDir下打开数据库，replacedb为true时先删除旧库
     */
    public synchronized void init(Context context, String cacheDir, boolean replacedb) {
        File file = new File(cacheDir, "vsp_download.db");
        if (replacedb) {
            SQLiteDatabase.deleteDatabase(file);
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " url TEXT UNIQUE, save_dir TEXT, file_name TEXT, checksum TEXT, priority INTEGER,"
                + " mobile INTEGER, start_time INTEGER, elapsed_time INTEGER, last_modified INTEGER,"
                + " status INTEGER, downloaded_length INTEGER, total_length INTEGER)");
    }

    public void insert(DownloadInfo info) {
        ContentValues values = toValues(info);
        values.put("url", info.getUrl());
        values.put("save_dir", info.getSaveDir().getPath());
        values.put("file_name", info.getFileName());
        values.put("checksum", info.getChecksum());
        values.put("priority", info.getPriority());
        values.put("mobile", info.isMobileNetworkAllowed() ? 1 : 0);
        info.setId(db.insert(TABLE, null, values));
    }

    /** 保存任务进度 */
    public void update(DownloadInfo info) {
        db.update(TABLE, toValues(info), "url = ?", new String[]{info.getUrl()});
    }

    public void delete(String url) {
        db.delete(TABLE, "url = ?", new String[]{url});
    }

    public boolean contains(String url) {
        return getInfo(url) != null;
    }

    public DownloadInfo getInfo(String url) {
        List<DownloadInfo> infos = query("url = ?", new String[]{url});
        return infos.isEmpty() ? null : infos.get(0);
    }

    public List<DownloadInfo> getAllInfos() {
        return query(null, null);
    }

    private ContentValues toValues(DownloadInfo info) {
        DownloadEntry entry = info.getEntry();
        ContentValues values = new ContentValues();
        values.put("start_time", info.getStartTime());
        values.put("elapsed_time", info.getElapsedTime());
        values.put("last_modified", info.getLastModified());
        values.put("status", entry.getStatus());
        values.put("downloaded_length", entry.getDownloadedLength());
        values.put("total_length", entry.getTotalLength());
        return values;
    }

    private List<DownloadInfo> query(String selection, String[] args) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        Cursor c = db.query(TABLE, null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo(c.getString(c.getColumnIndexOrThrow("url")),
                        new File(c.getString(c.getColumnIndexOrThrow("save_dir"))),
                        c.getString(c.getColumnIndexOrThrow("file_name")),
                        c.getString(c.getColumnIndexOrThrow("checksum")));
                info.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                info.setPriority(c.getInt(c.getColumnIndexOrThrow("priority")));
                info.setMobileNetworkAllowed(c.getInt(c.getColumnIndexOrThrow("mobile")) == 1);
                info.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
                info.setElapsedTime(c.getLong(c.getColumnIndexOrThrow("elapsed_time")));
                info.setLastModified(c.getLong(c.getColumnIndexOrThrow("last_modified")));
                DownloadEntry entry = info.getEntry();
                entry.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                entry.setDownloadedLength(c.getLong(c.getColumnIndexOrThrow("downloaded_length")));
                entry.setTotalLength(c.getLong(c.getColumnIndexOrThrow("total_length")));
                infos.add(info);
            }
        } finally {
            c.close();
        }
        return infos;
    }
}
