/*
 * Converts between Destination objects and rows of the DESTINATION table on top of greenDAO's
 * AbstractDao, which calls bindValues to write rows and readKey and readEntity to load them. The
 * column order appears four times: in the Properties ordinals, the CREATE TABLE text, the bind
 * indexes and the cursor offsets. All four must change together. Loaded and inserted entities
 * receive this DAO's DaoSession in attachEntity so they can resolve their own relations. A cached
 * query, copied per thread, lists the destinations of one trip by TRIP_ID in departure order.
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
 * DAO for table "DESTINATION".
*/
public class DestinationDao extends AbstractDao<Destination, Long> {

    public static final String TABLENAME = "DESTINATION";

    /**
     * Properties of entity Destination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based cursor column that readEntity reads, and that
         * number plus one is the parameter index bindValues uses; only _id is marked as primary
         * key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property TripId = new Property(2, String.class, "tripId", false, "TRIP_ID");
        public final static Property CountryId = new Property(3, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property CountryCode = new Property(4, String.class, "countryCode", false, "COUNTRY_CODE");
        /**
         * Declared as Date but kept in an INTEGER column as getTime() milliseconds, which is why a
         * plain numeric ORDER BY on DEPARTURE_DATE sorts by time.
         */
        public final static Property DepartureDate = new Property(5, Date.class, "departureDate", false, "DEPARTURE_DATE");
        public final static Property ReturnDate = new Property(6, Date.class, "returnDate", false, "RETURN_DATE");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null on, and the
     * entities' relation getters see no session.
     */
    private DaoSession daoSession;

    private Query<Destination> trip_DestinationsQuery;

    public DestinationDao(DaoConfig config) {
        super(config);
    }

    public DestinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id is SQLite's rowid and gets a value on insert when none is
        // bound; the UNIQUE ID column makes a plain insert of a second row with the same id string
        // fail.
        db.execSQL("CREATE TABLE " + constraint + "\"DESTINATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"TRIP_ID\" TEXT," + // 2: tripId
                "\"COUNTRY_ID\" TEXT," + // 3: countryId
                "\"COUNTRY_CODE\" TEXT," + // 4: countryCode
                "\"DEPARTURE_DATE\" INTEGER," + // 5: departureDate
                "\"RETURN_DATE\" INTEGER);"); // 6: returnDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DESTINATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Destination entity) {
        // Every bind below is skipped for a null field, and a reused statement would otherwise
        // keep the previous entity's value in that slot; after clearing, a skipped parameter is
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
 
        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(3, tripId);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(4, countryId);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(5, countryCode);
        }
 
        Date departureDate = entity.getDepartureDate();
        if (departureDate != null) {
            // A Date whose getTime() is 1500 is stored as 1500 and rebuilt in readEntity as new
            // Date(1500).
            stmt.bindLong(6, departureDate.getTime());
        }
 
        Date returnDate = entity.getReturnDate();
        if (returnDate != null) {
            stmt.bindLong(7, returnDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Destination entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Destination entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its lazy relation getters can query; an entity
        // that never passes through here keeps a null session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Destination readEntity(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column, so column n of the table
        // is read at offset + n; a SQL NULL becomes a Java null rather than 0.
        Destination entity = new Destination(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tripId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryCode
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // departureDate
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // returnDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Destination entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTripId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountryCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartureDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setReturnDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Destination entity, long rowId) {
        // Writes the rowid SQLite chose back into the entity, so after an insert hasKey is true
        // and later updates and deletes can find the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Destination entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Destination entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "destinations" to-many relationship of Trip. */
    public List<Destination> _queryTrip_Destinations(String tripId) {
        synchronized (this) {
            if (trip_DestinationsQuery == null) {
                QueryBuilder<Destination> queryBuilder = queryBuilder();
                // The null only fixes the condition TRIP_ID = ?; the trip id of each call is bound
                // below as parameter 0.
                queryBuilder.where(Properties.TripId.eq(null));
                // T is the alias the query builder gives DESTINATION; the earliest departure comes
                // first, and rows with a NULL departure date sort ahead of every dated row because
                // SQLite orders NULL lowest.
                queryBuilder.orderRaw("T.\"DEPARTURE_DATE\" ASC");
                trip_DestinationsQuery = queryBuilder.build();
            }
        }
        // The shared query is never given a parameter; each thread binds its tripId on its own
        // copy, so concurrent calls cannot see each other's value.
        Query<Destination> query = trip_DestinationsQuery.forCurrentThread();
        query.setParameter(0, tripId);
        return query.list();
    }

}
