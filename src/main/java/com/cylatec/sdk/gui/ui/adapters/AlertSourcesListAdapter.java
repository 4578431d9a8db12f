/*
 * Lists alert sources in the order the caller gives, one AlertSourceViewHolder per row. updateList
 * diffs the old and new lists, matching rows by equals, then swaps in the new list and dispatches
 * the changes. Rows get no click handling.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.AlertSource;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.ListDiffCallback;
import com.cylatec.sdk.gui.ui.holders.AlertSourceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AlertSourcesListAdapter extends RecyclerView.Adapter<AlertSourceViewHolder> {

    private CylatecControllerActivity act;
    private List<AlertSource> srcs;

    public AlertSourcesListAdapter(@NonNull CylatecControllerActivity act) {
        this.act = act;
        this.srcs = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return srcs.size();
    }

    public void updateList(List<AlertSource> newSrcs) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback<AlertSource>(srcs, newSrcs) {
            @Override
            public boolean areObjectsTheSame(@NonNull AlertSource oldObj, @NonNull AlertSource newObj) {
                // Rows are matched only by AlertSource.equals, so a source that is not equal to
                // its old self is handled as a removal plus an insertion.
                return oldObj.equals(newObj);
            }

            @Override
            public boolean areObjectContentsTheSame(@NonNull AlertSource oldObj, @NonNull AlertSource newObj) {
                // Always false, so every matched source is reported as changed and its row is
                // bound again on each update.
                return false;
            }
        });
        // Swapped after the diff and before dispatch so the notifications read the new list. The
        // caller's list object is kept, not copied.
        srcs = newSrcs;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public AlertSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_alert_source_item, parent, false);
        return new AlertSourceViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(AlertSourceViewHolder holder, int position) {
        holder.clearValues();

        AlertSource src = srcs.get(position);

        holder.setSrc(src);
    }

}
