/*
 * Holds a trip row together with lazily loaded lists of its destinations and its disease,
 * medication and vaccination comments. TripDao fills the scalar fields from columns. The trip type
 * and the activities are kept as integer codes and mapped to the nested enums when asked for. When
 * TripDao loads or inserts a trip, it hands over a DaoSession. After that, the relation getters
 * query the child DAOs by the trip's API id, and delete() removes the row. A trip built by hand or
 * parsed from JSON stays detached until it passes through the DAO.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;
import org.greenrobot.greendao.DaoException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Trip of the traveller: destinations and the comments on its diseases, medications and vaccinations.
 */
public class Trip implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Trip";

    /**
     * Local row key set by TripDao after an insert. The relations do not use it; they match on id.
     */
    private Long _id;
    /**
     * API identifier. The relation getters pass it as the tripId to match, so children are linked
     * by this string, not by _id.
     */
    private String id;
    /**
     * TripDao stores this and the other dates as milliseconds since the epoch.
     */
    private Date start;
    private Date finish;
    private Date deletedAt;
    /**
     * Boxed, so a NULL column (null) can be told apart from false.
     */
    private Boolean muted;
    /**
     * Raw code for TripType. Read it through TripType.forTyp, which turns null or an unlisted code
     * into UNKNOWN.
     */
    private Integer tripType;
    /**
     * Raw Activity codes, stored in the ACTIVITIES column through the list converter.
     * getActivities maps them to enum constants.
     */
    private List<Integer> activities;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private List<Destination> destinations;
    private List<TripDiseaseComment> tripDiseaseComments;
    private List<TripMedicationComment> tripMedicationComments;
    private List<TripVaccinationComment> tripVaccinationComments;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TripDao myDao;

    public Trip(Long _id, String id, Date start, Date finish, Date deletedAt, Boolean muted, Integer tripType, List<Integer> activities) {
        this._id = _id;
        this.id = id;
        this.start = start;
        this.finish = finish;
        this.deletedAt = deletedAt;
        this.muted = muted;
        this.tripType = tripType;
        this.activities = activities;
    }

    public Trip() {
    }

    @Override
    public Long get_id() {
        return _id;
    }

    @Override
    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getFinish() {
        return finish;
    }

    public void setFinish(Date finish) {
        this.finish = finish;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Boolean getMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public Integer getTripType() {
        return tripType;
    }

    public void setTripType(Integer tripType) {
        this.tripType = tripType;
    }

    public List<Integer> getActivityTyps() {
        return activities;
    }

    public void setActivityTyps(List<Integer> activities) {
        this.activities = activities;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao. delete() then throws, and the relation getters return
        // empty lists.
        myDao = daoSession != null ? daoSession.getTripDao() : null;
    }

    /** Destination rows whose tripId is this trip's id. */
    public List<Destination> getDestinations() {
        if (destinations == null) {
            // Copied to a local so the null check and the query use the same session, even if
            // another thread reattaches the object meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Not cached. Each detached call gives a new empty list, so items added to it are
                // lost, and a call made after attaching still runs the query.
                return new ArrayList<>();
            }
            // The query runs outside the lock so a slow read does not block other threads. Two
            // threads may both query, and the inner check keeps whichever result is stored first.
            List<Destination> destinationsNew = daoSession.getDestinationDao()._queryTrip_Destinations(id);
            synchronized (this) {
                if (destinations == null) {
                    destinations = destinationsNew;
                }
            }
        }
        // A list already filled from JSON is returned as it is, with no query. Once set, nothing
        // in this class clears it, so rows added to the database later are not seen by this
        // object.
        return destinations;
    }

    /** TripDiseaseComment rows whose tripId is this trip's id. */
    public List<TripDiseaseComment> getTripDiseaseComments() {
        if (tripDiseaseComments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Same lazy pattern as getDestinations, run against the disease comment DAO.
            List<TripDiseaseComment> tripDiseaseCommentsNew = daoSession.getTripDiseaseCommentDao()._queryTrip_TripDiseaseComments(id);
            synchronized (this) {
                if (tripDiseaseComments == null) {
                    tripDiseaseComments = tripDiseaseCommentsNew;
                }
            }
        }
        return tripDiseaseComments;
    }

    /** TripMedicationComment rows whose tripId is this trip's id. */
    public List<TripMedicationComment> getTripMedicationComments() {
        if (tripMedicationComments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<TripMedicationComment> tripMedicationCommentsNew = daoSession.getTripMedicationCommentDao()._queryTrip_TripMedicationComments(id);
            synchronized (this) {
                if (tripMedicationComments == null) {
                    tripMedicationComments = tripMedicationCommentsNew;
                }
            }
        }
        return tripMedicationComments;
    }

    /** TripVaccinationComment rows whose tripId is this trip's id. */
    public List<TripVaccinationComment> getTripVaccinationComments() {
        if (tripVaccinationComments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Same pattern again; the result is kept for the life of this object.
            List<TripVaccinationComment> tripVaccinationCommentsNew = daoSession.getTripVaccinationCommentDao()._queryTrip_TripVaccinationComments(id);
            synchronized (this) {
                if (tripVaccinationComments == null) {
                    tripVaccinationComments = tripVaccinationCommentsNew;
                }
            }
        }
        return tripVaccinationComments;
    }

    /**
     * The trip's activities; codes without a constant give UNKNOWN. Empty when none are stored.
     */
    public List<Activity> getActivities() {
        // Builds a new list on every call, so changing it does not touch the stored codes; use
        // setActivityTyps for that. Example: codes [3, 18, 99] give [HIKING, PHOTOGRAPHY,
        // UNKNOWN].
        List<Activity> list = new ArrayList<>();
        if (activities != null) {
            for (Integer typ : activities) {
                list.add(Activity.forTyp(typ));
            }
        }
        return list;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Only a trip attached through TripDao has myDao. The delete itself goes through TripDao
        // using this trip's row key.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Kind of trip, stored as its code in tripType. The trip builder offers the codes 0, 1 and 2.
     */
    public enum TripType {
        /**
         * These codes are what the TRIP_TYPE column holds, so changing one changes the meaning of
         * trips already saved.
         */
        UNKNOWN(-1),
        HOLIDAY(0),
        BUSINESS(1),
        OTHER(2);

        public final int typ;

        TripType(int typ) {
            this.typ = typ;
        }

        /** The type with this code; UNKNOWN for a null or unknown code. */
        public static TripType forTyp(Integer typ) {
            // Linear search over the constants. forTyp(1) gives BUSINESS, forTyp(5) and
            // forTyp(null) give UNKNOWN, and forTyp(-1) matches UNKNOWN directly.
            for (TripType t : values()) {
                if (typ != null && t.typ == typ) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * What the traveller does on the trip, stored as codes in activities. The screens list every
     * constant but UNKNOWN in this order.
     */
    public enum Activity {
        /**
         * Codes run from 0 to 27 with no gaps and are stored as they are, so a new activity needs
         * a new code rather than a renumbering.
         */
        UNKNOWN(-1),
        BEACH_SUN(0),
        SCUBA_DIVING(1),
        SNORKELING(2),
        HIKING(3),
        CAMPING(4),
        KAYAKING(5),
        CANOEING(6),
        SHOPPING(7),
        SITE_SEEING(8),
        MUSEUMS(9),
        FOOD(10),
        ECOTOURISM(11),
        BICYCLING(12),
        BACKPACKING(13),
        GOLF(14),
        ROCK_CLIMBING(15),
        SKIING(16),
        SNOWBOARDING(17),
        PHOTOGRAPHY(18),
        SAFARI(19),
        AROUND_WORLD(20),
        MEDICAL_TOURISM(21),
        HUMANITARIAN_WORK(22),
        GAMBLING(23),
        JUNGLE_TREKKING(24),
        CRUISE(25),
        ROAD_TRIP(26),
        AMUSEMENT_PARK(27);

        public final int typ;

        Activity(int typ) {
            this.typ = typ;
        }

        /** The activity with this code; UNKNOWN for an unknown code. */
        public static Activity forTyp(int typ) {
            // Example: forTyp(0) returns BEACH_SUN, and forTyp(28) finds no match and returns
            // UNKNOWN.
            for (Activity a : values()) {
                if (a.typ == typ) {
                    return a;
                }
            }
            return UNKNOWN;
        }
    }
}
