/*
 * Shows a dialog where the user picks a country and entry and exit dates, then passes the choice
 * to a listener. newInstance fills in missing options, sorts the countries and records the start
 * of today. onCreateDialog builds a spinner with a prompt row followed by the sorted countries,
 * proposes an entry date from the itinerary, and opens date pickers bounded by the other chosen
 * date and, when trip dates are fixed, by the trip bounds. Each change calls updateBtnTextColours,
 * but the confirm handler runs its own stricter check before calling onAddDestination and
 * dismissing.
 */
package com.cylatec.sdk.gui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.util.Callback;
import com.cylatec.sdk.core.util.CoreUtil;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.TripBuilderActivity;
import com.cylatec.sdk.gui.utils.DateUtils;
import com.cylatec.sdk.gui.utils.ItineraryRow;
import com.cylatec.sdk.gui.utils.Util;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SelectDestinationDialogFragment extends DialogFragment {
    /**
     * Upper bound used when there is no trip finish or chosen exit, so the pickers and the entry
     * proposal are effectively unbounded above.
     */
    private static final long MAXLONG = 999999999999999999L;
    /**
     * 86,400,000 - 1,000 = 86,399,000 ms, which is 23:59:59. It serves as the minimum stay for the
     * button colour and as the grace added to the trip finish when confirming.
     */
    private static final long ONE_DAY_MINUS_ONE_SECOND_IN_MILLIS = 24 * 60 * 60 * 1000 - 1000;

    /**
     * Writes defaults into the caller's Opts and sorts the caller's country list in place. A start
     * of 0 and a finish of MAXLONG mean no bound. fixedTripDates falls back to
     * TripBuilderActivity.cfg, then to false. act, csl, countries and itinerary must be set
     * beforehand, because they are used without checks.
     */
    public static SelectDestinationDialogFragment newInstance(@NonNull Opts opts) {
        SelectDestinationDialogFragment frag = new SelectDestinationDialogFragment();

        if (opts.tripStartDate == null)
            opts.tripStartDate = 0l;
        if (opts.tripFinishDate == null)
            opts.tripFinishDate = MAXLONG;
        if (opts.fixedTripDates == null)
            opts.fixedTripDates = TripBuilderActivity.cfg.fixedTripDates;
        if (opts.fixedTripDates == null)
            opts.fixedTripDates = false;

        // Null countries and countries with a null name are ordered before named ones, and two of
        // them are equal. This order is the spinner order, so it must be set before onCreateDialog
        // indexes the list.
        Collections.sort(opts.countries, new Comparator<Country>() {
            @Override
            public int compare(Country c1, Country c2) {
                // -1 places a null c1, or a c1 with a null name, before a c2 that has a name.
                int retval = -1;
                if (c1 == null)
                    return c2 == null ? 0 : retval;
                if (c2 == null)
                    return 1;
                String n1 = c1.getName();
                String n2 = c2.getName();
                if (n1 == null)
                    return n2 == null ? 0 : retval;
                // Two named countries compare by String.compareTo, which is case-sensitive, so
                // "Zambia" sorts before "austria".
                retval = n2 == null ? 1 : n1.compareTo(n2);
                return retval;
            }
        });

        frag.opts = opts;
        // Taken once at creation and used as the earliest exit date while no entry is chosen.
        frag.now = CoreUtil.startOfDay();
        return frag;
    }

    /**
     * Set only through newInstance, so it is null after the system recreates the fragment.
     */
    @NonNull
    private Opts opts;

    /**
     * Assigned in onCreateDialog, which must run before updateBtnTextColours.
     */
    private Button btnConfirm;

    /**
     * Stays null until a real country row is picked. The picker callbacks may store null dates.
     */
    private Country selectedCountry;
    private Date selectedEntry;
    private Date selectedExit;
    private Date now;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (as on rotation) without its options: closed instead of shown.
        if (opts == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DevLog.f("creating dialog (in fragment)");

        // Row 0 is the prompt and row i + 1 holds countries.get(i). For example, 3 countries give
        // 4 rows, and onItemSelected undoes this offset.
        int n = opts.countries.size();
        String[] names = new String[n + 1];
        names[0] = getString(R.string.cylatec_dialog_select_country);
        for (int i = 0; i < n; i++) {
            names[i + 1] = opts.countries.get(i).getName();
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_destination, null);
        final Spinner viewSpinner = (Spinner) view.findViewById(R.id.cylatec_dialog_add_destination_select_country);
        TextView viewTitle = (TextView) view.findViewById(R.id.cylatec_dialog_add_destination_header);
        TextView viewEntryLabel = (TextView) view.findViewById(R.id.cylatec_dialog_add_destination_entry_date_label);
        final TextView viewEntry = (TextView) view.findViewById(R.id.cylatec_dialog_add_destination_entry_date);
        TextView viewExitLabel = (TextView) view.findViewById(R.id.cylatec_dialog_add_destination_exit_date_label);
        final TextView viewExit = (TextView) view.findViewById(R.id.cylatec_dialog_add_destination_exit_date);
        Button btnCancel = (Button) view.findViewById(R.id.cylatec_dialog_add_destination_btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.cylatec_dialog_add_destination_btn_confirm);

        opts.act.setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        opts.act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewEntryLabel, viewExitLabel);
        opts.act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewEntry, viewExit);
        opts.act.setFonts(CylatecConfig.FontConfig.Type.BUTTON, btnCancel, btnConfirm);

        // Applies the body font to both the closed spinner and its drop-down rows. The casts
        // require the simple_spinner_item layout's root to be a TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                opts.act,
                R.layout.simple_spinner_item
        ) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                opts.act.setFonts(CylatecConfig.FontConfig.Type.BODY, (TextView) v);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                opts.act.setFonts(CylatecConfig.FontConfig.Type.BODY, (TextView) v);
                return v;
            }
        };
        adapter.addAll(names);
        viewSpinner.setAdapter(adapter);

        // Set default entry date
        int size = opts.itinerary.size();
        // Walks backwards, so only the last row with an exit date counts, and the loop breaks
        // there whether or not a date is proposed. For example, a last exit on 10 March proposes
        // 11 March. With fixed dates, the proposal is dropped unless its time is strictly below
        // tripFinishDate.
        for (int i = size - 1; i >= 0; i--) {
            ItineraryRow row = opts.itinerary.get(i);
            if (row.exitDate == null)
                continue;
            Date proposedEntry = DateUtils.add(row.exitDate, Calendar.DAY_OF_MONTH, 1);
            Long tripFinish = opts.tripFinishDate == null ? MAXLONG : opts.tripFinishDate;
            if (!opts.fixedTripDates || proposedEntry.getTime() < tripFinish.longValue()) {
                selectedEntry = proposedEntry;
                viewEntry.setText(DateUtils.showDate(selectedEntry, DateUtils.Fmt.DAY_MO_YR));
            }
            break;
        }

        // Starts with the grey colour, since no country is chosen yet.
        updateBtnTextColours();

        viewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the prompt row again keeps the earlier country rather than clearing it.
                if (position == 0) return;
                selectedCountry = opts.countries.get(position - 1);
                updateBtnTextColours();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The entry picker runs from 0, or from the trip start when dates are fixed, up to the
        // chosen exit or MAXLONG, capped by the trip finish when fixed.
        final Runnable setEntryDate = new Runnable() {
            @Override
            public void run() {
                long maxTime = selectedExit == null ? MAXLONG : selectedExit.getTime();
                long minTime = 0;
                if (opts.fixedTripDates && opts.tripStartDate != null)
                    minTime = Math.max(minTime, opts.tripStartDate.longValue());
                if (opts.fixedTripDates && opts.tripFinishDate != null)
                    maxTime = Math.min(maxTime, opts.tripFinishDate.longValue());
                DateUtils.showDateDialog(opts.act, minTime, maxTime, new Callback<Date>() {
                    @Override
                    public void run(@Nullable Date result) {
                        // The result is stored even when null, and the text and button colour are
                        // refreshed from it.
                        selectedEntry = result;
                        viewEntry.setText(DateUtils.showDate(selectedEntry, DateUtils.Fmt.DAY_MO_YR));
                        updateBtnTextColours();
                    }
                });
            }
        };

        viewEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEntryDate.run();
            }
        });

        final Runnable setExitDate = new Runnable() {
            @Override
            public void run() {
                // The exit picker's lower bound is the chosen entry, or else the start of today,
                // raised to the trip start when dates are fixed. An exit before today cannot be
                // picked until an entry is chosen.
                long minTime,
                        maxTime;
                Date min = now;

                if (selectedEntry != null) {
                    min = selectedEntry;
                }
                minTime = min.getTime();
                maxTime = MAXLONG;
                if (opts.fixedTripDates && opts.tripStartDate != null)
                    minTime = Math.max(minTime, opts.tripStartDate.longValue());
                if (opts.fixedTripDates && opts.tripFinishDate != null)
                    maxTime = Math.min(maxTime, opts.tripFinishDate.longValue());

                DateUtils.showDateDialog(opts.act, minTime, maxTime, new Callback<Date>() {
                    @Override
                    public void run(@Nullable Date result) {
                        selectedExit = result;
                        viewExit.setText(DateUtils.showDate(selectedExit, DateUtils.Fmt.DAY_MO_YR));
                        updateBtnTextColours();
                    }
                });
            }
        };

        viewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExitDate.run();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation needs a country, both dates, an exit strictly after the entry and
                // after the current moment, and, with fixed dates, an entry at or after the trip
                // start and an exit no later than the finish plus 23:59:59. Short-circuiting on b
                // keeps selectedExit from being dereferenced while null. If the check fails,
                // nothing happens and the dialog stays open.
                Calendar cal = Calendar.getInstance();
                boolean b = selectedCountry == null || selectedEntry == null ? false : true;
                b = b && selectedExit != null && selectedExit.after(selectedEntry) ? true : false;
                b = b && selectedExit.after(cal.getTime()) ? true : false;
                if (opts.fixedTripDates) {
                    if (opts.tripFinishDate != null) {
                        // For example, with a finish of 20 June 00:00, an exit at 20 June
                        // 23:59:59.000 passes, while 21 June 00:00 fails.
                        b = b && opts.tripFinishDate + ONE_DAY_MINUS_ONE_SECOND_IN_MILLIS >= selectedExit.getTime() ? true : false;
                    }
                    if (opts.tripStartDate != null) {
                        b = b && opts.tripStartDate <= selectedEntry.getTime() ? true : false;
                    }
                }

                if (b) {
                    // dismiss() then reaches onDismiss, so on confirm the listener gets
                    // onAddDestination followed by onAddDestinationDismiss.
                    opts.csl.onAddDestination(selectedCountry, selectedEntry, selectedExit);
                    dismiss();
                }
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * Runs for cancel and confirm alike, so onAddDestinationDismiss is called on every close
     * through those buttons.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        opts.csl.onAddDestinationDismiss();
    }

    /**
     * Only recolours the button and never enables or disables it. The theme's tertiary text colour
     * is used when all three choices are set and the exit is at least 86,399,000 ms after the
     * entry. For example, entries one day apart give 86,400,000 and pass, while equal dates give 0
     * and stay grey. The rule differs from the confirm check, so the colour does not guarantee the
     * outcome of a tap.
     */
    private void updateBtnTextColours() {
        boolean b = selectedEntry == null || selectedExit == null || selectedCountry == null ? false : true;
        if (b) {
            long diff = selectedExit.getTime() - selectedEntry.getTime();
            b = diff >= ONE_DAY_MINUS_ONE_SECOND_IN_MILLIS ? true : false;
        }
        if (b) {
            btnConfirm.setTextColor(Util.getColorFromAttr2(android.R.attr.textColorTertiary, opts.act.getTheme()));
        } else {
            btnConfirm.setTextColor(ContextCompat.getColor(opts.act, R.color.cylatec_gui_light_grey));
        }
    }

    /**
     * A mutable holder; newInstance later writes its defaults into the same instance.
     */
    public static class Opts {
        @NonNull
        private CylatecControllerActivity act;

        /**
         * Called when a destination is confirmed in the Dialog.
         */
        @NonNull
        private CountrySelectedListener csl;

        /**
         * The list of countries to select from.
         */
        @NonNull
        private List<Country> countries;

        /**
         * The current itinerary.
         */
        @NonNull
        private List<ItineraryRow> itinerary;

        /**
         * Are the user's dates fixed?
         */
        @NonNull
        private Boolean fixedTripDates;

        /**
         * Trip start time in milliseconds.
         */
        @Nullable
        private Long tripStartDate;

        /**
         * Trip finish time in milliseconds.
         */
        @Nullable
        private Long tripFinishDate;

        /**
         * build() returns the single Opts held here, so setters called after build still change
         * it. No setter checks its argument.
         */
        public static class Builder {
            private Opts opts = new Opts();

            public Builder() {
            }

            public Builder setActivity(CylatecControllerActivity act) {
                opts.act = act;
                return this;
            }

            public Builder setCountrySelectedListener(CountrySelectedListener csl) {
                opts.csl = csl;
                return this;
            }

            public Builder setCountries(List<Country> countries) {
                opts.countries = countries;
                return this;
            }

            public Builder setItinerary(List<ItineraryRow> itinerary) {
                opts.itinerary = itinerary;
                return this;
            }

            public Builder setFixedTripDates(Boolean fixed) {
                opts.fixedTripDates = fixed;
                return this;
            }

            public Builder setTripStartDate(Long tripStartDate) {
                opts.tripStartDate = tripStartDate;
                return this;
            }

            public Builder setTripFinishDate(Long tripFinishDate) {
                opts.tripFinishDate = tripFinishDate;
                return this;
            }

            public Opts build() {
                return opts;
            }
        }
    }

    /**
     * onAddDestination fires only when the confirm check passes. onAddDestinationDismiss fires on
     * each dismissal, after onAddDestination on a confirm.
     */
    public interface CountrySelectedListener {
        void onAddDestination(Country country, Date entry, Date exit);
        void onAddDestinationDismiss();
    }
}
