/*
 * Stores Vaccination rows and reads the vaccinations a trip refers to. insertOrUpdate saves the
 * attached datum first and links the vaccination to it before writing, and findForTrip turns a
 * trip's vaccination comments into a list of distinct vaccinations sorted by name.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.core.models.VaccinationDao;
import com.cylatec.sdk.core.models.VaccinationDatum;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class VaccinationDatabase extends CommonDbMethods<Vaccination> {
    private static final String TAG = "VaccinationDatabase";
    private DaoSession daoSession;
    private AbstractDao<Vaccination, Long> vacDao;

    public VaccinationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getVaccinationDao(), VaccinationDao.Properties.Id);
        this.daoSession = daoSession;
        this.vacDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Vaccination vac) {
        // The datum is stored first so its _id can be copied into the vaccination's key. Without a
        // datum, vaccinationDatum_id keeps the stored row's value.
        VaccinationDatum datum = vac.__vaccinationDatum__;
        if (datum != null) {
            db().vaccinationData.insertOrUpdate(datum);
            vac.setVaccinationDatum_id(datum.get_id());
        } else {
            // Looked up by the vaccination's id; when no stored row exists yet,
            // vaccinationDatum_id stays as the object already holds it.
            Vaccination stored = findById(vac.getId());
            if (stored != null) {
                vac.setVaccinationDatum_id(stored.getVaccinationDatum_id());
            }
        }

        insertOrUpdate_onlyPreserve_id(vac);
    }

    @NonNull
    public List<Vaccination> findForTrip(@NonNull Trip trip) {
        List<Vaccination> vacs = new ArrayList<>();
        // Each comment names one vaccination by id; comments whose id has no stored vaccination
        // add nothing.
        for (TripVaccinationComment tvc : trip.getTripVaccinationComments()) {
            Vaccination vac = findById(tvc.getVaccinationId());
            // contains, which uses the model's equals, stops a vaccination named by several
            // comments from being added more than once.
            if (vac != null && !vacs.contains(vac)) {
                vacs.add(vac);
            }
        }

        // Ordered by the string compareOn returns, the vaccination's name, with LexicalComparator
        // deciding how two names compare.
        Collections.sort(vacs, new LexicalComparator<Vaccination>() {
            @Override
            public String compareOn(Vaccination model) {
                return model.getName();
            }
        });
        return vacs;
    }
}
