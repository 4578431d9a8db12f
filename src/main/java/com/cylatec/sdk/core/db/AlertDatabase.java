/*
 * Saves alerts with their child rows and links, and groups recent alerts by trip destination. A
 * save first stamps the alert's id onto its locations, country divisions, regions and sources and
 * stores each list. It then stores the alert itself, finds or creates a Country or Disease for
 * each listed id, and writes a join record. findForTrip30Days takes each destination's country
 * alerts and keeps those updated after a point 30 days before the trip start. It returns them
 * keyed by destination in a map ordered by DestinationComparator.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;
import android.util.Log;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.AlertDao;
import com.cylatec.sdk.core.models.AlertSource;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.CountryDivision;
import com.cylatec.sdk.core.models.CountryRegion;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.Location;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.CoreUtil;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.comparators.DestinationComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class AlertDatabase extends CommonDbMethods<Alert> {

    private DaoSession daoSession;

    private AbstractDao<Alert, Long> alertDao;

    public AlertDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getAlertDao(), AlertDao.Properties.Id);

        this.daoSession = daoSession;
        this.alertDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull final Alert object) {
        // Read once and written into every child's alert id, which is how the locations,
        // divisions, regions and sources point back to this alert.
        final String aid = object.getId();

        // create foreign links, ensure child records are present
        try {
            // Each child group has its own try, so a DaoException in one group is logged and
            // skipped while later groups and the alert itself are still saved; a null list skips
            // its group.
            List<Location> locs = object.getLocations();
            if (null != locs) {
                for (Location l : locs) {
                    l.setAlertId(aid);
                }
                db().locations.insertOrUpdateAll(locs);
            }

        } catch (DaoException e) {
            DevLog.f("failed to save Locations for Alert");
        }

        try {
            List<CountryDivision> divs = object.getCountryDivisions();
            if (null != divs) {
                for (CountryDivision div : divs) {
                    div.setAlertId(aid);
                }
                db().countryDivisions.insertOrUpdateAll(divs);
            }

        } catch (DaoException e) {
            DevLog.f("failed to save CountryDivisions for Alert");
        }

        try {
            List<CountryRegion> regs = object.getCountryRegions();
            if (null != regs) {
                for (CountryRegion reg : regs) {
                    reg.setAlertId(aid);
                }
                db().countryRegions.insertOrUpdateAll(regs);
            }

        } catch (DaoException e) {
            DevLog.f("failed to save CountryRegions for Alert");
        }

        try {
            List<AlertSource> srcs = object.getSources();
            if (null != srcs) {
                for (AlertSource src : srcs) {
                    src.setAlertId(aid);
                }
                db().alertSources.insertOrUpdateAll(srcs);
            }

        } catch (DaoException e) {
            DevLog.f("failed to save AlertSources for Alert");
        }

        // Saved after the children; unlike the child saves, this call and the country and disease
        // links below are not inside a try, so a DaoException from them reaches the caller.
        insertOrUpdate_onlyPreserve_id(object);

        // create foreign links, ensure child records are present
        if (null != object.__countryIds__) {
            // A stored Country is reused and a missing one becomes a row holding only its id; for
            // ids A and B with only A stored, one Country B is inserted and two join records are
            // written.
            for (String cid : object.__countryIds__) {
                Country c = db().countries.findById(cid);
                if (null == c) {
                    c = new Country();
                    c.setId(cid);
                    db().countries.insertOrUpdate(c);
                }
                db().joinCountryWithAlerts.createJoin(c, object);
            }
        }

        if (null != object.__diseaseIds__) {
            // Disease ids follow the same rule: reuse a stored Disease or insert one holding only
            // the id, then join it to the alert.
            for (String did : object.__diseaseIds__) {
                Disease d = db().diseases.findById(did);
                if (null == d) {
                    d = new Disease();
                    d.setId(did);
                    db().diseases.insertOrUpdate(d);
                }
                db().joinDiseaseWithAlerts.createJoin(d, object);
            }
        }
    }

    /**
     * Return alerts updated after 30 days before the start of this trip, mapped by destination.
     * Sorted by the destination comparator.
     */
    @NonNull
    public SortedMap<Destination, List<Alert>> findForTrip30Days(@NonNull final Trip trip) {

        // Thirty days are subtracted from the trip start; because the filter below uses the strict
        // after(), an alert updated exactly at this instant is dropped.
        final Date lowerLimit = CoreUtil.dateAdd(trip.getStart(), Calendar.DATE, -30);

        // loop over the destinations to collect the alerts of each
        SortedMap<Destination, List<Alert>> map = new TreeMap<>(new DestinationComparator());
        // Keys are ordered and compared by DestinationComparator; if it ranks two destinations
        // equal, the later one's list replaces the earlier one's under a single key.
        for (Destination dest : trip.getDestinations()) {

            // alerts of the destination's country
            Country c = dest == null ? null : db().countries.findById(dest.getCountryId());
            // A null destination or a country not yet stored yields a null list here.
            List<Alert> alerts = c == null ? null : c.getAlerts();

            // keep only alerts updated after 30 days before trip start
            alerts = Func.filter(alerts, new Func.Filterer<Alert>() {
                @Override
                public boolean keepIf(Alert a) {
                    // Null alerts and alerts without an update time are dropped.
                    Date upat = a == null ? null : a.getUpdatedAt();
                    return upat != null && upat.after(lowerLimit);
                }
            });

            // A non-null filtered list, possibly empty, is stored as is; otherwise a non-null
            // destination gets an empty list, and a null destination is only logged and left out
            // of the map.
            if (null != alerts) {
                map.put(dest, alerts);

            } else if (null != dest) {
                // no alerts for this destination
                map.put(dest, new ArrayList<Alert>());

            } else {
                Log.e("Trip", "null destination");
            }
        }
        return map;
    }

    /**
     * Access helper to current trip Alert.findForTrip30Days().
     *
     * Never returns null.
     */
    @NonNull
    public SortedMap<Destination, List<Alert>> findCurrent30Days() {
        Trip t = db().trips.findCurrent();
        if (null == t) {
            // no current trip
            return new TreeMap<>();
        }
        return findForTrip30Days(t);
    }

}
