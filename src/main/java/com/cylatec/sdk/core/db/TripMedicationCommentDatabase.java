/*
 * Stores TripMedicationComment rows and groups one trip's medication comments under the medication
 * each names. mergedMedsForTrip walks the trip's comments, resolves each medication id through the
 * medication store, and collects the comments per medication in a map ordered by medication name.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.core.models.TripMedicationCommentDao;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDao;

public class TripMedicationCommentDatabase extends CommonDbMethods<TripMedicationComment> {
    private DaoSession daoSession;
    private AbstractDao<TripMedicationComment, Long> tmcDao;

    public TripMedicationCommentDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getTripMedicationCommentDao(), TripMedicationCommentDao.Properties.Id);
        this.daoSession = daoSession;
        this.tmcDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull TripMedicationComment tmc) {
        insertOrUpdate_onlyPreserve_id(tmc);
    }

    @NonNull
    public SortedMap<Medication, List<TripMedicationComment>> mergedMedsForTrip(@NonNull Trip trip) {
        // A TreeMap decides key equality with this comparator rather than equals, so medications
        // the comparator ranks equal share one entry and their comments merge into one list.
        SortedMap<Medication, List<TripMedicationComment>> map = new TreeMap<>(new LexicalComparator<Medication>() {
            @Override
            public String compareOn(Medication model) {
                return model.getName();
            }
        });

        for (TripMedicationComment tmc : trip.getTripMedicationComments()) {
            Medication med = db().medications.findById(tmc.getMedicationId());
            // Comments whose medication id has no stored medication are left out of the map.
            if (med != null) {
                // The first comment for a medication creates its list; later ones are appended in
                // the trip's order.
                if (!map.containsKey(med)) {
                    map.put(med, new ArrayList<TripMedicationComment>());
                }
                map.get(med).add(tmc);
            }
        }

        return map;
    }
}
