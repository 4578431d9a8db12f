/*
 * Maintains the link table between DiseaseDatum and Medication rows, so that one datum can list
 * many medications. The base class gets the join DAO and the DiseaseDatum_id and Medication_id
 * properties. createJoin adds a link only when existingJoin finds none for the pair.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonJoinMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.DiseaseDatum;
import com.cylatec.sdk.core.models.JoinDiseaseDatumWithMedication;
import com.cylatec.sdk.core.models.JoinDiseaseDatumWithMedicationDao;
import com.cylatec.sdk.core.models.Medication;

import org.greenrobot.greendao.AbstractDao;

public class JoinDiseaseDatumWithMedicationDatabase extends CommonJoinMethods<JoinDiseaseDatumWithMedication,DiseaseDatum,Medication> {

    private DaoSession daoSession;
    private AbstractDao<JoinDiseaseDatumWithMedication,Long> joinDao;

    public JoinDiseaseDatumWithMedicationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getJoinDiseaseDatumWithMedicationDao(), JoinDiseaseDatumWithMedicationDao.Properties.DiseaseDatum_id, JoinDiseaseDatumWithMedicationDao.Properties.Medication_id);
        this.daoSession = daoSession;
        // The subclass's own joinDao field hides the base field and is set to the same object.
        this.joinDao = super.joinDao;
    }

    @Override
    public void insertOrUpdate(@NonNull JoinDiseaseDatumWithMedication jdwm) {
        // Uses insertOrReplace directly; callers wanting one link per pair go through createJoin.
        joinDao.insertOrReplace(jdwm);
    }

    @Override
    public void createJoin(@NonNull DiseaseDatum disDat, @NonNull Medication med) {
        // Row _id values, not string ids, are joined, which is why a disease save writes the datum
        // and each medication before calling here; a null _id makes the method throw.
        final Long disDat_id = disDat.get_id();
        final Long med_id = med.get_id();
        // all parameters required
        if (disDat_id == null || med_id == null)
            throw new IllegalArgumentException("null_ids_in_join");

        // only take action if a match could not be found.
        if (!existingJoin(disDat_id, med_id)) {
            // A fresh link with just the two keys; the DAO supplies its own key on insert.
            JoinDiseaseDatumWithMedication jdwm = new JoinDiseaseDatumWithMedication();
            jdwm.setDiseaseDatum_id(disDat_id);
            jdwm.setMedication_id(med_id);
            insertOrUpdate(jdwm);
        }
    }
}
