/*
 * Supplies hospital data to a clustered map. updateList stores the given list itself, not a copy,
 * and getClusterItems returns that same list, so the caller and this manager share it. Each
 * hospital's info window shows its name as the title and its description as the snippet, under the
 * hospital pin icon. Clicking the window opens the hospital details screen for that hospital's id.
 */
package com.cylatec.sdk.gui.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.activities.HospitalDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HospitalClusterItemManager implements ClusterItemManager<Hospital> {

    private Context ctx;
    private List<Hospital> hospitals;

    public HospitalClusterItemManager(@NonNull Context ctx) {
        this.ctx = ctx;
        hospitals = new ArrayList<>();
    }

    @Override
    public void updateList(@NonNull List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }

    @Override
    public void onInfoWindowClicked(Context ctx, Hospital hospital) {
        //start HospitalDetailsActivity
        Intent intent = new Intent(ctx, HospitalDetailsActivity.class);
        // Passes only the id, under the key KEY_HOSPITAL_ID, so whatever reads the intent must use
        // that same key.
        intent.putExtra("KEY_HOSPITAL_ID", hospital.getId());
        // Uses the context passed in with the click, not the one kept from the constructor.
        ctx.startActivity(intent);
    }

    @Override
    public List<Hospital> getClusterItems() {
        return hospitals;
    }

    @Override
    public String getInfoWindowSnippet(Hospital hospital) {
        return hospital.getDescription();
    }

    @Override
    public String getInfoWindowTitle(Hospital hospital) {
        return hospital.getName();
    }

    @Override
    public BitmapDescriptor getMarker() {
        // Builds a new descriptor from the resource on every call, so each caller gets its own
        // instance of the same icon.
        return BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_pin_hospital);
    }

}//end class HospitalClusterItemManager
