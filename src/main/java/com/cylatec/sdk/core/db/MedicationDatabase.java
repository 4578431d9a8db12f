/*
 * Stores Medication rows and reads the medications a trip refers to. insertOrUpdate saves the
 * attached datum first and links the medication to it before writing, and findForTrip turns a
 * trip's medication comments into a list of distinct medications sorted by name.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.core.models.MedicationDao;
import com.cylatec.sdk.core.models.MedicationDatum;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class MedicationDatabase extends CommonDbMethods<Medication> {
    private static final String TAG = "MedicationDatabase";
    private DaoSession daoSession;
    private AbstractDao<Medication, Long> medDao;

    public MedicationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getMedicationDao(), MedicationDao.Properties.Id);
        this.daoSession = daoSession;
        this.medDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Medication med) {
        // The datum is saved before the medication so its _id exists and can be copied into the
        // medication's key. A medication with no datum keeps the medicationDatum_id of its
        // stored row.
        MedicationDatum datum = med.__medicationDatum__;
        if (datum != null) {
            db().medicationData.insertOrUpdate(datum);
            med.setMedicationDatum_id(datum.get_id());
        } else {
            // Looked up by the medication's id; when no stored row exists yet, medicationDatum_id
            // stays as the object already holds it.
            Medication stored = findById(med.getId());
            if (stored != null) {
                med.setMedicationDatum_id(stored.getMedicationDatum_id());
            }
        }

        insertOrUpdate_onlyPreserve_id(med);
    }

    @NonNull
    public List<Medication> findForTrip(@NonNull Trip trip) {
        List<Medication> meds = new ArrayList<>();
        // Each comment names one medication by id; comments whose id has no stored medication add
        // nothing.
        for (TripMedicationComment tmc : trip.getTripMedicationComments()) {
            Medication med = findById(tmc.getMedicationId());
            // contains, which uses the model's equals, stops a medication named by several
            // comments from being added more than once.
            if (med != null && !meds.contains(med)) {
                meds.add(med);
            }
        }

        // Ordered by the string compareOn returns, the medication's name, with LexicalComparator
        // deciding how two names compare.
        Collections.sort(meds, new LexicalComparator<Medication>() {
            @Override
            public String compareOn(Medication model) {
                return model.getName();
            }
        });
        return meds;
    }
}
