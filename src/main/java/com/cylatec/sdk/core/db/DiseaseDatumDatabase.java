/*
 * Persists DiseaseDatum entities, matching an incoming datum to a stored one by its string id so
 * that the existing row is overwritten rather than duplicated.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.DiseaseDatum;
import com.cylatec.sdk.core.models.DiseaseDatumDao;

import org.greenrobot.greendao.AbstractDao;

public class DiseaseDatumDatabase extends CommonDbMethods<DiseaseDatum> {

    private DaoSession daoSession;
    private AbstractDao<DiseaseDatum,Long> diseaseDatumDao;

    public DiseaseDatumDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getDiseaseDatumDao(), DiseaseDatumDao.Properties.Id);
        this.daoSession = daoSession;
        diseaseDatumDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull DiseaseDatum diseaseDatum) {
        // The lookup is by string id, because incoming data has no row _id.
        final DiseaseDatum oldDiseaseDatum = findById(diseaseDatum.getId());
        if (oldDiseaseDatum != null) {
            // Copying the stored _id onto the incoming object makes update() target that row.
            diseaseDatum.set_id(oldDiseaseDatum.get_id());
            diseaseDatumDao.update(diseaseDatum);
        } else {
            // No stored match, so greenDAO writes a new row.
            diseaseDatumDao.insertOrReplace(diseaseDatum);
        }
    }
}
