/*
 * Lists medications in the order set by the comparator, and opens MedicationDetailsActivity for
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

import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.MedicationDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.MedicationIndexViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicationIndexListAdapter extends RecyclerView.Adapter<MedicationIndexViewHolder> {
    private CylatecControllerActivity act;

    private String tripId;

    private List<Medication> meds;
    private Comparator<Medication> comparator;

    public MedicationIndexListAdapter(@NonNull CylatecControllerActivity act, @NonNull Comparator<Medication> comparator) {
        this.act = act;
        this.meds = new ArrayList<>();
        this.comparator = comparator;
    }

    @Override
    public int getItemCount() {
        return meds.size();
    }

    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(@NonNull List<Medication> newMeds) {
        // Sorts the caller's list in place, so that list is reordered and must be modifiable.
        // Collections.sort throws UnsupportedOperationException on an unmodifiable list.
        Collections.sort(newMeds, comparator);
        // Both lists are in comparator order, so a medication that only moves in the sort shows up
        // as a move in the diff.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(meds, newMeds));
        // Assigned before dispatch so any rebind reads the sorted new list.
        meds = newMeds;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public MedicationIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_medication_index_item, parent, false);

        return new MedicationIndexViewHolder(act, itemView);
    }

    @Override
    public void onBindViewHolder(MedicationIndexViewHolder holder, int position) {
        holder.clearValues();
        final Medication med = meds.get(position);

        holder.bindValues(med.getName());
        // Taken at bind time, so the listener keeps this row's id even after the list is replaced.
        final String medId = med.getId();

        // set up the onclick listener
        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tripId is the field value at click time, not at bind time. If setTripId was
                // never called it is null.
                Intent i = new Intent(act, MedicationDetailsActivity.class);
                // These keys must match the ones MedicationDetailsActivity reads.
                i.putExtra("KEY_MEDICATION_ID", medId);
                i.putExtra("KEY_TRIP_ID", tripId);

                act.startActivity(i);
            }
        });
    }
}
