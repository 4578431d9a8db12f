/*
 * Lists trip disease comments, each paired with a country string, in the order the caller gives.
 * updateList diffs the old and new pair lists by comment id, stores a copy of the new list and
 * dispatches the changes. Each row passes the country and the comment to its holder.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.TripDiseaseComment;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.ListDiffCallback;
import com.cylatec.sdk.gui.ui.holders.DiseaseCountryCommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows disease comments paired with their country.
 */
public class DiseaseCountryCommentListAdapter extends RecyclerView.Adapter<DiseaseCountryCommentViewHolder> {

    private CylatecControllerActivity act;
    private List<Pair<TripDiseaseComment, String>> pairs;
    private String tripId;

    public DiseaseCountryCommentListAdapter(@NonNull CylatecControllerActivity act) {
        this.act = act;
        this.pairs = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(List<Pair<TripDiseaseComment, String>> newPairs) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback<Pair<TripDiseaseComment, String>>(pairs, newPairs) {
            @Override
            public boolean areObjectsTheSame(@NonNull Pair<TripDiseaseComment, String> oldObj, @NonNull Pair<TripDiseaseComment, String> newObj) {
                // Pairs are matched by the comment's id alone, so a comment with the same id but a
                // different country counts as the same row. Each comment's id must be non-null for
                // equals to run.
                return oldObj.first.getId().equals(newObj.first.getId());
            }

            @Override
            public boolean areObjectContentsTheSame(@NonNull Pair<TripDiseaseComment, String> oldObj, @NonNull Pair<TripDiseaseComment, String> newObj) {
                // Always false, so every matched row is reported as changed and bound again.
                return false;
            }
        });
        // Because the list is copied, later changes to the caller's list do not alter what the
        // adapter shows until the next updateList.
        pairs = new ArrayList<>(newPairs);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public DiseaseCountryCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_disease_country_comment_item, parent, false);
        return new DiseaseCountryCommentViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(DiseaseCountryCommentViewHolder holder, int position) {
        holder.clearValues();

        Pair<TripDiseaseComment, String> pair = pairs.get(position);

        // The holder takes the country first and the comment second, the reverse of the pair's
        // order.
        holder.setTDC(pair.second, pair.first);
    }

}
