/*
 * Maintains the link table between Country and Advisory rows. The base class receives the join DAO
 * and the two foreign-key properties. createJoin builds a link from both entities' row _id values
 * and writes it only if existingJoin reports no match.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonJoinMethods;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.JoinCountryWithAdvisory;
import com.cylatec.sdk.core.models.JoinCountryWithAdvisoryDao;

import org.greenrobot.greendao.AbstractDao;

public class JoinCountryWithAdvisoryDatabase extends CommonJoinMethods<JoinCountryWithAdvisory,Country,Advisory> {

    private DaoSession daoSession;
    private AbstractDao<JoinCountryWithAdvisory,Long> joinDao;

    public JoinCountryWithAdvisoryDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getJoinCountryWithAdvisoryDao(), JoinCountryWithAdvisoryDao.Properties.Country_id, JoinCountryWithAdvisoryDao.Properties.Advisory_id);
        this.daoSession = daoSession;
        // This field hides the inherited one of the same name and is given the same DAO.
        this.joinDao = super.joinDao;
    }

    @Override
    public void insertOrUpdate(@NonNull JoinCountryWithAdvisory jcwa) {
        // greenDAO's insertOrReplace writes the row as is, with no lookup of its own.
        joinDao.insertOrReplace(jcwa);
    }

    @Override
    public void createJoin(@NonNull Country c, @NonNull Advisory a) {
        // Row _id values are used, so both entities must already be stored; an unsaved country has
        // a null _id and triggers the exception below.
        final Long c_id = c.get_id();
        final Long a_id = a.get_id();
        // all parameters required
        if (c_id == null || a_id == null)
            throw new IllegalArgumentException("null_ids_in_join");

        // only take action if a match could not be found.
        if (!existingJoin(c_id, a_id)) {
            // The new link carries only the two foreign keys; its own key is left unset for the
            // insert to assign.
            JoinCountryWithAdvisory jcwa = new JoinCountryWithAdvisory();
            jcwa.setCountry_id(c_id);
            jcwa.setAdvisory_id(a_id);
            insertOrUpdate(jcwa);
        }
    }
}
