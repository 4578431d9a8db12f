/*
 * Converts between DiseaseDatum objects and rows of the DISEASE_DATUM table for greenDAO, with one
 * column order repeated in the Properties ordinals, the CREATE TABLE text, bindValues and
 * readEntity. Loaded and inserted entities get this DAO's session in attachEntity, which their
 * medication and vaccination getters need. It also answers Disease.getData with a query on
 * DISEASE_ID, built once and then bound per call on a copy owned by the calling thread.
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

import java.util.List;

/** 
 * DAO for table "DISEASE_DATUM".
*/
public class DiseaseDatumDao extends AbstractDao<DiseaseDatum, Long> {

    public static final String TABLENAME = "DISEASE_DATUM";

    /**
     * Properties of entity DiseaseDatum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n in readEntity and parameter n + 1 in bindValues;
         * the last, Treatment, is ordinal 8 and parameter 9.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property DiseaseId = new Property(2, String.class, "diseaseId", false, "DISEASE_ID");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Transmission = new Property(4, String.class, "transmission", false, "TRANSMISSION");
        public final static Property Susceptibility = new Property(5, String.class, "susceptibility", false, "SUSCEPTIBILITY");
        public final static Property Symptoms = new Property(6, String.class, "symptoms", false, "SYMPTOMS");
        public final static Property Prevention = new Property(7, String.class, "prevention", false, "PREVENTION");
        public final static Property Treatment = new Property(8, String.class, "treatment", false, "TREATMENT");
    }

    /**
     * Stays null when only a DaoConfig is given; attached entities then have no session, and their
     * relation getters return empty lists.
     */
    private DaoSession daoSession;

    /**
     * Lazily built by _queryDisease_Data under this DAO's lock and shared by all threads after
     * that.
     */
    private Query<DiseaseDatum> disease_DataQuery;

    public DiseaseDatumDao(DaoConfig config) {
        super(config);
    }

    public DiseaseDatumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All seven text sections and both keys are nullable TEXT. DISEASE_ID carries no
        // constraint, so a row can name a disease id absent from DISEASE. ID is UNIQUE across the
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"DISEASE_DATUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"DISEASE_ID\" TEXT," + // 2: diseaseId
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"TRANSMISSION\" TEXT," + // 4: transmission
                "\"SUSCEPTIBILITY\" TEXT," + // 5: susceptibility
                "\"SYMPTOMS\" TEXT," + // 6: symptoms
                "\"PREVENTION\" TEXT," + // 7: prevention
                "\"TREATMENT\" TEXT);"); // 8: treatment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISEASE_DATUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiseaseDatum entity) {
        // Nine fields may each be skipped for null; clearing first guarantees a skipped one is
        // stored as NULL and not the value bound for the previous entity on this statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String diseaseId = entity.getDiseaseId();
        if (diseaseId != null) {
            stmt.bindString(3, diseaseId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String transmission = entity.getTransmission();
        if (transmission != null) {
            stmt.bindString(5, transmission);
        }
 
        String susceptibility = entity.getSusceptibility();
        if (susceptibility != null) {
            stmt.bindString(6, susceptibility);
        }
 
        String symptoms = entity.getSymptoms();
        if (symptoms != null) {
            stmt.bindString(7, symptoms);
        }
 
        String prevention = entity.getPrevention();
        if (prevention != null) {
            stmt.bindString(8, prevention);
        }
 
        String treatment = entity.getTreatment();
        if (treatment != null) {
            stmt.bindString(9, treatment);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiseaseDatum entity) {
        // Lets the raw Android statement share the binding code above through greenDAO's wrapper.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DiseaseDatum entity) {
        super.attachEntity(entity);
        // Hands over the session that getMedications and getVaccinations use; an entity built by
        // hand keeps none until it goes through here.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiseaseDatum readEntity(Cursor cursor, int offset) {
        // offset marks this entity's first column in the cursor, so DESCRIPTION, the fourth
        // column, is read at offset + 3; NULL columns become null.
        DiseaseDatum entity = new DiseaseDatum(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // diseaseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // transmission
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // susceptibility
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // symptoms
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // prevention
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // treatment
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiseaseDatum entity, int offset) {
        // Rewrites all nine fields of an existing instance, clearing those whose column is NULL;
        // the cached relation lists are left untouched.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDiseaseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTransmission(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSusceptibility(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSymptoms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrevention(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTreatment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(DiseaseDatum entity, long rowId) {
        // Stores the rowid SQLite assigned in _id, which is also the key the relation getters pass
        // to their queries.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiseaseDatum entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiseaseDatum entity) {
        // Requires a non-null entity; a null _id means the row is not stored yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing instance through the in-place
        // readEntity.
        return true;
    }

    /** Internal query to resolve the "data" to-many relationship of Disease. */
    public List<DiseaseDatum> _queryDisease_Data(String diseaseId) {
        // Only the first build takes the lock; after that every caller reads the stored query.
        synchronized (this) {
            if (disease_DataQuery == null) {
                QueryBuilder<DiseaseDatum> queryBuilder = queryBuilder();
                // The null is just a placeholder for DISEASE_ID = ?; the real diseaseId is bound
                // as parameter 0 on each call.
                queryBuilder.where(Properties.DiseaseId.eq(null));
                disease_DataQuery = queryBuilder.build();
            }
        }
        // Each thread binds on its own copy, so concurrent lookups for different diseases do not
        // swap parameters.
        Query<DiseaseDatum> query = disease_DataQuery.forCurrentThread();
        query.setParameter(0, diseaseId);
        // No ORDER BY was added, so rows come back in whatever order SQLite returns them.
        return query.list();
    }

}
