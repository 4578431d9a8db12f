/*
 * Lists a trip's medication comments and shows each one with the name of its country. updateList
 * diffs the current comments against a new list using BaseModelDiffCallback, with content equality
 * decided only by the comment text. It then takes the new list and dispatches the changes. Binding
 * looks up the country in CylatecDatabase every time.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.CylatecDatabase;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.BaseModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.MedicationDetailsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MedicationDetailsListAdapter extends RecyclerView.Adapter<MedicationDetailsViewHolder> {
    private CylatecControllerActivity act;
    private CylatecDatabase db;

    private String tripId;

    private List<TripMedicationComment> tmcs;

    public MedicationDetailsListAdapter(@NonNull CylatecControllerActivity act,@NonNull CylatecDatabase db) {
        this.act = act;
        this.db = db;
        this.tmcs = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return tmcs.size();
    }

    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(@NonNull List<TripMedicationComment> newTmcs) {
        // A matched comment whose text changed is rebound.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new BaseModelDiffCallback<TripMedicationComment>(tmcs, newTmcs) {
            @Override
            public boolean areContentsTheSame(int oldIdx, int newIdx) {
                // TextUtils.equals treats two null comments as equal, and a null compared with
                // text as different.
                return TextUtils.equals(oldList.get(oldIdx).getComment(), newList.get(newIdx).getComment());
            }
        });

        // Keeps the given list itself, not a copy. It is assigned before dispatch so rebinding
        // reads the new items.
        tmcs = newTmcs;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public MedicationDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_medication_details_item, parent, false);

        return new MedicationDetailsViewHolder(act, itemView);
    }

    @Override
    public void onBindViewHolder(MedicationDetailsViewHolder holder, int position) {
        // Clears any values left from an earlier row before this holder is reused.
        holder.clearValues();
        final TripMedicationComment tmc = tmcs.get(position);

        // Looks up the country on every bind, so a country missing from the database still renders
        // as a row.
        Country country = db.countries.findById(tmc.getCountryId());
        String countryName = (country == null) ? null : country.getName();

        // Both a missing country and a null name become "", so the holder never gets null.
        holder.bindValues(tmc, countryName == null ? "" : countryName);
    }
}
