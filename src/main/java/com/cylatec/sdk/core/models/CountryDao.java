/*
 * Maps Country objects to the COUNTRY table through greenDAO. Each Properties entry has an ordinal
 * that is its column position and cursor offset, and that ordinal plus one is its bind index.
 * bindValues writes an entity, readEntity builds a new one or refills an existing one from a
 * cursor row, and updateKeyAfterInsert copies the new rowid into _id. attachEntity gives the
 * Countries this DAO handles its session, so their relation getters can query.
 * _queryAlert_Countries serves Alert's countries relation through the JoinCountryWithAlert table.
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
 * DAO for table "COUNTRY".
*/
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property marked as primary key. Its Long type matches the key type in
         * AbstractDao<Country, Long>.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CountryCode = new Property(2, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Slug = new Property(4, String.class, "slug", false, "SLUG");
        public final static Property SecPersonal = new Property(5, String.class, "secPersonal", false, "SEC_PERSONAL");
        public final static Property SecEmerNum = new Property(6, String.class, "secEmerNum", false, "SEC_EMER_NUM");
        public final static Property SecExtViol = new Property(7, String.class, "secExtViol", false, "SEC_EXT_VIOL");
        public final static Property SecPolUnr = new Property(8, String.class, "secPolUnr", false, "SEC_POL_UNR");
        public final static Property SecAreas = new Property(9, String.class, "secAreas", false, "SEC_AREAS");
        public final static Property TopoJson = new Property(10, String.class, "topoJson", false, "TOPO_JSON");
        public final static Property TravelStatus = new Property(11, String.class, "travelStatus", false, "TRAVEL_STATUS");
        /**
         * Ordinal 12, so it is bound at index 13 and read at offset + 12. It holds the row key of
         * a WebImageUrls row, which getFlag loads.
         */
        public final static Property Flag_id = new Property(12, Long.class, "flag_id", false, "FLAG_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Compiled once on first use and then reused. Each call works on a per-thread copy.
     */
    private Query<Country> alert_CountriesQuery;

    public CountryDao(DaoConfig config) {
        super(config);
    }

    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing. Without it, SQLite
        // raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting NULL there lets SQLite
        // choose the key. Because ID is UNIQUE, a second plain insert with the same API id fails.
        // FLAG_ID has no foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"COUNTRY_CODE\" TEXT," + // 2: countryCode
                "\"NAME\" TEXT," + // 3: name
                "\"SLUG\" TEXT," + // 4: slug
                "\"SEC_PERSONAL\" TEXT," + // 5: secPersonal
                "\"SEC_EMER_NUM\" TEXT," + // 6: secEmerNum
                "\"SEC_EXT_VIOL\" TEXT," + // 7: secExtViol
                "\"SEC_POL_UNR\" TEXT," + // 8: secPolUnr
                "\"SEC_AREAS\" TEXT," + // 9: secAreas
                "\"TOPO_JSON\" TEXT," + // 10: topoJson
                "\"TRAVEL_STATUS\" TEXT," + // 11: travelStatus
                "\"FLAG_ID\" INTEGER);"); // 12: flag_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Clears values left from an earlier use of the same statement, so a field skipped below
        // is bound as NULL rather than an old value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, which makes SQLite assign the next rowid on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(3, countryCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(5, slug);
        }
 
        String secPersonal = entity.getSecPersonal();
        if (secPersonal != null) {
            stmt.bindString(6, secPersonal);
        }
 
        String secEmerNum = entity.getSecEmerNum();
        if (secEmerNum != null) {
            stmt.bindString(7, secEmerNum);
        }
 
        String secExtViol = entity.getSecExtViol();
        if (secExtViol != null) {
            stmt.bindString(8, secExtViol);
        }
 
        String secPolUnr = entity.getSecPolUnr();
        if (secPolUnr != null) {
            stmt.bindString(9, secPolUnr);
        }
 
        String secAreas = entity.getSecAreas();
        if (secAreas != null) {
            stmt.bindString(10, secAreas);
        }
 
        String topoJson = entity.getTopoJson();
        if (topoJson != null) {
            stmt.bindString(11, topoJson);
        }
 
        String travelStatus = entity.getTravelStatus();
        if (travelStatus != null) {
            stmt.bindString(12, travelStatus);
        }
 
        Long flag_id = entity.getFlag_id();
        if (flag_id != null) {
            stmt.bindLong(13, flag_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        // Wraps the Android statement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Country entity) {
        super.attachEntity(entity);
        // Without this line the entity's relation getters could not reach the database.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where Country's columns start in the cursor row, so the same code can read
        // rows where Country's columns do not start at position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // Each argument reads the column with the same ordinal, and the order must match Country's
        // thirteen-argument constructor.
        Country entity = new Country(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // slug
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // secPersonal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // secEmerNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // secExtViol
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // secPolUnr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // secAreas
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // topoJson
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // travelStatus
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // flag_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        // Overwrites the thirteen column fields of an existing object in place. Cached relation
        // lists are left as they were, though getFlag reloads if flag_id changed.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSlug(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecPersonal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSecEmerNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSecExtViol(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSecPolUnr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSecAreas(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTopoJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTravelStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFlag_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(Country entity, long rowId) {
        // Example: an insert that returns rowId 42 sets _id to 42. Later updates and deletes, and
        // the advisory and alert lookups, then use that key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Country entity) {
        // Unlike getKey, this assumes the entity is not null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "countries" to-many relationship of Alert. */
    public List<Country> _queryAlert_Countries(Long alert_id) {
        // The DAO lock ensures only one thread builds and stores the shared query.
        synchronized (this) {
            if (alert_CountriesQuery == null) {
                QueryBuilder<Country> queryBuilder = queryBuilder();
                // The join matches Country's primary key _id against the join row's Country_id and
                // filters on Alert_id, so both sides are local row keys. The alert_id used at
                // build time is replaced on each call.
                queryBuilder.join(JoinCountryWithAlert.class, JoinCountryWithAlertDao.Properties.Country_id)
                    .where(JoinCountryWithAlertDao.Properties.Alert_id.eq(alert_id));
                alert_CountriesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the query.
        Query<Country> query = alert_CountriesQuery.forCurrentThread();
        // Parameter 0 is the Alert_id condition. For example, alert_id 7 with join rows (country
        // 3, alert 7) and (country 5, alert 7) returns the countries whose _id is 3 and 5.
        query.setParameter(0, alert_id);
        return query.list();
    }

}
