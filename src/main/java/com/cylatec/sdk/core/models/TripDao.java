/*
 * Stores Trip objects in an eight-column SQLite table and hands every loaded or inserted trip the
 * session its relations need. Dates are written as epoch milliseconds, the Boolean as 1 or 0, and
 * the activity code list as one text value made by ListConverters.IntegerList. The read methods
 * undo each of these in the same column order. The Property ordinals, the DDL order and the bind
 * and cursor indexes must stay aligned. attachEntity is the hook that ties a Trip to the session,
 * so only a DAO built with a session gives trips working relation getters and delete().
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

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "TRIP".
*/
public class TripDao extends AbstractDao<Trip, Long> {

    public static final String TABLENAME = "TRIP";

    /**
     * Properties of entity Trip.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Start = new Property(2, Date.class, "start", false, "START");
        public final static Property Finish = new Property(3, Date.class, "finish", false, "FINISH");
        public final static Property DeletedAt = new Property(4, Date.class, "deletedAt", false, "DELETED_AT");
        public final static Property Muted = new Property(5, Boolean.class, "muted", false, "MUTED");
        public final static Property TripType = new Property(6, Integer.class, "tripType", false, "TRIP_TYPE");
        /**
         * Typed as the raw List class. The converter turns the value into and out of the single
         * TEXT column.
         */
        public final static Property Activities = new Property(7, List.class, "activities", false, "ACTIVITIES");
    }

    /**
     * Null when the DAO is built with the one-argument constructor. In that case attachEntity
     * passes null to every trip.
     */
    private DaoSession daoSession;

    /**
     * One instance per DAO, used for both directions of the ACTIVITIES column, so writes and reads
     * share the same text format.
     */
    private final ListConverters.IntegerList integerListConverter = new ListConverters.IntegerList();

    public TripDao(DaoConfig config) {
        super(config);
    }

    public TripDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The date and Boolean columns are declared INTEGER because they hold milliseconds and 0
        // or 1. The activity list is stored as TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"START\" INTEGER," + // 2: start
                "\"FINISH\" INTEGER," + // 3: finish
                "\"DELETED_AT\" INTEGER," + // 4: deletedAt
                "\"MUTED\" INTEGER," + // 5: muted
                "\"TRIP_TYPE\" INTEGER," + // 6: tripType
                "\"ACTIVITIES\" TEXT);"); // 7: activities
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Trip entity) {
        // Clearing stops a reused statement from carrying the previous trip's dates, flags or
        // activities into slots this trip leaves null.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Date start = entity.getStart();
        if (start != null) {
            // Stores milliseconds since the epoch. readEntity rebuilds the Date with new
            // Date(long), so the time zone plays no part.
            stmt.bindLong(3, start.getTime());
        }
 
        Date finish = entity.getFinish();
        if (finish != null) {
            stmt.bindLong(4, finish.getTime());
        }
 
        Date deletedAt = entity.getDeletedAt();
        if (deletedAt != null) {
            stmt.bindLong(5, deletedAt.getTime());
        }
 
        Boolean muted = entity.getMuted();
        if (muted != null) {
            // true is stored as 1 and false as 0. The readers treat any non-zero value as true.
            stmt.bindLong(6, muted ? 1L: 0L);
        }
 
        Integer tripType = entity.getTripType();
        if (tripType != null) {
            stmt.bindLong(7, tripType);
        }
 
        List<Integer> activities = entity.getActivityTyps();
        if (activities != null) {
            // A null list leaves the column NULL, which reads back as a null list rather than an
            // empty one.
            stmt.bindString(8, integerListConverter.convertToDatabaseValue(activities));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Trip entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Trip entity) {
        super.attachEntity(entity);
        // Runs after greenDAO's own attach, so every trip this DAO loads or inserts receives the
        // session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Trip readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k. NULL columns become null fields, MUTED is true for any
        // non-zero value, and the ACTIVITIES text is parsed back by the converter.
        Trip entity = new Trip(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // start
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // finish
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // deletedAt
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // muted
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tripType
            cursor.isNull(offset + 7) ? null : integerListConverter.convertToEntityProperty(cursor.getString(offset + 7)) // activities
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Trip entity, int offset) {
        // Overwrites every column field of an existing trip, for example on refresh. Relation
        // lists already cached on the object are left as they are.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setFinish(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setDeletedAt(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setMuted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setTripType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setActivityTyps(cursor.isNull(offset + 7) ? null : integerListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Trip entity, long rowId) {
        // Example: row id 7 becomes _id 7 on the object, and the returned 7 is the key greenDAO
        // tracks for it.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Trip entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Trip entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
