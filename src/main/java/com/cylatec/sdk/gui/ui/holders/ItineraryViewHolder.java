/*
 * Shows one row of the trip builder's itinerary list, whose layout and behavior depend on the
 * ItineraryRow.Type fixed at construction. A row is either a title, an add-country or add-city
 * button, a country with entry and exit dates and a delete button, or a city with a delete button.
 * The constructor looks up only the views that type has and sets their fonts. bindValues fills
 * them from an ItineraryRow and routes taps to the adapter's ClickHandler, and clearValues empties
 * the name and the item's click listener before reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.ItineraryListAdapter;
import com.cylatec.sdk.gui.utils.DateUtils;
import com.cylatec.sdk.gui.utils.ItineraryRow;

public class ItineraryViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View viewItem;
    /**
     * Set once in the constructor; bindValues and clearValues both switch on it, so the holder
     * only fits rows of this type.
     */
    private ItineraryRow.Type rowType;

    private TextView viewName, viewEnterDate, viewExitDate;
    private ImageButton viewDelete;

    public ItineraryViewHolder(@NonNull CylatecControllerActivity act, @NonNull View viewItem, ItineraryRow.Type rowType) {
        super(viewItem);
        this.act = act;
        this.viewItem = viewItem;
        this.rowType = rowType;

        // Assign lookups
        switch (rowType) {
            case Title:
                viewName = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_title_name);

                act.setFonts(CylatecConfig.FontConfig.Type.SUBHEADING, viewName);
                break;
            case AddCountry:
                viewName = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_add_country_name);

                act.setFonts(CylatecConfig.FontConfig.Type.BUTTON, viewName);
                break;
            case AddCity:
                viewName = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_add_city_name);

                act.setFonts(CylatecConfig.FontConfig.Type.BUTTON, viewName);
                break;
            case Country:
                viewName = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_country_name);
                viewEnterDate = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_country_date_start);
                viewExitDate = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_country_date_finish);
                viewDelete = (ImageButton) viewItem.findViewById(R.id.cylatec_vh_trip_builder_country_delete);

                act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewName, viewEnterDate, viewExitDate);
                break;
            case City:
                viewName = (TextView) viewItem.findViewById(R.id.cylatec_vh_trip_builder_city_name);
                viewDelete = (ImageButton) viewItem.findViewById(R.id.cylatec_vh_trip_builder_city_delete);

                act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewName);
                break;
        }
    }

    @Override
    public void clearValues() {
        // The title row keeps its layout text, which bindValues does not set.
        if (viewName != null && rowType != ItineraryRow.Type.Title) {
            viewName.setText(null);
        }
        viewItem.setOnClickListener(null);
    }

    /**
     * Title rows match no case, so nothing is bound for them. Each listener captures the final row
     * argument, so a tap reports the row bound most recently, and rebinding replaces the previous
     * listener.
     */
    public void bindValues(@NonNull final ItineraryRow row, @NonNull final ItineraryListAdapter.ClickHandler ch) {
        switch (rowType) {
            case AddCountry:
                // The add buttons take their label from string resources, not from the row.
                viewName.setText(act.getText(R.string.cylatec_trip_builder_add_country));
                viewName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ch.onAddCountryClick();
                    }
                });
                break;
            case AddCity:
                viewName.setText(act.getText(R.string.cylatec_trip_builder_add_city));
                viewName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ch.onAddCityClick(row);
                    }
                });
                break;
            case Country:
                // A row without a country shows an empty name instead of failing.
                viewName.setText(row.country == null ? null : row.country.getName());
                viewEnterDate.setText(DateUtils.showDate(row.enterDate, DateUtils.Fmt.DAY_MO));
                viewExitDate.setText(DateUtils.showDate(row.exitDate, DateUtils.Fmt.DAY_MO));
                viewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ch.onDeleteCountryClick(row);
                    }
                });
                break;
            case City:
                // City rows show the stored name string directly; their layout has no date views.
                viewName.setText(row.cityName);
                viewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ch.onDeleteCityClick(row);
                    }
                });
                break;
        }
    }
}
