/*
 * Lists contact details in the order the caller gives, binding each one into an
 * EmergencyNumbersIndexViewHolder. updateList diffs through BaseModelDiffCallback, reports every
 * matched entry as changed, then swaps in the new list and dispatches the changes.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.BaseModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.EmergencyNumbersIndexViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EmergencyNumbersListAdapter extends RecyclerView.Adapter<EmergencyNumbersIndexViewHolder> {

    private CylatecControllerActivity act;
    private List<ContactDetail> cds;
    private String tripId;

    public EmergencyNumbersListAdapter(@NonNull CylatecControllerActivity act) {
        this.act = act;
        this.cds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return cds.size();
    }

    public void setTripId(@NonNull String tripId) {
        this.tripId = tripId;
    }

    public void updateList(@NonNull List<ContactDetail> newCds) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new BaseModelDiffCallback<ContactDetail>(cds, newCds) {
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // DiffUtil dispatches a change for each pair whose items are the same but whose
                // contents differ. Returning false therefore rebinds every surviving row on each
                // update.
                return false;
            }
        });
        // The caller's list object becomes the backing list, not a copy. The swap must come before
        // dispatch so the notifications read the new list.
        cds = newCds;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public EmergencyNumbersIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_emerg_num_index_item, parent, false);
        return new EmergencyNumbersIndexViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(EmergencyNumbersIndexViewHolder holder, int position) {
        // Clears values left from the contact a recycled holder showed before.
        holder.clearValues();

        ContactDetail cd = cds.get(position);

        holder.bindValues(cd);
    }
}
