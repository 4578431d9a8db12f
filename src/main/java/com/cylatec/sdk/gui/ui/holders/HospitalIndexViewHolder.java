/*
 * Shows one hospital as a row with an optional star, its name and its distance from the user, plus
 * a details button. bindHospitalLocation must run before bindUserLocation, because the distance is
 * computed from the stored hospital coordinates. clearValues resets all texts, the star icon and
 * every click listener before reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.location.Location;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class HospitalIndexViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View viewItem;
    private TextView viewStar;
    private TextView viewName;
    private TextView viewDistance;
    private LatLng ll;
    private ImageView viewDetailsButton;

    public HospitalIndexViewHolder(@NonNull CylatecControllerActivity act, @NonNull View viewItem) {
        super(viewItem);
        this.act = act;
        this.viewItem = viewItem;
        this.viewStar = (TextView) viewItem.findViewById(R.id.cylatec_vh_hospital_star);
        this.viewName = (TextView) viewItem.findViewById(R.id.cylatec_vh_hospital_name);
        this.viewDistance = (TextView) viewItem.findViewById(R.id.cylatec_vh_hospital_distance);
        this.viewDetailsButton = (ImageView) viewItem.findViewById(R.id.cylatec_vh_hospital_details_button);

        act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, viewName, viewDistance);
    }

    @Override
    public void clearValues() {
        viewStar.setCompoundDrawables(null, null, null, null);
        viewStar.setText(null);
        viewName.setText(null);
        viewDistance.setText(null);

        viewStar.setOnClickListener(null);
        viewName.setOnClickListener(null);
        viewDistance.setOnClickListener(null);
        viewDetailsButton.setOnClickListener(null);
    }

    public void bindValues(@NonNull String hospitalName, boolean starred) {
        viewName.setText(hospitalName);
        // The star is only added here, never removed, so a recycled row relies on clearValues to
        // drop the icon left over from its previous hospital.
        if (starred) {
            viewStar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_yellow_24dp, 0, 0, 0);
        }
    }

    public void bindHospitalLocation(@NonNull LatLng ll) {
        this.ll = ll;
    }

    public void bindUserLocation(@NonNull Location loc) {
        float[] res = new float[1];
        Location.distanceBetween(this.ll.latitude, this.ll.longitude, loc.getLatitude(), loc.getLongitude(), res);
        // distanceBetween writes the distance in meters into res[0]. For example, 3456 m gives
        // "3.5 km", 42600 m gives "43 km" and 600000 m gives "500+ km", while exactly 500 km still
        // prints "500 km". The one-decimal format follows the default locale, so the separator may
        // be a comma.
        float km = res[0] / 1000;

        String msg;
        if (km > 500) {
            msg = "500+ km";
        } else if (km < 10) {
            msg = String.format("%.1f km", km);
        } else {
            msg = String.format("%d km", Math.round(km));
        }

        viewDistance.setText(msg);
    }

    /**
     * The name and distance share one listener, so tapping either one triggers the same action.
     */
    public void setOnNameClick(View.OnClickListener onClick) {
        viewName.setOnClickListener(onClick);
        viewDistance.setOnClickListener(onClick);
    }

    public void setOnButtonClick(View.OnClickListener onClick) {
        viewDetailsButton.setOnClickListener(onClick);
    }
}
