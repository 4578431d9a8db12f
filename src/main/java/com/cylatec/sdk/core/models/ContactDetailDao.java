/*
 * Maps ContactDetail objects to and from the CONTACT_DETAIL table for greenDAO's AbstractDao.
 * bindValues writes a row, readEntity builds or refreshes an object from a cursor row, and
 * updateKeyAfterInsert stores the new row id in the entity. Each row carries two server-id
 * columns, one for a country and one for a hospital. Two cached relation queries read the rows
 * back: the country list sorted by the ORDER column, and the hospital list unsorted. Column
 * positions come from the Properties ordinals and must match in createTable, bindValues and both
 * readEntity methods.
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
 * DAO for table "CONTACT_DETAIL".
*/
public class ContactDetailDao extends AbstractDao<ContactDetail, Long> {

    public static final String TABLENAME = "CONTACT_DETAIL";

    /**
     * Properties of entity ContactDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position: reads use offset plus the ordinal, and binds use
         * the ordinal plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property HospitalId = new Property(2, String.class, "hospitalId", false, "HOSPITAL_ID");
        public final static Property CountryId = new Property(3, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Typ = new Property(4, Integer.class, "typ", false, "TYP");
        public final static Property Val = new Property(5, String.class, "val", false, "VAL");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        /**
         * The column is named ORDER, which is an SQL keyword, so createTable and the sort in
         * _queryCountry_ContactDetails always quote it.
         */
        public final static Property Order = new Property(7, Integer.class, "order", false, "ORDER");
    }

    /**
     * Each relation has its own cached query, built on first use and copied per thread.
     */
    private Query<ContactDetail> country_ContactDetailsQuery;
    private Query<ContactDetail> hospital_ContactDetailsQuery;

    public ContactDetailDao(DaoConfig config) {
        super(config);
    }

    public ContactDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite rowid, so a NULL key gets a new one on insert. ID is UNIQUE
        // against duplicate server ids, and TYP and ORDER hold Integer values.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"HOSPITAL_ID\" TEXT," + // 2: hospitalId
                "\"COUNTRY_ID\" TEXT," + // 3: countryId
                "\"TYP\" INTEGER," + // 4: typ
                "\"VAL\" TEXT," + // 5: val
                "\"NOTE\" TEXT," + // 6: note
                "\"ORDER\" INTEGER);"); // 7: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDetail entity) {
        // Clears the values from the previous entity so that any null field below binds as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindString(3, hospitalId);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(4, countryId);
        }
 
        // Integer fields are widened to long for binding and read back with getInt.
        Integer typ = entity.getTyp();
        if (typ != null) {
            stmt.bindLong(5, typ);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(6, val);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(8, order);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDetail entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactDetail readEntity(Cursor cursor, int offset) {
        // Columns start at offset; the isNull checks make NULL INTEGER columns such as TYP and
        // ORDER give null instead of 0.
        ContactDetail entity = new ContactDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hospitalId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // typ
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // val
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactDetail entity, int offset) {
        // Refreshes an existing object in place, using the same column positions as the
        // constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHospitalId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTyp(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContactDetail entity, long rowId) {
        // Stores the row id that SQLite assigned, so later updates and deletes address this row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactDetail entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDetail entity) {
        // Unlike getKey, the entity must not be null here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contactDetails" to-many relationship of Country. */
    public List<ContactDetail> _queryCountry_ContactDetails(String countryId) {
        // The lock keeps concurrent first calls from building the query twice.
        synchronized (this) {
            if (country_ContactDetailsQuery == null) {
                QueryBuilder<ContactDetail> queryBuilder = queryBuilder();
                // null is only a placeholder; the real country id is set as parameter 0 on every
                // call.
                queryBuilder.where(Properties.CountryId.eq(null));
                // T is the alias greenDAO gives the main table. The sort is ascending, and SQLite
                // puts NULL first, so ORDER values 2, NULL, 1 come out as NULL, 1, 2.
                queryBuilder.orderRaw("T.\"ORDER\"");
                country_ContactDetailsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setParameter here cannot change a query that
        // another thread is running.
        Query<ContactDetail> query = country_ContactDetailsQuery.forCurrentThread();
        query.setParameter(0, countryId);
        return query.list();
    }

    /** Internal query to resolve the "contactDetails" to-many relationship of Hospital. */
    public List<ContactDetail> _queryHospital_ContactDetails(String hospitalId) {
        synchronized (this) {
            if (hospital_ContactDetailsQuery == null) {
                QueryBuilder<ContactDetail> queryBuilder = queryBuilder();
                // No sort is added, so unlike the country list, these rows come back in whatever
                // order SQLite returns them.
                queryBuilder.where(Properties.HospitalId.eq(null));
                hospital_ContactDetailsQuery = queryBuilder.build();
            }
        }
        // Uses the same per-thread copy and parameter override as the country query above.
        Query<ContactDetail> query = hospital_ContactDetailsQuery.forCurrentThread();
        query.setParameter(0, hospitalId);
        return query.list();
    }

}
