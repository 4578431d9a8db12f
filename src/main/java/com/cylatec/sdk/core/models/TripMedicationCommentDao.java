/*
 * Maps TripMedicationComment objects to the TRIP_MEDICATION_COMMENT table for greenDAO's
 * AbstractDao, which calls bindValues to write a row and readKey/readEntity to rebuild objects
 * from a cursor. Four places must keep the same column order: the Properties ordinals, the CREATE
 * TABLE list, the 1-based bind indexes and the 0-based cursor offsets. The numeric _id is the row
 * key and is filled in after insert. A cached query lists one trip's comments by its string
 * tripId.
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
 * DAO for table "TRIP_MEDICATION_COMMENT".
*/
public class TripMedicationCommentDao extends AbstractDao<TripMedicationComment, Long> {

    public static final String TABLENAME = "TRIP_MEDICATION_COMMENT";

    /**
     * Properties of entity TripMedicationComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make _id the primary key. Ordinal n is cursor column offset
         * + n and bind index n + 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property TripId = new Property(2, String.class, "tripId", false, "TRIP_ID");
        public final static Property MedicationId = new Property(3, String.class, "medicationId", false, "MEDICATION_ID");
        public final static Property CountryId = new Property(4, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Comment = new Property(5, String.class, "comment", false, "COMMENT");
    }

    /**
     * Built on first use by _queryTrip_TripMedicationComments and then reused; it is guarded by
     * this DAO's lock.
     */
    private Query<TripMedicationComment> trip_TripMedicationCommentsQuery;

    public TripMedicationCommentDao(DaoConfig config) {
        super(config);
    }

    public TripMedicationCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP_MEDICATION_COMMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"TRIP_ID\" TEXT," + // 2: tripId
                "\"MEDICATION_ID\" TEXT," + // 3: medicationId
                "\"COUNTRY_ID\" TEXT," + // 4: countryId
                "\"COMMENT\" TEXT);"); // 5: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP_MEDICATION_COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TripMedicationComment entity) {
        // Statements are reused across entities, so the old bindings are cleared first. Otherwise
        // a null field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound and is written as NULL, which lets SQLite choose the INTEGER
        // PRIMARY KEY value itself on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(3, tripId);
        }
 
        String medicationId = entity.getMedicationId();
        if (medicationId != null) {
            stmt.bindString(4, medicationId);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(5, countryId);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(6, comment);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TripMedicationComment entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, so the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TripMedicationComment readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a NULL column becomes a null field rather than
        // whatever the cursor getter returns for it.
        TripMedicationComment entity = new TripMedicationComment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tripId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // medicationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // comment
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TripMedicationComment entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTripId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMedicationId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountryId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(TripMedicationComment entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so later updates and deletes can
        // find the row by _id.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TripMedicationComment entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TripMedicationComment entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for these entities, not only
        // inserts and deletes.
        return true;
    }

    /** Internal query to resolve the "tripMedicationComments" to-many relationship of Trip. */
    public List<TripMedicationComment> _queryTrip_TripMedicationComments(String tripId) {
        // The lock lets only one thread build and store the cached query.
        synchronized (this) {
            if (trip_TripMedicationCommentsQuery == null) {
                QueryBuilder<TripMedicationComment> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which is set to the real tripId
                // before each run.
                queryBuilder.where(Properties.TripId.eq(null));
                trip_TripMedicationCommentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // below cannot disturb another thread using the same cached query.
        Query<TripMedicationComment> query = trip_TripMedicationCommentsQuery.forCurrentThread();
        query.setParameter(0, tripId);
        // Returns every row whose TRIP_ID equals tripId. No ordering is requested, so the rows
        // come back in no set order.
        return query.list();
    }

}
