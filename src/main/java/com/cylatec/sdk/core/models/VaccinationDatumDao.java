/*
 * Maps VaccinationDatum to the VACCINATION_DATUM table for greenDAO, keyed by the Long _id. Writes
 * go through bindValues, which fills statement slots 1 to 3 in column order. Reads go through
 * readEntity, which takes columns offset+0 to offset+2 in that same order. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must therefore
 * change together. After an insert, updateKeyAfterInsert writes the new row id back onto the
 * entity.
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
 * DAO for table "VACCINATION_DATUM".
*/
public class VaccinationDatumDao extends AbstractDao<VaccinationDatum, Long> {

    public static final String TABLENAME = "VACCINATION_DATUM";

    /**
     * Properties of entity VaccinationDatum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; each ordinal is that column's position in
         * createTable and its offset in readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }

    public VaccinationDatumDao(DaoConfig config) {
        super(config);
    }

    public VaccinationDatumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite assigns it when none is bound; because ID is
        // UNIQUE, a second row with the same server id is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"VACCINATION_DATUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"DESCRIPTION\" TEXT);"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VACCINATION_DATUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VaccinationDatum entity) {
        // A null field skips its bind, so clearing first leaves that slot NULL instead of keeping
        // a value from an earlier use of the statement.
        stmt.clearBindings();
 
        // An unbound _id inserts as NULL, so SQLite picks the next row id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VaccinationDatum entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there reads as a null key, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VaccinationDatum readEntity(Cursor cursor, int offset) {
        // Offsets 0, 1 and 2 follow the createTable order; each NULL column becomes null rather
        // than 0.
        VaccinationDatum entity = new VaccinationDatum(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VaccinationDatum entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(VaccinationDatum entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the new row id is the _id value, so the entity now
        // holds its stored key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VaccinationDatum entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VaccinationDatum entity) {
        // The entity must not be null; the result is true once the caller or an insert has set
        // _id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
