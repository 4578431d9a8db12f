/*
 * Stores TripDiseaseComment rows and finds them by disease. Saving passes straight to
 * insertOrUpdate_onlyPreserve_id; findForDisease queries the comment table for rows whose
 * DiseaseId equals the given disease's id.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.TripDiseaseComment;
import com.cylatec.sdk.core.models.TripDiseaseCommentDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TripDiseaseCommentDatabase extends CommonDbMethods<TripDiseaseComment> {
    private DaoSession daoSession;
    private AbstractDao<TripDiseaseComment, Long> tdcDao;

    public TripDiseaseCommentDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getTripDiseaseCommentDao(), TripDiseaseCommentDao.Properties.Id);
        this.daoSession = daoSession;
        this.tdcDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull TripDiseaseComment tdc) {
        insertOrUpdate_onlyPreserve_id(tdc);
    }

    @NonNull
    public List<TripDiseaseComment> findForDisease(@NonNull Disease disease) {
        String did = disease.getId();
        // The query is not limited to one trip, so comments from every trip that name the disease
        // are returned, or an empty list when none do.
        return queryBuilder().where(
                TripDiseaseCommentDao.Properties.DiseaseId.eq(did)
        ).list();
    }
}
