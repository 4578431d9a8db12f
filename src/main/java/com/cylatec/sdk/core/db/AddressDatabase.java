/*
 * Accessor for Address rows, built on CommonDbMethods with the Address DAO and its Id property as
 * key; saving one address delegates straight to insertOrUpdate_onlyPreserve_id with no related
 * records to write.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.Address;
import com.cylatec.sdk.core.models.AddressDao;
import com.cylatec.sdk.core.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;

public class AddressDatabase extends CommonDbMethods<Address> {

    private DaoSession daoSession;
    private AbstractDao<Address, Long> addressDao;

    public AddressDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getAddressDao(), AddressDao.Properties.Id);

        this.daoSession = daoSession;
        this.addressDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Address object) {
        insertOrUpdate_onlyPreserve_id(object);
    }
}
