/*
 * Maps Vaccination objects to the VACCINATION table for greenDAO's AbstractDao. bindValues writes
 * the five columns, readEntity rebuilds objects from a cursor, and attachEntity gives each managed
 * object the DaoSession that its getDatum needs. Dates are stored as epoch milliseconds, and the
 * VaccinationDatum link is stored as that row's local key. A cached join query lists the
 * vaccinations linked to one DiseaseDatum through the JoinDiseaseDatumWithVaccination table.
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
 * DAO for table "VACCINATION".
*/
public class VaccinationDao extends AbstractDao<Vaccination, Long> {

    public static final String TABLENAME = "VACCINATION";

    /**
     * Properties of entity Vaccination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Holds the local _id of a VaccinationDatum row, not its string id, which is why it is a
         * Long in an INTEGER column.
         */
        public final static Property VaccinationDatum_id = new Property(3, Long.class, "vaccinationDatum_id", false, "VACCINATION_DATUM_ID");
        /**
         * Declared as a Date but stored as INTEGER; bindValues and readEntity do the conversion.
         */
        public final static Property UpdatedAt = new Property(4, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attached entities receive a null session.
     */
    private DaoSession daoSession;

    private Query<Vaccination> diseaseDatum_VaccinationsQuery;

    public VaccinationDao(DaoConfig config) {
        super(config);
    }

    public VaccinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No foreign key is declared, so VACCINATION_DATUM_ID may name a row that does not exist,
        // and getDatum then loads null.
        db.execSQL("CREATE TABLE " + constraint + "\"VACCINATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"VACCINATION_DATUM_ID\" INTEGER," + // 3: vaccinationDatum_id
                "\"UPDATED_AT\" INTEGER);"); // 4: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VACCINATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vaccination entity) {
        // Clears the previous entity's bindings, so fields that are null for this entity are
        // written as NULL.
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
 
        Long vaccinationDatum_id = entity.getVaccinationDatum_id();
        if (vaccinationDatum_id != null) {
            stmt.bindLong(4, vaccinationDatum_id);
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // A Date is bound as its epoch milliseconds; for example, new Date(1000) is written as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(5, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vaccination entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Vaccination entity) {
        // After the base class registers the entity, it receives the session, so its getDatum can
        // load the linked row.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Vaccination readEntity(Cursor cursor, int offset) {
        // A NULL UPDATED_AT becomes a null Date rather than new Date(0), because isNull is checked
        // before the conversion.
        Vaccination entity = new Vaccination(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // vaccinationDatum_id
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Vaccination entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVaccinationDatum_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Vaccination entity, long rowId) {
        // Writes the SQLite row id back, so hasKey becomes true and later updates address this
        // row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Vaccination entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vaccination entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "vaccinations" to-many relationship of DiseaseDatum. */
    public List<Vaccination> _queryDiseaseDatum_Vaccinations(Long diseaseDatum_id) {
        // Only one thread builds the shared query; later calls skip this block.
        synchronized (this) {
            if (diseaseDatum_VaccinationsQuery == null) {
                QueryBuilder<Vaccination> queryBuilder = queryBuilder();
                // Joins the link table on its Vaccination_id column against this table's _id and
                // filters on its DiseaseDatum_id. The first caller's diseaseDatum_id only becomes
                // the initial value of parameter 0.
                queryBuilder.join(JoinDiseaseDatumWithVaccination.class, JoinDiseaseDatumWithVaccinationDao.Properties.Vaccination_id)
                    .where(JoinDiseaseDatumWithVaccinationDao.Properties.DiseaseDatum_id.eq(diseaseDatum_id));
                diseaseDatum_VaccinationsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so the setParameter below cannot alter a query that
        // another thread is running.
        Query<Vaccination> query = diseaseDatum_VaccinationsQuery.forCurrentThread();
        // The join condition holds the query's only parameter, so index 0 takes this call's
        // diseaseDatum_id. Without this line, every call would reuse the first caller's value.
        query.setParameter(0, diseaseDatum_id);
        return query.list();
    }

}
