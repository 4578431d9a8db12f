/*
 * Lists a trip's vaccination comments, each shown with the name of its country. updateList diffs
 * the current comments against a new list using BaseModelDiffCallback, with content equality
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
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.BaseModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.VaccinationDetailsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VaccinationDetailsListAdapter extends RecyclerView.Adapter<VaccinationDetailsViewHolder> {
    private CylatecControllerActivity act;
    private CylatecDatabase db;

    private String tripId;

    private List<TripVaccinationComment> tvcs;

    public VaccinationDetailsListAdapter(@NonNull CylatecControllerActivity act,@NonNull CylatecDatabase db) {
        this.act = act;
        this.db = db;
        this.tvcs = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return tvcs.size();
    }

    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(@NonNull List<TripVaccinationComment> newTvcs) {
        // A matched comment whose text changed is rebound.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new BaseModelDiffCallback<TripVaccinationComment>(tvcs, newTvcs) {
            @Override
            public boolean areContentsTheSame(int oldIdx, int newIdx) {
                // TextUtils.equals treats two null comments as equal, and a null compared with
                // text as different.
                return TextUtils.equals(oldList.get(oldIdx).getComment(), newList.get(newIdx).getComment());
            }
        });

        // Keeps the given list itself, not a copy. It is assigned before dispatch so rebinding
        // reads the new items.
        tvcs = newTvcs;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public VaccinationDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_vaccination_details_item, parent, false);

        return new VaccinationDetailsViewHolder(act, itemView);
    }

    @Override
    public void onBindViewHolder(VaccinationDetailsViewHolder holder, int position) {
        // Clears any values left from an earlier row before this holder is reused.
        holder.clearValues();
        final TripVaccinationComment tvc = tvcs.get(position);

        Country country = db.countries.findById(tvc.getCountryId());
        // A country missing from the database already yields "" here.
        String countryName = (country == null) ? "" : country.getName();

        // This second check covers a country that exists but has a null name. Together they mean
        // the holder never gets null.
        holder.bindValues(tvc, countryName == null ? "" : countryName);
    }
}
