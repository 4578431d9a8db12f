/*
 * Maps JoinDiseaseDatumWithMedication rows to and from the JOIN_DISEASE_DATUM_WITH_MEDICATION
 * table for greenDAO. Each row pairs a DISEASE_DATUM_ID with a MEDICATION_ID. The static
 * createTable and dropTable manage the schema. The base AbstractDao calls bindValues on insert and
 * update, readKey and readEntity when it turns cursor rows into objects, and updateKeyAfterInsert
 * to write the new row id back. MedicationDao joins this table on MEDICATION_ID to list the
 * medications of one disease datum.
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
 * DAO for table "JOIN_DISEASE_DATUM_WITH_MEDICATION".
*/
public class JoinDiseaseDatumWithMedicationDao extends AbstractDao<JoinDiseaseDatumWithMedication, Long> {

    public static final String TABLENAME = "JOIN_DISEASE_DATUM_WITH_MEDICATION";

    /**
     * Properties of entity JoinDiseaseDatumWithMedication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets in
         * readEntity: 0 is _id, 1 is the disease datum key, 2 is the medication key. Only _id is
         * marked as primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property DiseaseDatum_id = new Property(1, Long.class, "diseaseDatum_id", false, "DISEASE_DATUM_ID");
        public final static Property Medication_id = new Property(2, Long.class, "medication_id", false, "MEDICATION_ID");
    }

    public JoinDiseaseDatumWithMedicationDao(DaoConfig config) {
        super(config);
    }

    public JoinDiseaseDatumWithMedicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_DISEASE_DATUM_WITH_MEDICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DISEASE_DATUM_ID\" INTEGER," + // 1: diseaseDatum_id
                "\"MEDICATION_ID\" INTEGER);"); // 2: medication_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_DISEASE_DATUM_WITH_MEDICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinDiseaseDatumWithMedication entity) {
        // The statement is reused from one entity to the next, and null fields are left unbound.
        // Clearing first makes every skipped parameter NULL instead of the value left by the
        // previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind indexes are 1-based while cursor offsets are 0-based, so column 0 binds at 1. A
            // null _id leaves the INTEGER PRIMARY KEY NULL, so SQLite picks the row id, and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, _id);
        }
 
        Long diseaseDatum_id = entity.getDiseaseDatum_id();
        if (diseaseDatum_id != null) {
            stmt.bindLong(2, diseaseDatum_id);
        }
 
        Long medication_id = entity.getMedication_id();
        if (medication_id != null) {
            stmt.bindLong(3, medication_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinDiseaseDatumWithMedication entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets them sit after
        // other columns in a joined query. For example, with offset 3 the key is read from column
        // 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinDiseaseDatumWithMedication readEntity(Cursor cursor, int offset) {
        JoinDiseaseDatumWithMedication entity = new JoinDiseaseDatumWithMedication(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // diseaseDatum_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // medication_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinDiseaseDatumWithMedication entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiseaseDatum_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMedication_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinDiseaseDatumWithMedication entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it makes hasKey true, so later
        // update and delete calls target this row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinDiseaseDatumWithMedication entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinDiseaseDatumWithMedication entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
