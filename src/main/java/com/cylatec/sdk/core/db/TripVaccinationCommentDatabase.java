/*
 * Stores TripVaccinationComment rows and groups one trip's vaccination comments under the
 * vaccination each names. mergedVacsForTrip walks the trip's comments, resolves each vaccination
 * id through the vaccination store, and collects the comments per vaccination in a map ordered by
 * vaccination name.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.core.models.TripVaccinationCommentDao;
import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDao;

public class TripVaccinationCommentDatabase extends CommonDbMethods<TripVaccinationComment> {
    private DaoSession daoSession;
    private AbstractDao<TripVaccinationComment, Long> tvcDao;

    public TripVaccinationCommentDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getTripVaccinationCommentDao(), TripVaccinationCommentDao.Properties.Id);
        this.daoSession = daoSession;
        this.tvcDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull TripVaccinationComment tvc) {
        insertOrUpdate_onlyPreserve_id(tvc);
    }

    @NonNull
    public SortedMap<Vaccination, List<TripVaccinationComment>> mergedVacsForTrip(@NonNull Trip trip) {
        // A TreeMap decides key equality with this comparator rather than equals, so vaccinations
        // the comparator ranks equal share one entry and their comments merge into one list.
        SortedMap<Vaccination, List<TripVaccinationComment>> map = new TreeMap<>(new LexicalComparator<Vaccination>() {
            @Override
            public String compareOn(Vaccination model) {
                return model.getName();
            }
        });

        for (TripVaccinationComment tvc : trip.getTripVaccinationComments()) {
            Vaccination vac = db().vaccinations.findById(tvc.getVaccinationId());
            // Comments whose vaccination id has no stored vaccination are left out of the map.
            if (vac != null) {
                // The first comment for a vaccination creates its list; later ones are appended in
                // the trip's order.
                if (!map.containsKey(vac)) {
                    map.put(vac, new ArrayList<TripVaccinationComment>());
                }
                map.get(vac).add(tvc);
            }
        }

        return map;
    }
}
