/*
 * Maps CountryRegion objects to rows of the COUNTRY_REGION table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's five fields into a reusable
 * statement, and readKey and readEntity rebuild keys and objects from a cursor. The position in
 * each Properties entry, the bind index (position plus one) and the cursor offset must all agree.
 * Two lazily built, cached queries return every region whose ALERT_ID or COUNTRY_ID equals a given
 * string.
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
 * DAO for table "COUNTRY_REGION".
*/
public class CountryRegionDao extends AbstractDao<CountryRegion, Long> {

    public static final String TABLENAME = "COUNTRY_REGION";

    /**
     * Properties of entity CountryRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used as cursor offset; the boolean marks the
         * primary key, which is true only for _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property AlertId = new Property(2, String.class, "alertId", false, "ALERT_ID");
        public final static Property CountryId = new Property(3, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property TopoJson = new Property(4, String.class, "topoJson", false, "TOPO_JSON");
    }

    /**
     * Each query is built on first use and then reused; building is guarded by synchronizing on
     * this DAO.
     */
    private Query<CountryRegion> alert_CountryRegionsQuery;
    private Query<CountryRegion> country_CountryRegionsQuery;

    public CountryRegionDao(DaoConfig config) {
        super(config);
    }

    public CountryRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is UNIQUE, so inserting a second row with the same non-null id fails, while SQLite
        // still allows many rows whose ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_REGION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"ALERT_ID\" TEXT," + // 2: alertId
                "\"COUNTRY_ID\" TEXT," + // 3: countryId
                "\"TOPO_JSON\" TEXT);"); // 4: topoJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryRegion entity) {
        // The statement is reused between entities and null fields are skipped, not bound; without
        // this clear a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 as NULL, so SQLite assigns a fresh rowid to the INTEGER
        // PRIMARY KEY column.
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
    protected final void bindValues(SQLiteStatement stmt, CountryRegion entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when other
        // columns come first; a NULL key becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountryRegion readEntity(Cursor cursor, int offset) {
        CountryRegion entity = new CountryRegion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alertId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // topoJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryRegion entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructor path,
        // overwriting every field, nulls included.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlertId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopoJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(CountryRegion entity, long rowId) {
        // Copies the new rowid into the entity so later updates and deletes can find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CountryRegion entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryRegion entity) {
        // Unlike getKey, this dereferences entity and so throws NullPointerException on null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "countryRegions" to-many relationship of Alert. */
    public List<CountryRegion> _queryAlert_CountryRegions(String alertId) {
        // The lock covers only the lazy build; forCurrentThread then gives each thread its own
        // copy of the query, so a parameter set by one thread is not seen by another.
        synchronized (this) {
            if (alert_CountryRegionsQuery == null) {
                QueryBuilder<CountryRegion> queryBuilder = queryBuilder();
                // The null only reserves parameter 0; the real alertId is set on every call just
                // below.
                queryBuilder.where(Properties.AlertId.eq(null));
                alert_CountryRegionsQuery = queryBuilder.build();
            }
        }
        Query<CountryRegion> query = alert_CountryRegionsQuery.forCurrentThread();
        query.setParameter(0, alertId);
        return query.list();
    }

    /** Internal query to resolve the "countryRegions" to-many relationship of Country. */
    public List<CountryRegion> _queryCountry_CountryRegions(String countryId) {
        // Same scheme as the alert query, keyed on COUNTRY_ID, with its own cached field so the
        // two never share a parameter slot.
        synchronized (this) {
            if (country_CountryRegionsQuery == null) {
                QueryBuilder<CountryRegion> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CountryId.eq(null));
                country_CountryRegionsQuery = queryBuilder.build();
            }
        }
        Query<CountryRegion> query = country_CountryRegionsQuery.forCurrentThread();
        query.setParameter(0, countryId);
        return query.list();
    }

}
