/*
 * Lists vaccinations in the order set by the comparator, and opens VaccinationDetailsActivity for
 * the tapped one. updateList sorts the incoming list, diffs it against the held list with
 * TimestampedModelDiffCallback, and swaps it in before dispatching. The trip id from setTripId is
 * read only when a row is clicked, so it can be set at any time before the tap.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.VaccinationDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.VaccinationIndexViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VaccinationIndexListAdapter extends RecyclerView.Adapter<VaccinationIndexViewHolder> {
    private CylatecControllerActivity act;

    private String tripId;

    private List<Vaccination> vacs;

    private Comparator<Vaccination> vacComparator;

    public VaccinationIndexListAdapter(@NonNull CylatecControllerActivity act, @NonNull Comparator<Vaccination> comparator) {
        this.act = act;
        this.vacs = new ArrayList<>();
        this.vacComparator = comparator;
    }

    @Override
    public int getItemCount() {
        return vacs.size();
    }

    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(@NonNull List<Vaccination> newVacs) {
        // Sorts the caller's list in place, so that list is reordered and must be modifiable.
        // Collections.sort throws UnsupportedOperationException on an unmodifiable list.
        Collections.sort(newVacs, vacComparator);
        // Both lists are in comparator order, so a vaccination that only moves in the sort shows
        // up as a move in the diff.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(vacs, newVacs));
        // Assigned before dispatch so any rebind reads the sorted new list.
        vacs = newVacs;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public VaccinationIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_vaccination_index_item, parent, false);

        return new VaccinationIndexViewHolder(act, itemView);
    }

    @Override
    public void onBindViewHolder(VaccinationIndexViewHolder holder, int position) {
        holder.clearValues();
        final Vaccination vac = vacs.get(position);

        holder.bindValues(vac.getName());
        // Taken at bind time, so the listener keeps this row's id even after the list is replaced.
        final String vacId = vac.getId();

        // set up the onclick listener
        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tripId is the field value at click time, not at bind time. If setTripId was
                // never called it is null.
                Intent i = new Intent(act, VaccinationDetailsActivity.class);
                // These keys must match the ones VaccinationDetailsActivity reads.
                i.putExtra("KEY_VACCINATION_ID", vacId);
                i.putExtra("KEY_TRIP_ID", tripId);

                act.startActivity(i);
            }
        });
    }
}
