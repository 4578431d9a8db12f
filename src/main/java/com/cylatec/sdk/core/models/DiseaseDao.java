/*
 * Converts between Disease objects and rows of the DISEASE table for greenDAO, using one column
 * order in the Properties ordinals, the CREATE TABLE text, bindValues and readEntity. Entities
 * that pass through attachEntity receive this DAO's session, which Disease.getData needs to load
 * its DiseaseDatum rows. The added query serves an alert's diseases. It joins DISEASE to the
 * JoinDiseaseWithAlert table, keeps the built query in a field and binds the alert key on a
 * per-thread copy for each call.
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
 * DAO for table "DISEASE".
*/
public class DiseaseDao extends AbstractDao<Disease, Long> {

    public static final String TABLENAME = "DISEASE";

    /**
     * Properties of entity Disease.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CommonName = new Property(2, String.class, "commonName", false, "COMMON_NAME");
        public final static Property UpdatedAt = new Property(3, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null with the one-argument constructor, in which case every attached Disease gets a null
     * session and getData returns empty lists.
     */
    private DaoSession daoSession;

    /**
     * Built by the first _queryAlert_Diseases call under this DAO's lock and shared afterwards.
     */
    private Query<Disease> alert_DiseasesQuery;

    public DiseaseDao(DaoConfig config) {
        super(config);
    }

    public DiseaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UPDATED_AT is an INTEGER of milliseconds; _id aliases SQLite's rowid, and ID rejects a
        // second row with the same string.
        db.execSQL("CREATE TABLE " + constraint + "\"DISEASE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"COMMON_NAME\" TEXT," + // 2: commonName
                "\"UPDATED_AT\" INTEGER);"); // 3: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISEASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Disease entity) {
        // Clearing first means each field skipped below for being null is written as NULL rather
        // than whatever the reused statement last held.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String commonName = entity.getCommonName();
        if (commonName != null) {
            stmt.bindString(3, commonName);
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // A Date with getTime() of 1500 is stored as 1500 and read back as new Date(1500).
            stmt.bindLong(4, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Disease entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Disease entity) {
        super.attachEntity(entity);
        // Without this call a loaded Disease would have no session, and its getData would return
        // an empty list.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Disease readEntity(Cursor cursor, int offset) {
        // Reads column n at offset + n, offset being where this entity's columns start in the
        // cursor; NULL columns become null.
        Disease entity = new Disease(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // commonName
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Disease entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommonName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatedAt(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Disease entity, long rowId) {
        // Puts the rowid SQLite picked into _id so hasKey becomes true after insert.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Disease entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Disease entity) {
        // Needs a non-null entity; a missing _id means the row was never stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "diseases" to-many relationship of Alert. */
    public List<Disease> _queryAlert_Diseases(Long alert_id) {
        synchronized (this) {
            if (alert_DiseasesQuery == null) {
                QueryBuilder<Disease> queryBuilder = queryBuilder();
                // The join matches DISEASE's primary key _id to the join table's Disease_id and
                // filters on its Alert_id, so the link uses local row keys, not string ids; the
                // alert_id given here is baked in only at build time.
                queryBuilder.join(JoinDiseaseWithAlert.class, JoinDiseaseWithAlertDao.Properties.Disease_id)
                    .where(JoinDiseaseWithAlertDao.Properties.Alert_id.eq(alert_id));
                alert_DiseasesQuery = queryBuilder.build();
            }
        }
        Query<Disease> query = alert_DiseasesQuery.forCurrentThread();
        // The cached query keeps the alert_id of its first build, so each call rebinds its own
        // value as parameter 0 on the calling thread's copy; without this every later alert would
        // get the first alert's diseases.
        query.setParameter(0, alert_id);
        return query.list();
    }

}
