/*
 * Runs the full sync against the server and checks both the order of the jobs it spawns and what
 * ends up in the SQLite cache. cache() turns every table into a printable id list, and a second
 * sync must be answered 304 on every call while leaving that snapshot unchanged.
 */
package com.cylatec.sdk.controller.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylatec.sdk.core.CylatecDatabase;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.cylatec.sdk.testing.ControllerTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncAllTest extends ControllerTestBase {
    @Before
    public void runStartupJobs() {
        env.runJobs();
    }

    private static String idList(Collection<? extends BaseModel> models) {
        return ids(models).toString();
    }

    /** What the cache holds, read from SQLite. */
    private List<String> cache() {
        CylatecDatabase db = ctrlr.db;
        // Clearing the session makes every list below come from SQLite rather than from objects
        // still held in memory.
        db.getDaoSession().clear();
        List<String> maps = new ArrayList<>();
        // Each country reads as its id, then "+map" when TopoJSON is stored, then its contact
        // detail count; "c-br+map:2" is c-br with a map and two contact details.
        for (Country c : db.countries.all()) maps.add(c.getId() + (c.getTopoJson() == null ? "" : "+map") + ":" + c.getContactDetails().size());
        // Sorted so the snapshot does not depend on the order in which SQLite returns the
        // countries.
        Collections.sort(maps);
        return Arrays.asList(idList(db.trips.all()), idList(db.destinations.all()), maps.toString(), idList(db.vaccinations.all()),
                idList(db.medications.all()), idList(db.diseases.all()), idList(db.travellers.all()), idList(db.userSettings.all()),
                idList(db.alerts.all()), idList(db.advisories.all()), idList(db.hospitals.all()));
    }

    @Test
    public void syncAllFillsTheCacheAndAnUnchangedSecondSyncIsAnswered304() {
        // Fetching the whole trip list first puts t2 in the cache, so the sync has a trip to
        // remove.
        ctrlr.jobs.trips.getList().start();
        env.runJobs();
        ctrlr.jobs.sync.all().start();
        List<String> tags = env.runJobs();
        assertEquals(Arrays.asList("SyncAll", "Trips.GetCurrent", "Countries.GetList", "Vaccinations.GetList", "Medications.GetList",
                "Diseases.GetList", "Users.GetProfile", "Alerts.GetForTrip", "Advisories.GetForTrip", "Hospitals.GetForTrip",
                "Countries.GetMapData", "Countries.GetMapData"), tags);
        List<String> cache = cache();
        // t2, deleted on the server, is gone
        assertEquals(Arrays.asList("[t0, t1]", "[t0-d1, t1-d1, t1-d2]", "[c-br+map:2, c-ca:1, c-fr+map:1]", "[v-typ, v-yf]",
                "[m-ato, m-dox]", "[d-mal, d-yf]", "[u1]", "[us1]", "[a-br1, a-fr1]", "[ad-br]", "[h-br1, h-fr1]"), cache);

        // Only the calls after this point belong to the second sync; there are eleven, one for
        // each job tag after SyncAll.
        int from = env.server.requestLog().size();
        ctrlr.jobs.sync.all().start();
        assertEquals(tags, env.runJobs());
        List<String> log = env.server.requestLog();
        for (String call : log.subList(from, log.size())) {
            assertTrue(call, call.endsWith(" 304"));
        }
        assertEquals(11, log.size() - from);
        assertEquals(cache, cache());
    }
}
