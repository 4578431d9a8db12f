/*
 * Stores links between a Disease and an Alert as JoinDiseaseWithAlert rows. Writes go through
 * greenDAO's insertOrReplace on the join DAO. createJoin takes both _id values, throws when either
 * is null, and adds a row only when existingJoin finds none for the pair.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonJoinMethods;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.JoinDiseaseWithAlert;
import com.cylatec.sdk.core.models.JoinDiseaseWithAlertDao;

import org.greenrobot.greendao.AbstractDao;

public class JoinDiseaseWithAlertDatabase extends CommonJoinMethods<JoinDiseaseWithAlert, Disease, Alert> {
    private DaoSession daoSession;
    private AbstractDao<JoinDiseaseWithAlert, Long> joinDao;

    public JoinDiseaseWithAlertDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getJoinDiseaseWithAlertDao(), JoinDiseaseWithAlertDao.Properties.Disease_id, JoinDiseaseWithAlertDao.Properties.Alert_id);
        this.daoSession = daoSession;
        // Copied from the superclass because the private field of the same name hides it; without
        // this, insertOrUpdate would dereference null.
        this.joinDao = super.joinDao;
    }

    @Override
    public void insertOrUpdate(@NonNull JoinDiseaseWithAlert model) {
        joinDao.insertOrReplace(model);
    }

    @Override
    public void createJoin(@NonNull Disease disease, @NonNull Alert alert) {
        Long d_id = disease.get_id();
        Long a_id = alert.get_id();

        if (d_id == null || a_id == null) {
            throw new IllegalArgumentException("null_ids_in_join");
        }
        else if (!existingJoin(d_id, a_id)) {
            JoinDiseaseWithAlert jdwa = new JoinDiseaseWithAlert();
            jdwa.setDisease_id(d_id);
            jdwa.setAlert_id(a_id);
            insertOrUpdate(jdwa);
        }
    }
}
