/*
 * Saves a Disease together with its single optional DiseaseDatum and that datum's medications and
 * vaccinations, and collects the diseases a trip's comments refer to. Writes run in dependency
 * order: datum, then disease, then each child followed by its join row.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.DiseaseDao;
import com.cylatec.sdk.core.models.DiseaseDatum;
import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripDiseaseComment;
import com.cylatec.sdk.core.models.Vaccination;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DiseaseDatabase extends CommonDbMethods<Disease> {

    private DaoSession daoSession;
    private AbstractDao<Disease,Long> diseaseDao;

    public DiseaseDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getDiseaseDao(), DiseaseDao.Properties.Id);
        this.daoSession = daoSession;
        diseaseDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Disease d) {
        final String did = d.getId();
        // grab pieces and do insert ordered
        // based on model association.
        List<DiseaseDatum> data = new ArrayList<>();
        // The list holds at most this one datum, so a disease without one saves no datum,
        // medications or vaccinations.
        if (d.__diseaseDatum__ != null)
            data.add(d.__diseaseDatum__);
        for (DiseaseDatum dd : data) {
            dd.setDiseaseId(did);
        }
        db().diseaseData.insertOrUpdateAll(data);
        // The disease is written after its datum, which already carries the disease's string id.
        insertOrUpdate_onlyPreserve_id(d);
        for (DiseaseDatum dd : data) {
            // Each medication is saved before its join, because the join classes throw
            // IllegalArgumentException when either side's _id is null.
            for (Medication med : dd.getMedications()) {
                db().medications.insertOrUpdate(med);
                db().joinDiseaseDatumWithMedications.createJoin(dd, med);
            }
            // Same order for vaccinations: save first, so the join sees a row _id.
            for (Vaccination vac : dd.getVaccinations()) {
                db().vaccinations.insertOrUpdate(vac);
                db().joinDiseaseDatumWithVaccinations.createJoin(dd, vac);
            }
        }
    }

    /**
     * find the disease entities for a given trip.
     * @param tr the Trip to find diseases for.
     * @return {@link List<Disease>} could be empty.
     */
    @NonNull
    public List<Disease> findForTrip(@NonNull Trip tr) {
        List<Disease> diseases = new ArrayList<>();
        List<TripDiseaseComment> tdcs = tr.getTripDiseaseComments();
        // Comments that are null, have no disease id, or name a disease not in the store are
        // skipped. If two comments name the same disease, it is added twice. With no comments, the
        // result is empty.
        for (TripDiseaseComment tdc : tdcs) {
            String dId = (tdc == null) ? null : tdc.getDiseaseId();
            Disease disease = (dId == null) ? null : db().diseases.findById(dId);
            if (disease != null) diseases.add(disease);
        }
        return diseases;
    }
}
