package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripDao;
import com.cylatec.sdk.core.models.TripDiseaseComment;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.core.util.CoreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Trip store. Saving a trip replaces this trip's stored comments and destinations with the ones
 * it holds, and saves its destinations' countries; other trips' rows stay.
 */
public class TripDatabase extends CommonDbMethods<Trip> {
    private DaoSession daoSession;
    private AbstractDao<Trip, Long> tripDao;

    public TripDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getTripDao(), TripDao.Properties.Id);
        this.daoSession = daoSession;
        this.tripDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Trip trip) {
        String tid = trip.getId();
        // greenDAO loads a cached trip's lists from the tables on first read: read them before
        // the deletes below
        List<TripDiseaseComment> tdcs = trip.getTripDiseaseComments();
        List<TripMedicationComment> tmcs = trip.getTripMedicationComments();
        List<TripVaccinationComment> tvcs = trip.getTripVaccinationComments();
        List<Destination> dests = trip.getDestinations();

        // diseases: clear this trip's stored comments, then store the trip's
        for (TripDiseaseComment tdc : db().tripDiseaseComments.all()) {
            // Null entries from all() are skipped so delete is never given null; other trips'
            // comments stay, so saving a list of trips keeps each one's.
            if (tdc != null && tid.equals(tdc.getTripId())) {
                db().delete(tdc);
            }
        }
        // Each comment is stamped with this trip's id before saving, so lookups by trip id find
        // it.
        for (TripDiseaseComment tdc : tdcs) {
            tdc.setTripId(tid);
        }
        db().tripDiseaseComments.insertOrUpdateAll(tdcs);

        // medications
        for (TripMedicationComment tmc : db().tripMedicationComments.all()) {
            if (tmc != null && tid.equals(tmc.getTripId())) {
                db().delete(tmc);
            }
        }
        for (TripMedicationComment tmc : tmcs) {
            tmc.setTripId(tid);
        }
        db().tripMedicationComments.insertOrUpdateAll(tmcs);

        // vaccinations
        for (TripVaccinationComment tvc : db().tripVaccinationComments.all()) {
            if (tvc != null && tid.equals(tvc.getTripId())) {
                db().delete(tvc);
            }
        }
        for (TripVaccinationComment tvc : tvcs) {
            tvc.setTripId(tid);
        }
        db().tripVaccinationComments.insertOrUpdateAll(tvcs);

        // Destinations and Countries
        for (Destination dest : db().destinations.all()) {
            if (dest != null && tid.equals(dest.getTripId())) {
                db().delete(dest);
            }
        }
        for (Destination dest : dests) {
            dest.setTripId(tid);

            db().destinations.insertOrUpdate(dest);

            // The country is built from only the destination's code and country id. Any other
            // field of a stored country with that id may be overwritten.
            Country c = new Country();
            c.setCountryCode(dest.getCountryCode());
            c.setId(dest.getCountryId());
            db().countries.insertOrUpdate(c);
        }

        // The trip itself is saved last, after all its children are written.
        insertOrUpdate_onlyPreserve_id(trip);
    }

    /**
     * Finds any trip in the database that finishes today or later
     * and orders by start date,
     * then gets the first one
     */
    public Trip findCurrent() {
        // Comparing with the start of today keeps a trip that finishes today. Returns null when no
        // trip qualifies.
        return queryBuilder().where(
                TripDao.Properties.Finish.ge(CoreUtil.startOfDay())
            )
            .orderAsc(TripDao.Properties.Start)
            .limit(1)
            .unique();
    }

    /** Returns the trip with the given id, or the current trip if no id is given */
    public Trip findOrGetCurrent(@Nullable String tripId) {
        // A null id falls back to the current trip. Either branch may return null.
        if (tripId == null) {
            return findCurrent();
        } else {
            return findById(tripId);
        }
    }

    @NonNull
    public List<Country> findCountries(@NonNull Trip trip) {
        // Destinations whose country is not stored are skipped. Two destinations in the same
        // country add that country twice.
        List<Country> countries = new ArrayList<>();
        for (Destination dest : trip.getDestinations()) {
            Country c = db().countries.findById(dest.getCountryId());
            if (c != null) {
                countries.add(c);
            }
        }
        return countries;
    }

    /**
     * A trip counts as valid only if it has at least one destination.
     */
    public boolean isValid(@NonNull Trip trip) {
        return !trip.getDestinations().isEmpty();
    }
}
