/*
 * Maps Advisory objects to and from the ADVISORY table for greenDAO's AbstractDao, which drives
 * insert, load, refresh and update by calling the overrides here. bindValues turns an entity into
 * statement parameters, readEntity turns a cursor row back into an entity, and
 * updateKeyAfterInsert writes the new row id into the entity. Column positions are fixed by the
 * Properties ordinals and must agree across createTable, bindValues and both readEntity methods.
 * _queryCountry_Advisories serves Country's advisory list through the JoinCountryWithAdvisory
 * table with one cached query.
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
 * DAO for table "ADVISORY".
*/
public class AdvisoryDao extends AbstractDao<Advisory, Long> {

    public static final String TABLENAME = "ADVISORY";

    /**
     * Properties of entity Advisory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position. readEntity reads it at offset plus the ordinal,
         * and bindValues binds it at the ordinal plus one because SQLite parameters count from 1,
         * so reordering in one place alone shifts every later column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CountryId = new Property(2, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Headline = new Property(3, String.class, "headline", false, "HEADLINE");
        public final static Property Body = new Property(4, String.class, "body", false, "BODY");
        public final static Property TopoJson = new Property(5, String.class, "topoJson", false, "TOPO_JSON");
        /**
         * A Date kept as an INTEGER that holds epoch milliseconds, converted in bindValues and
         * readEntity.
         */
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Built once by _queryCountry_Advisories under the DAO's lock and then shared; each call takes
     * a per-thread copy of it.
     */
    private Query<Advisory> country_AdvisoriesQuery;

    public AdvisoryDao(DaoConfig config) {
        super(config);
    }

    public AdvisoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted with a
        // NULL _id gets a fresh key. ID is UNIQUE, so a plain insert of a server id that is
        // already present violates the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"ADVISORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"COUNTRY_ID\" TEXT," + // 2: countryId
                "\"HEADLINE\" TEXT," + // 3: headline
                "\"BODY\" TEXT," + // 4: body
                "\"TOPO_JSON\" TEXT," + // 5: topoJson
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVISORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Advisory entity) {
        // The statement is reused across entities, so clearing it first makes every null field
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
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
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(4, headline);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
 
        String topoJson = entity.getTopoJson();
        if (topoJson != null) {
            stmt.bindString(6, topoJson);
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Stored as milliseconds; readEntity rebuilds the Date with new Date(long), so a
            // stored 0 comes back as the epoch, not as null.
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Advisory entity) {
        // Wraps the platform statement and delegates, so both binding paths use the same column
        // mapping.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Advisory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not 0 when other
        // columns come first. Each column is checked with isNull so that a NULL _id or UPDATED_AT
        // stays null instead of being read as 0.
        Advisory entity = new Advisory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headline
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // body
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // topoJson
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Advisory entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same positions as
        // the constructor-based readEntity above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadline(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTopoJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Advisory entity, long rowId) {
        // rowId is the key SQLite assigned to the insert; storing it makes hasKey true for the
        // entity from then on.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Advisory entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Advisory entity) {
        // Unlike getKey, this method does not accept a null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "advisories" to-many relationship of Country. */
    public List<Advisory> _queryCountry_Advisories(Long country_id) {
        // The lock makes concurrent first calls build the shared query only once.
        synchronized (this) {
            if (country_AdvisoriesQuery == null) {
                QueryBuilder<Advisory> queryBuilder = queryBuilder();
                // Joins Advisory._id to the join table's Advisory_id and keeps the rows whose
                // Country_id is the given country's local row key, not its server id.
                queryBuilder.join(JoinCountryWithAdvisory.class, JoinCountryWithAdvisoryDao.Properties.Advisory_id)
                    .where(JoinCountryWithAdvisoryDao.Properties.Country_id.eq(country_id));
                country_AdvisoriesQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to one thread, so forCurrentThread gives this thread its own copy.
        // setParameter then replaces the country id captured at build time, which lets the cached
        // query serve every country.
        Query<Advisory> query = country_AdvisoriesQuery.forCurrentThread();
        query.setParameter(0, country_id);
        return query.list();
    }

}
