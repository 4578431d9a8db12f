/*
 * Maps CountryDivision objects to the COUNTRY_DIVISION table with greenDAO, using the same scheme
 * as the other DAOs: the property ordinal gives the column position and cursor offset, and the
 * ordinal plus one gives the bind index. Besides the basic mapping, it serves two relations.
 * Alert's countryDivisions matches ALERT_ID, and Country's countryDivisions, called from
 * Country.getCountryDivisions, matches COUNTRY_ID. Both compare against the parent's string id.
 * Divisions have no relations of their own, so this DAO neither keeps nor hands out a session.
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
 * DAO for table "COUNTRY_DIVISION".
*/
public class CountryDivisionDao extends AbstractDao<CountryDivision, Long> {

    public static final String TABLENAME = "COUNTRY_DIVISION";

    /**
     * Properties of entity CountryDivision.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property AlertId = new Property(2, String.class, "alertId", false, "ALERT_ID");
        public final static Property CountryId = new Property(3, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property TopoJson = new Property(4, String.class, "topoJson", false, "TOPO_JSON");
    }

    /**
     * One compiled query per parent type. Each is built lazily on first call and then shared, with
     * every call using a per-thread copy.
     */
    private Query<CountryDivision> alert_CountryDivisionsQuery;
    private Query<CountryDivision> country_CountryDivisionsQuery;

    public CountryDivisionDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; there is no attachEntity override, so divisions
     * never receive it.
     */
    public CountryDivisionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALERT_ID and COUNTRY_ID are plain TEXT columns, neither unique nor a foreign key, so
        // many divisions can share one parent id.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_DIVISION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"ALERT_ID\" TEXT," + // 2: alertId
                "\"COUNTRY_ID\" TEXT," + // 3: countryId
                "\"TOPO_JSON\" TEXT);"); // 4: topoJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_DIVISION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryDivision entity) {
        // Clears values left from earlier use, so a null field skipped below is bound as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so SQLite assigns the rowid on insert.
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
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(4, countryId);
        }
 
        String topoJson = entity.getTopoJson();
        if (topoJson != null) {
            stmt.bindString(5, topoJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryDivision entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountryDivision readEntity(Cursor cursor, int offset) {
        // Argument order must match CountryDivision's five-argument constructor and the column
        // ordinals 0 to 4.
        CountryDivision entity = new CountryDivision(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alertId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // topoJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryDivision entity, int offset) {
        // Refreshes an existing object in place from the cursor row at offset.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlertId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopoJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(CountryDivision entity, long rowId) {
        // Writes the rowid SQLite assigned into _id, so later updates and deletes can find the
        // row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CountryDivision entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryDivision entity) {
        // Assumes a non-null entity, unlike getKey.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "countryDivisions" to-many relationship of Alert. */
    public List<CountryDivision> _queryAlert_CountryDivisions(String alertId) {
        // The DAO lock ensures the shared query is built only once even when several threads call
        // this together.
        synchronized (this) {
            if (alert_CountryDivisionsQuery == null) {
                QueryBuilder<CountryDivision> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder for parameter 0; the real value is set on
                // each call below.
                queryBuilder.where(Properties.AlertId.eq(null));
                alert_CountryDivisionsQuery = queryBuilder.build();
            }
        }
        Query<CountryDivision> query = alert_CountryDivisionsQuery.forCurrentThread();
        // For example, alertId "a1" returns every division whose ALERT_ID is "a1", and an id with
        // no matching rows gives an empty list.
        query.setParameter(0, alertId);
        return query.list();
    }

    /** Internal query to resolve the "countryDivisions" to-many relationship of Country. */
    public List<CountryDivision> _queryCountry_CountryDivisions(String countryId) {
        synchronized (this) {
            if (country_CountryDivisionsQuery == null) {
                QueryBuilder<CountryDivision> queryBuilder = queryBuilder();
                // The match is on the country's string id, not its _id, so divisions stored under
                // that id are found even when the country row has not been inserted.
                queryBuilder.where(Properties.CountryId.eq(null));
                country_CountryDivisionsQuery = queryBuilder.build();
            }
        }
        // Uses a per-thread copy, so setting parameter 0 here cannot change the value another
        // thread is querying with.
        Query<CountryDivision> query = country_CountryDivisionsQuery.forCurrentThread();
        query.setParameter(0, countryId);
        return query.list();
    }

}
