/*
 * Maps UserSettings objects to rows of the SQLite table USER_SETTINGS through greenDAO's
 * AbstractDao, which calls the hooks below. Writes go through bindValues, which fills a prepared
 * statement column by column; reads go through readEntity, which pulls the same columns back by
 * position from a cursor. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity. Properties, createTable, both bindValues methods and both readEntity methods share one
 * fixed column order, so a column added or moved in one place must be changed in all of them. Each
 * nullable Boolean flag is stored as INTEGER 1 or 0, and a null flag is stored as SQL NULL.
 */
package com.cylatec.sdk.core.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_SETTINGS".
*/
public class UserSettingsDao extends AbstractDao<UserSettings, Long> {

    /**
     * Table name used unquoted here; createTable and dropTable spell the same name out in their
     * own SQL strings.
     */
    public static final String TABLENAME = "USER_SETTINGS";

    /**
     * Properties of entity UserSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, which is the cursor offset used by
         * readEntity; the statement bind index is that ordinal plus one, because SQLite bind
         * parameters start at 1. For example, TravellerId has ordinal 2, is read at offset + 2 and
         * is bound at index 3. The true flag marks _id as the primary key that greenDAO uses as
         * the entity key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The string id is a separate column from the numeric _id key, and createTable gives it a
         * UNIQUE constraint.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property TravellerId = new Property(2, String.class, "travellerId", false, "TRAVELLER_ID");
        /**
         * The Boolean properties from here to the end of this class map to INTEGER columns holding
         * 1 or 0.
         */
        public final static Property SendTripAlertPush = new Property(3, Boolean.class, "sendTripAlertPush", false, "SEND_TRIP_ALERT_PUSH");
        public final static Property SendTripAlertEmail = new Property(4, Boolean.class, "sendTripAlertEmail", false, "SEND_TRIP_ALERT_EMAIL");
        public final static Property SendAllGoodPush = new Property(5, Boolean.class, "sendAllGoodPush", false, "SEND_ALL_GOOD_PUSH");
        public final static Property SendAllGoodEmail = new Property(6, Boolean.class, "sendAllGoodEmail", false, "SEND_ALL_GOOD_EMAIL");
        public final static Property CheckInWithLocation = new Property(7, Boolean.class, "checkInWithLocation", false, "CHECK_IN_WITH_LOCATION");
        public final static Property FollowAfterCommentReport = new Property(8, Boolean.class, "followAfterCommentReport", false, "FOLLOW_AFTER_COMMENT_REPORT");
        public final static Property CommunityRewardEmail = new Property(9, Boolean.class, "communityRewardEmail", false, "COMMUNITY_REWARD_EMAIL");
        public final static Property CommunityRewardPush = new Property(10, Boolean.class, "communityRewardPush", false, "COMMUNITY_REWARD_PUSH");
        public final static Property CommunityProximityEmail = new Property(11, Boolean.class, "communityProximityEmail", false, "COMMUNITY_PROXIMITY_EMAIL");
        public final static Property CommunityProximityPush = new Property(12, Boolean.class, "communityProximityPush", false, "COMMUNITY_PROXIMITY_PUSH");
    }


    /**
     * Builds the DAO from its DaoConfig only, with no session attached.
     */
    public UserSettingsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession to AbstractDao.
     */
    public UserSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed: true gives "CREATE TABLE IF NOT EXISTS
        // \"USER_SETTINGS\" (", and false gives "CREATE TABLE \"USER_SETTINGS\" (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so an insert with _id
        // left unbound gets a generated value. Under UNIQUE on ID, a second row with the same
        // non-null ID fails, while SQLite still allows several NULL IDs.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SETTINGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"TRAVELLER_ID\" TEXT," + // 2: travellerId
                "\"SEND_TRIP_ALERT_PUSH\" INTEGER," + // 3: sendTripAlertPush
                "\"SEND_TRIP_ALERT_EMAIL\" INTEGER," + // 4: sendTripAlertEmail
                "\"SEND_ALL_GOOD_PUSH\" INTEGER," + // 5: sendAllGoodPush
                "\"SEND_ALL_GOOD_EMAIL\" INTEGER," + // 6: sendAllGoodEmail
                "\"CHECK_IN_WITH_LOCATION\" INTEGER," + // 7: checkInWithLocation
                "\"FOLLOW_AFTER_COMMENT_REPORT\" INTEGER," + // 8: followAfterCommentReport
                "\"COMMUNITY_REWARD_EMAIL\" INTEGER," + // 9: communityRewardEmail
                "\"COMMUNITY_REWARD_PUSH\" INTEGER," + // 10: communityRewardPush
                "\"COMMUNITY_PROXIMITY_EMAIL\" INTEGER," + // 11: communityProximityEmail
                "\"COMMUNITY_PROXIMITY_PUSH\" INTEGER);"); // 12: communityProximityPush
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SETTINGS\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement through greenDAO's Database abstraction. The
     * SQLiteStatement overload below repeats the same steps and must stay identical to this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSettings entity) {
        // Statements are reused across entities, so old values are cleared first; each null field
        // is then skipped and stays SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null _id is left unbound, so SQLite assigns the row id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String travellerId = entity.getTravellerId();
        if (travellerId != null) {
            stmt.bindString(3, travellerId);
        }
 
        // For each flag, true binds 1, false binds 0, and null is left unbound as NULL. This keeps
        // three states that readEntity restores as true, false or null.
        Boolean sendTripAlertPush = entity.getSendTripAlertPush();
        if (sendTripAlertPush != null) {
            stmt.bindLong(4, sendTripAlertPush ? 1L: 0L);
        }
 
        Boolean sendTripAlertEmail = entity.getSendTripAlertEmail();
        if (sendTripAlertEmail != null) {
            stmt.bindLong(5, sendTripAlertEmail ? 1L: 0L);
        }
 
        Boolean sendAllGoodPush = entity.getSendAllGoodPush();
        if (sendAllGoodPush != null) {
            stmt.bindLong(6, sendAllGoodPush ? 1L: 0L);
        }
 
        Boolean sendAllGoodEmail = entity.getSendAllGoodEmail();
        if (sendAllGoodEmail != null) {
            stmt.bindLong(7, sendAllGoodEmail ? 1L: 0L);
        }
 
        Boolean checkInWithLocation = entity.getCheckInWithLocation();
        if (checkInWithLocation != null) {
            stmt.bindLong(8, checkInWithLocation ? 1L: 0L);
        }
 
        Boolean followAfterCommentReport = entity.getFollowAfterCommentReport();
        if (followAfterCommentReport != null) {
            stmt.bindLong(9, followAfterCommentReport ? 1L: 0L);
        }
 
        Boolean communityRewardEmail = entity.getCommunityRewardEmail();
        if (communityRewardEmail != null) {
            stmt.bindLong(10, communityRewardEmail ? 1L: 0L);
        }
 
        Boolean communityRewardPush = entity.getCommunityRewardPush();
        if (communityRewardPush != null) {
            stmt.bindLong(11, communityRewardPush ? 1L: 0L);
        }
 
        Boolean communityProximityEmail = entity.getCommunityProximityEmail();
        if (communityProximityEmail != null) {
            stmt.bindLong(12, communityProximityEmail ? 1L: 0L);
        }
 
        Boolean communityProximityPush = entity.getCommunityProximityPush();
        if (communityProximityPush != null) {
            stmt.bindLong(13, communityProximityPush ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's native SQLiteStatement. The
     * indexes 1 to 13 must match the column order in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSettings entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String travellerId = entity.getTravellerId();
        if (travellerId != null) {
            stmt.bindString(3, travellerId);
        }
 
        Boolean sendTripAlertPush = entity.getSendTripAlertPush();
        if (sendTripAlertPush != null) {
            stmt.bindLong(4, sendTripAlertPush ? 1L: 0L);
        }
 
        Boolean sendTripAlertEmail = entity.getSendTripAlertEmail();
        if (sendTripAlertEmail != null) {
            stmt.bindLong(5, sendTripAlertEmail ? 1L: 0L);
        }
 
        Boolean sendAllGoodPush = entity.getSendAllGoodPush();
        if (sendAllGoodPush != null) {
            stmt.bindLong(6, sendAllGoodPush ? 1L: 0L);
        }
 
        Boolean sendAllGoodEmail = entity.getSendAllGoodEmail();
        if (sendAllGoodEmail != null) {
            stmt.bindLong(7, sendAllGoodEmail ? 1L: 0L);
        }
 
        Boolean checkInWithLocation = entity.getCheckInWithLocation();
        if (checkInWithLocation != null) {
            stmt.bindLong(8, checkInWithLocation ? 1L: 0L);
        }
 
        Boolean followAfterCommentReport = entity.getFollowAfterCommentReport();
        if (followAfterCommentReport != null) {
            stmt.bindLong(9, followAfterCommentReport ? 1L: 0L);
        }
 
        Boolean communityRewardEmail = entity.getCommunityRewardEmail();
        if (communityRewardEmail != null) {
            stmt.bindLong(10, communityRewardEmail ? 1L: 0L);
        }
 
        Boolean communityRewardPush = entity.getCommunityRewardPush();
        if (communityRewardPush != null) {
            stmt.bindLong(11, communityRewardPush ? 1L: 0L);
        }
 
        Boolean communityProximityEmail = entity.getCommunityProximityEmail();
        if (communityProximityEmail != null) {
            stmt.bindLong(12, communityProximityEmail ? 1L: 0L);
        }
 
        Boolean communityProximityPush = entity.getCommunityProximityPush();
        if (communityProximityPush != null) {
            stmt.bindLong(13, communityProximityPush ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor. A NULL value there
        // gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSettings readEntity(Cursor cursor, int offset) {
        // Columns are read by position starting at offset, which lets a query place this entity's
        // columns after other columns in the same row. A flag comes back as null for NULL and as
        // true for any non-zero value, so a stored 1 reads as true and 0 reads as false.
        UserSettings entity = new UserSettings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // travellerId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // sendTripAlertPush
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // sendTripAlertEmail
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // sendAllGoodPush
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // sendAllGoodEmail
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // checkInWithLocation
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // followAfterCommentReport
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // communityRewardEmail
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // communityRewardPush
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // communityProximityEmail
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // communityProximityPush
        );
        // The new object is returned without being cached here; identity-scope handling is left to
        // AbstractDao.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSettings entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // and null handling as the constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTravellerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false, and NULL becomes
        // null.
        entity.setSendTripAlertPush(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSendTripAlertEmail(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSendAllGoodPush(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSendAllGoodEmail(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCheckInWithLocation(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFollowAfterCommentReport(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCommunityRewardEmail(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCommunityRewardPush(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCommunityProximityEmail(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setCommunityProximityPush(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserSettings entity, long rowId) {
        // Copies the rowid SQLite returned into the entity so that later updates and deletes can
        // find it by key. For example, an entity inserted with a null _id that receives rowId 7
        // now has get_id() equal to 7.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSettings entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserSettings entity) {
        // Unlike getKey, this dereferences entity without checking it, so the caller must pass a
        // non-null entity. An entity counts as stored only once _id has been set.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run UPDATE statements for this entity type, keyed
        // by _id.
        return true;
    }
    
}
