/*
 * Maps WebImageUrls to the WEB_IMAGE_URLS table for greenDAO. Only the local _id identifies a row;
 * there is no server id column and no UNIQUE constraint, so identical URLs can be stored twice.
 * bindValues fills slots 1 and 2, and readEntity reads offsets 0 and 1, in the column order of
 * createTable, so these must change together.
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
 * DAO for table "WEB_IMAGE_URLS".
*/
public class WebImageUrlsDao extends AbstractDao<WebImageUrls, Long> {

    public static final String TABLENAME = "WEB_IMAGE_URLS";

    /**
     * Properties of entity WebImageUrls.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the key column; ordinal 1 is MAIN's position and its cursor offset.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Main = new Property(1, String.class, "main", false, "MAIN");
    }

    public WebImageUrlsDao(DaoConfig config) {
        super(config);
    }

    public WebImageUrlsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite assigns the key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"WEB_IMAGE_URLS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"MAIN\" TEXT);"); // 1: main
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEB_IMAGE_URLS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebImageUrls entity) {
        // Clearing keeps a null field from inheriting a value bound by an earlier use of the
        // statement.
        stmt.clearBindings();
 
        // An unbound _id inserts as NULL, letting SQLite choose the row id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String main = entity.getMain();
        if (main != null) {
            stmt.bindString(2, main);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebImageUrls entity) {
        // Delegates to the DatabaseStatement overload, so the binding logic lives in one place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WebImageUrls readEntity(Cursor cursor, int offset) {
        // Offsets 0 and 1 follow the table's column order; NULL columns become null.
        WebImageUrls entity = new WebImageUrls(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // main
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WebImageUrls entity, int offset) {
        // Fills an existing entity in place, in the same order as the constructor path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMain(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(WebImageUrls entity, long rowId) {
        // The row id is the _id value of the new row, so after this the entity's key matches the
        // stored row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WebImageUrls entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WebImageUrls entity) {
        // The entity must not be null; true once _id has been set by the caller or by an insert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
