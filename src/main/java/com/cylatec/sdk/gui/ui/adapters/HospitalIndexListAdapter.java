/*
 * Lists hospitals with their name and starred state, and keeps each row's user location current.
 * The constructor registers a location listener that pushes each new fix to every holder in
 * holdersWaitingForLocUpdate. onBindViewHolder adds holders whose hospital has a position to that
 * list and seeds them with the cached location. It also wires a button that opens
 * HospitalDetailsActivity and a name tap that moves the map. setGoogleMap supplies the map that
 * name taps animate, and updateList diffs, swaps and dispatches without reordering.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.cylatec.sdk.controller.util.LocationUtil;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.activities.HospitalDetailsActivity;
import com.cylatec.sdk.gui.ui.TimestampedModelDiffCallback;
import com.cylatec.sdk.gui.ui.holders.HospitalIndexViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HospitalIndexListAdapter extends RecyclerView.Adapter<HospitalIndexViewHolder> {

    private CylatecControllerActivity act;
    private List<Hospital> hospitals;
    // Holders to update when the user location changes
    private List<HospitalIndexViewHolder> holdersWaitingForLocUpdate;
    /**
     * Null until setGoogleMap is called, and name taps before that do nothing.
     */
    private GoogleMap googleMap;

    public HospitalIndexListAdapter(@NonNull CylatecControllerActivity act) {
        this.act = act;
        this.hospitals = new ArrayList<>();
        this.holdersWaitingForLocUpdate = new ArrayList<>();
        // Registered once per adapter. Every fix goes to all holders registered so far, whatever
        // row each one shows at that moment.
        LocationUtil.requestLocationUpdates(act, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                for(HospitalIndexViewHolder holder : holdersWaitingForLocUpdate) {
                    holder.bindUserLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        });
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    /**
     * Taps read this field when they happen, so the map may be set after rows are bound.
     */
    public void setGoogleMap(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Nothing is sorted here, so rows follow the caller's order, and the caller's list object
     * becomes the backing list.
     */
    public void updateList(@NonNull List<Hospital> newHospitals) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new TimestampedModelDiffCallback(hospitals, newHospitals));
        hospitals = newHospitals;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public HospitalIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_hospital_index_item, parent, false);
        return new HospitalIndexViewHolder(act, v);
    }

    @Override
    public void onBindViewHolder(HospitalIndexViewHolder holder, int position) {
        holder.clearValues();

        Hospital hospital = hospitals.get(position);

        // Set name and starred state
        Boolean starred = hospital.getStarred();
        // A null starred flag is shown as not starred.
        holder.bindValues(
                hospital.getName(),
                starred == null ? false : starred.booleanValue());

        // Set on click to send to their details activity that shows all info
        final String hospId = hospital.getId();
        final LatLng ll = hospital.getPosition();
        // If the hospital has no id, no button listener is set here.
        if (hospId != null) {
            holder.setOnButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(act, HospitalDetailsActivity.class);
                    intent.putExtra("KEY_HOSPITAL_ID", hospId);
                    act.startActivity(intent);
                }
            });
        }
        if (ll != null) {
            // Set position
            holder.bindHospitalLocation(ll);
            // Check the cache and bind what's already there
            Location oldLoc = LocationUtil.getCachedLocation(act);
            // Binds the last cached fix at once, so the row has a user location before the
            // listener's next update. Null means nothing is cached yet.
            if (oldLoc != null) {
                holder.bindUserLocation(oldLoc);
            }
            // Receive user location updates (recycled holders are registered once)
            if (!holdersWaitingForLocUpdate.contains(holder)) {
                // The contains check keeps a recycled holder from being added twice, which would
                // make each location update bind it twice.
                holdersWaitingForLocUpdate.add(holder);
            }

            holder.setOnNameClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (googleMap != null) {
                        // Zooms to level 16, centred on the hospital position captured when this
                        // row was bound.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16.0F));
                    }
                }
            });
        }
    }
}
