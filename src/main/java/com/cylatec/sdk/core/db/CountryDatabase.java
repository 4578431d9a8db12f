package com.cylatec.sdk.core.db;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.CountryDao;
import com.cylatec.sdk.core.models.CountryDivision;
import com.cylatec.sdk.core.models.CountryRegion;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.WebImageUrls;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Local store for countries; saving a country also saves its contact details, divisions, regions
 * and flag image row.
 */
public class CountryDatabase extends CommonDbMethods<Country> {

    private DaoSession daoSession;
    private AbstractDao<Country,Long> countryDao;
    private AbstractDao<WebImageUrls,Long> webImageUrlsDao;

    public CountryDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getCountryDao(), CountryDao.Properties.Id);
        this.daoSession = daoSession;
        countryDao = absDao;
        webImageUrlsDao = daoSession.getWebImageUrlsDao();
    }

    @Override
    public void insertOrUpdate(@NonNull Country c) {
        final String cId = c.getId();
        // Child rows are saved before the country and are tagged with its string id. A
        // DaoException stops the rest of that list but not the later lists or the country itself.
        try {
            List<ContactDetail> cds = c.getContactDetails();
            if (cds != null) {
                for (ContactDetail cd : cds) {
                    cd.setCountryId(cId);
                    db().contactDetails.insertOrUpdate(cd);
                }
            }
        } catch (DaoException e) {
            // do nothing
        }
        try {
            List<CountryDivision> divs = c.getCountryDivisions();
            if (divs != null) {
                for (CountryDivision div : divs) {
                    div.setCountryId(cId);
                    db().countryDivisions.insertOrUpdate(div);
                }
            }
        } catch (DaoException e) {
            // do nothing
        }
        try {
            List<CountryRegion> regs = c.getCountryRegions();
            if (regs != null) {
                for (CountryRegion reg : regs) {
                    reg.setCountryId(cId);
                    db().countryRegions.insertOrUpdate(reg);
                }
            }
        } catch (DaoException e) {
            // do nothing
        }
        // Read the flag before the lookup below, because the flag row is written separately from
        // the country row.
        final WebImageUrls flag = c.__flag__;
        // A stored country is matched by its string id. The incoming object takes the stored local
        // _id so the update below targets the same row.
        Country existingCountry = findById(c.getId());
        if (existingCountry != null) {
            // fill attributes missing on the new country
            // from the existing country.
            c.set_id(existingCountry.get_id());
            // A null field on the incoming country keeps the stored value, so a partial payload
            // cannot clear these columns.
            if (c.getCountryCode() == null) c.setCountryCode(existingCountry.getCountryCode());
            if (c.getName() == null) c.setName(existingCountry.getName());
            if (c.getSlug() == null) c.setSlug(existingCountry.getSlug());
            if (c.getSecPersonal() == null) c.setSecPersonal(existingCountry.getSecPersonal());
            if (c.getSecEmerNum() == null) c.setSecEmerNum(existingCountry.getSecEmerNum());
            if (c.getSecExtViol() == null) c.setSecExtViol(existingCountry.getSecExtViol());
            if (c.getSecPolUnr() == null) c.setSecPolUnr(existingCountry.getSecPolUnr());
            if (c.getSecAreas() == null) c.setSecAreas(existingCountry.getSecAreas());
            if (c.getTopoJson() == null) c.setTopoJson(existingCountry.getTopoJson());
            if (c.getTravelStatus() == null) c.setTravelStatus(existingCountry.getTravelStatus());
            // get the flag
            Long existingFlag_id = existingCountry.getFlag_id();
            if (flag != null) {
                // Reuse the stored flag row's _id so the flag is overwritten in place instead of
                // adding a second row.
                if (existingFlag_id != null) {
                    flag.set_id(existingFlag_id);
                    webImageUrlsDao.update(flag);
                    c.setFlag_id(existingFlag_id);
                } else {
                    // There is no stored flag yet, so the new row's generated key becomes flag_id.
                    long wiu_id = webImageUrlsDao.insert(flag);
                    c.setFlag_id(wiu_id);
                }
            } else {
                // An incoming country without a flag keeps its link to the stored flag.
                if (existingFlag_id != null) {
                    c.setFlag_id(existingFlag_id);
                }
            }
            // count on the sub-entities already handled properly.
            absDao.update(c);
        } else {
            // For a new country, the flag is inserted first so its key can be stored on the
            // country row.
            if (flag != null) {
                long wiu_id = webImageUrlsDao.insert(flag);
                c.setFlag_id(wiu_id);
            }
            // count on the sub-entities already handled here.
            absDao.insertOrReplace(c);
        }
    }

    /**
     * build, sort and return a map of the contact details organized
     * by country in -lexical- ascending order.
     * @return {@link SortedMap}
     */
    @NonNull
    public SortedMap<Country,List<ContactDetail>> getContactDetailMap() {
        // Keys are ordered only by the name passed to the comparator, not by id.
        final SortedMap<Country,List<ContactDetail>> map = new TreeMap<>(new LexicalComparator<Country>() {
            @Override
            public String compareOn(Country model) {
                return model.getName();
            }
        });
        for (Country c : all()) {
            // A copy, so filtering the map's lists leaves the country's own list whole.
            map.put(c, new ArrayList<>(c.getContactDetails()));
        }
        return map;
    }

    /**
     * clean up a contact detail map so that only 'emergency' type contacts match the criteria.
     * @return {@link SortedMap} of countries to their emergency contact details.
     */
    @NonNull
    public SortedMap<Country,List<ContactDetail>> getEmergencyNumbersMap() {
        // Lists in the map are filtered in place. A country with no emergency contacts stays as a
        // key with an empty list.
        SortedMap<Country,List<ContactDetail>> map = getContactDetailMap();
        for (Country c : map.keySet()) {
            List<ContactDetail> cds = map.get(c);
            // remove all the non-emergency contact details from the list.
            Iterator<ContactDetail> itr = cds.iterator();
            while (itr.hasNext()) {
                ContactDetail cd = itr.next();
                if (!ContactDetail.Type.isEmergency(cd.getTyp())) {
                    itr.remove();
                }
            }
        }
        return map;
    }

    /**
     * assuming that a {@link Country} object will be sent in, return the URL that is
     * the "main" url to be used when selecting a flag Uri.
     * Will return null if no url can be found.
     * @param co {@link Country} to get the main flag Uri for.
     * @return {@link Uri} for the country's flag or null.
     */
    @Nullable
    public Uri getMainFlagUriFor(@Nullable Country co) {
        // A null country, a missing flag or a flag without a main URL each give null.
        WebImageUrls wiu = (co == null) ? null : co.getFlag();
        DevLog.f("WEB IMAGE URLS : %s", wiu == null ? "null" : wiu.toString());
        final String url = (wiu == null) ? null : wiu.getMain();
        return (url != null) ? Uri.parse(url) : null;
    }

}
