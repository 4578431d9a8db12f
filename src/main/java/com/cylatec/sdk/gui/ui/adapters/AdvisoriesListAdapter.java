/*
 * Shows advisories in a RecyclerView, sorted by the comparator given at construction. updateList
 * sorts the incoming list, diffs it against the current one with TimestampedModelDiffCallback and
 * dispatches the changes. Each bound row then shows its advisory and, on click, opens
 * AdvisoryDetailsActivity with that advisory's id.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.AdvisoryDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.AdvisoryItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvisoriesListAdapter extends RecyclerView.Adapter<AdvisoryItemViewHolder> {

    private CylatecControllerActivity act;
    private List<Advisory> advisories;
    private Comparator<Advisory> advisoryComparator;

    public AdvisoriesListAdapter(@NonNull CylatecControllerActivity act, @NonNull Comparator<Advisory> comparator) {
        this.act = act;
        this.advisories = new ArrayList<>();
        this.advisoryComparator = comparator;
    }

    @Override
    public int getItemCount() {
        return advisories.size();
    }

    /**
     * The list passed in is sorted in place and becomes the backing list itself, so the caller's
     * list object is what getItemCount and onBindViewHolder read afterwards.
     */
    public void updateList(List<Advisory> newAdvisories) {
        Collections.sort(newAdvisories, advisoryComparator);

        // The diff is computed while advisories still holds the old list. The swap comes before
        // dispatchUpdatesTo because the notifications it sends make the RecyclerView read counts
        // and rows from the new list.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(advisories, newAdvisories));
        advisories = newAdvisories;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public AdvisoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_advisory_item, parent, false);
        return new AdvisoryItemViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(AdvisoryItemViewHolder holder, int position) {
        // Holders are recycled, so values from the row a holder last showed are cleared before
        // binding.
        holder.clearValues();

        Advisory advisory = advisories.get(position);
        // Captured at bind time, so a click opens the advisory this holder was bound to.
        final String advisoryId = advisory.getId();

        holder.setAdvisory(advisory);

        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(act, AdvisoryDetailsActivity.class);
                // Send additional params
                i.putExtra("KEY_ADVISORY_ID", advisoryId);

                act.startActivity(i);
            }
        });
    }
}
