/*
 * Builds and owns one DAO per model entity over a single Database. The constructor takes each DAO
 * class's config from a shared map, clones it, gives the clone an identity scope of the requested
 * type, creates the DAO with a back-reference to this session, and registers it under its entity
 * class. That registration lets the generic AbstractDaoSession operations such as insert or delete
 * of an Object find the right DAO from the object's class. clear() empties every identity cache at
 * once, and the getters hand out the same DAO instances for the session's whole life, which is how
 * entities such as Destination reach sibling DAOs to resolve their relations.
 */
package com.cylatec.sdk.core.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each registered for its entity class so that delete(Object) and
 * the other session methods find it.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; each carries this session's identity scope, so the DAO
     * built on it and clear() act on the same cache.
     */
    private final DaoConfig addressDaoConfig;
    private final DaoConfig advisoryDaoConfig;
    private final DaoConfig alertDaoConfig;
    private final DaoConfig alertSourceDaoConfig;
    private final DaoConfig contactDetailDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig countryDivisionDaoConfig;
    private final DaoConfig countryRegionDaoConfig;
    private final DaoConfig destinationDaoConfig;
    private final DaoConfig destinationLocationDaoConfig;
    private final DaoConfig diseaseDaoConfig;
    private final DaoConfig diseaseDatumDaoConfig;
    private final DaoConfig hospitalDaoConfig;
    private final DaoConfig joinCountryWithAdvisoryDaoConfig;
    private final DaoConfig joinCountryWithAlertDaoConfig;
    private final DaoConfig joinDiseaseDatumWithMedicationDaoConfig;
    private final DaoConfig joinDiseaseDatumWithVaccinationDaoConfig;
    private final DaoConfig joinDiseaseWithAlertDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig medicationDaoConfig;
    private final DaoConfig medicationDatumDaoConfig;
    private final DaoConfig travellerDaoConfig;
    private final DaoConfig tripDaoConfig;
    private final DaoConfig tripDiseaseCommentDaoConfig;
    private final DaoConfig tripMedicationCommentDaoConfig;
    private final DaoConfig tripVaccinationCommentDaoConfig;
    private final DaoConfig userSettingsDaoConfig;
    private final DaoConfig vaccinationDaoConfig;
    private final DaoConfig vaccinationDatumDaoConfig;
    private final DaoConfig webImageUrlsDaoConfig;

    /**
     * Created once in the constructor and never replaced; each receives this session, so a DAO can
     * hand the session on to the entities it manages for lazy relation lookups.
     */
    private final AddressDao addressDao;
    private final AdvisoryDao advisoryDao;
    private final AlertDao alertDao;
    private final AlertSourceDao alertSourceDao;
    private final ContactDetailDao contactDetailDao;
    private final CountryDao countryDao;
    private final CountryDivisionDao countryDivisionDao;
    private final CountryRegionDao countryRegionDao;
    private final DestinationDao destinationDao;
    private final DestinationLocationDao destinationLocationDao;
    private final DiseaseDao diseaseDao;
    private final DiseaseDatumDao diseaseDatumDao;
    private final HospitalDao hospitalDao;
    private final JoinCountryWithAdvisoryDao joinCountryWithAdvisoryDao;
    private final JoinCountryWithAlertDao joinCountryWithAlertDao;
    private final JoinDiseaseDatumWithMedicationDao joinDiseaseDatumWithMedicationDao;
    private final JoinDiseaseDatumWithVaccinationDao joinDiseaseDatumWithVaccinationDao;
    private final JoinDiseaseWithAlertDao joinDiseaseWithAlertDao;
    private final LocationDao locationDao;
    private final MedicationDao medicationDao;
    private final MedicationDatumDao medicationDatumDao;
    private final TravellerDao travellerDao;
    private final TripDao tripDao;
    private final TripDiseaseCommentDao tripDiseaseCommentDao;
    private final TripMedicationCommentDao tripMedicationCommentDao;
    private final TripVaccinationCommentDao tripVaccinationCommentDao;
    private final UserSettingsDao userSettingsDao;
    private final VaccinationDao vaccinationDao;
    private final VaccinationDatumDao vaccinationDatumDao;
    private final WebImageUrlsDao webImageUrlsDao;

    /**
     * Every DAO class used below must have an entry in daoConfigMap: a missing entry makes get
     * return null and the following clone throws NullPointerException, leaving no session. type
     * selects the kind of identity scope each cloned config creates, and IdentityScopeType.None
     * creates none.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for the session-wide operations that route through the
        // registered DAOs.
        super(db);

        // Cloning keeps the map's config free of per-session state: initIdentityScope then gives
        // the clone its own new scope, so objects loaded through this session are cached apart
        // from any other session built from the same map. The same clone-then-init pair repeats
        // for every entity below.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        advisoryDaoConfig = daoConfigMap.get(AdvisoryDao.class).clone();
        advisoryDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        alertSourceDaoConfig = daoConfigMap.get(AlertSourceDao.class).clone();
        alertSourceDaoConfig.initIdentityScope(type);

        contactDetailDaoConfig = daoConfigMap.get(ContactDetailDao.class).clone();
        contactDetailDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        countryDivisionDaoConfig = daoConfigMap.get(CountryDivisionDao.class).clone();
        countryDivisionDaoConfig.initIdentityScope(type);

        countryRegionDaoConfig = daoConfigMap.get(CountryRegionDao.class).clone();
        countryRegionDaoConfig.initIdentityScope(type);

        destinationDaoConfig = daoConfigMap.get(DestinationDao.class).clone();
        destinationDaoConfig.initIdentityScope(type);

        destinationLocationDaoConfig = daoConfigMap.get(DestinationLocationDao.class).clone();
        destinationLocationDaoConfig.initIdentityScope(type);

        diseaseDaoConfig = daoConfigMap.get(DiseaseDao.class).clone();
        diseaseDaoConfig.initIdentityScope(type);

        diseaseDatumDaoConfig = daoConfigMap.get(DiseaseDatumDao.class).clone();
        diseaseDatumDaoConfig.initIdentityScope(type);

        hospitalDaoConfig = daoConfigMap.get(HospitalDao.class).clone();
        hospitalDaoConfig.initIdentityScope(type);

        joinCountryWithAdvisoryDaoConfig = daoConfigMap.get(JoinCountryWithAdvisoryDao.class).clone();
        joinCountryWithAdvisoryDaoConfig.initIdentityScope(type);

        joinCountryWithAlertDaoConfig = daoConfigMap.get(JoinCountryWithAlertDao.class).clone();
        joinCountryWithAlertDaoConfig.initIdentityScope(type);

        joinDiseaseDatumWithMedicationDaoConfig = daoConfigMap.get(JoinDiseaseDatumWithMedicationDao.class).clone();
        joinDiseaseDatumWithMedicationDaoConfig.initIdentityScope(type);

        joinDiseaseDatumWithVaccinationDaoConfig = daoConfigMap.get(JoinDiseaseDatumWithVaccinationDao.class).clone();
        joinDiseaseDatumWithVaccinationDaoConfig.initIdentityScope(type);

        joinDiseaseWithAlertDaoConfig = daoConfigMap.get(JoinDiseaseWithAlertDao.class).clone();
        joinDiseaseWithAlertDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        medicationDaoConfig = daoConfigMap.get(MedicationDao.class).clone();
        medicationDaoConfig.initIdentityScope(type);

        medicationDatumDaoConfig = daoConfigMap.get(MedicationDatumDao.class).clone();
        medicationDatumDaoConfig.initIdentityScope(type);

        travellerDaoConfig = daoConfigMap.get(TravellerDao.class).clone();
        travellerDaoConfig.initIdentityScope(type);

        tripDaoConfig = daoConfigMap.get(TripDao.class).clone();
        tripDaoConfig.initIdentityScope(type);

        tripDiseaseCommentDaoConfig = daoConfigMap.get(TripDiseaseCommentDao.class).clone();
        tripDiseaseCommentDaoConfig.initIdentityScope(type);

        tripMedicationCommentDaoConfig = daoConfigMap.get(TripMedicationCommentDao.class).clone();
        tripMedicationCommentDaoConfig.initIdentityScope(type);

        tripVaccinationCommentDaoConfig = daoConfigMap.get(TripVaccinationCommentDao.class).clone();
        tripVaccinationCommentDaoConfig.initIdentityScope(type);

        userSettingsDaoConfig = daoConfigMap.get(UserSettingsDao.class).clone();
        userSettingsDaoConfig.initIdentityScope(type);

        vaccinationDaoConfig = daoConfigMap.get(VaccinationDao.class).clone();
        vaccinationDaoConfig.initIdentityScope(type);

        vaccinationDatumDaoConfig = daoConfigMap.get(VaccinationDatumDao.class).clone();
        vaccinationDatumDaoConfig.initIdentityScope(type);

        webImageUrlsDaoConfig = daoConfigMap.get(WebImageUrlsDao.class).clone();
        webImageUrlsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each gets its session-private
        // config so its loads and inserts go through that config's identity scope.
        addressDao = new AddressDao(addressDaoConfig, this);
        advisoryDao = new AdvisoryDao(advisoryDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);
        alertSourceDao = new AlertSourceDao(alertSourceDaoConfig, this);
        contactDetailDao = new ContactDetailDao(contactDetailDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        countryDivisionDao = new CountryDivisionDao(countryDivisionDaoConfig, this);
        countryRegionDao = new CountryRegionDao(countryRegionDaoConfig, this);
        destinationDao = new DestinationDao(destinationDaoConfig, this);
        destinationLocationDao = new DestinationLocationDao(destinationLocationDaoConfig, this);
        diseaseDao = new DiseaseDao(diseaseDaoConfig, this);
        diseaseDatumDao = new DiseaseDatumDao(diseaseDatumDaoConfig, this);
        hospitalDao = new HospitalDao(hospitalDaoConfig, this);
        joinCountryWithAdvisoryDao = new JoinCountryWithAdvisoryDao(joinCountryWithAdvisoryDaoConfig, this);
        joinCountryWithAlertDao = new JoinCountryWithAlertDao(joinCountryWithAlertDaoConfig, this);
        joinDiseaseDatumWithMedicationDao = new JoinDiseaseDatumWithMedicationDao(joinDiseaseDatumWithMedicationDaoConfig, this);
        joinDiseaseDatumWithVaccinationDao = new JoinDiseaseDatumWithVaccinationDao(joinDiseaseDatumWithVaccinationDaoConfig, this);
        joinDiseaseWithAlertDao = new JoinDiseaseWithAlertDao(joinDiseaseWithAlertDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        medicationDao = new MedicationDao(medicationDaoConfig, this);
        medicationDatumDao = new MedicationDatumDao(medicationDatumDaoConfig, this);
        travellerDao = new TravellerDao(travellerDaoConfig, this);
        tripDao = new TripDao(tripDaoConfig, this);
        tripDiseaseCommentDao = new TripDiseaseCommentDao(tripDiseaseCommentDaoConfig, this);
        tripMedicationCommentDao = new TripMedicationCommentDao(tripMedicationCommentDaoConfig, this);
        tripVaccinationCommentDao = new TripVaccinationCommentDao(tripVaccinationCommentDaoConfig, this);
        userSettingsDao = new UserSettingsDao(userSettingsDaoConfig, this);
        vaccinationDao = new VaccinationDao(vaccinationDaoConfig, this);
        vaccinationDatumDao = new VaccinationDatumDao(vaccinationDatumDaoConfig, this);
        webImageUrlsDao = new WebImageUrlsDao(webImageUrlsDaoConfig, this);

        // registerDao maps an entity class to its DAO; the generic session methods look up this
        // map by the object's class, so an entity class missing here has no DAO for those calls
        // and they fail for it.
        registerDao(Address.class, addressDao);
        registerDao(Advisory.class, advisoryDao);
        registerDao(Alert.class, alertDao);
        registerDao(AlertSource.class, alertSourceDao);
        registerDao(ContactDetail.class, contactDetailDao);
        registerDao(Country.class, countryDao);
        registerDao(CountryDivision.class, countryDivisionDao);
        registerDao(CountryRegion.class, countryRegionDao);
        registerDao(Destination.class, destinationDao);
        registerDao(DestinationLocation.class, destinationLocationDao);
        registerDao(Disease.class, diseaseDao);
        registerDao(DiseaseDatum.class, diseaseDatumDao);
        registerDao(Hospital.class, hospitalDao);
        registerDao(JoinCountryWithAdvisory.class, joinCountryWithAdvisoryDao);
        registerDao(JoinCountryWithAlert.class, joinCountryWithAlertDao);
        registerDao(JoinDiseaseDatumWithMedication.class, joinDiseaseDatumWithMedicationDao);
        registerDao(JoinDiseaseDatumWithVaccination.class, joinDiseaseDatumWithVaccinationDao);
        registerDao(JoinDiseaseWithAlert.class, joinDiseaseWithAlertDao);
        registerDao(Location.class, locationDao);
        registerDao(Medication.class, medicationDao);
        registerDao(MedicationDatum.class, medicationDatumDao);
        registerDao(Traveller.class, travellerDao);
        registerDao(Trip.class, tripDao);
        registerDao(TripDiseaseComment.class, tripDiseaseCommentDao);
        registerDao(TripMedicationComment.class, tripMedicationCommentDao);
        registerDao(TripVaccinationComment.class, tripVaccinationCommentDao);
        registerDao(UserSettings.class, userSettingsDao);
        registerDao(Vaccination.class, vaccinationDao);
        registerDao(VaccinationDatum.class, vaccinationDatumDao);
        registerDao(WebImageUrls.class, webImageUrlsDao);
    }

    /**
     * Empties the identity scope of every config so later loads build fresh objects from the
     * database rows; the database itself is not touched, and objects already handed out stay
     * usable but are no longer the cached instances. Adding an entity means adding its config
     * field, clone and init, DAO, registerDao call and a line here; one left out here would keep
     * serving stale cached objects after clear().
     */
    public void clear() {
        addressDaoConfig.clearIdentityScope();
        advisoryDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
        alertSourceDaoConfig.clearIdentityScope();
        contactDetailDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        countryDivisionDaoConfig.clearIdentityScope();
        countryRegionDaoConfig.clearIdentityScope();
        destinationDaoConfig.clearIdentityScope();
        destinationLocationDaoConfig.clearIdentityScope();
        diseaseDaoConfig.clearIdentityScope();
        diseaseDatumDaoConfig.clearIdentityScope();
        hospitalDaoConfig.clearIdentityScope();
        joinCountryWithAdvisoryDaoConfig.clearIdentityScope();
        joinCountryWithAlertDaoConfig.clearIdentityScope();
        joinDiseaseDatumWithMedicationDaoConfig.clearIdentityScope();
        joinDiseaseDatumWithVaccinationDaoConfig.clearIdentityScope();
        joinDiseaseWithAlertDaoConfig.clearIdentityScope();
        locationDaoConfig.clearIdentityScope();
        medicationDaoConfig.clearIdentityScope();
        medicationDatumDaoConfig.clearIdentityScope();
        travellerDaoConfig.clearIdentityScope();
        tripDaoConfig.clearIdentityScope();
        tripDiseaseCommentDaoConfig.clearIdentityScope();
        tripMedicationCommentDaoConfig.clearIdentityScope();
        tripVaccinationCommentDaoConfig.clearIdentityScope();
        userSettingsDaoConfig.clearIdentityScope();
        vaccinationDaoConfig.clearIdentityScope();
        vaccinationDatumDaoConfig.clearIdentityScope();
        webImageUrlsDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so every caller shares its
     * identity scope and any queries it caches, such as those in CountryRegionDao.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    public AdvisoryDao getAdvisoryDao() {
        return advisoryDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public AlertSourceDao getAlertSourceDao() {
        return alertSourceDao;
    }

    public ContactDetailDao getContactDetailDao() {
        return contactDetailDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CountryDivisionDao getCountryDivisionDao() {
        return countryDivisionDao;
    }

    /**
     * The returned DAO's relation queries are cached inside it, so repeated calls through this
     * session reuse the same built queries.
     */
    public CountryRegionDao getCountryRegionDao() {
        return countryRegionDao;
    }

    public DestinationDao getDestinationDao() {
        return destinationDao;
    }

    /**
     * Destination.getDestinationLocations calls this to run its lazy relation query through the
     * session it was attached to.
     */
    public DestinationLocationDao getDestinationLocationDao() {
        return destinationLocationDao;
    }

    public DiseaseDao getDiseaseDao() {
        return diseaseDao;
    }

    public DiseaseDatumDao getDiseaseDatumDao() {
        return diseaseDatumDao;
    }

    public HospitalDao getHospitalDao() {
        return hospitalDao;
    }

    public JoinCountryWithAdvisoryDao getJoinCountryWithAdvisoryDao() {
        return joinCountryWithAdvisoryDao;
    }

    public JoinCountryWithAlertDao getJoinCountryWithAlertDao() {
        return joinCountryWithAlertDao;
    }

    public JoinDiseaseDatumWithMedicationDao getJoinDiseaseDatumWithMedicationDao() {
        return joinDiseaseDatumWithMedicationDao;
    }

    public JoinDiseaseDatumWithVaccinationDao getJoinDiseaseDatumWithVaccinationDao() {
        return joinDiseaseDatumWithVaccinationDao;
    }

    public JoinDiseaseWithAlertDao getJoinDiseaseWithAlertDao() {
        return joinDiseaseWithAlertDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public MedicationDao getMedicationDao() {
        return medicationDao;
    }

    public MedicationDatumDao getMedicationDatumDao() {
        return medicationDatumDao;
    }

    public TravellerDao getTravellerDao() {
        return travellerDao;
    }

    public TripDao getTripDao() {
        return tripDao;
    }

    public TripDiseaseCommentDao getTripDiseaseCommentDao() {
        return tripDiseaseCommentDao;
    }

    public TripMedicationCommentDao getTripMedicationCommentDao() {
        return tripMedicationCommentDao;
    }

    public TripVaccinationCommentDao getTripVaccinationCommentDao() {
        return tripVaccinationCommentDao;
    }

    public UserSettingsDao getUserSettingsDao() {
        return userSettingsDao;
    }

    public VaccinationDao getVaccinationDao() {
        return vaccinationDao;
    }

    public VaccinationDatumDao getVaccinationDatumDao() {
        return vaccinationDatumDao;
    }

    /**
     * The session offers no way to swap a DAO or its config, so using another database or scope
     * type needs a new session.
     */
    public WebImageUrlsDao getWebImageUrlsDao() {
        return webImageUrlsDao;
    }

}
