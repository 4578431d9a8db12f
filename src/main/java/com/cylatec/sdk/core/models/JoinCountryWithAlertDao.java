/*
 * Stores JoinCountryWithAlert rows in a three-column table holding the row key and the local keys
 * of a country and an alert. Property ordinals, column order and cursor offsets all line up, with
 * statement indexes one higher. The entity has no relation getters, so this DAO keeps no session
 * of its own.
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
 * DAO for table "JOIN_COUNTRY_WITH_ALERT".
*/
public class JoinCountryWithAlertDao extends AbstractDao<JoinCountryWithAlert, Long> {

    public static final String TABLENAME = "JOIN_COUNTRY_WITH_ALERT";

    /**
     * Properties of entity JoinCountryWithAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Country_id = new Property(1, Long.class, "country_id", false, "COUNTRY_ID");
        public final static Property Alert_id = new Property(2, Long.class, "alert_id", false, "ALERT_ID");
    }

    public JoinCountryWithAlertDao(DaoConfig config) {
        super(config);
    }

    public JoinCountryWithAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither a UNIQUE constraint on the pair nor a foreign key exists, so duplicate links and
        // links to removed rows are possible.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_COUNTRY_WITH_ALERT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"COUNTRY_ID\" INTEGER," + // 1: country_id
                "\"ALERT_ID\" INTEGER);"); // 2: alert_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_COUNTRY_WITH_ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinCountryWithAlert entity) {
        // Resets the reused statement so that a null field binds as NULL instead of the prior
        // value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long country_id = entity.getCountry_id();
        if (country_id != null) {
            stmt.bindLong(2, country_id);
        }
 
        Long alert_id = entity.getAlert_id();
        if (alert_id != null) {
            // Index 3 for ordinal 2, because binding is 1-based.
            stmt.bindLong(3, alert_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinCountryWithAlert entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column, read at the table's starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinCountryWithAlert readEntity(Cursor cursor, int offset) {
        // Each column i comes from offset + i, and a NULL column gives a null id.
        JoinCountryWithAlert entity = new JoinCountryWithAlert(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // country_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // alert_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinCountryWithAlert entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountry_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlert_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinCountryWithAlert entity, long rowId) {
        // A row inserted with a null _id receives its new row id here.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinCountryWithAlert entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinCountryWithAlert entity) {
        // Uses only _id; country_id and alert_id are ignored here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
