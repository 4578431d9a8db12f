/*
 * Persists Medication rows in the MEDICATION table with greenDAO and resolves the medications of a
 * disease datum through the JOIN_DISEASE_DATUM_WITH_MEDICATION link table. The base AbstractDao
 * calls bindValues on writes and readEntity on reads. Both use the column order in Properties,
 * with updatedAt stored as epoch milliseconds. After loading, attachEntity gives each Medication
 * this DAO's session so that its getDatum can load the linked MedicationDatum.
 * _queryDiseaseDatum_Medications builds its join query once and runs a per-thread copy for each
 * call.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "MEDICATION".
*/
public class MedicationDao extends AbstractDao<Medication, Long> {

    public static final String TABLENAME = "MEDICATION";

    /**
     * Properties of entity Medication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Holds the local _id of a MedicationDatum row. getDatum loads the datum by this key.
         */
        public final static Property MedicationDatum_id = new Property(3, Long.class, "medicationDatum_id", false, "MEDICATION_DATUM_ID");
        public final static Property UpdatedAt = new Property(4, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, so attached Medications cannot resolve getDatum.
     */
    private DaoSession daoSession;

    private Query<Medication> diseaseDatum_MedicationsQuery;

    public MedicationDao(DaoConfig config) {
        super(config);
    }

    public MedicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is UNIQUE, so two rows cannot share an API id. UPDATED_AT is an INTEGER holding
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"MEDICATION_DATUM_ID\" INTEGER," + // 3: medicationDatum_id
                "\"UPDATED_AT\" INTEGER);"); // 4: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Medication entity) {
        // The statement is reused, so clearing it keeps a null field from carrying over the
        // previous entity's binding.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long medicationDatum_id = entity.getMedicationDatum_id();
        if (medicationDatum_id != null) {
            stmt.bindLong(4, medicationDatum_id);
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Dates are stored as epoch milliseconds. For example, new Date(1000) binds 1000, and
            // readEntity turns 1000 back into new Date(1000).
            stmt.bindLong(5, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Medication entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Medication entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the session is handed over, so every Medication this
        // DAO attaches can resolve its datum.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Medication readEntity(Cursor cursor, int offset) {
        Medication entity = new Medication(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // medicationDatum_id
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Medication entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL MEDICATION_DATUM_ID gives a null key. getDatum then finds no datum for that key.
        entity.setMedicationDatum_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Medication entity, long rowId) {
        // Writes the SQLite row id into the entity, since a null _id is left for SQLite to assign.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Medication entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Medication entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "medications" to-many relationship of DiseaseDatum. */
    public List<Medication> _queryDiseaseDatum_Medications(Long diseaseDatum_id) {
        synchronized (this) {
            if (diseaseDatum_MedicationsQuery == null) {
                QueryBuilder<Medication> queryBuilder = queryBuilder();
                // Joins the link table on its MEDICATION_ID column against this table's primary
                // key. Each medication row is matched with its link rows.
                queryBuilder.join(JoinDiseaseDatumWithMedication.class, JoinDiseaseDatumWithMedicationDao.Properties.Medication_id)
                    .where(JoinDiseaseDatumWithMedicationDao.Properties.DiseaseDatum_id.eq(diseaseDatum_id));
                diseaseDatum_MedicationsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting parameter 0 cannot disturb a query that
        // another thread is running.
        Query<Medication> query = diseaseDatum_MedicationsQuery.forCurrentThread();
        query.setParameter(0, diseaseDatum_id);
        // Returns the medications linked to the given disease datum. A medication that appears in
        // several link rows for that datum is returned once per row.
        return query.list();
    }

}
