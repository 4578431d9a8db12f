/*
 * Shows one disease's details for a trip: a title, six collapsible text cards filled from the
 * disease's first datum, and a list of that disease's comments for the trip, each paired with a
 * country name. onCreate resolves the trip and disease ids, wires up the views and does a first
 * fill. After that, job-status and disease events feed a shared Debouncer whose runnable re-reads
 * the database through getUiValues and passes the result to updateUi. updateUi chooses between the
 * detail panel and the error panel, then bindUiValues writes into the views. The progress spinner
 * follows whether the sync-all job is running, separately from the panel choice.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.DiseaseDatum;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripDiseaseComment;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.Triple;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.DiseaseCountryCommentListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;
import com.cylatec.sdk.gui.utils.ViewAccordionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiseaseDetailsActivity extends CylatecControllerActivity {

    private static final String TAG = "DiseaseDetails";

    /**
     * Id passed to findOrGetCurrent on every refresh; it is restored in onCreate through
     * restoreStringState and is not written in this class's onSaveInstanceState.
     */
    private String tripId;
    /**
     * Taken from saved state first and from the intent extra only when that is absent; it is the
     * only value this class writes to outState.
     */
    private String diseaseId;

    private ProgressBar viewProgressSpinner;
    private TextView viewTitle;
    private LinearLayoutCompat viewInfo;
    private CardView viewInfoWhat;
    private CardView viewInfoHow;
    private CardView viewInfoSusceptibility;
    private CardView viewInfoSymptoms;
    private CardView viewInfoPrevention;
    private CardView viewInfoTreatment;
    private TextView viewInfoWhatBody;
    private TextView viewInfoHowBody;
    private TextView viewInfoSusceptibilityBody;
    private TextView viewInfoSymptomsBody;
    private TextView viewInfoPreventionBody;
    private TextView viewInfoTreatmentBody;
    
    private RecyclerView viewRecycler;
    private NestedScrollView viewError;
    private RecyclerView.LayoutManager layoutManager;
    private DiseaseCountryCommentListAdapter listAdapter;

    /**
     * Shared by both event handlers and created at the end of onCreate; its runnable does the full
     * database re-read and updateUi.
     */
    private Debouncer diseaseDebouncer;

    public DiseaseDetailsActivity() {
        super(SdkEvent.Names.DiseaseDetails);
    }

    @Override
    protected void onCreate(Bundle savInstSt) {
        super.onCreate(savInstSt);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // uses the themed attributes, including the colorAccent used to tint the spinner below.
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_disease_details);

        viewProgressSpinner = findViewById(R.id.cylatec_diseases_details_progress_bar);
        viewError = findViewById(R.id.cylatec_diseases_details_error);
        viewTitle = findViewById(R.id.cylatec_diseases_details_toolbar_title);
        viewInfo = findViewById(R.id.cylatec_diseases_details_info);
        viewRecycler = findViewById(R.id.cylatec_diseases_details_info_recycler);
        viewInfoWhat = findViewById(R.id.cylatec_diseases_details_info_what);
        viewInfoHow = findViewById(R.id.cylatec_diseases_details_info_how);
        viewInfoSusceptibility = findViewById(R.id.cylatec_diseases_details_info_susceptibility);
        viewInfoSymptoms = findViewById(R.id.cylatec_diseases_details_info_symptoms);
        viewInfoPrevention = findViewById(R.id.cylatec_diseases_details_info_prevention);
        viewInfoTreatment = findViewById(R.id.cylatec_diseases_details_info_treatment);

        TextView viewInfoWhatTitle = findViewById(R.id.cylatec_diseases_details_info_what_title);
        TextView viewInfoHowTitle = findViewById(R.id.cylatec_diseases_details_info_how_title);
        TextView viewInfoSusceptibilityTitle = findViewById(R.id.cylatec_diseases_details_info_susceptibility_title);
        TextView viewInfoSymptomsTitle = findViewById(R.id.cylatec_diseases_details_info_symptoms_title);
        TextView viewInfoPreventionTitle = findViewById(R.id.cylatec_diseases_details_info_prevention_title);
        TextView viewInfoTreatmentTitle = findViewById(R.id.cylatec_diseases_details_info_treatment_title);

        viewInfoWhatBody = findViewById(R.id.cylatec_diseases_details_info_what_body);
        viewInfoHowBody = findViewById(R.id.cylatec_diseases_details_info_how_body);
        viewInfoSusceptibilityBody =
                findViewById(R.id.cylatec_diseases_details_info_susceptibility_body);
        viewInfoSymptomsBody = findViewById(R.id.cylatec_diseases_details_info_symptoms_body);
        viewInfoPreventionBody = findViewById(R.id.cylatec_diseases_details_info_prevention_body);
        viewInfoTreatmentBody = findViewById(R.id.cylatec_diseases_details_info_treatment_body);

        // Three font roles are applied: heading to the toolbar title, title to the six card
        // headers, and body to the six card texts; the header views are locals because nothing
        // else uses them.
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewInfoWhatTitle, viewInfoHowTitle,
                viewInfoSusceptibilityTitle, viewInfoSymptomsTitle, viewInfoPreventionTitle,
                viewInfoTreatmentTitle);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewInfoWhatBody, viewInfoHowBody,
                viewInfoSusceptibilityBody, viewInfoSymptomsBody, viewInfoPreventionBody,
                viewInfoTreatmentBody);

        Intent i = getIntent();

        tripId = restoreStringState(i, savInstSt, "KEY_TRIP_ID");

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        // First show the panel
        showUiFor(UiFlag.DISEASE_DETAIL);

        // Configure controls
        layoutManager = new LinearLayoutManager(this);
        // layoutManager must already be assigned, because setupRecycler hands it to the
        // RecyclerView.
        setupRecycler();
        updateSpinnerState();

        // Each card is paired with the body TextView it holds; these must be the same six
        // card/body pairs that bindUiValues fills or hides.
        ViewAccordionManager.addClickListeners(ViewAccordionManager.Mode.SINGLE,
                new Pair<>(viewInfoWhat, viewInfoWhatBody),
                new Pair<>(viewInfoHow, viewInfoHowBody),
                new Pair<>(viewInfoSusceptibility, viewInfoSusceptibilityBody),
                new Pair<>(viewInfoSymptoms, viewInfoSymptomsBody),
                new Pair<>(viewInfoPrevention, viewInfoPreventionBody),
                new Pair<>(viewInfoTreatment, viewInfoTreatmentBody));

        // Load disease from state values if present.
        if (savInstSt != null) {
            // Saved state wins over the intent: after recreation the id stored by
            // onSaveInstanceState is used, and only a null there falls back to the intent extra
            // below.
            diseaseId = savInstSt.getString("KEY_DISEASE_ID");
        }
        if (diseaseId == null) {
            // Otherwise load from intent
            diseaseId = i.getStringExtra("KEY_DISEASE_ID");
        }

        // refresh UI, or bind UI based on sync status
        if (ctrlr().jobs.sync.all().isRunning()) {
            // While the sync-all job runs, bindUiValues is called directly and skips updateUi's
            // null check, so a disease or datum not yet stored leaves the detail panel showing
            // instead of the error panel; only the comment list is filled in that case.
            bindUiValues(getUiValues());
        } else {
            // With no sync running, missing data is taken as final, so updateUi may switch to the
            // error panel.
            updateUi(getUiValues());
        }

        // Create the disease updator debouncer
        diseaseDebouncer =
                new Debouncer(250L, new UiRunnable(this) {
                    @Override
                    public void runOnUi() {
                        // Each run re-reads everything rather than using an event payload, so any
                        // number of events before a run lead to the same result.
                        updateUi(getUiValues());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the disease id is stored; tripId comes back through restoreStringState in onCreate.
        outState.putString("KEY_DISEASE_ID", diseaseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // The spinner is re-read from the job state on every resume, not only when events arrive.
        updateSpinnerState();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        // The spinner is updated on every status change, but the data refresh is queued only once
        // sync is no longer running.
        updateSpinnerState();
        if (!ctrlr().jobs.sync.all().isRunning())  {
            diseaseDebouncer.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiseaseEvent event) {
        // Disease changes queue a refresh whatever the sync state; that refresh goes through
        // updateUi, so it can show the error panel even during sync.
        diseaseDebouncer.run();
    }

    /**
     * Vertical single-column list with a divider between rows; the adapter is created once and
     * later fed through updateList.
     */
    private void setupRecycler() {
        listAdapter = new DiseaseCountryCommentListAdapter(this);
        viewRecycler.setAdapter(listAdapter);
        viewRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(viewRecycler.getContext(), DividerItemDecoration.VERTICAL);
        viewRecycler.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Builds (disease, datum, comments) from the database. datum is the first entry of the
     * disease's data list, or null when the disease is missing or its list is null or empty.
     * Comments are those stored for the disease, kept only when they belong to the resolved trip.
     * Example: comments with trip ids A, B, A and a current trip A leave two comments.
     */
    private Triple<Disease, DiseaseDatum, List<TripDiseaseComment>> getUiValues() {
        final Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        // Held in a final local because the anonymous filter below captures it; with no trip it is
        // null and the filter then rejects every comment.
        final String _tripId = trip == null ? null : trip.getId();
        final Disease disease = ctrlr().db.diseases.findById(diseaseId);
        final List<DiseaseDatum> data = disease == null ? null : disease.getData();

        final DiseaseDatum datum;
        if (data == null || data.isEmpty()) {
            datum = null;
        } else {
            datum = data.get(0);
        }

        // Get all comments for the disease
        final List<TripDiseaseComment> comments =
                disease == null ? null : ctrlr().db.tripDiseaseComments.findForDisease(disease);

        // Filter down to comments that are for the current trip
        final List<TripDiseaseComment> tdcs =
                Func.filter(comments, new Func.Filterer<TripDiseaseComment>() {
                    @Override public boolean keepIf(TripDiseaseComment obj) {
                        // Null entries are dropped, and the trip check uses the resolved trip's
                        // id, not the raw tripId field.
                        return obj != null && _tripId != null && obj.getTripId().equals(_tripId);
                    }
                });

        return new Triple<>(disease, datum, tdcs);
    }

    private void updateUi(Triple<Disease, DiseaseDatum, List<TripDiseaseComment>> uiValues) {
        // A disease with no datum counts as an error just like a missing disease, since no card
        // could be filled.
        if (uiValues.first == null || uiValues.second == null) {
            showUiFor(UiFlag.ERROR);
            return;
        }

        showUiFor(UiFlag.DISEASE_DETAIL);
        bindUiValues(uiValues);
    }

    private void bindUiValues(Triple<Disease, DiseaseDatum, List<TripDiseaseComment>> uiValues) {
        final Disease disease = uiValues.first;
        final DiseaseDatum datum = uiValues.second;
        final List<TripDiseaseComment> tdcs = uiValues.third;

        // First update the list items in the adapter.
        if (tdcs != null) {
            // Each comment is paired with its country's name. A null country id, or an id with no
            // stored country, gives a null name: comments for a known country X and an unknown Y
            // yield (c1, name of X) and (c2, null).
            final List<Pair<TripDiseaseComment, String>> pairs = new ArrayList<>();
            for (TripDiseaseComment tdc : tdcs) {
                final String cid = tdc.getCountryId();
                final Country c = cid == null ? null : ctrlr().db.countries.findById(cid);
                pairs.add(new Pair<>(tdc, c == null ? null : c.getName()));
            }
            // A null comment list skips this block, so the adapter keeps its previous rows.
            listAdapter.updateList(pairs);
        }

        // Then update the title and fields.
        if (disease == null || datum == null) {
            // The list above is updated even when the disease or datum is missing, which is what
            // lets the sync-time call from onCreate run with partial data.
            return;
        }

        viewTitle.setText(disease.getCommonName());

        // For each of the six fields, a null value hides the whole card and a non-null value sets
        // the body text; an empty string is not null, so its card stays shown.
        String s = datum.getDescription();
        if (s != null) {
            viewInfoWhatBody.setText(s);
        } else {
            viewInfoWhat.setVisibility(View.GONE);
        }

        s = datum.getTransmission();
        if (s != null) {
            viewInfoHowBody.setText(s);
        } else {
            viewInfoHow.setVisibility(View.GONE);
        }

        s = datum.getSusceptibility();
        if (s != null) {
            viewInfoSusceptibilityBody.setText(s);
        } else {
            viewInfoSusceptibility.setVisibility(View.GONE);
        }

        s = datum.getSymptoms();
        if (s != null) {
            viewInfoSymptomsBody.setText(s);
        } else {
            viewInfoSymptoms.setVisibility(View.GONE);
        }

        s = datum.getPrevention();
        if (s != null) {
            viewInfoPreventionBody.setText(s);
        } else {
            viewInfoPrevention.setVisibility(View.GONE);
        }

        s = datum.getTreatment();
        if (s != null) {
            viewInfoTreatmentBody.setText(s);
        } else {
            viewInfoTreatment.setVisibility(View.GONE);
        }
    }

    /**
     * Two panel states; the spinner is handled separately by showSpinner.
     */
    private enum UiFlag { DISEASE_DETAIL, ERROR };
    private void showUiFor(UiFlag flag) {
        // DISEASE_DETAIL shows the comment list, title and info cards together and hides the error
        // view; ERROR shows only the error view.
        viewRecycler.setVisibility(flag == UiFlag.DISEASE_DETAIL ? View.VISIBLE : View.GONE);
        viewTitle.setVisibility(flag == UiFlag.DISEASE_DETAIL ? View.VISIBLE : View.GONE);
        viewInfo.setVisibility(flag == UiFlag.DISEASE_DETAIL ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);
    }

    private void updateSpinnerState() {
        // The spinner tracks the sync-all job alone, independent of which panel is shown.
        showSpinner(ctrlr().jobs.sync.all().isRunning());
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

}
