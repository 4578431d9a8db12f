/*
 * Maps Hospital objects to the HOSPITAL table and back for AbstractDao, keyed by the local _id.
 * Properties gives each field a 0-based ordinal that is both its cursor offset in readEntity and
 * one less than its statement index in bindValues, and createTable lays the columns out in the
 * same order. An insert without a key gets its row id written back by updateKeyAfterInsert.
 * attachEntity passes the session into each entity so its relation getters work, and
 * _queryCountry_Hospitals serves Country's hospital list by the country's string id.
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
 * DAO for table "HOSPITAL".
*/
public class HospitalDao extends AbstractDao<Hospital, Long> {

    public static final String TABLENAME = "HOSPITAL";

    /**
     * Properties of entity Hospital.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id is marked as the primary key (fourth argument true), and its column name keeps
         * the lower-case _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CountryId = new Property(2, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * Declared as Float but stored in a REAL column, so values read back go through
         * cursor.getFloat.
         */
        public final static Property Latitude = new Property(5, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Starred = new Property(7, Boolean.class, "starred", false, "STARRED");
        public final static Property Emergency = new Property(8, Boolean.class, "emergency", false, "EMERGENCY");
        public final static Property AccrJci = new Property(9, Boolean.class, "accrJci", false, "ACCR_JCI");
        /**
         * Local row key of an Address row. The table declares no foreign key, so nothing stops it
         * pointing at a missing row.
         */
        public final static Property Address_id = new Property(10, Long.class, "address_id", false, "ADDRESS_ID");
        /**
         * The Date is held as an INTEGER of epoch milliseconds.
         */
        public final static Property UpdatedAt = new Property(11, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Kept for attachEntity. It stays null when the DAO is built with the one-argument
     * constructor, which leaves loaded hospitals detached.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use by _queryCountry_Hospitals and shared by all threads.
     */
    private Query<Hospital> country_HospitalsQuery;

    public HospitalDao(DaoConfig config) {
        super(config);
    }

    public HospitalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ID column is UNIQUE: a plain insert of a second hospital with the same API id fails
        // with a constraint error, while SQLite's INSERT OR REPLACE deletes the old row first.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSPITAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"COUNTRY_ID\" TEXT," + // 2: countryId
                "\"NAME\" TEXT," + // 3: name
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"STARRED\" INTEGER," + // 7: starred
                "\"EMERGENCY\" INTEGER," + // 8: emergency
                "\"ACCR_JCI\" INTEGER," + // 9: accrJci
                "\"ADDRESS_ID\" INTEGER," + // 10: address_id
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSPITAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Hospital entity) {
        // Clearing first matters because the statement is reused: a field skipped below because it
        // is null then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Statement indexes are 1-based, one above the Property ordinal, so _id with ordinal 0
            // binds at 1.
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(3, countryId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(6, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        Boolean starred = entity.getStarred();
        if (starred != null) {
            // Booleans become 1 or 0, and readEntity turns any non-zero value back into true.
            stmt.bindLong(8, starred ? 1L: 0L);
        }
 
        Boolean emergency = entity.getEmergency();
        if (emergency != null) {
            stmt.bindLong(9, emergency ? 1L: 0L);
        }
 
        Boolean accrJci = entity.getAccrJci();
        if (accrJci != null) {
            stmt.bindLong(10, accrJci ? 1L: 0L);
        }
 
        Long address_id = entity.getAddress_id();
        if (address_id != null) {
            stmt.bindLong(11, address_id);
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Stored as milliseconds since the epoch; a Date 1000 ms after the epoch binds 1000.
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Hospital entity) {
        // Wraps the Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Hospital entity) {
        super.attachEntity(entity);
        // Without this the entity has no session: getContactDetails would return an empty list and
        // getAddress would throw.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Hospital readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so a query with other columns
        // first passes a non-zero offset, and column i is read at offset + i.
        Hospital entity = new Hospital(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // starred
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // emergency
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // accrJci
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // address_id
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Hospital entity, int offset) {
        // Fills an existing object in place, in the same column order as the readEntity above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setStarred(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setEmergency(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAccrJci(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAddress_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Hospital entity, long rowId) {
        // Writes the SQLite row id into the entity, so an object inserted with a null _id carries
        // its key afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Hospital entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Hospital entity) {
        // Decides by _id alone; the API id plays no part.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates, which match rows by _id.
        return true;
    }

    /** Internal query to resolve the "hospitals" to-many relationship of Country. */
    public List<Hospital> _queryCountry_Hospitals(String countryId) {
        // The lock lets only one thread build the shared query.
        synchronized (this) {
            if (country_HospitalsQuery == null) {
                QueryBuilder<Hospital> queryBuilder = queryBuilder();
                // The COUNTRY_ID condition is built once, and its value is supplied as parameter 0
                // on each call.
                queryBuilder.where(Properties.CountryId.eq(null));
                country_HospitalsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot disturb
        // another thread's run of the same query.
        Query<Hospital> query = country_HospitalsQuery.forCurrentThread();
        // Matches on the country's API string id, not on a local row key.
        query.setParameter(0, countryId);
        return query.list();
    }

}
