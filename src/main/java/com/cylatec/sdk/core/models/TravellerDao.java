/*
 * Maps Traveller objects to a three-column SQLite table through greenDAO's AbstractDao. bindValues
 * writes fields by position, and readEntity reads them back from a cursor at an offset. Both
 * depend on the DDL order and the Property ordinals staying the same. Only the settings row key is
 * stored. The parsed settings object is never bound, so it is lost unless saved separately with
 * its key copied into userSettings_id first. After an insert, updateKeyAfterInsert puts the SQLite
 * row id into the object.
 */
package com.cylatec.sdk.core.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TRAVELLER".
*/
public class TravellerDao extends AbstractDao<Traveller, Long> {

    public static final String TABLENAME = "TRAVELLER";

    /**
     * Properties of entity Traveller.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        /**
         * Ordinal 2 means the read methods find this key at cursor offset + 2.
         */
        public final static Property UserSettings_id = new Property(2, Long.class, "userSettings_id", false, "USER_SETTINGS_ID");
    }

    public TravellerDao(DaoConfig config) {
        super(config);
    }

    public TravellerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_SETTINGS_ID is a plain INTEGER with no REFERENCES clause, so SQLite does not check
        // that it names an existing settings row. The UNIQUE ID makes a plain insert of a repeated
        // API id fail.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAVELLER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"USER_SETTINGS_ID\" INTEGER);"); // 2: userSettings_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAVELLER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Traveller entity) {
        // A reused statement would otherwise keep the previous traveller's values in any slot this
        // entity leaves null.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // An unbound _id lets SQLite choose the row id, because the column is an INTEGER PRIMARY
        // KEY.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        // A null key leaves the column NULL, and reading it back gives null, not 0.
        Long userSettings_id = entity.getUserSettings_id();
        if (userSettings_id != null) {
            stmt.bindLong(3, userSettings_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Traveller entity) {
        // Routes the platform statement through the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Traveller readEntity(Cursor cursor, int offset) {
        // Values are read in column order starting at offset, with NULL columns turned into null
        // fields.
        Traveller entity = new Traveller(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // userSettings_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Traveller entity, int offset) {
        // Overwrites every field of an existing object, for example when greenDAO refreshes it,
        // instead of creating a new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserSettings_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Traveller entity, long rowId) {
        // Example: row id 5 becomes _id 5 on the object, and 5 is returned as the entity's key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Traveller entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Traveller entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
