/*
 * Maps Alert objects to and from the ALERT table for greenDAO's AbstractDao. AbstractDao calls
 * bindValues to write a row, readEntity to build or refresh an object from a cursor row, and
 * updateKeyAfterInsert to store the new row id. The DAO also attaches its DaoSession to every
 * entity it hands out, which is what lets Alert's lazy relation getters run their queries. Column
 * positions are fixed by the Properties ordinals and must agree across createTable, bindValues and
 * both readEntity methods. The read flag and the fullCountryIds list are the two fields that need
 * conversion: read to a 0 or 1 integer, and the list to TEXT.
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
 * DAO for table "ALERT".
*/
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position: cursor reads use offset plus the ordinal, and
         * statement binds use the ordinal plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Headline = new Property(2, String.class, "headline", false, "HEADLINE");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        public final static Property BodyAdvice = new Property(4, String.class, "bodyAdvice", false, "BODY_ADVICE");
        public final static Property TopoJson = new Property(5, String.class, "topoJson", false, "TOPO_JSON");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Read = new Property(7, Boolean.class, "read", false, "READ");
        /**
         * A List property stored as TEXT; the conversion is done by stringListConverter, not by
         * greenDAO's built-in types.
         */
        public final static Property FullCountryIds = new Property(8, List.class, "fullCountryIds", false, "FULL_COUNTRY_IDS");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and entities passed through attachEntity then get no session.
     */
    private DaoSession daoSession;

    /**
     * One converter instance shared by every bind and read on this DAO.
     */
    private final ListConverters.StringList stringListConverter = new ListConverters.StringList();
    /**
     * Cached query for Country's alert list, built on the first _queryCountry_Alerts call.
     */
    private Query<Alert> country_AlertsQuery;

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite rowid alias, so a NULL _id on insert gets a new key. ID is UNIQUE, so
        // a plain insert of a server id that is already stored violates the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"HEADLINE\" TEXT," + // 2: headline
                "\"BODY\" TEXT," + // 3: body
                "\"BODY_ADVICE\" TEXT," + // 4: bodyAdvice
                "\"TOPO_JSON\" TEXT," + // 5: topoJson
                "\"UPDATED_AT\" INTEGER," + // 6: updatedAt
                "\"READ\" INTEGER," + // 7: read
                "\"FULL_COUNTRY_IDS\" TEXT);"); // 8: fullCountryIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Clears the previous entity's values so that each null field below leaves its parameter
        // NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(3, headline);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
 
        String bodyAdvice = entity.getBodyAdvice();
        if (bodyAdvice != null) {
            stmt.bindString(5, bodyAdvice);
        }
 
        String topoJson = entity.getTopoJson();
        if (topoJson != null) {
            stmt.bindString(6, topoJson);
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
 
        Boolean read = entity.getRead();
        if (read != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(8, read ? 1L: 0L);
        }
 
        // getFullCountryIds never returns null, so this branch always binds. An alert with no list
        // is stored as the converted empty list, not as NULL, and reads back as whatever the
        // converter makes of that text.
        List<String> fullCountryIds = entity.getFullCountryIds();
        if (fullCountryIds != null) {
            stmt.bindString(9, stringListConverter.convertToDatabaseValue(fullCountryIds));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Alert entity) {
        // AbstractDao calls this for entities it loads or inserts. The super call keeps
        // AbstractDao's own attach work, and the session handoff below is what enables the
        // relation getters.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Columns start at offset. NULL columns become null, READ becomes true when it is nonzero,
        // and FULL_COUNTRY_IDS goes back through stringListConverter.
        Alert entity = new Alert(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headline
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bodyAdvice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // topoJson
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // updatedAt
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // read
            cursor.isNull(offset + 8) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 8)) // fullCountryIds
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Refreshes an existing object in place using the same column positions; its cached
        // relation lists are left as they were.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadline(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBodyAdvice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTopoJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setRead(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFullCountryIds(cursor.isNull(offset + 8) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Writes the row id that SQLite assigned into the entity, so hasKey turns true and later
        // updates find the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        // Unlike getKey, the entity must not be null here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "alerts" to-many relationship of Country. */
    public List<Alert> _queryCountry_Alerts(Long country_id) {
        // The lock keeps concurrent first calls from building the shared query twice.
        synchronized (this) {
            if (country_AlertsQuery == null) {
                QueryBuilder<Alert> queryBuilder = queryBuilder();
                // Joins Alert._id to the join table's Alert_id and keeps the rows whose Country_id
                // equals the given country's local row key.
                queryBuilder.join(JoinCountryWithAlert.class, JoinCountryWithAlertDao.Properties.Alert_id)
                    .where(JoinCountryWithAlertDao.Properties.Country_id.eq(country_id));
                country_AlertsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the built query. setParameter overrides the country id
        // baked in at build time, so one cached query serves all countries.
        Query<Alert> query = country_AlertsQuery.forCurrentThread();
        query.setParameter(0, country_id);
        return query.list();
    }

}
