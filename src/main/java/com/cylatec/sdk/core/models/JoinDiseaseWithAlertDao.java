/*
 * Reads and writes JoinDiseaseWithAlert rows in JOIN_DISEASE_WITH_ALERT, pairing a DISEASE_ID with
 * an ALERT_ID. createTable and dropTable handle the schema. AbstractDao drives the rest:
 * bindValues on writes, readKey and readEntity on reads, and updateKeyAfterInsert after an insert.
 * All of them use the same three-column order, starting with _id.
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
 * DAO for table "JOIN_DISEASE_WITH_ALERT".
*/
public class JoinDiseaseWithAlertDao extends AbstractDao<JoinDiseaseWithAlert, Long> {

    public static final String TABLENAME = "JOIN_DISEASE_WITH_ALERT";

    /**
     * Properties of entity JoinDiseaseWithAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fifth argument is the SQL column name used by createTable and by query builders.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Disease_id = new Property(1, Long.class, "disease_id", false, "DISEASE_ID");
        public final static Property Alert_id = new Property(2, Long.class, "alert_id", false, "ALERT_ID");
    }

    public JoinDiseaseWithAlertDao(DaoConfig config) {
        super(config);
    }

    public JoinDiseaseWithAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Choosing IF NOT EXISTS lets this run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_DISEASE_WITH_ALERT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DISEASE_ID\" INTEGER," + // 1: disease_id
                "\"ALERT_ID\" INTEGER);"); // 2: alert_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_DISEASE_WITH_ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinDiseaseWithAlert entity) {
        // Parameters skipped because their value is null would otherwise keep the previous
        // entity's binding on this reused statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id stays unbound, so SQLite assigns the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, _id);
        }
 
        Long disease_id = entity.getDisease_id();
        if (disease_id != null) {
            stmt.bindLong(2, disease_id);
        }
 
        Long alert_id = entity.getAlert_id();
        if (alert_id != null) {
            stmt.bindLong(3, alert_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinDiseaseWithAlert entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 of the entity's columns is _id. A NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinDiseaseWithAlert readEntity(Cursor cursor, int offset) {
        JoinDiseaseWithAlert entity = new JoinDiseaseWithAlert(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // disease_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // alert_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinDiseaseWithAlert entity, int offset) {
        // Refills an existing object in place, for example when refreshing it from the database.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisease_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlert_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinDiseaseWithAlert entity, long rowId) {
        // Writes the SQLite-assigned id into the entity so that it now counts as persisted.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinDiseaseWithAlert entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinDiseaseWithAlert entity) {
        // A null entity throws here. Only getKey tolerates null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update and refresh for this entity type.
        return true;
    }

}
