/*
 * Saves Destination entities together with their DestinationLocation children, and finds the
 * destination of a trip that is current. insertOrUpdate stamps each location with the
 * destination's string id and saves it before the destination; findCurrentForTrip queries through
 * destDao.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.DestinationDao;
import com.cylatec.sdk.core.models.DestinationLocation;
import com.cylatec.sdk.core.util.CoreUtil;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DestinationDatabase extends CommonDbMethods<Destination> {

    private DaoSession daoSession;
    private AbstractDao<Destination,Long> destDao;

    public DestinationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getDestinationDao(), DestinationDao.Properties.Id);
        this.daoSession = daoSession;
        destDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Destination dest) {
        // Children are linked by the string id, not the row _id, so they can be stamped and saved
        // before the destination row is written.
        final String destId = dest.getId();
        // handle DestinationLocation transactions
        List<DestinationLocation> dls = dest.getDestinationLocations();
        for (DestinationLocation dl : dls) {
            dl.setDestinationId(destId);
            db().destinationLocations.insertOrUpdate(dl);
        }
        // insert (relative to priorly saved items)
        insertOrUpdate_onlyPreserve_id(dest);
    }

    /**
     * Query through a trip's current destinations and return if there is one.
     * @param tripId trip ID string.
     * @return {@link Destination} or null if none.
     */
    public Destination findCurrentForTrip(String tripId) {
        // Filters to tripId's destinations whose return date is on or after CoreUtil.startOfDay(),
        // then takes the earliest departure. unique() returns null when nothing matches, and
        // limit(1) keeps it to one row. Example: a stay that ended yesterday is skipped in favour
        // of one ending next week.
        return destDao.queryBuilder()
                .where(DestinationDao.Properties.ReturnDate.ge(CoreUtil.startOfDay()))
                .where(DestinationDao.Properties.TripId.eq(tripId))
                .orderAsc(DestinationDao.Properties.DepartureDate)
                .limit(1)
                .unique();
    }
}
