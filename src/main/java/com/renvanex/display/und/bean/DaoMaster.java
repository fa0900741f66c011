/*
 * greenDAO entry point for schema version 1, covering four DAOs: ad apps, folder apps, download
 * tasks and report events. The constructor registers each DAO class so that its config lands in
 * daoConfigMap, which every new DaoSession clones. OpenHelper creates all tables on first open.
 * DevOpenHelper handles any version change by dropping every table and recreating it, so stored
 * rows are lost on upgrade.
 */
package com.renvanex.display.und.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvanex.display.download.DownloadTaskDao;
import com.renvanex.display.report.ReportEventDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /** 创建所有的表结构 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, creation fails if a table already exists, so the false that
        // onCreate passes is correct only for a fresh database.
        AdAppDao.createTable(db, ifNotExists);
        FolderAppDao.createTable(db, ifNotExists);
        DownloadTaskDao.createTable(db, ifNotExists);
        ReportEventDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdAppDao.dropTable(db, ifExists);
        FolderAppDao.dropTable(db, ifExists);
        DownloadTaskDao.dropTable(db, ifExists);
        ReportEventDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // This version must match the schema version given in the DaoMaster constructor;
            // raising it is what triggers onUpgrade.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, 1);
        // Each class registered here must also be created and dropped above and looked up in
        // DaoSession; otherwise the session's config lookup returns null.
        registerDaoClass(AdAppDao.class);
        registerDaoClass(FolderAppDao.class);
        registerDaoClass(DownloadTaskDao.class);
        registerDaoClass(ReportEventDao.class);
    }

    /** 创建一个新的可读写会话 */
    @Override
    public DaoSession newSession() {
        // The default session uses a session-scoped identity cache, so repeated loads of the same
        // key within one session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** 创建一个新的可读写会话 */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on tables the old schema lacked; onCreate
            // then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
