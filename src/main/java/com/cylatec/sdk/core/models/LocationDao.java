/*
 * Stores Location rows in the LOCATION table with greenDAO and answers the alert-to-locations
 * lookup. AbstractDao calls bindValues to write the five columns, calls readEntity to rebuild
 * objects in the same column order, and copies the SQLite row id back through
 * updateKeyAfterInsert. The only lookup, _queryAlert_Locations, builds its query once and shares
 * it across threads. Each caller works on a per-thread copy with its own parameter value.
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
 * DAO for table "LOCATION".
*/
public class LocationDao extends AbstractDao<Location, Long> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * ID is the API's string id, kept apart from the local numeric _id key.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property AlertId = new Property(2, String.class, "alertId", false, "ALERT_ID");
        public final static Property Latitude = new Property(3, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Float.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Built lazily on first use and reused. It is guarded by synchronized on this DAO.
     */
    private Query<Location> alert_LocationsQuery;

    public LocationDao(DaoConfig config) {
        super(config);
    }

    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is UNIQUE, so inserting a second row with an existing ID fails with a constraint
        // error. Several NULL ids are still allowed by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"ALERT_ID\" TEXT," + // 2: alertId
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL);"); // 4: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Location entity) {
        // Clearing the reused statement makes skipped null fields bind as NULL instead of the
        // previous row's values.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String alertId = entity.getAlertId();
        if (alertId != null) {
            stmt.bindString(3, alertId);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // SQLite has no float binding, so the Float is widened to double and stored as REAL.
            // readEntity narrows it back with getFloat.
            stmt.bindDouble(4, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Location entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        Location entity = new Location(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alertId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // longitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlertId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(Location entity, long rowId) {
        // Copies the row id SQLite assigned, since inserts with a null _id leave the key to the
        // database.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Location entity) {
        // A null entity yields a null key; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Location entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "locations" to-many relationship of Alert. */
    public List<Location> _queryAlert_Locations(String alertId) {
        // Only the one-time query build is locked. Running the query happens outside the lock on a
        // per-thread copy.
        synchronized (this) {
            if (alert_LocationsQuery == null) {
                QueryBuilder<Location> queryBuilder = queryBuilder();
                // null is only a placeholder for parameter 0. Each call replaces it with the real
                // alertId.
                queryBuilder.where(Properties.AlertId.eq(null));
                alert_LocationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance. Setting the parameter then
        // cannot change a query another thread is running.
        Query<Location> query = alert_LocationsQuery.forCurrentThread();
        query.setParameter(0, alertId);
        // Returns every row whose ALERT_ID equals alertId. A null alertId binds NULL, and since no
        // row equals NULL, it returns no rows.
        return query.list();
    }

}
