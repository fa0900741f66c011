package com.renvanex.display.und.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_APP_DAO".
*/
public class AdAppDao extends AbstractDao<AdApp, Long> {

    public static final String TABLENAME = "AD_APP_DAO";

    /**
     * Properties of entity AdApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property idColumn = new Property(0, Long.class, "id", true, "_id");
        public final static Property adFlowIdColumn = new Property(1, String.class, "adFlowId", false, "FLOWID");
        public final static Property adOrderIdColumn = new Property(2, String.class, "adOrderId", false, "ORDERID");
        public final static Property channelAdIdColumn = new Property(3, int.class, "channelAdId", false, "CHANNELID");
        public final static Property channelAdTypeColumn = new Property(4, int.class, "channelAdType", false, "CHANNELTYPE");
        public final static Property appIdColumn = new Property(5, String.class, "appId", false, "APPID");
        public final static Property adNameColumn = new Property(6, String.class, "adName", false, "NAME");
        public final static Property adIconColumn = new Property(7, String.class, "adIcon", false, "ICON");
        public final static Property downloadUrlColumn = new Property(8, String.class, "downloadUrl", false, "DOWNLOADURL");
        public final static Property packageNameColumn = new Property(9, String.class, "packageName", false, "PACKAGENAME");
        public final static Property installTypeColumn = new Property(10, int.class, "installType", false, "INSTALLTYPE");
        public final static Property createShortcutColumn = new Property(11, int.class, "createShortcut", false, "SHORTCUT");
        public final static Property autoStartColumn = new Property(12, int.class, "autoStart", false, "AUTOSTART");
    }


    public AdAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_APP_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FLOWID\" TEXT," + // 1: adFlowId
                "\"ORDERID\" TEXT," + // 2: adOrderId
                "\"CHANNELID\" INTEGER NOT NULL ," + // 3: channelAdId
                "\"CHANNELTYPE\" INTEGER NOT NULL ," + // 4: channelAdType
                "\"APPID\" TEXT," + // 5: appId
                "\"NAME\" TEXT," + // 6: adName
                "\"ICON\" TEXT," + // 7: adIcon
                "\"DOWNLOADURL\" TEXT," + // 8: downloadUrl
                "\"PACKAGENAME\" TEXT," + // 9: packageName
                "\"INSTALLTYPE\" INTEGER NOT NULL ," + // 10: installType
                "\"SHORTCUT\" INTEGER NOT NULL ," + // 11: createShortcut
                "\"AUTOSTART\" INTEGER NOT NULL );"); // 12: autoStart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_APP_DAO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AdApp entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adFlowId = entity.getAdFlowId();
        if (adFlowId != null) {
            stmt.bindString(2, adFlowId);
        }
 
        String adOrderId = entity.getAdOrderId();
        if (adOrderId != null) {
            stmt.bindString(3, adOrderId);
        }
        stmt.bindLong(4, entity.getChannelAdId());
        stmt.bindLong(5, entity.getChannelAdType());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
 
        String adName = entity.getAdName();
        if (adName != null) {
            stmt.bindString(7, adName);
        }
 
        String adIcon = entity.getAdIcon();
        if (adIcon != null) {
            stmt.bindString(8, adIcon);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(9, downloadUrl);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(10, packageName);
        }
        stmt.bindLong(11, entity.getInstallType());
        stmt.bindLong(12, entity.getCreateShortcut());
        stmt.bindLong(13, entity.getAutoStart());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdApp entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdApp readEntity(Cursor cursor, int offset) {
        return readAdApp(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdApp entity, int offset) {
        readAdAppInto(cursor, entity, offset);
    }    
    
    public AdApp readAdApp(Cursor cursor, int offset) {
        AdApp entity = new AdApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adFlowId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adOrderId
            cursor.getInt(offset + 3), // channelAdId
            cursor.getInt(offset + 4), // channelAdType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // adName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // adIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downloadUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // packageName
            cursor.getInt(offset + 10), // installType
            cursor.getInt(offset + 11), // createShortcut
            cursor.getInt(offset + 12) // autoStart
        );
        return entity;
    }
     
    public void readAdAppInto(Cursor cursor, AdApp entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdFlowId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelAdId(cursor.getInt(offset + 3));
        entity.setChannelAdType(cursor.getInt(offset + 4));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAdIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPackageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInstallType(cursor.getInt(offset + 10));
        entity.setCreateShortcut(cursor.getInt(offset + 11));
        entity.setAutoStart(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdApp entity, long rowId) {
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdApp entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdApp entity) {
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
