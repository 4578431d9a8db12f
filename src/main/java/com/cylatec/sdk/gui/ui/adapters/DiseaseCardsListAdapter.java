/*
 * Shows diseases as cards, sorted by common name unless a comparator is supplied. Both
 * constructors go through init, which starts an empty list. updateList sorts the incoming list,
 * diffs it with TimestampedModelDiffCallback, swaps it in and dispatches the changes. Each card
 * shows the disease's common name and, on click, opens DiseaseDetailsActivity with the disease id
 * and the current trip id.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.DiseaseDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.DiseaseCardViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiseaseCardsListAdapter extends RecyclerView.Adapter<DiseaseCardViewHolder> {

    private CylatecControllerActivity act;
    private List<Disease> diseases;
    private Comparator<Disease> diseaseComparator;
    /**
     * Null until setTripId is called. It is read when a card is clicked, not when the card is
     * bound.
     */
    private String tripId;

    public DiseaseCardsListAdapter(@NonNull CylatecControllerActivity act) {
        // The default order compares diseases on their common name through LexicalComparator.
        init(act, new LexicalComparator<Disease>() {
            @Override
            public String compareOn(Disease disease) {
                return disease.getCommonName();
            }
        });
    }

    public DiseaseCardsListAdapter(@NonNull CylatecControllerActivity act, @NonNull Comparator<Disease> comparator) {
        init(act, comparator);
    }

    /**
     * Shared by both constructors so the list starts empty and the comparator is set either way.
     */
    private void init(@NonNull CylatecControllerActivity act, @NonNull Comparator<Disease> comparator) {
        this.act = act;
        this.diseases = new ArrayList<>();
        this.diseaseComparator = comparator;
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    /**
     * The click listener reads this field at click time, so a new trip id also applies to cards
     * already on screen.
     */
    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(List<Disease> newDiseases) {
        // The caller's list is sorted in place and then kept as the backing list.
        Collections.sort(newDiseases, diseaseComparator);

        // The diff runs before the swap, and the swap before dispatch, so the notifications meet
        // the new list.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(diseases, newDiseases));
        diseases = newDiseases;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public DiseaseCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_disease_card, parent, false);
        return new DiseaseCardViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(DiseaseCardViewHolder holder, int position) {
        holder.clearValues();

        Disease disease = diseases.get(position);
        // Captured per bind, so each card opens the disease it was bound to.
        final String diseaseId = disease.getId();

        holder.setName(act, disease.getCommonName());

        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(act, DiseaseDetailsActivity.class);
                // Send id along
                i.putExtra("KEY_DISEASE_ID", diseaseId);
                // This reads the field, so the value sent is whatever setTripId last stored, or
                // null if it was never called.
                i.putExtra("KEY_TRIP_ID", tripId);
                act.startActivity(i);
            }
        });
    }

}
