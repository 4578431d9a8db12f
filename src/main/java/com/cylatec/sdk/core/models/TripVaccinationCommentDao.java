/*
 * Maps TripVaccinationComment objects to the TRIP_VACCINATION_COMMENT table for greenDAO's
 * AbstractDao. Writing goes through bindValues; reading goes through readKey and the two
 * readEntity overloads. Column position is shared by the Properties ordinals, the CREATE TABLE
 * list, the bind indexes (position + 1) and the cursor offsets (offset + position), so a change to
 * one needs the same change in all. A lazily built, cached query returns the comments of one trip
 * by its string tripId.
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
 * DAO for table "TRIP_VACCINATION_COMMENT".
*/
public class TripVaccinationCommentDao extends AbstractDao<TripVaccinationComment, Long> {

    public static final String TABLENAME = "TRIP_VACCINATION_COMMENT";

    /**
     * Properties of entity TripVaccinationComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true makes _id the row key that AbstractDao
         * uses for load, update and delete.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property TripId = new Property(2, String.class, "tripId", false, "TRIP_ID");
        public final static Property VaccinationId = new Property(3, String.class, "vaccinationId", false, "VACCINATION_ID");
        public final static Property CountryId = new Property(4, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Comment = new Property(5, String.class, "comment", false, "COMMENT");
    }

    /**
     * Cached query shared by all callers of _queryTrip_TripVaccinationComments. It is created once
     * under this DAO's lock.
     */
    private Query<TripVaccinationComment> trip_TripVaccinationCommentsQuery;

    public TripVaccinationCommentDao(DaoConfig config) {
        super(config);
    }

    public TripVaccinationCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, calling this on an existing table makes SQLite fail with a
        // table-exists error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP_VACCINATION_COMMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"TRIP_ID\" TEXT," + // 2: tripId
                "\"VACCINATION_ID\" TEXT," + // 3: vaccinationId
                "\"COUNTRY_ID\" TEXT," + // 4: countryId
                "\"COMMENT\" TEXT);"); // 5: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP_VACCINATION_COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TripVaccinationComment entity) {
        // Bindings from the previous entity are removed first, so a field that is null now is
        // written as NULL and not as the earlier value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // Leaving _id unbound when null writes NULL, and SQLite then assigns the INTEGER PRIMARY
        // KEY on insert.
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
 
        String vaccinationId = entity.getVaccinationId();
        if (vaccinationId != null) {
            stmt.bindString(4, vaccinationId);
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
    protected final void bindValues(SQLiteStatement stmt, TripVaccinationComment entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0. A NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TripVaccinationComment readEntity(Cursor cursor, int offset) {
        // Builds a new object from six consecutive columns starting at offset. Every NULL column
        // becomes a null field through the isNull check.
        TripVaccinationComment entity = new TripVaccinationComment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tripId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vaccinationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // comment
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TripVaccinationComment entity, int offset) {
        // Refills an existing object in place with the same column order as the constructor-based
        // readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTripId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVaccinationId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountryId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(TripVaccinationComment entity, long rowId) {
        // Stores the SQLite row id in the entity, so hasKey becomes true and later updates address
        // this row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TripVaccinationComment entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TripVaccinationComment entity) {
        // Calls get_id on entity without a null check, so it requires a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity.
        return true;
    }

    /** Internal query to resolve the "tripVaccinationComments" to-many relationship of Trip. */
    public List<TripVaccinationComment> _queryTrip_TripVaccinationComments(String tripId) {
        // Only one thread creates and stores the shared query; later calls skip this block.
        synchronized (this) {
            if (trip_TripVaccinationCommentsQuery == null) {
                QueryBuilder<TripVaccinationComment> queryBuilder = queryBuilder();
                // The null only reserves parameter 0. The real tripId replaces it on every call.
                queryBuilder.where(Properties.TripId.eq(null));
                trip_TripVaccinationCommentsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so the setParameter below cannot change a query
        // that another thread is running.
        Query<TripVaccinationComment> query = trip_TripVaccinationCommentsQuery.forCurrentThread();
        query.setParameter(0, tripId);
        // Lists all rows whose TRIP_ID equals tripId. No ordering is requested.
        return query.list();
    }

}
