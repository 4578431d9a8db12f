/*
 * Reads and writes JoinCountryWithAdvisory rows in a three-column table: the row's own key and the
 * local keys of a country and an advisory. Columns, Property ordinals and cursor offsets share one
 * order, and statement indexes run one above them. The entity has no relations, so nothing is
 * attached to it beyond the base class's handling.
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

/** 
 * DAO for table "JOIN_COUNTRY_WITH_ADVISORY".
*/
public class JoinCountryWithAdvisoryDao extends AbstractDao<JoinCountryWithAdvisory, Long> {

    public static final String TABLENAME = "JOIN_COUNTRY_WITH_ADVISORY";

    /**
     * Properties of entity JoinCountryWithAdvisory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Country_id = new Property(1, Long.class, "country_id", false, "COUNTRY_ID");
        public final static Property Advisory_id = new Property(2, Long.class, "advisory_id", false, "ADVISORY_ID");
    }

    public JoinCountryWithAdvisoryDao(DaoConfig config) {
        super(config);
    }

    public JoinCountryWithAdvisoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE or foreign key constraint is declared, so the same country and advisory pair
        // can be inserted twice, and links to deleted rows remain.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_COUNTRY_WITH_ADVISORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"COUNTRY_ID\" INTEGER," + // 1: country_id
                "\"ADVISORY_ID\" INTEGER);"); // 2: advisory_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_COUNTRY_WITH_ADVISORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinCountryWithAdvisory entity) {
        // Clears the previous row's values so that a null field binds as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long country_id = entity.getCountry_id();
        if (country_id != null) {
            // Index 2 for ordinal 1, because statement indexes are 1-based.
            stmt.bindLong(2, country_id);
        }
 
        Long advisory_id = entity.getAdvisory_id();
        if (advisory_id != null) {
            stmt.bindLong(3, advisory_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinCountryWithAdvisory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column only, at the table's starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinCountryWithAdvisory readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i, and NULL columns give null ids.
        JoinCountryWithAdvisory entity = new JoinCountryWithAdvisory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // country_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // advisory_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinCountryWithAdvisory entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountry_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdvisory_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinCountryWithAdvisory entity, long rowId) {
        // An insert with a null _id gets its new row id stored back here.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinCountryWithAdvisory entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinCountryWithAdvisory entity) {
        // Decides by _id only; the two link ids play no part.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
