/*
 * Accessor for ContactDetail rows on CommonDbMethods, keyed by the Id property of the
 * ContactDetail DAO taken from the shared session; saving one contact detail delegates to
 * insertOrUpdate_onlyPreserve_id and writes no related rows.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.core.models.ContactDetailDao;
import com.cylatec.sdk.core.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;

public class ContactDetailDatabase extends CommonDbMethods<ContactDetail> {

    private DaoSession daoSession;
    private AbstractDao<ContactDetail, Long> contactDetailDao;

    public ContactDetailDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getContactDetailDao(), ContactDetailDao.Properties.Id);

        this.daoSession = daoSession;
        this.contactDetailDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull ContactDetail object) {
        insertOrUpdate_onlyPreserve_id(object);
    }
}
