/*
 * One step of the trip-building flow where the user picks trip activities from a three-column
 * grid. The adapter reports each selection change through a callback that adds the activity to, or
 * removes it from, the inherited tripActivities collection, which is the state shared with the
 * other builder steps. Back delegates to onBackPressed, and Next starts
 * TripBuilderFinishedActivity without finishing this screen, so going back from there returns
 * here.
 */
package com.cylatec.sdk.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Callback2;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.TripBuilderActivity;
import com.cylatec.sdk.gui.ui.adapters.TripActivityAdapter;
import com.cylatec.sdk.gui.utils.TripActivitiesUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TripBuilderActivitiesActivity extends TripBuilderActivity {

    private TextView viewTitle;

    private Button btnBack;
    private Button btnNext;
    private RecyclerView recycler;

    private TripActivityAdapter adapter;
    /**
     * The full list from TripActivitiesUtils.getAll(), shown whatever the current selection is.
     * Selection state lives in tripActivities, not in this list.
     */
    private List<Trip.Activity> data;

    public TripBuilderActivitiesActivity() {
        super(SdkEvent.Names.TripBuilderTripActivities);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_trip_builder_activities);
        // Sets the inherited building flag after the layout is inflated.
        building = true;

        recycler = (RecyclerView) findViewById(R.id.cylatec_trip_builder_trip_activities_recycler);
        btnBack = (Button) findViewById(R.id.cylatec_trip_builder_trip_activities_btn_back);
        btnNext = (Button) findViewById(R.id.cylatec_trip_builder_trip_activities_btn_next);
        viewTitle = (TextView) findViewById(R.id.cylatec_trip_builder_trip_activities_header);
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.BUTTON, btnBack, btnNext);

        data = TripActivitiesUtils.getAll();

        recycler.setHasFixedSize(false);
        // The grid has a fixed count of three columns.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new TripActivityAdapter(this, data, new Callback2<Boolean, Trip.Activity>() {
            @Override
            public void run(@Nullable Boolean selected, @Nullable Trip.Activity activity) {
                // A null or false selected flag is treated as a deselection, so the activity is
                // removed from tripActivities.
                if (selected != null && selected) { tripActivities.add(activity); }
                else { tripActivities.remove(activity); }
            }
        });
        recycler.setAdapter(adapter);

        // Add event handlers
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Captured because this inside the click listener refers to the listener, not the
        // activity.
        final Activity activity = this;
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This activity is not finished here, so it stays on the back stack underneath the
                // finish step.
                startActivity(new Intent(activity, TripBuilderFinishedActivity.class));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {}
}
