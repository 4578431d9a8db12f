/*
 * Shows the trip activities held in the list passed to the constructor. A row that
 * TripBuilderActivity reports as already selected is drawn toggled. The list is read directly on
 * every count and bind, and the adapter has no update method. Every row's click goes to the same
 * Callback2.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Callback2;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.TripBuilderActivity;
import com.cylatec.sdk.gui.ui.holders.TripActivityViewHolder;

import java.util.List;

public class TripActivityAdapter extends RecyclerView.Adapter<TripActivityViewHolder> {
    private TripBuilderActivity act;
    private List<Trip.Activity> tripActs;
    private Callback2<Boolean, Trip.Activity> onClickItem;

    public TripActivityAdapter(@NonNull TripBuilderActivity act, @NonNull List<Trip.Activity> tripActs, @NonNull Callback2<Boolean, Trip.Activity> onClickItem) {
        this.act = act;
        this.tripActs = tripActs;
        this.onClickItem = onClickItem;
    }

    @Override
    public int getItemCount() {
        return tripActs.size();
    }

    @Override
    public TripActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripActivityViewHolder(act, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_trip_activity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TripActivityViewHolder holder, int position) {
        // Resetting first matters because toggle is called only for selected rows. Without it, a
        // recycled holder could stay toggled.
        holder.clearValues();

        Trip.Activity ta = tripActs.get(position);

        // selected already
        if (act.activitySelected(ta)) {
            // The activity owns the selection state. The holder only mirrors it while this row is
            // bound.
            holder.toggle();
        }

        holder.bindValues(act, ta);

        // The one callback is shared by all rows. The holder decides which Boolean and Activity it
        // reports.
        holder.setOnClick(onClickItem);
    }
}
