/*
 * Saves travel advisories, links each to its country, and looks advisories up by trip. A save
 * stores the advisory, makes sure a Country row exists for its country id, and writes a join
 * record between them. If the country is missing, it creates a Country that holds only the id.
 * Lookups run the other way, from a trip's destinations to their countries and then to each
 * country's advisories.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.AdvisoryDao;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.DevLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class AdvisoryDatabase extends CommonDbMethods<Advisory> {

    private DaoSession daoSession;
    private AbstractDao<Advisory, Long> advisoryDao;

    public AdvisoryDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getAdvisoryDao(), AdvisoryDao.Properties.Id);

        this.daoSession = daoSession;
        this.advisoryDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull final Advisory object) {
        // Saved before the links; a DaoException while linking is caught and logged below, so the
        // advisory stays stored even when its country or join record cannot be written.
        insertOrUpdate_onlyPreserve_id(object);

        // create foreign links, ensure child records are present
        try {
            // create the country record if it is missing
            String cid = object.getCountryId();
            Country c = db().countries.findById(cid);
            if (null == c) {
                c = new Country();
                c.setId(cid);
                db().countries.insertOrUpdate(c);
            }

            // create the manual join record
            db().joinCountryWithAdvisories.createJoin(c, object);

        } catch (DaoException e) {
            DevLog.f("failed to save Country for Advisory");
        }
    }

    /**
     * Return all advisories for the countries of a given trip's destinations.
     */
    @NonNull
    public List<Advisory> findForTrip(@NonNull Trip trip) {
        List<Advisory> advs = new ArrayList<>();

        // Destinations whose country is not stored add nothing; two destinations in the same
        // country add that country's advisories twice, since the list is not deduplicated.
        for (Destination d : trip.getDestinations()) {
            Country c = db().countries.findById(d.getCountryId());
            if (null != c) {
                advs.addAll(c.getAdvisories());
            }
        }

        return advs;
    }

    /**
     * Access helper to current trip Advisory.findForTrip().
     */
    @NonNull
    public List<Advisory> findCurrent() {
        Trip t = db().trips.findCurrent();
        if (null == t) {
            // no current trip
            return new ArrayList<>();
        }
        return findForTrip(t);
    }
}
