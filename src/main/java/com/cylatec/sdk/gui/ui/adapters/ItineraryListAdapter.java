/*
 * Shows an itinerary as a RecyclerView list of mixed rows: titles, add-country and add-city
 * buttons, countries and cities. The row's Type picks both the view type and the layout.
 * updateList diffs the held rows against a new list, stores a copy of the new list, and then
 * dispatches the changes. Every holder gets the same ClickHandler, so add and delete taps go back
 * to the owner of the adapter.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.ListDiffCallback;
import com.cylatec.sdk.gui.ui.holders.ItineraryViewHolder;
import com.cylatec.sdk.gui.utils.ItineraryRow;

import java.util.ArrayList;
import java.util.List;

public class ItineraryListAdapter extends RecyclerView.Adapter<ItineraryViewHolder> {
    /**
     * Implemented by the adapter's owner and given unchanged to every bound holder. The adapter
     * never calls it itself.
     */
    public interface ClickHandler {
        void onAddCountryClick();
        void onAddCityClick(@NonNull ItineraryRow row);
        void onDeleteCountryClick(@NonNull ItineraryRow row);
        void onDeleteCityClick(@NonNull ItineraryRow row);
    }

    private CylatecControllerActivity act;
    private List<ItineraryRow> itinerary;
    private ClickHandler clickHandler;

    public ItineraryListAdapter(@NonNull CylatecControllerActivity act, @NonNull ClickHandler clickHandler) {
        this.act = act;
        this.clickHandler = clickHandler;
        this.itinerary = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return itinerary.size();
    }

    public void updateList(@NonNull List<ItineraryRow> newItinerary) {
        // Captures the current rows before the field is replaced, so the diff compares the old
        // rows with the new ones.
        final List<ItineraryRow> oldItinerary = itinerary;

        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback<ItineraryRow>(oldItinerary, newItinerary) {
            @Override
            public boolean areObjectsTheSame(@NonNull ItineraryRow oldObj, @NonNull ItineraryRow newObj) {
                // Rows are paired by ItineraryRow.equals. A row with no equal in the old list
                // counts as an insertion.
                return oldObj.equals(newObj);
            }

            @Override
            public boolean areObjectContentsTheSame(@NonNull ItineraryRow oldObj, @NonNull ItineraryRow newObj) {
                // Always returns false, so paired rows are never judged identical in content.
                return false;
            }
        });

        // yay, we have a diff result. Let's set it
        itinerary = new ArrayList<>(newItinerary);
        // Runs only after the field holds the new rows, so any rebind it triggers reads the new
        // list.
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the numeric id of the row's Type. onCreateViewHolder turns it back into a Type
        // with forType.
        return itinerary.get(position).type.id;
    }

    @Override
    public ItineraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItineraryRow.Type type = ItineraryRow.Type.forType(viewType);

        int layout;
        // Any type not listed falls back to the empty layout, so the holder is still created.
        switch (type) {
            case Title:
                layout = R.layout.view_holder_itinerary_title_item;
                break;
            case AddCountry:
                layout = R.layout.view_holder_itinerary_add_country_item;
                break;
            case AddCity:
                layout = R.layout.view_holder_itinerary_add_city_item;
                break;
            case Country:
                layout = R.layout.view_holder_itinerary_country_item;
                break;
            case City:
                layout = R.layout.view_holder_itinerary_city_item;
                break;
            default:
                layout = R.layout.empty;
                break;
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        // The holder receives the resolved Type so it knows which layout it wraps.
        return new ItineraryViewHolder(act, itemView, type);
    }

    @Override
    public void onBindViewHolder(ItineraryViewHolder holder, int position) {
        // Holders are recycled between rows, so values from an earlier row are cleared before the
        // new row is bound.
        holder.clearValues();
        ItineraryRow row = itinerary.get(position);
        holder.bindValues(row, this.clickHandler);
    }
}
