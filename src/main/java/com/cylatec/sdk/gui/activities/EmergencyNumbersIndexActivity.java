/*
 * Shows emergency contact numbers by country: a spinner lists the countries and a recycler view
 * lists the contact details of the chosen one. updateUi does each refresh: it reloads the country
 * map from the controller's database, picks a position (restored, from the current trip's
 * destination or from a reverse-geocoded location), switches the visible panel by sync state and
 * data, and pushes the position into the spinner, whose selection listener fills the list.
 * Refreshes come straight from onCreate, onResume and the permission result, and through the
 * debouncer from onResume and the job and country events. selectedPosn indexes countries,
 * countryNames and contactMap's entry order together, so all three must come from the same map.
 */
package com.cylatec.sdk.gui.activities;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.controller.util.LocationUtil;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.UiCallback;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.apis.GeocodeResponse;
import com.cylatec.sdk.gui.ui.adapters.EmergencyNumbersListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.GeoUtil;
import com.cylatec.sdk.gui.utils.PermissionRequester;
import com.cylatec.sdk.gui.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmergencyNumbersIndexActivity extends CylatecControllerActivity implements PermissionRequester
{
    private static final String TAG = "EmergencyNumbersIndex";

    /**
     * Starts at 0 so the first country is used until something else picks one; it is saved under
     * KEY_SEL_POSN and read back in onCreate.
     */
    private volatile Integer selectedPosn = 0;
    /**
     * Set once a position is restored, or defaulted from a list of countries: from then on only the
     * user or a location fix changes it.
     */
    private boolean selectedPosnSet = false;
    private final String KEY_SEL_POSN = "KEY_SEL_POSN";

    private TextView viewToolbarTitle;
    private Spinner viewCountrySpinner;
    private ImageView viewCountryFlag;
    private RecyclerView viewNumRecycler;
    private NestedScrollView viewNoNums;
    private NestedScrollView viewError;
    private ProgressBar viewProgressSpinner;

    private SortedMap<Country, List<ContactDetail>> contactMap;
    private List<Country> countries;
    private List<String> countryNames;

    private RecyclerView.LayoutManager layoutManager;
    private EmergencyNumbersListAdapter listAdapter;
    private ArrayAdapter<String> countryArrayAdapter;

    private Debouncer debouncer;

    private Location loc = null;
    /**
     * Makes updateUi call ensurePermission for coarse location only once per activity instance, on
     * the first refresh that finds numbers to list.
     */
    private volatile boolean haventCheckedPermissions = true;
    /**
     * Request code handed to ensurePermission together with the coarse location permission.
     */
    private final int PERM_CODE_COARSE_LOC = 12332;


    public EmergencyNumbersIndexActivity()
    {
        super(SdkEvent.Names.EmergNumbers);
    }

    @Override
    protected void onCreate(Bundle savedInstState)
    {
        super.onCreate(savedInstState);
        // The controller's theme is applied before setContentView so the layout is inflated with
        // it.
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_emergency_numbers_index);

        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_emerg_num_index_progress_bar);
        viewCountrySpinner = (Spinner) findViewById(R.id.cylatec_emerg_num_index_country_spinner);
        viewNumRecycler = (RecyclerView) findViewById(R.id.cylatec_emerg_num_index_recycler);
        viewNoNums = (NestedScrollView) findViewById(R.id.cylatec_emerg_num_index_empty);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_emerg_num_index_error);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_emerg_num_index_toolbar_title);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        // The adapters must exist before the first updateUi: setControllerData fills
        // countryArrayAdapter and bindUiValues moves the spinner that uses it.
        setupDataAdapters();
        showUiFor(UiState.LIST_VIEW);

        if (savedInstState != null &&
                savedInstState.containsKey(KEY_SEL_POSN)) {
            // Restored before the first updateUi, which keeps it unless a location fix replaces it.
            selectedPosn = savedInstState.getInt(KEY_SEL_POSN);
            selectedPosnSet = true;
        }

        updateUi();

        // onResume and the event handlers call run() on this instead of updateUi; the UiRunnable
        // then runs updateUi on the UI thread, with 250 given to Debouncer as its wait setting.
        debouncer = new Debouncer(250, new UiRunnable(this)
        {
            @Override
            public void runOnUi()
            {
                updateUi();
            }
        });
    }

    /**
     * Whatever the grant result, it refreshes the UI and asks LocationUtil for location updates.
     * Each fix is stored in loc and triggers another updateUi, whose setSelectedPos then
     * reverse-geocodes it to pick the country.
     */
    @Override
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });

        // Captured so the anonymous listener can post its refresh to the UI thread.
        Activity activity = this;

        LocationUtil.requestLocationUpdates(this, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stored so setSelectedPos prefers this fix over LocationUtil's cached location.
                EmergencyNumbersIndexActivity.this.loc = location;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUi();
                    }
                });
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
    }

    /**
     * Rebuilds countries and countryNames from a fresh map in its key order, so countries.get(i),
     * countryNames.get(i) and the i-th entry of contactMap name the same country. A null country
     * or name becomes an empty string, so the spinner keeps one row per key.
     */
    private void setControllerData()
    {
        contactMap = ctrlr().db.countries.getEmergencyNumbersMap();
        // The keys are copied into a list so setSelectedPos and the geocode callback can reach
        // countries by index.
        countries = Collections.list(Collections.enumeration(contactMap.keySet()));
        countryNames = new ArrayList<>();

        if (countries != null) {
            for (Country c : countries) {
                String s = c == null ? "" : c.getName();
                countryNames.add(s == null ? "" : s);
            }
        }

        // The spinner rows are replaced wholesale, and this step is skipped while the adapter does
        // not exist yet.
        if (countryArrayAdapter != null) {
            countryArrayAdapter.clear();
            countryArrayAdapter.addAll(countryNames);
            countryArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses a default selection. Example: with countries [A, B, C] and the current destination
     * in B, the loop stops with idx 1. With a destination country that is not in the list, the
     * loop runs to 3, which equals the size, so idx falls back to 0.
     */
    private void setSelectedPos()
    {
        // default to current destination
        String countryId;

        Trip trip = ctrlr().db.trips.findCurrent();
        Destination dest = trip == null ? null : ctrlr().db.destinations.findCurrentForTrip(trip.getId());

        countryId = dest == null ? null : dest.getCountryId();
        int idx = 0;

        if (countryId != null) {
            for (Country c : countries) {
                if (c != null && countryId.equals(c.getId())) {
                    break;
                }

                idx++;
            }
        }

        if (idx == countries.size()) {
            idx = 0;
        }

        // A fix from the listener wins over the cached location.
        Location lastLoc;

        if (loc != null) {
            lastLoc = loc;
        } else {
            lastLoc = LocationUtil.getCachedLocation(this);
        }

        // With a location, selectedPosn is left as it is here. The async reverse geocode changes
        // it only if the country code matches an entry in countries. Without one, the
        // destination's country is taken only while no position is set.
        if (lastLoc != null) {
            reverseGeocodeAndSetCountry(lastLoc);
        } else if (!selectedPosnSet) {
            selectedPosn = idx;
            // Stays unset when there are no countries, so a later refresh with data can still
            // apply the destination default.
            selectedPosnSet = !countries.isEmpty();
        }
    }

    /**
     * Asks GeoUtil for the place at loc and, on the UI thread, compares the first result's country
     * code with each country's code, ignoring case. On a match, selectedPosn becomes that index
     * and bindUiValues moves the spinner. No results, no code or no match leave the selection as
     * it is. Example: "de" becomes "DE" and matches a country at index 4 whose code is "De", so
     * selectedPosn becomes 4.
     */
    private void reverseGeocodeAndSetCountry(Location loc)
    {
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();

        GeoUtil.reverseGeocode(this, lat, lng, new UiCallback<List<GeocodeResponse.Result>>(this)
        {
            @Override
            public void runOnUi(@Nullable List<GeocodeResponse.Result> results)
            {
                if (results == null || results.isEmpty()) {
                    return;
                }

                Pair<String, String> countryCodeAndName = results.get(0).getCountry();

                if (countryCodeAndName == null || countryCodeAndName.first == null) {
                    return;
                }

                String cc = countryCodeAndName.first.toUpperCase();

                for (int i = 0; i < countries.size(); i++) {
                    Country c = countries.get(i);
                    String cci = c == null ? null : c.getCountryCode();

                    if (cci != null && cc.equals(cci.toUpperCase())) {
                        selectedPosn = i;

                        bindUiValues();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saved so onCreate can restore it and mark it as set, keeping the user's country across
        // recreation.
        outState.putInt(KEY_SEL_POSN, selectedPosn);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume()
    {
        // Refreshes at once and also starts a debounced refresh.
        updateUi();
        debouncer.run();
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the debouncer is started from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event)
    {
        debouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event)
    {
        debouncer.run();
    }

    /**
     * Sets up the recycler as a vertical list with dividers, and the country spinner. The
     * spinner's adapter styles the closed view with secondary text colour and body font, and the
     * dropdown rows with body font. Its items come later from setControllerData.
     */
    private void setupDataAdapters()
    {
        layoutManager = new LinearLayoutManager(this);
        listAdapter = new EmergencyNumbersListAdapter(this);

        viewNumRecycler.setAdapter(listAdapter);
        viewNumRecycler.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(viewNumRecycler.getContext(), LinearLayoutManager.VERTICAL);
        viewNumRecycler.addItemDecoration(dividerItemDecoration);

        countryArrayAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item)
        {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);

                ((TextView) v).setTextColor(Util.getColorFromAttr(android.R.attr.textColorSecondary,
                        getTheme()));
                setFonts(CylatecConfig.FontConfig.Type.BODY, (TextView) v);

                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                View v = super.getDropDownView(position, convertView, parent);

                setFonts(CylatecConfig.FontConfig.Type.BODY, (TextView) v);

                return v;
            }
        };

        viewCountrySpinner.setAdapter(countryArrayAdapter);
        viewCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A position past the end of contactMap falls back to 0. The entry is then taken
                // at that index of contactMap's iteration order, which matches countries because
                // both come from the same map. Example: with 3 countries and position 5, the first
                // country's numbers are used.
                selectedPosn = position;

                if (selectedPosn >= contactMap.size()) {
                    selectedPosn = 0;
                }

                Map.Entry<Country, List<ContactDetail>> e =
                        Collections.list(Collections.enumeration(contactMap.entrySet()))
                                .get(selectedPosn);

                List<ContactDetail> list = e == null ? null : e.getValue();

                // A country without numbers empties the list.
                if (list != null) {
                    listAdapter.updateList(list);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Pushes selectedPosn into the spinner, whose listener loads that country's numbers. Nothing
     * happens while there is no data.
     */
    private synchronized void bindUiValues()
    {
        if (contactMap != null && selectedPosn != null && ! contactMap.isEmpty()) {
            viewCountrySpinner.setSelection(selectedPosn);
        }
    }

    /**
     * Reloads the data and chooses the position first, so the panel decision sees current values.
     * While a sync job runs or launchedTripBuilder is set, the panel is left unchanged and only
     * the progress spinner reflects the sync. Otherwise the list shows when there are numbers and
     * the empty panel when there are none. bindUiValues and the progress spinner are updated in
     * every case.
     */
    private void updateUi()
    {
        setControllerData();
        setSelectedPos();

        boolean syncing = ctrlr().jobs.sync.all().isRunning();

        if (! syncing && ! launchedTripBuilder) {
            if (selectedPosn != null && contactMap != null && ! contactMap.isEmpty()) {
                showUiFor(UiState.LIST_VIEW);

                if (haventCheckedPermissions) {
                    ensurePermission(this,
                            new String[] {
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                            },
                            PERM_CODE_COARSE_LOC);

                    haventCheckedPermissions = false;
                }
            } else {
                showUiFor(UiState.NO_NUMS);
            }
        }

        bindUiValues();
        showSpinner(syncing);
    }

    private enum UiState
    {
        LIST_VIEW,
        NO_NUMS,
        ERROR
    }

    /**
     * Exactly one of the three panels is visible for a given state.
     */
    private void showUiFor(UiState flag)
    {
        viewNumRecycler.setVisibility(flag == UiState.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoNums.setVisibility(flag == UiState.NO_NUMS ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiState.ERROR ? View.VISIBLE : View.GONE);
    }

    private void showSpinner(boolean setVisible)
    {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }
}
