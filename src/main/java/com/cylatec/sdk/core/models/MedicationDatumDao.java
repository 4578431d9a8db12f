/*
 * Maps MedicationDatum objects to rows of a three-column SQLite table for greenDAO's AbstractDao.
 * Writes go through bindValues, which binds each field by position. Reads go through readEntity,
 * which takes the same positions from a cursor, starting at a given offset. The column order in
 * createTable, the Property ordinals and the bind and read indexes must all agree, so a new column
 * has to be added in all four places together. After an insert, updateKeyAfterInsert copies the
 * new row id into the object, and from then on hasKey is true.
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
 * DAO for table "MEDICATION_DATUM".
*/
public class MedicationDatumDao extends AbstractDao<MedicationDatum, Long> {

    public static final String TABLENAME = "MEDICATION_DATUM";

    /**
     * Properties of entity MedicationDatum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that the read methods add to the cursor offset. The
         * true flag marks the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }

    public MedicationDatumDao(DaoConfig config) {
        super(config);
    }

    public MedicationDatumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with _id unbound gets
        // the next free id. The UNIQUE constraint makes a plain insert of a duplicate API id fail.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDICATION_DATUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"DESCRIPTION\" TEXT);"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDICATION_DATUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MedicationDatum entity) {
        // greenDAO can reuse a statement for several entities. Clearing first stops a previous
        // entity's value from filling a field that is null here. Null fields stay unbound and are
        // stored as NULL.
        stmt.clearBindings();
 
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
    protected final void bindValues(SQLiteStatement stmt, MedicationDatum entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MedicationDatum readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a row, as in a joined query. Each
        // column is checked for NULL, so an absent value comes back as null rather than a default.
        MedicationDatum entity = new MedicationDatum(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MedicationDatum entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(MedicationDatum entity, long rowId) {
        // Example: if SQLite gives the insert row id 42, the passed object gets _id 42, so that
        // same object can then be updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MedicationDatum entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MedicationDatum entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity has setters, so greenDAO may write state such as the new row key back into
        // it.
        return true;
    }

}
