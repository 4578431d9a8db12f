/*
 * Shows safety information for one destination of a trip at a time, with back and forward arrows
 * that move between the trip's destinations. updateUi does all the work: it builds a sorted map
 * from each destination to its Safety data, brings selectedDestinationId in line with that map,
 * chooses a panel unless a sync job is running, and then binds the cards and the arrows. Tapping
 * an arrow sets selectedDestinationId to the neighbouring destination and calls updateUi again,
 * which rebuilds everything from that id. The selected id is saved in onSaveInstanceState and
 * restored in onCreate before the first update, so the same destination stays selected after the
 * activity is recreated.
 */
package com.cylatec.sdk.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.EntrySequence;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.DestMapUtil;
import com.cylatec.sdk.gui.utils.Safety;
import com.cylatec.sdk.gui.utils.Util;
import com.cylatec.sdk.gui.utils.ViewAccordionManager;

import java.util.SortedMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafetyIndexActivity extends CylatecControllerActivity {

    /**
     * Bundle key used to save and restore selectedDestinationId.
     */
    private static final String KEY_SEL_DEST_ID = "KEY_SEL_DEST_ID";

    private static final String TAG = "SafetyIndex";

    private TextView viewCountryName;
    private RelativeLayout viewCountrySwitcher;
    private ImageView viewCountrySwitcherBack;
    private ImageView viewCountrySwitcherForward;

    private ProgressBar viewProgressSpinner;
    private LinearLayoutCompat viewSafetyInfo;
    private NestedScrollView viewNoSafety;
    private NestedScrollView viewNoTrip;
    private NestedScrollView viewError;
    private CardView viewPersonalCard;
    private CardView viewEmergencyNumsCard;
    private CardView viewExtremeViolenceCard;
    private CardView viewPoliticalUnrestCard;
    private CardView viewAreasToAvoidCard;
    private TextView viewPersonalTitle;
    private TextView viewEmergencyNumsTitle;
    private TextView viewExtremeViolenceTitle;
    private TextView viewPoliticalUnrestTitle;
    private TextView viewAreasToAvoidTitle;
    private TextView viewPersonalText;
    private TextView viewEmergencyNumsText;
    private TextView viewExtremeViolenceText;
    private TextView viewPoliticalUnrestText;
    private TextView viewAreasToAvoidText;
    private TextView viewToolbarTitle;
    private String tripId;
    @Nullable
    private String selectedDestinationId;
    private Debouncer safetyDebouncer;

    public SafetyIndexActivity() {
        super(SdkEvent.Names.Safety);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the other screens, the theme is applied before inflation so the theme used to tint
        // the spinner and arrows below is this one.
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_safety_index);

        viewCountryName = (TextView)findViewById(R.id.cylatec_safety_index_country_switcher_name);
        viewCountrySwitcher = (RelativeLayout)findViewById(R.id.cylatec_safety_index_country_switcher);
        viewCountrySwitcherBack = (ImageView)findViewById(R.id.cylatec_safety_index_country_switcher_back);
        viewCountrySwitcherForward = (ImageView)findViewById(R.id.cylatec_safety_index_country_switcher_forward);
        viewProgressSpinner = (ProgressBar)findViewById(R.id.cylatec_safety_index_progress_bar);
        viewSafetyInfo = (LinearLayoutCompat)findViewById(R.id.cylatec_safety_index_info);
        viewNoSafety = (NestedScrollView)findViewById(R.id.cylatec_safety_index_empty);
        viewNoTrip = (NestedScrollView)findViewById(R.id.cylatec_safety_index_no_trip);
        viewError = (NestedScrollView)findViewById(R.id.cylatec_safety_index_error);
        viewPersonalCard = (CardView)findViewById(R.id.cylatec_safety_index_info_personal);
        viewEmergencyNumsCard = (CardView)findViewById(R.id.cylatec_safety_index_info_emergency_nums);
        viewExtremeViolenceCard = (CardView)findViewById(R.id.cylatec_safety_index_info_violence);
        viewPoliticalUnrestCard = (CardView)findViewById(R.id.cylatec_safety_index_info_political);
        viewAreasToAvoidCard = (CardView) findViewById(R.id.cylatec_safety_index_info_areas);
        viewPersonalTitle = (TextView) findViewById(R.id.cylatec_safety_index_info_personal_title);
        viewEmergencyNumsTitle = (TextView) findViewById(R.id.cylatec_safety_index_info_emergency_nums_title);
        viewExtremeViolenceTitle = (TextView) findViewById(R.id.cylatec_safety_index_info_violence_title);
        viewPoliticalUnrestTitle = (TextView) findViewById(R.id.cylatec_safety_index_info_political_title);
        viewAreasToAvoidTitle = (TextView) findViewById(R.id.cylatec_safety_index_info_areas_title);
        viewPersonalText = (TextView) findViewById(R.id.cylatec_safety_index_info_personal_text);
        viewEmergencyNumsText = (TextView) findViewById(R.id.cylatec_safety_index_info_emergency_nums_text);
        viewExtremeViolenceText = (TextView) findViewById(R.id.cylatec_safety_index_info_violence_text);
        viewPoliticalUnrestText = (TextView) findViewById(R.id.cylatec_safety_index_info_political_text);
        viewAreasToAvoidText = (TextView) findViewById(R.id.cylatec_safety_index_info_areas_text);
        viewToolbarTitle = (TextView)findViewById(R.id.cylatec_safety_index_toolbar_title);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);
        setFonts(CylatecConfig.FontConfig.Type.SUBHEADING, viewCountryName);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewPersonalTitle, viewEmergencyNumsTitle, viewExtremeViolenceTitle,
                viewPoliticalUnrestTitle, viewAreasToAvoidTitle);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewPersonalText, viewEmergencyNumsText, viewExtremeViolenceText,
                viewPoliticalUnrestText, viewAreasToAvoidText);

        final Intent intent = getIntent();
        tripId = restoreStringState(intent, savedInstanceState, "KEY_TRIP_ID");

        Resources.Theme theme = getTheme();
        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, theme);
        // The arrow icons take the theme's textColorPrimary, and the spinner takes colorAccent.
        Util.tintImageView(viewCountrySwitcherBack, android.R.attr.textColorPrimary, theme);
        Util.tintImageView(viewCountrySwitcherForward, android.R.attr.textColorPrimary, theme);

        // This is the starting panel in case the first updateUi call happens during a sync,
        // because updateUi only switches panels when no sync job is running.
        showUiFor(UiFlag.SHOW_INFO);

        // The card-to-text pairs are registered once here. bindUiValues later changes only the
        // visibility and text of these views, not their click handling.
        ViewAccordionManager.addClickListeners(ViewAccordionManager.Mode.SINGLE,
                Pair.create(viewPersonalCard, viewPersonalText),
                Pair.create(viewEmergencyNumsCard, viewEmergencyNumsText),
                Pair.create(viewExtremeViolenceCard, viewExtremeViolenceText),
                Pair.create(viewPoliticalUnrestCard, viewPoliticalUnrestText),
                Pair.create(viewAreasToAvoidCard, viewAreasToAvoidText));

        // The saved id must be restored before updateUi below, so the first render uses it instead
        // of whatever the reconciliation would choose from null.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SEL_DEST_ID)) {
            selectedDestinationId = savedInstanceState.getString(KEY_SEL_DEST_ID, null);
        }

        updateUi();
        // Job and country events, and onResume, all call updateUi through this debouncer, which
        // has a 250L interval.
        safetyDebouncer = new Debouncer(250L, new UiRunnable(this) {
            @Override public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null selection is stored as null and restores as null, so the reconciliation in
        // updateUi starts fresh.
        outState.putString(KEY_SEL_DEST_ID, selectedDestinationId);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onResume() {
        // Refreshes at once and also queues a debounced refresh.
        updateUi();
        safetyDebouncer.run();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        safetyDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        // A country event may change names or safety data, so the whole screen is rebuilt, not
        // just the country label.
        safetyDebouncer.run();
    }

    private void updateUi() {
        // findOrGetCurrent may return null, and that null is carried through as a null itinerary
        // so both the panel choice and bindUiValues can handle it.
        Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);

        // The map is sorted by Destination, and that order is the order the back and forward
        // arrows step through.
        SortedMap<Destination, Safety> itinerary = trip == null ? null :
                Util.buildSafetyMap(trip.getDestinations(), ctrlr().db.countries);

        // The selection is reconciled before the panel check and the binding, so both use the same
        // destination id.
        selectedDestinationId = DestMapUtil.updateDestinationId(itinerary, selectedDestinationId);

        boolean updating = ctrlr().jobs.sync.all().isRunning();

        if (!updating) {
            // Launch the Trip Builder if we don't have a valid trip
            if (!launchedTripBuilder) {
                // Only launch the trip builder once.
                launchedTripBuilder = !ensureValidTrip(tripId);
            }
            // Dont bother with anything else if the Trip Builder is launching
            if (launchedTripBuilder) {
                // Once ensureValidTrip has failed, the flag stays true and every later update
                // finishes the activity here.
                finish();
                return;
            }

            // There is no current trip
            if (trip == null) {
                showUiFor(UiFlag.NO_TRIP);
            }
            // The selected destination has no safety info
            else if (DestMapUtil.hasEmptyValue(itinerary, selectedDestinationId)) {
                // The choice depends only on the selected destination, so one destination can show
                // NO_SAFETY while another destination of the same trip shows its info.
                showUiFor(UiFlag.NO_SAFETY);
            }
            // There is a trip with safety info available
            else {
                showUiFor(UiFlag.SHOW_INFO);
            }
        }

        // These run even while syncing, so the country switcher and the cards follow the current
        // data while the panel choice waits.
        showSpinner(updating);
        bindUiValues(itinerary);
    }

    /**
     * Both arrows are reset to hidden with no listener at the start, so an arrow shows and
     * responds only when this pass finds a neighbour for it. Otherwise an older listener holding
     * an outdated destination id could still fire.
     */
    private void bindUiValues(@Nullable SortedMap<Destination, Safety> itinerary) {
        // Set all buttons to invisible. They will be turned to visible if necessary.
        viewCountrySwitcherForward.setVisibility(View.GONE);
        viewCountrySwitcherForward.setOnClickListener(null);
        viewCountrySwitcherBack.setVisibility(View.GONE);
        viewCountrySwitcherBack.setOnClickListener(null);

        // Only bind values if we have some data.
        if (itinerary == null || itinerary.isEmpty()) {
            // With no itinerary both arrows stay hidden and the cards keep their earlier contents.
            return;
        }

        // The entry sequence holds the selected entry as target, plus the prev and next entries,
        // any of which may be null.
        EntrySequence<Destination, Safety> navInfo = DestMapUtil.getEntrySequence(itinerary, selectedDestinationId);

        // If there is no target, the country name and the cards keep their earlier values, but the
        // arrows are still set from prev and next.
        if (navInfo.target != null) {
            Destination dest = navInfo.target.getKey();
            Safety safety = navInfo.target.getValue();

            Country country = ctrlr().db.countries.findById(dest.getCountryId());
            // The name comes from the countries table by the destination's country id. When the
            // country or its name is missing, the label shows the destination's country code
            // instead.
            String countryName = country == null ? null : country.getName();

            viewCountryName.setText(countryName == null ? dest.getCountryCode() : countryName);

            // Each card is hidden when its text is empty and shown with that text otherwise, so
            // for example a Safety with only emergencyNums set shows a single card.
            if (Func.isEmpty(safety.personal)) {
                viewPersonalCard.setVisibility(View.GONE);
            } else {
                viewPersonalCard.setVisibility(View.VISIBLE);
                viewPersonalText.setText(safety.personal);
            }

            if (Func.isEmpty(safety.emergencyNums)) {
                viewEmergencyNumsCard.setVisibility(View.GONE);
            } else {
                viewEmergencyNumsCard.setVisibility(View.VISIBLE);
                viewEmergencyNumsText.setText(safety.emergencyNums);
            }

            if (Func.isEmpty(safety.extremeViolence)) {
                viewExtremeViolenceCard.setVisibility(View.GONE);
            } else {
                viewExtremeViolenceCard.setVisibility(View.VISIBLE);
                viewExtremeViolenceText.setText(safety.extremeViolence);
            }

            if (Func.isEmpty(safety.politicalUnrest)) {
                viewPoliticalUnrestCard.setVisibility(View.GONE);
            } else {
                viewPoliticalUnrestCard.setVisibility(View.VISIBLE);
                viewPoliticalUnrestText.setText(safety.politicalUnrest);
            }

            if (Func.isEmpty(safety.areasToAvoid)) {
                viewAreasToAvoidCard.setVisibility(View.GONE);
            } else {
                viewAreasToAvoidCard.setVisibility(View.VISIBLE);
                viewAreasToAvoidText.setText(safety.areasToAvoid);
            }
        }

        if (navInfo.next != null) {
            // The id is copied into a final local when binding, so the listener always moves to
            // the neighbour that was current at this pass. For example, if next is destination X,
            // tapping forward selects X's id and updateUi rebuilds the arrows around X.
            final String nextDestId = navInfo.next.getKey().getId();
            viewCountrySwitcherForward.setVisibility(View.VISIBLE);
            // Inside the anonymous listener this refers to the listener, so the activity is
            // captured separately for runOnUiThread.
            final Activity activity = this;
            viewCountrySwitcherForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switch to the next destination on the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectedDestinationId = nextDestId;
                            // updateUi reconciles the new id, picks a panel and calls bindUiValues
                            // again, which replaces this listener.
                            updateUi();
                        }
                    });
                }
            });
        }

        if (navInfo.prev != null) {
            // Mirrors the forward arrow: the previous destination's id is fixed when binding and
            // applied on tap through updateUi.
            final String prevDestId = navInfo.prev.getKey().getId();
            viewCountrySwitcherBack.setVisibility(View.VISIBLE);
            final Activity activity = this;
            viewCountrySwitcherBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectedDestinationId = prevDestId;
                            updateUi();
                        }
                    });
                }
            });
        }
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    private enum UiFlag {
        SHOW_INFO, NO_SAFETY, NO_TRIP, ERROR
    }

    private void showUiFor(UiFlag flag) {
        // Exactly one of the four content panels is VISIBLE for any flag.
        viewSafetyInfo.setVisibility(flag == UiFlag.SHOW_INFO ? View.VISIBLE : View.GONE);
        viewNoSafety.setVisibility(flag == UiFlag.NO_SAFETY ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(flag == UiFlag.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);

        // The switcher stays visible with NO_SAFETY so the user can still move to another
        // destination that has information. It is hidden only for NO_TRIP and ERROR.
        viewCountrySwitcher.setVisibility(flag == UiFlag.SHOW_INFO || flag == UiFlag.NO_SAFETY
                ? View.VISIBLE
                : View.GONE);
    }

}
