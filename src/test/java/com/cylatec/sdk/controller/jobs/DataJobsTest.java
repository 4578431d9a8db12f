/*
 * Robolectric tests of the reference data jobs. Each test drains the startup jobs, then runs jobs
 * through run, which returns the tags of the jobs that ran and clears the DAO session so every
 * assertion reads persisted data. The getCurrent tests check the exact tag order, which shows the
 * jobs a current-trip job starts after fetching the trip. The other tests check that a later,
 * fuller fetch adds detail to rows that an earlier, shorter fetch stored.
 */
package com.cylatec.sdk.controller.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylatec.sdk.controller.events.AdvisoryEvent;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.controller.events.MedicationEvent;
import com.cylatec.sdk.controller.events.VaccinationEvent;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.DiseaseDatum;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.testing.ControllerTestBase;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the reference data: diseases, countries, hospitals, advisories, medications, vaccinations. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest extends ControllerTestBase {
    @Before
    public void runStartupJobs() {
        env.runJobs();
    }

    /** Runs the job and then reads from SQLite, not from the session's cached objects. */
    private List<String> run(Runnable startJob) {
        startJob.run();
        List<String> tags = env.runJobs();
        // Without this clear, findById could return objects the session cached during the job,
        // which would hide a field that was never written.
        ctrlr.db.getDaoSession().clear();
        return tags;
    }

    @Test
    public void diseasesGetListShortListAndById() {
        run(() -> ctrlr.jobs.diseases.getShortList().start());
        assertEquals("Malaria", ctrlr.db.diseases.findById("d-mal").getCommonName());
        // The short list stores the disease without its data rows, and getById fills them in next.
        assertTrue(ctrlr.db.diseases.findById("d-mal").getData().isEmpty());
        run(() -> ctrlr.jobs.diseases.getById("d-mal").start());
        DiseaseDatum datum = ctrlr.db.diseases.findById("d-mal").getData().get(0);
        assertEquals("Fever, chills", datum.getSymptoms());
        assertEquals("One tablet a day", datum.getMedications().get(0).getDatum().getDescription());
        // The full list adds d-yf with its vaccination data and keeps d-mal.
        run(() -> ctrlr.jobs.diseases.getList().start());
        assertEquals("One dose for life", ctrlr.db.diseases.findById("d-yf").getData().get(0).getVaccinations().get(0).getDatum().getDescription());
        assertEquals(Arrays.asList("d-mal", "d-yf"), ids(ctrlr.db.diseases.all()));
        // The event count adds up over all three runs.
        assertEquals(5, env.events(DiseaseEvent.class).size());
    }

    @Test
    public void diseasesGetCurrentFetchesTheTripThenTheList() {
        List<String> tags = run(() -> ctrlr.jobs.diseases.getCurrent().start());
        // The first tag is the getCurrent job itself, which fetches the current trip and then the
        // disease list.
        assertEquals(Arrays.asList("Diseases.GetList w/Nest", "Trips.GetCurrent", "Diseases.GetList"), tags);
        assertEquals(Arrays.asList("d-mal", "d-yf"), ids(ctrlr.db.diseases.all()));
    }

    @Test
    public void countriesGetListShortListByIdAndMapData() {
        run(() -> ctrlr.jobs.countries.getShortList().start());
        assertEquals(Arrays.asList("c-br", "c-ca", "c-fr"), ids(ctrlr.db.countries.all()));
        // The security fields stay null after the short list and arrive with the full list.
        assertNull(ctrlr.db.countries.findById("c-br").getSecPersonal());
        run(() -> ctrlr.jobs.countries.getList().start());
        Country br = ctrlr.db.countries.findById("c-br");
        assertEquals("Medium", br.getSecPersonal());
        // The contact values are checked in stored order.
        assertEquals(Arrays.asList("190", "192"), Arrays.asList(br.getContactDetails().get(0).getVal(), br.getContactDetails().get(1).getVal()));
        assertEquals("http://127.0.0.1/flags/br.png", ctrlr.db.countries.getMainFlagUriFor(br).toString());
        // Topo JSON comes only from the map data or getById, not from the list.
        assertNull(br.getTopoJson());
        run(() -> ctrlr.jobs.countries.getMapData("c-br").start());
        br = ctrlr.db.countries.findById("c-br");
        assertTrue(br.getTopoJson().contains("\"bbox\":[-74.0,-33.8,-34.8,5.3]"));
        assertEquals("cdv-br1", br.getCountryDivisions().get(0).getId());
        // Saving the map data keeps the name stored by the list.
        assertEquals("Brazil", br.getName());
        run(() -> ctrlr.jobs.countries.getById("c-fr").start());
        assertTrue(ctrlr.db.countries.findById("c-fr").getTopoJson().contains("bbox"));
        // Eight CountryEvents in total over the five runs.
        assertEquals(8, env.events(CountryEvent.class).size());
    }

    @Test
    public void countriesGetCurrentFetchesEachDestinationCountry() {
        List<String> tags = run(() -> ctrlr.jobs.countries.getCurrent().start());
        // One Countries.GetById for each destination country of the current trip, here France and
        // Brazil.
        assertEquals(Arrays.asList("Countries.GetCurrent", "Trips.GetCurrent", "Countries.GetById", "Countries.GetById"), tags);
        assertEquals("France", ctrlr.db.countries.findById("c-fr").getName());
        assertEquals("Brazil", ctrlr.db.countries.findById("c-br").getName());
    }

    @Test
    public void hospitalsGetForTripForCountryAndNearby() {
        run(() -> ctrlr.jobs.hospitals.getForCountry("c-ca").start());
        assertEquals(Arrays.asList("h-ca1"), ids(ctrlr.db.hospitals.all()));
        run(() -> ctrlr.jobs.hospitals.getNearby().start());
        // getNearby adds two hospitals and leaves h-ca1 from the country fetch in place.
        assertEquals(Arrays.asList("h-br1", "h-ca1", "h-fr1"), ids(ctrlr.db.hospitals.all()));
        run(() -> ctrlr.jobs.hospitals.getForTrip("t1").start());
        Hospital h = ctrlr.db.hospitals.findById("h-br1");
        assertEquals("Rio de Janeiro", h.getAddress().getCity());
        assertEquals("+55 21 2545 3600", h.getContactDetails().get(0).getVal());
        assertEquals(-22.97, h.getPosition().latitude, 1e-4);
        assertEquals(-43.18, h.getPosition().longitude, 1e-4);
        // Events counted over all three runs.
        assertEquals(5, env.events(HospitalEvent.class).size());
    }

    @Test
    public void hospitalsGetCurrentFetchesTheTripHospitals() {
        List<String> tags = run(() -> ctrlr.jobs.hospitals.getCurrent().start());
        // The trip fetch is followed by the trip's hospitals, which gives only h-br1 and h-fr1.
        assertEquals(Arrays.asList("Hospitals.GetCurrent", "Trips.GetCurrent", "Hospitals.GetForTrip"), tags);
        assertEquals(Arrays.asList("h-br1", "h-fr1"), ids(ctrlr.db.hospitals.all()));
    }

    @Test
    public void advisoriesGetForTripAndForCountry() {
        run(() -> ctrlr.jobs.advisories.getForTrip("t1").start());
        assertEquals(Arrays.asList("ad-br"), ids(ctrlr.db.advisories.all()));
        run(() -> ctrlr.jobs.advisories.getForCountry("c-ca").start());
        assertEquals("Normal precautions", ctrlr.db.advisories.findById("ad-ca").getHeadline());
        // The advisory fetched for a country is also linked to that stored country.
        assertEquals(Arrays.asList("ad-ca"), ids(ctrlr.db.countries.findById("c-ca").getAdvisories()));
        assertEquals(2, env.events(AdvisoryEvent.class).size());
    }

    @Test
    public void advisoriesGetCurrentFetchesTheTripAdvisoriesAndTheirCountries() {
        List<String> tags = run(() -> ctrlr.jobs.advisories.getCurrent().start());
        // After the trip's advisories, the country they refer to is fetched by id.
        assertEquals(Arrays.asList("Advisories.GetCurrent", "Trips.GetCurrent", "Advisories.GetForTrip", "Countries.GetById"), tags);
        // findCurrent returns the advisories of the current trip.
        assertEquals(Arrays.asList("ad-br"), ids(ctrlr.db.advisories.findCurrent()));
        assertEquals("Brazil", ctrlr.db.countries.findById("c-br").getName());
    }

    @Test
    public void medicationsGetListAndById() {
        run(() -> ctrlr.jobs.medications.getById("m-dox").start());
        assertEquals("Take with food", ctrlr.db.medications.findById("m-dox").getDatum().getDescription());
        run(() -> ctrlr.jobs.medications.getList().start());
        assertEquals(Arrays.asList("m-ato", "m-dox"), ids(ctrlr.db.medications.all()));
        // Three MedicationEvents over the two runs.
        assertEquals(3, env.events(MedicationEvent.class).size());
    }

    @Test
    public void medicationsGetCurrentFetchesTheTripMedicationsAndCountries() {
        List<String> tags = run(() -> ctrlr.jobs.medications.getCurrent().start());
        // Here the countries are fetched before the medication details.
        assertEquals(Arrays.asList("Medications.GetCurrent", "Trips.GetCurrent", "Countries.GetById", "Medications.GetById"), tags);
        assertEquals("One tablet a day", ctrlr.db.medications.findById("m-ato").getDatum().getDescription());
        assertEquals("Brazil", ctrlr.db.countries.findById("c-br").getName());
    }

    @Test
    public void medicationsAndVaccinationsThatDiseasesListWithoutDataKeepTheirDescriptions() {
        // Medications and vaccinations are stored with their descriptions first. The later disease
        // list, whose nested items carry no data, must not overwrite those descriptions.
        run(() -> ctrlr.jobs.medications.getList().start());
        run(() -> ctrlr.jobs.vaccinations.getList().start());
        run(() -> ctrlr.jobs.diseases.getList().start());
        assertEquals("Take with food", ctrlr.db.medications.findById("m-dox").getDatum().getDescription());
        assertEquals("Two weeks before travel", ctrlr.db.vaccinations.findById("v-typ").getDatum().getDescription());
    }

    @Test
    public void vaccinationsGetListAndById() {
        run(() -> ctrlr.jobs.vaccinations.getById("v-typ").start());
        assertEquals("Two weeks before travel", ctrlr.db.vaccinations.findById("v-typ").getDatum().getDescription());
        run(() -> ctrlr.jobs.vaccinations.getList().start());
        assertEquals(Arrays.asList("v-typ", "v-yf"), ids(ctrlr.db.vaccinations.all()));
        // Three VaccinationEvents over the two runs.
        assertEquals(3, env.events(VaccinationEvent.class).size());
    }

    @Test
    public void vaccinationsGetCurrentFetchesTheTripVaccinationsAndCountries() {
        List<String> tags = run(() -> ctrlr.jobs.vaccinations.getCurrent().start());
        // Each of the trip's two vaccinations and two countries is fetched by id, the vaccinations
        // first.
        assertEquals(Arrays.asList("Vaccinations.GetCurrent", "Trips.GetCurrent", "Vaccinations.GetById", "Vaccinations.GetById",
                "Countries.GetById", "Countries.GetById"), tags);
        assertEquals(Arrays.asList("v-typ", "v-yf"), ids(ctrlr.db.vaccinations.all()));
        assertEquals("France", ctrlr.db.countries.findById("c-fr").getName());
    }
}
