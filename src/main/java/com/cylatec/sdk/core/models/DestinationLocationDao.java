/*
 * Converts between DestinationLocation objects and rows of the DESTINATION_LOCATION table for
 * greenDAO, with one column order shared by the Properties ordinals, the CREATE TABLE text,
 * bindValues and readEntity. It keeps no session and does not override attachEntity, matching an
 * entity that has no relations to load. The only query it adds finds the locations of one
 * destination by DESTINATION_ID. That query is built once, kept in a field and copied per thread
 * for each call, and it returns rows in no set order.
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
 * DAO for table "DESTINATION_LOCATION".
*/
public class DestinationLocationDao extends AbstractDao<DestinationLocation, Long> {

    public static final String TABLENAME = "DESTINATION_LOCATION";

    /**
     * Properties of entity DestinationLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the cursor column offsets used by readEntity; bindValues uses each ordinal
         * plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property DestinationId = new Property(2, String.class, "destinationId", false, "DESTINATION_ID");
        public final static Property FriendlyName = new Property(3, String.class, "friendlyName", false, "FRIENDLY_NAME");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Shared by all threads after _queryDestination_DestinationLocations first builds it under
     * this DAO's lock.
     */
    private Query<DestinationLocation> destination_DestinationLocationsQuery;

    public DestinationLocationDao(DaoConfig config) {
        super(config);
    }

    public DestinationLocationDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the base class only; nothing here stores it, and no entity of this
        // type is given one.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Coordinates use REAL columns; DESTINATION_ID is plain TEXT with no constraint, so a row
        // may name a destination id that has no DESTINATION row.
        db.execSQL("CREATE TABLE " + constraint + "\"DESTINATION_LOCATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"DESTINATION_ID\" TEXT," + // 2: destinationId
                "\"FRIENDLY_NAME\" TEXT," + // 3: friendlyName
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL);"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DESTINATION_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DestinationLocation entity) {
        // Bindings are cleared before each entity so that any field skipped below for being null
        // goes in as NULL instead of a value left from the last use of the statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String destinationId = entity.getDestinationId();
        if (destinationId != null) {
            stmt.bindString(3, destinationId);
        }
 
        String friendlyName = entity.getFriendlyName();
        if (friendlyName != null) {
            stmt.bindString(4, friendlyName);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // A null latitude or longitude is left unbound and stored as NULL, not 0.0, so
            // readEntity gives null back.
            stmt.bindDouble(5, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DestinationLocation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DestinationLocation readEntity(Cursor cursor, int offset) {
        // Column n of the table is read at offset + n, where offset marks this entity's first
        // column in the cursor; the constructor receives the values in column order.
        DestinationLocation entity = new DestinationLocation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // destinationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // friendlyName
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // longitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DestinationLocation entity, int offset) {
        // Refreshes an existing instance with the same offsets; a NULL column sets its field to
        // null rather than leaving the old value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestinationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFriendlyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(DestinationLocation entity, long rowId) {
        // Puts the rowid SQLite assigned into _id, which makes hasKey true for later update and
        // delete calls.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DestinationLocation entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DestinationLocation entity) {
        // The entity must not be null; one without _id counts as never stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "destinationLocations" to-many relationship of Destination. */
    public List<DestinationLocation> _queryDestination_DestinationLocations(String destinationId) {
        // Only building the shared query is locked; later calls skip straight to their thread's
        // copy.
        synchronized (this) {
            if (destination_DestinationLocationsQuery == null) {
                QueryBuilder<DestinationLocation> queryBuilder = queryBuilder();
                // The null merely sets up DESTINATION_ID = ?; each call binds its own
                // destinationId as parameter 0 below.
                queryBuilder.where(Properties.DestinationId.eq(null));
                destination_DestinationLocationsQuery = queryBuilder.build();
            }
        }
        // Binding happens on a copy owned by the calling thread, so two threads asking for
        // different destinations do not overwrite each other's parameter.
        Query<DestinationLocation> query = destination_DestinationLocationsQuery.forCurrentThread();
        query.setParameter(0, destinationId);
        return query.list();
    }

}
