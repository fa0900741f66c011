/*
 * Maps ReportEvent objects to the REPORT_EVENT SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues turns an entity into statement parameters, and readKey
 * and both readEntity variants turn a cursor row back into an entity. Column n is always bind
 * parameter n+1 and cursor column offset+n, as listed in Properties. After an insert the generated
 * row id is written back into the entity, which is where the key for a later delete comes from.
 */
package com.renvanex.display.report;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvanex.display.und.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReportEventDao extends AbstractDao<ReportEvent, Long> {

    public static final String TABLENAME = "REPORT_EVENT";

    public ReportEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns while String and Long fields stay nullable,
        // matching which bindings bindValues may skip. The _id column autoincrements, so a row
        // inserted with a null id gets a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADID\" INTEGER NOT NULL ," + // 1: channelAdId
                "\"ADTYPE\" INTEGER NOT NULL ," + // 2: channelAdType
                "\"FLOWID\" TEXT," + // 3: adFlowId
                "\"ORDERID\" TEXT," + // 4: adOrderId
                "\"CONTYPE\" INTEGER NOT NULL ," + // 5: adType
                "\"ACTION\" TEXT," + // 6: action
                "\"MSG\" TEXT," + // 7: message
                "\"RESULT\" INTEGER NOT NULL ," + // 8: actionResult
                "\"DURATION\" INTEGER NOT NULL ," + // 9: actionDuration
                "\"SDKVER\" TEXT," + // 10: sdkVersion
                "\"NETWORK\" INTEGER NOT NULL ," + // 11: network
                "\"TIME\" INTEGER NOT NULL );"); // 12: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportEvent entity) {
        // Clears earlier bindings so every parameter left unbound below is NULL. Without this, a
        // reused statement would keep the previous entity's value for a null string or id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL so a key is generated, while a set id targets that
            // existing row, which insertOrReplace overwrites.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChannelAdId());
        stmt.bindLong(3, entity.getChannelAdType());
 
        String adFlowId = entity.getAdFlowId();
        if (adFlowId != null) {
            stmt.bindString(4, adFlowId);
        }
 
        String adOrderId = entity.getAdOrderId();
        if (adOrderId != null) {
            stmt.bindString(5, adOrderId);
        }
        stmt.bindLong(6, entity.getAdType());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(7, action);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
        stmt.bindLong(9, entity.getActionResult());
        stmt.bindLong(10, entity.getActionDuration());
 
        String sdkVersion = entity.getSdkVersion();
        if (sdkVersion != null) {
            stmt.bindString(11, sdkVersion);
        }
        stmt.bindLong(12, entity.getNetwork());
        // Bind indexes are one past the column index: time is column 12 and binds to parameter 13.
        stmt.bindLong(13, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportEvent entity) {
        // Wraps the raw Android statement so both overloads share the binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column 0 relative to offset, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportEvent readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 13 the id
        // comes from column 13 and time from column 25. Only nullable columns are checked with
        // isNull; NOT NULL columns are read directly.
        ReportEvent entity = new ReportEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // channelAdId
            cursor.getInt(offset + 2), // channelAdType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // adFlowId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // adOrderId
            cursor.getInt(offset + 5), // adType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // action
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message
            cursor.getInt(offset + 8), // actionResult
            cursor.getLong(offset + 9), // actionDuration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sdkVersion
            cursor.getInt(offset + 11), // network
            cursor.getLong(offset + 12) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportEvent entity, int offset) {
        // Refills an existing entity in place with the same column layout as the constructor
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelAdId(cursor.getInt(offset + 1));
        entity.setChannelAdType(cursor.getInt(offset + 2));
        entity.setAdFlowId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdOrderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdType(cursor.getInt(offset + 5));
        entity.setAction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActionResult(cursor.getInt(offset + 8));
        entity.setActionDuration(cursor.getLong(offset + 9));
        entity.setSdkVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNetwork(cursor.getInt(offset + 11));
        entity.setTime(cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReportEvent entity, long rowId) {
        // Writes the generated row id back so the same instance can later be deleted by
        // ReportManager.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReportEvent entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ReportEvent entity) {
        // A non-null id marks the entity as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets stored entities be updated and refreshed in place.
        return true;
    }
    
    /** Properties of entity ReportEvent.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column index, and the last argument is the column name, which
         * differs from the field name for most fields (adType is stored in CONTYPE); use these
         * when building queries.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property channelAdId = new Property(1, int.class, "channelAdId", false, "ADID");
        public final static Property channelAdType = new Property(2, int.class, "channelAdType", false, "ADTYPE");
        public final static Property adFlowId = new Property(3, String.class, "adFlowId", false, "FLOWID");
        public final static Property adOrderId = new Property(4, String.class, "adOrderId", false, "ORDERID");
        public final static Property adType = new Property(5, int.class, "adType", false, "CONTYPE");
        public final static Property action = new Property(6, String.class, "action", false, "ACTION");
        public final static Property message = new Property(7, String.class, "message", false, "MSG");
        public final static Property actionResult = new Property(8, int.class, "actionResult", false, "RESULT");
        public final static Property actionDuration = new Property(9, long.class, "actionDuration", false, "DURATION");
        public final static Property sdkVersion = new Property(10, String.class, "sdkVersion", false, "SDKVER");
        public final static Property network = new Property(11, int.class, "network", false, "NETWORK");
        public final static Property time = new Property(12, long.class, "time", false, "TIME");
    }


}
