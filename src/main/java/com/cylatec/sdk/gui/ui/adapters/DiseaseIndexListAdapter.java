/*
 * Shows an index of diseases by common name for an optional trip, ordered by the given comparator.
 * updateList sorts the incoming list in place, diffs it with TimestampedModelDiffCallback, swaps
 * it in and dispatches the changes. Tapping a row opens DiseaseDetailsActivity with that disease's
 * id and the trip id fixed at construction.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.DiseaseDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.DiseaseItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiseaseIndexListAdapter extends RecyclerView.Adapter<DiseaseItemViewHolder> {

    private CylatecControllerActivity act;
    private List<Disease> diseases;
    /**
     * Fixed at construction and may be null. It is sent as is with every click.
     */
    private String tripId;
    private Comparator<Disease> comparator;

    public DiseaseIndexListAdapter(@NonNull CylatecControllerActivity act, @NonNull Comparator<Disease> comparator, @Nullable String tripId) {
        this.act = act;
        this.diseases = new ArrayList<>();
        this.comparator = comparator;
        this.tripId = tripId;
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    public void updateList(List<Disease> newDiseases) {
        // Sorts the caller's list in place, and that same list object then becomes the backing
        // list.
        Collections.sort(newDiseases, comparator);

        // Computed while diseases still holds the old list. The swap comes before dispatch so the
        // RecyclerView reads the new one.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(diseases, newDiseases));
        diseases = newDiseases;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public DiseaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_disease_item, parent, false);
        return new DiseaseItemViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(DiseaseItemViewHolder holder, int position) {
        // Wipes values a recycled holder kept from an earlier disease.
        holder.clearValues();

        Disease disease = diseases.get(position);
        // Captured at bind time, so the click opens the disease bound to this holder.
        final String diseaseId = disease.getId();

        holder.setDiseaseName(disease.getCommonName());

        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(act, DiseaseDetailsActivity.class);
                // Send id along
                i.putExtra("KEY_DISEASE_ID", diseaseId);
                // Also send the trip id (may be null)
                i.putExtra("KEY_TRIP_ID", tripId);
                act.startActivity(i);
            }
        });
    }
}
