/*
 * Maps AlertSource objects to and from the ALERT_SOURCE table for greenDAO's AbstractDao.
 * bindValues writes a row, readEntity builds or refreshes an object from a cursor row, and
 * updateKeyAfterInsert stores the new row id in the entity. Column positions come from the
 * Properties ordinals and must match in createTable, bindValues and both readEntity methods.
 * _queryAlert_Sources backs Alert.getSources(), selecting rows by the alert's server id with one
 * query that is built once and copied per thread.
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
 * DAO for table "ALERT_SOURCE".
*/
public class AlertSourceDao extends AbstractDao<AlertSource, Long> {

    public static final String TABLENAME = "ALERT_SOURCE";

    /**
     * Properties of entity AlertSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position: reads use offset plus the ordinal, and binds use
         * the ordinal plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property AlertId = new Property(2, String.class, "alertId", false, "ALERT_ID");
        public final static Property Host = new Property(3, String.class, "host", false, "HOST");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    }

    /**
     * Built on the first _queryAlert_Sources call and reused afterwards.
     */
    private Query<AlertSource> alert_SourcesQuery;

    public AlertSourceDao(DaoConfig config) {
        super(config);
    }

    public AlertSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite rowid, so a NULL key gets a new one on insert. ID is UNIQUE, so a
        // plain insert of a server id that is already stored violates the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT_SOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"ALERT_ID\" TEXT," + // 2: alertId
                "\"HOST\" TEXT," + // 3: host
                "\"URL\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT_SOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlertSource entity) {
        // Clears the values left from the previous entity so that null fields bind as NULL.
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
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(4, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlertSource entity) {
        // Delegates through the wrapper so both statement types share one mapping.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlertSource readEntity(Cursor cursor, int offset) {
        // Columns start at offset within the cursor row; the isNull check makes a NULL _id give
        // null rather than 0.
        AlertSource entity = new AlertSource(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alertId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // host
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlertSource entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlertId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHost(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(AlertSource entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity counts as keyed from then on.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlertSource entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlertSource entity) {
        // Unlike getKey, the entity must not be null here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "sources" to-many relationship of Alert. */
    public List<AlertSource> _queryAlert_Sources(String alertId) {
        // The lock keeps concurrent first calls from building the query twice.
        synchronized (this) {
            if (alert_SourcesQuery == null) {
                QueryBuilder<AlertSource> queryBuilder = queryBuilder();
                // null is only a placeholder for parameter 0; every call sets the real alert id
                // before running the query.
                queryBuilder.where(Properties.AlertId.eq(null));
                alert_SourcesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb another thread's run.
        Query<AlertSource> query = alert_SourcesQuery.forCurrentThread();
        query.setParameter(0, alertId);
        return query.list();
    }

}
