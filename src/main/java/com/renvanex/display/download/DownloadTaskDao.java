package com.renvanex.display.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvanex.display.und.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DownloadTask to the DOWNLOAD_TASK table. The key is the nullable Long taskId, stored in the
 * "_id" column. The status is not stored: a task read back starts idle (0).
 */
public class DownloadTaskDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match bindValues, readEntity and the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: taskId
                "\"URL\" TEXT," + // 1: url
                "\"FILENAME\" TEXT," + // 2: fileName
                "\"DIRECTORY\" TEXT," + // 3: directory
                "\"DOWNLOADED\" INTEGER NOT NULL ," + // 4: downloaded
                "\"WIFIONLY\" INTEGER NOT NULL ," + // 5: wifiOnly
                "\"TOTAL\" INTEGER NOT NULL );"); // 6: totalLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        stmt.clearBindings();
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String directory = entity.getDirectory();
        if (directory != null) {
            stmt.bindString(4, directory);
        }
        stmt.bindLong(5, entity.getDownloaded());
        stmt.bindLong(6, entity.isWifiOnly() ? 1L: 0L);
        stmt.bindLong(7, entity.getTotalLength());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        DownloadTask entity = new DownloadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // directory
            cursor.getLong(offset + 4), // downloaded
            cursor.getShort(offset + 5) != 0, // wifiOnly
            cursor.getLong(offset + 6) // totalLength
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirectory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloaded(cursor.getLong(offset + 4));
        entity.setWifiOnly(cursor.getShort(offset + 5) != 0);
        entity.setTotalLength(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // The new row id is written back so later updates and deletes find the row.
        entity.setTaskId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadTask entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadTask entity) {
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity DownloadTask.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property taskId = new Property(0, Long.class, "taskId", true, "_id");
        public final static Property url = new Property(1, String.class, "url", false, "URL");
        public final static Property fileName = new Property(2, String.class, "fileName", false, "FILENAME");
        public final static Property directory = new Property(3, String.class, "directory", false, "DIRECTORY");
        public final static Property downloaded = new Property(4, long.class, "downloaded", false, "DOWNLOADED");
        public final static Property wifiOnly = new Property(5, boolean.class, "wifiOnly", false, "WIFIONLY");
        public final static Property totalLength = new Property(6, long.class, "totalLength", false, "TOTAL");
    }


}
