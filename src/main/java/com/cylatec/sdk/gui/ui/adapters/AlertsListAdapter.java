/*
 * Shows alerts for an optional trip in a RecyclerView, ordered by the comparator given at
 * construction. updateList sorts the incoming list in place, diffs it against the current list
 * with TimestampedModelDiffCallback, swaps it in and dispatches the changes. Each bound row shows
 * its alert and, on click, opens AlertDetailsActivity with the alert id and the trip id.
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

import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.AlertDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.AlertItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlertsListAdapter extends RecyclerView.Adapter<AlertItemViewHolder> {

    private CylatecControllerActivity act;
    private List<Alert> alerts;
    /**
     * May be null. It is passed unchanged to AlertDetailsActivity on every click.
     */
    private String tripId;
    private Comparator<Alert> alertComparator;

    public AlertsListAdapter(@NonNull CylatecControllerActivity act,
                             @NonNull Comparator<Alert> comparator,
                             @Nullable String tripId) {
        this.act = act;
        this.alerts = new ArrayList<>();
        this.alertComparator = comparator;
        this.tripId = tripId;
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    public void updateList(List<Alert> newAlerts) {
        // Sorting the caller's list in place means the list object passed in is both reordered and
        // kept as the backing list.
        Collections.sort(newAlerts, alertComparator);

        // Computed before the swap so the callback sees both the old and the new list. The swap
        // precedes dispatch so the notified RecyclerView reads the new list.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(alerts, newAlerts));
        alerts = newAlerts;
        diff.dispatchUpdatesTo(this);
    }

    /**
     * Every row uses the single view type VIEW_TYPE_ALERT_ROW. That value reaches each holder as
     * viewType in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return AlertItemViewHolder.VIEW_TYPE_ALERT_ROW;
    }

    @Override
    public AlertItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_alert_item, parent, false);
        return new AlertItemViewHolder(act, viewType, v);
    }

    @Override
    public void onBindViewHolder(AlertItemViewHolder holder, int position) {
        // Clears what a recycled holder showed for an earlier alert.
        holder.clearValues();

        final Alert alert = alerts.get(position);
        // Read once at bind time, so the listener opens the alert the holder was bound to, not
        // whatever sits at this position later.
        final String alertId = alert.getId();

        holder.setAlert(alert);

        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(act, AlertDetailsActivity.class);
                // Send additional params
                i.putExtra("KEY_TRIP_ID", tripId);
                i.putExtra("KEY_ALERT_ID", alertId);

                act.startActivity(i);
            }
        });
    }

}
