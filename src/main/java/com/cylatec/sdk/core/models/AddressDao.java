/*
 * Maps Address objects to rows of the ADDRESS table for greenDAO's AbstractDao, keyed by the Long
 * _id. The Properties indices, the CREATE TABLE column order, the bind positions (index plus one)
 * and the cursor offsets all follow the same order 0 to 7. Adding or moving a column therefore
 * means changing all four together. Null fields are left unbound and stored as SQL NULL, and
 * reading turns NULL back into null.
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
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id is flagged as the primary key, and its column keeps the name _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The API's string id, held in column ID apart from the local key.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Address1 = new Property(2, String.class, "address1", false, "ADDRESS1");
        public final static Property Address2 = new Property(3, String.class, "address2", false, "ADDRESS2");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Province = new Property(5, String.class, "province", false, "PROVINCE");
        public final static Property CountryCode = new Property(6, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property PostalCode = new Property(7, String.class, "postalCode", false, "POSTAL_CODE");
    }

    public AddressDao(DaoConfig config) {
        super(config);
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, createTable can run on a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"ADDRESS1\" TEXT," + // 2: address1
                "\"ADDRESS2\" TEXT," + // 3: address2
                "\"CITY\" TEXT," + // 4: city
                "\"PROVINCE\" TEXT," + // 5: province
                "\"COUNTRY_CODE\" TEXT," + // 6: countryCode
                "\"POSTAL_CODE\" TEXT);"); // 7: postalCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Statements are reused across entities. Without clearing, a value bound for the previous
        // entity would remain in a column whose field is now null.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind positions are 1-based, so property index 0 binds at position 1 and index 7 at
            // position 8.
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(3, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(4, address2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(6, province);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(7, countryCode);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(8, postalCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Wraps the platform statement and delegates to the Database form, so both paths bind the
        // same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the entity's first column, so it is read at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // offset lets the entity be read from a cursor whose columns do not start at 0. For
        // example, with offset 3 the postal code is read from column 10.
        Address entity = new Address(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // province
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // countryCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // postalCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Fills an existing entity in place, in the same column order, overwriting every field,
        // nulls included.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvince(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountryCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPostalCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and deletes find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        // An entity that has not been inserted has a null _id, so it reports no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao it may write the new key into the entity after insert, through
        // updateKeyAfterInsert.
        return true;
    }

}
