package com.cylatec.sdk.testing;

import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.models.concerns.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * A Robolectric test with a CylatecTestEnv and a controller built from its config (its startup
 * jobs, AddDevice and AppStart, are scheduled, not run).
 */
public abstract class ControllerTestBase {
    protected CylatecTestEnv env;
    protected CylatecController ctrlr;

    @Before
    public void setUpControllerAndServer() throws Exception {
        env = new CylatecTestEnv();
        ctrlr = env.controller();
    }

    @After
    public void closeEnv() {
        env.close();
    }

    /** The models' ids, sorted. */
    protected static List<String> ids(Collection<? extends BaseModel> models) {
        List<String> ids = new ArrayList<>();
        for (BaseModel m : models) ids.add(m.getId());
        // Sorted, so assertions do not depend on the order in which models come back.
        Collections.sort(ids);
        return ids;
    }

    /** The last call the server answered, e.g. "GET /api/trips 304". */
    protected String lastCall() {
        List<String> log = env.server.requestLog();
        // Throws IndexOutOfBoundsException when the server has not answered any call yet.
        return log.get(log.size() - 1);
    }
}
