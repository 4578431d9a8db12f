/*
 * Sets up the SDK's greenDAO database. It creates or drops thirty entity tables, registers one DAO
 * class per table, and hands out DaoSession objects that share this master's Database and DAO
 * configs. A helper opens the SQLite file at SCHEMA_VERSION: onCreate builds every table for a new
 * file, and DevOpenHelper meets any version rise by dropping and rebuilding the tables, which
 * loses all stored rows. The usual flow is a helper's getWritableDb, then a DaoMaster on that
 * Database, then newSession. Adding an entity means adding it to the create, drop and register
 * lists and raising the version.
 */
package com.cylatec.sdk.core.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLite stores this number in the database file. Opening a file whose stored version is lower
     * makes the helper call onUpgrade. Under DevOpenHelper, a device at version 15 loses every row
     * when this value is 16.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is true, tables that already exist are skipped. When it is false,
        // creation fails on the first table that is already present.
        AddressDao.createTable(db, ifNotExists);
        AdvisoryDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        AlertSourceDao.createTable(db, ifNotExists);
        ContactDetailDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        CountryDivisionDao.createTable(db, ifNotExists);
        CountryRegionDao.createTable(db, ifNotExists);
        DestinationDao.createTable(db, ifNotExists);
        DestinationLocationDao.createTable(db, ifNotExists);
        DiseaseDao.createTable(db, ifNotExists);
        DiseaseDatumDao.createTable(db, ifNotExists);
        HospitalDao.createTable(db, ifNotExists);
        JoinCountryWithAdvisoryDao.createTable(db, ifNotExists);
        JoinCountryWithAlertDao.createTable(db, ifNotExists);
        JoinDiseaseDatumWithMedicationDao.createTable(db, ifNotExists);
        JoinDiseaseDatumWithVaccinationDao.createTable(db, ifNotExists);
        JoinDiseaseWithAlertDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        MedicationDao.createTable(db, ifNotExists);
        MedicationDatumDao.createTable(db, ifNotExists);
        TravellerDao.createTable(db, ifNotExists);
        TripDao.createTable(db, ifNotExists);
        TripDiseaseCommentDao.createTable(db, ifNotExists);
        TripMedicationCommentDao.createTable(db, ifNotExists);
        TripVaccinationCommentDao.createTable(db, ifNotExists);
        UserSettingsDao.createTable(db, ifNotExists);
        VaccinationDao.createTable(db, ifNotExists);
        VaccinationDatumDao.createTable(db, ifNotExists);
        WebImageUrlsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // When ifExists is true, missing tables are tolerated, so a schema that is only partly
        // present can still be cleared.
        AddressDao.dropTable(db, ifExists);
        AdvisoryDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        AlertSourceDao.dropTable(db, ifExists);
        ContactDetailDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        CountryDivisionDao.dropTable(db, ifExists);
        CountryRegionDao.dropTable(db, ifExists);
        DestinationDao.dropTable(db, ifExists);
        DestinationLocationDao.dropTable(db, ifExists);
        DiseaseDao.dropTable(db, ifExists);
        DiseaseDatumDao.dropTable(db, ifExists);
        HospitalDao.dropTable(db, ifExists);
        JoinCountryWithAdvisoryDao.dropTable(db, ifExists);
        JoinCountryWithAlertDao.dropTable(db, ifExists);
        JoinDiseaseDatumWithMedicationDao.dropTable(db, ifExists);
        JoinDiseaseDatumWithVaccinationDao.dropTable(db, ifExists);
        JoinDiseaseWithAlertDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        MedicationDao.dropTable(db, ifExists);
        MedicationDatumDao.dropTable(db, ifExists);
        TravellerDao.dropTable(db, ifExists);
        TripDao.dropTable(db, ifExists);
        TripDiseaseCommentDao.dropTable(db, ifExists);
        TripMedicationCommentDao.dropTable(db, ifExists);
        TripVaccinationCommentDao.dropTable(db, ifExists);
        UserSettingsDao.dropTable(db, ifExists);
        VaccinationDao.dropTable(db, ifExists);
        VaccinationDatumDao.dropTable(db, ifExists);
        WebImageUrlsDao.dropTable(db, ifExists);
    }
    
    /**
     * Fixes the version to SCHEMA_VERSION and creates all tables on first open. Upgrade handling
     * is left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here, because onCreate runs only for a database file that
            // has no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Runs for any rise in the stored version, whatever oldVersion is, and discards all
            // local data.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Rebuilds the tables at the new schema right after the drop, so the database is never
            // left without tables.
            onCreate(db);
        }
    }

    /**
     * Opens a writable database with the given name through {@link DevOpenHelper}
     * and starts a new session on it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and opens the file for writing, then wraps it in a new
        // master. Every returned session uses the default Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase, so both constructors
     * share one setup path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the per-entity DAO config stored in daoConfigMap, which every
        // session receives. An entity left out of this list has no config there, even if its table
        // exists.
        registerDaoClass(AddressDao.class);
        registerDaoClass(AdvisoryDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(AlertSourceDao.class);
        registerDaoClass(ContactDetailDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CountryDivisionDao.class);
        registerDaoClass(CountryRegionDao.class);
        registerDaoClass(DestinationDao.class);
        registerDaoClass(DestinationLocationDao.class);
        registerDaoClass(DiseaseDao.class);
        registerDaoClass(DiseaseDatumDao.class);
        registerDaoClass(HospitalDao.class);
        registerDaoClass(JoinCountryWithAdvisoryDao.class);
        registerDaoClass(JoinCountryWithAlertDao.class);
        registerDaoClass(JoinDiseaseDatumWithMedicationDao.class);
        registerDaoClass(JoinDiseaseDatumWithVaccinationDao.class);
        registerDaoClass(JoinDiseaseWithAlertDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(MedicationDao.class);
        registerDaoClass(MedicationDatumDao.class);
        registerDaoClass(TravellerDao.class);
        registerDaoClass(TripDao.class);
        registerDaoClass(TripDiseaseCommentDao.class);
        registerDaoClass(TripMedicationCommentDao.class);
        registerDaoClass(TripVaccinationCommentDao.class);
        registerDaoClass(UserSettingsDao.class);
        registerDaoClass(VaccinationDao.class);
        registerDaoClass(VaccinationDatumDao.class);
        registerDaoClass(WebImageUrlsDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With IdentityScopeType.Session, entities loaded twice by the same key within one session
        // come back as the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to turn
        // off entity caching for this session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
