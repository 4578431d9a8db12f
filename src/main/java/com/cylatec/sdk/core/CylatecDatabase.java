/*
 * Opens the SDK's single SQLite file, wraps it in a greenDAO DaoMaster and DaoSession, and builds
 * one accessor object per entity table and per join table, each handed that same session. The
 * constructor order matters: the session must exist before any accessor is built, and the static
 * instance is assigned only at the end. After construction, callers reach tables through the
 * public final fields, reset every table with destroyCachedModels, or delete any mapped entity
 * through delete. All accessors read and write through one connection and one session.
 */
package com.cylatec.sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.cylatec.sdk.core.db.AddressDatabase;
import com.cylatec.sdk.core.db.AdvisoryDatabase;
import com.cylatec.sdk.core.db.AlertDatabase;
import com.cylatec.sdk.core.db.AlertSourceDatabase;
import com.cylatec.sdk.core.db.ContactDetailDatabase;
import com.cylatec.sdk.core.db.CountryDatabase;
import com.cylatec.sdk.core.db.CountryDivisionDatabase;
import com.cylatec.sdk.core.db.CountryRegionDatabase;
import com.cylatec.sdk.core.db.DestinationDatabase;
import com.cylatec.sdk.core.db.DestinationLocationDatabase;
import com.cylatec.sdk.core.db.DiseaseDatabase;
import com.cylatec.sdk.core.db.DiseaseDatumDatabase;
import com.cylatec.sdk.core.db.HospitalDatabase;
import com.cylatec.sdk.core.db.JoinCountryWithAdvisoryDatabase;
import com.cylatec.sdk.core.db.JoinCountryWithAlertDatabase;
import com.cylatec.sdk.core.db.JoinDiseaseDatumWithMedicationDatabase;
import com.cylatec.sdk.core.db.JoinDiseaseDatumWithVaccinationDatabase;
import com.cylatec.sdk.core.db.JoinDiseaseWithAlertDatabase;
import com.cylatec.sdk.core.db.LocationDatabase;
import com.cylatec.sdk.core.db.MedicationDatabase;
import com.cylatec.sdk.core.db.MedicationDatumDatabase;
import com.cylatec.sdk.core.db.TravellerDatabase;
import com.cylatec.sdk.core.db.TripDatabase;
import com.cylatec.sdk.core.db.TripDiseaseCommentDatabase;
import com.cylatec.sdk.core.db.TripMedicationCommentDatabase;
import com.cylatec.sdk.core.db.TripVaccinationCommentDatabase;
import com.cylatec.sdk.core.db.UserSettingsDatabase;
import com.cylatec.sdk.core.db.VaccinationDatabase;
import com.cylatec.sdk.core.db.VaccinationDatumDatabase;
import com.cylatec.sdk.core.models.DaoMaster;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.util.DevLog;

/**
 * Wraps and manages greendao.
 */
public class CylatecDatabase {
    /**
     * Package-visible and static; it holds the last object whose constructor finished, so
     * constructing a second CylatecDatabase replaces it, and it stays null until the first
     * construction completes.
     */
    static CylatecDatabase instance;

    /**
     * Kept so destroyCachedModels can reach the underlying database for its drop and create calls.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Writable handle from the open helper; the master, and through it the session, work on this
     * connection.
     */
    private SQLiteDatabase sqldb;

    /*
     * Public entities and join tables.
     */
    public final TripDatabase trips;
    public final AlertDatabase alerts;
    public final DiseaseDatabase diseases;
    public final AddressDatabase addresses;
    public final CountryDatabase countries;
    public final HospitalDatabase hospitals;
    public final LocationDatabase locations;
    public final AdvisoryDatabase advisories;
    public final TravellerDatabase travellers;
    public final MedicationDatabase medications;
    public final DiseaseDatumDatabase diseaseData;
    public final DestinationDatabase destinations;
    public final VaccinationDatabase vaccinations;
    public final AlertSourceDatabase alertSources;
    public final UserSettingsDatabase userSettings;
    public final ContactDetailDatabase contactDetails;
    public final CountryRegionDatabase countryRegions;
    public final MedicationDatumDatabase medicationData;
    public final VaccinationDatumDatabase vaccinationData;
    public final CountryDivisionDatabase countryDivisions;
    public final TripDiseaseCommentDatabase tripDiseaseComments;
    public final DestinationLocationDatabase destinationLocations;
    public final TripMedicationCommentDatabase tripMedicationComments;
    public final TripVaccinationCommentDatabase tripVaccinationComments;

    /**
     * Join-table accessors; AdvisoryDatabase and AlertDatabase call createJoin on these when they
     * save an advisory or alert.
     */
    public final JoinCountryWithAlertDatabase joinCountryWithAlerts;
    public final JoinDiseaseWithAlertDatabase joinDiseaseWithAlerts;
    public final JoinCountryWithAdvisoryDatabase joinCountryWithAdvisories;
    public final JoinDiseaseDatumWithMedicationDatabase joinDiseaseDatumWithMedications;
    public final JoinDiseaseDatumWithVaccinationDatabase joinDiseaseDatumWithVaccinations;

    public CylatecDatabase(Context ctx) {
        // Must come first: every accessor below receives daoSession, which is still null until
        // this call returns.
        initDatabaseSession(ctx);

        trips = new TripDatabase(daoSession);
        alerts = new AlertDatabase(daoSession);
        diseases = new DiseaseDatabase(daoSession);
        addresses = new AddressDatabase(daoSession);
        countries = new CountryDatabase(daoSession);
        hospitals = new HospitalDatabase(daoSession);
        locations = new LocationDatabase(daoSession);
        advisories = new AdvisoryDatabase(daoSession);
        travellers = new TravellerDatabase(daoSession);
        medications = new MedicationDatabase(daoSession);
        diseaseData = new DiseaseDatumDatabase(daoSession);
        destinations = new DestinationDatabase(daoSession);
        vaccinations = new VaccinationDatabase(daoSession);
        alertSources = new AlertSourceDatabase(daoSession);
        userSettings = new UserSettingsDatabase(daoSession);
        contactDetails = new ContactDetailDatabase(daoSession);
        countryRegions = new CountryRegionDatabase(daoSession);
        medicationData = new MedicationDatumDatabase(daoSession);
        vaccinationData = new VaccinationDatumDatabase(daoSession);
        countryDivisions = new CountryDivisionDatabase(daoSession);
        tripDiseaseComments = new TripDiseaseCommentDatabase(daoSession);
        destinationLocations = new DestinationLocationDatabase(daoSession);
        tripMedicationComments = new TripMedicationCommentDatabase(daoSession);
        tripVaccinationComments = new TripVaccinationCommentDatabase(daoSession);

        joinCountryWithAlerts = new JoinCountryWithAlertDatabase(daoSession);
        joinDiseaseWithAlerts = new JoinDiseaseWithAlertDatabase(daoSession);
        joinCountryWithAdvisories = new JoinCountryWithAdvisoryDatabase(daoSession);
        joinDiseaseDatumWithMedications = new JoinDiseaseDatumWithMedicationDatabase(daoSession);
        joinDiseaseDatumWithVaccinations = new JoinDiseaseDatumWithVaccinationDatabase(daoSession);

        // Assigned last, after all final accessor fields are set, so an exception earlier in
        // construction leaves the static reference at its previous value.
        instance = this;
    }

    /**
     * The file name is fixed, so every CylatecDatabase instance opens the same database file.
     */
    private void initDatabaseSession(Context ctx) {
        /*
         * Open the database.
         */
        DevLog.f("Opening DB...");

        CylatecDbOpenHelper helper = new CylatecDbOpenHelper(ctx, "cylatec_android_sdk_db");
        // An exception while opening propagates out of the constructor, so no accessors are built
        // and instance is not updated.
        sqldb = helper.getWritableDatabase();

        DevLog.f("Schema version " + sqldb.getVersion());

        // Each newSession call returns a separate session; only this one is kept, and it is the
        // one passed to every accessor.
        daoMaster = new DaoMaster(sqldb);
        daoSession = daoMaster.newSession();
    }

    /**
     * Drops and recreates all tables, discarding all cached data.
     */
    public void destroyCachedModels() {
        // Both calls use the DaoMaster's database, the same connection as sqldb; the true flag
        // makes the drop skip missing tables and the create skip existing ones, so calling this
        // twice does not fail.
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
    }

    /**
     * Delete object through the dao session.
     */
    public <T> void delete(@NonNull T obj) {
        // The session picks the DAO from the object's runtime class, so obj must be an entity type
        // registered in this session; otherwise greenDAO throws.
        daoSession.delete(obj);
    }

    /**
     * Returns the shared session for work the accessor fields do not cover, such as direct DAO
     * queries.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
