package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.Address;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.core.models.HospitalDao;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.comparators.DestinationComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDao;

public class HospitalDatabase extends CommonDbMethods<Hospital> {

    private DaoSession daoSession;
    private AbstractDao<Hospital,Long> hospitalDao;

    public HospitalDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getHospitalDao(), HospitalDao.Properties.Id);
        this.daoSession = daoSession;
        hospitalDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Hospital h) {

        final String hid = h.getId();
        // The address is saved first so its local _id can be stored as the hospital's foreign key.
        Address ad = h.__address__;
        if (ad != null) {
            db().addresses.insertOrUpdate(ad);
            h.setAddress_id(ad.get_id());
        }

        // conditioning
        List<Float> location = h.__location__;
        // The location list is read as [longitude, latitude]. For example, [-79.38, 43.65] gives
        // latitude 43.65 and longitude -79.38. Lists shorter than two leave both coordinates
        // unchanged.
        if (location != null && location.size() > 1) {
            h.setLatitude(location.get(1));
            h.setLongitude(location.get(0));
        }

        // set associative column on all details
        // db operations will be handled by helper method.
        List<ContactDetail> cds = h.getContactDetails();
        // getContactDetails() must not be null. Each detail is tagged with the hospital's string
        // id before the bulk save.
        for (ContactDetail cd : cds) {
            cd.setHospitalId(hid);
        }
        db().contactDetails.insertOrUpdateAll(cds);

        // count on the sub-entities already handled properly above.
        insertOrUpdate_onlyPreserve_id(h);

    }

    /**
     * merge a trip's known hospitals into a map organized by destination detail per destination.
     * @param tr The {@link Trip} to find the hospitals for.
     * @return {@link SortedMap} map organized by destinations.
     */
    @NonNull
    public SortedMap<Destination,List<Hospital>> findForTrip(@NonNull final Trip tr) {
        // Every non-null destination gets an entry. The entry is an empty list when its country is
        // not stored locally or has no hospitals. Null destinations are skipped.
        SortedMap<Destination,List<Hospital>> map = new TreeMap<>(new DestinationComparator());
        List<Destination> dests = tr.getDestinations();
        for (Destination dest : dests) {
            Country co = (dest == null) ? null : db().countries.findById(dest.getCountryId());
            List<Hospital> hospitals = (co == null) ? null : co.getHospitals();
            if (hospitals != null && !hospitals.isEmpty()) {
                map.put(dest, hospitals);
            } else {
                if (dest != null) map.put(dest, new ArrayList<Hospital>());
            }
        }
        return map;
    }
}
