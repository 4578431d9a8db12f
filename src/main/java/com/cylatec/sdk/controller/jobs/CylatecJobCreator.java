/*
 * Maps a job tag string to a new instance of the matching job class for the JobManager, which Jobs
 * registers this creator with. There are 35 recognised tags, grouped by domain, and each returns a
 * freshly constructed object. Any other tag logs a warning and yields null, so the mapping here
 * and the tag used when a job is scheduled must stay in step.
 */
package com.cylatec.sdk.controller.jobs;

import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.cylatec.sdk.controller.jobs.advisories.AdvisoriesGetCurrent;
import com.cylatec.sdk.controller.jobs.advisories.AdvisoriesGetForCountry;
import com.cylatec.sdk.controller.jobs.advisories.AdvisoriesGetForTrip;
import com.cylatec.sdk.controller.jobs.alerts.AlertsGetById;
import com.cylatec.sdk.controller.jobs.alerts.AlertsGetCurrent;
import com.cylatec.sdk.controller.jobs.alerts.AlertsGetForTrip;
import com.cylatec.sdk.controller.jobs.alerts.AlertsGetTopPublic;
import com.cylatec.sdk.controller.jobs.alerts.AlertsMarkRead;
import com.cylatec.sdk.controller.jobs.analytics.AnalyticsSdkEvent;
import com.cylatec.sdk.controller.jobs.countries.CountriesGetById;
import com.cylatec.sdk.controller.jobs.countries.CountriesGetCurrent;
import com.cylatec.sdk.controller.jobs.countries.CountriesGetList;
import com.cylatec.sdk.controller.jobs.countries.CountriesGetMapData;
import com.cylatec.sdk.controller.jobs.countries.CountriesGetShortList;
import com.cylatec.sdk.controller.jobs.diseases.DiseasesGetById;
import com.cylatec.sdk.controller.jobs.diseases.DiseasesGetCurrent;
import com.cylatec.sdk.controller.jobs.diseases.DiseasesGetList;
import com.cylatec.sdk.controller.jobs.diseases.DiseasesGetShortList;
import com.cylatec.sdk.controller.jobs.hospitals.HospitalsGetCurrent;
import com.cylatec.sdk.controller.jobs.hospitals.HospitalsGetForCountry;
import com.cylatec.sdk.controller.jobs.hospitals.HospitalsGetForTrip;
import com.cylatec.sdk.controller.jobs.hospitals.HospitalsGetNearby;
import com.cylatec.sdk.controller.jobs.medications.MedicationsGetById;
import com.cylatec.sdk.controller.jobs.medications.MedicationsGetCurrent;
import com.cylatec.sdk.controller.jobs.medications.MedicationsGetList;
import com.cylatec.sdk.controller.jobs.sync.SyncAll;
import com.cylatec.sdk.controller.jobs.trips.TripsGetById;
import com.cylatec.sdk.controller.jobs.trips.TripsGetCurrent;
import com.cylatec.sdk.controller.jobs.trips.TripsGetList;
import com.cylatec.sdk.controller.jobs.users.UserAddDevice;
import com.cylatec.sdk.controller.jobs.users.UserGetProfile;
import com.cylatec.sdk.controller.jobs.users.UserUpdateSettings;
import com.cylatec.sdk.controller.jobs.vaccinations.VaccinationsGetById;
import com.cylatec.sdk.controller.jobs.vaccinations.VaccinationsGetCurrent;
import com.cylatec.sdk.controller.jobs.vaccinations.VaccinationsGetList;
import com.cylatec.sdk.core.i18n.CylatecMessages;

public class CylatecJobCreator implements JobCreator {
    private static final String TAG = "CylatecJobCreator";

    @Override
    public Job create(String tag) {
        // A switch on String compares with equals, so matching is exact and case-sensitive; a tag
        // that differs by one character, a space or letter case falls through to the default
        // branch.
        switch (tag) {
            // Analytics
            case "Analytics.SdkEvent":
                // A new object is built on every call, so per-run fields kept in a job instance,
                // such as the old ID and tag stored by TrackedJob, are not shared between separate
                // runs.
                return new AnalyticsSdkEvent();

            // Advisories
            case "Advisories.GetCurrent":
                return new AdvisoriesGetCurrent();
            // This tag is spelled "Advisories.GetForCntry", not after the class name; the
            // scheduling side must use exactly this text or the job will not be created.
            case "Advisories.GetForCntry":
                return new AdvisoriesGetForCountry();
            case "Advisories.GetForTrip":
                return new AdvisoriesGetForTrip();

            // Alerts
            case "Alerts.GetById":
                return new AlertsGetById();
            case "Alerts.GetTopPublic":
                return new AlertsGetTopPublic();
            case "Alerts.GetForTrip":
                return new AlertsGetForTrip();
            case "Alerts.GetCurrent":
                return new AlertsGetCurrent();
            case "Alerts.MarkRead":
                return new AlertsMarkRead();

            // Countries
            case "Countries.GetById":
                return new CountriesGetById();
            case "Countries.GetList":
                return new CountriesGetList();
            case "Countries.GetShortList":
                return new CountriesGetShortList();
            case "Countries.GetCurrent":
                return new CountriesGetCurrent();
            case "Countries.GetMapData":
                return new CountriesGetMapData();


            // Diseases
            case "Diseases.GetById":
                return new DiseasesGetById();
            case "Diseases.GetList":
                return new DiseasesGetList();
            // The tag text here does not follow the class name: "Diseases.GetList w/Nest" creates
            // DiseasesGetCurrent, while "Diseases.GetList" above creates DiseasesGetList. Renaming
            // either string changes which class runs.
            case "Diseases.GetList w/Nest":
                return new DiseasesGetCurrent();
            case "Diseases.GetShortList":
                return new DiseasesGetShortList();

            // Country
            case "Hospitals.GetForCountry":
                // The hospital cases carry comments naming what each lookup is keyed by instead of
                // a domain heading; all four tags still start with "Hospitals.".
                return new HospitalsGetForCountry();
            // Trip
            case "Hospitals.GetForTrip":
                return new HospitalsGetForTrip();
            // Location
            case "Hospitals.GetNearby":
                return new HospitalsGetNearby();
            case "Hospitals.GetCurrent":
                return new HospitalsGetCurrent();


            // Medications
            case "Medications.GetById":
                return new MedicationsGetById();
            case "Medications.GetList":
                return new MedicationsGetList();
            case "Medications.GetCurrent":
                return new MedicationsGetCurrent();

            // Trips
            case "Trips.GetCurrent":
                return new TripsGetCurrent();
            case "Trips.GetList":
                return new TripsGetList();
            case "Trips.GetById":
                return new TripsGetById();


            // Vaccinations
            case "Vaccinations.GetById":
                return new VaccinationsGetById();

            case "Vaccinations.GetList":
                return new VaccinationsGetList();
            case "Vaccinations.GetCurrent":
                return new VaccinationsGetCurrent();


            // Sync
            case "SyncAll":
                return new SyncAll();

            // User
            case "Users.AddDevice":
                return new UserAddDevice();
            case "Users.GetProfile":
                return new UserGetProfile();
            // The tag is "Users.Update" while the class is UserUpdateSettings; as elsewhere, the
            // string alone decides which class is built.
            case "Users.Update":
                return new UserUpdateSettings();

            default:
                // Returning null follows the JobCreator contract of signalling that this creator
                // does not handle the tag; the warning uses the localised message with "job" as
                // its argument.
                Log.w(TAG, CylatecMessages.get("returning_null", "job"));
                return null;
        }
    }
}
