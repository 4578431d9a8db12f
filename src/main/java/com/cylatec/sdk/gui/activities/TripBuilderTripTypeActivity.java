/*
 * Lets the user pick one of three trip types in the trip builder flow, marks the chosen card with
 * a pair of overlay images and stores the choice in the inherited tripType field. onCreate binds
 * the views, applies the theme and fonts, marks the card matching any tripType already set, then
 * wires the card, back and next listeners. Each card tap hides the other cards' overlays, shows
 * its own and sets tripType from the card's index through Trip.TripType.forTyp. Card index and typ
 * value must stay aligned. Next opens the finished screen when cfg.skipTripActivitySelect is set
 * and the activity selection screen otherwise.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.TripBuilderActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TripBuilderTripTypeActivity extends TripBuilderActivity {

    /**
     * The cards, overlay backgrounds and foregrounds, labels and icons share the suffixes 0 to 2,
     * the same numbers onCreate compares against tripType.typ and passes to forTyp.
     */
    private CardView viewCard0;
    private CardView viewCard1;
    private CardView viewCard2;
    private ImageView viewFabBg0;
    private ImageView viewFabBg1;
    private ImageView viewFabBg2;
    private ImageView viewFabFg0;
    private ImageView viewFabFg1;
    private ImageView viewFabFg2;
    private Button btnBack;
    private Button btnNext;
    private TextView viewTitle;
    private TextView viewLabel0;
    private TextView viewLabel1;
    private TextView viewLabel2;
    private ImageView viewIcon0;
    private ImageView viewIcon1;
    private ImageView viewIcon2;


    public TripBuilderTripTypeActivity() {
        // Hands the screen's SdkEvent name to the base class.
        super(SdkEvent.Names.TripBuilderTripType);
    }

    @Override
    protected void onCreate(Bundle savInstSt) {
        super.onCreate(savInstSt);

        // The theme from prefs is set before setContentView, so the inflated layout is styled with
        // it.
        setTheme(ctrlr().prefs.theme.get());

        setContentView(R.layout.activity_trip_builder_trip_type);

        building = true;

        viewCard0 = (CardView) findViewById(R.id.cylatec_trip_builder_trip_type_card_0);
        viewCard1 = (CardView) findViewById(R.id.cylatec_trip_builder_trip_type_card_1);
        viewCard2 = (CardView) findViewById(R.id.cylatec_trip_builder_trip_type_card_2);
        viewIcon0 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_icon_0);
        viewIcon1 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_icon_1);
        viewIcon2 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_icon_2);
        viewFabBg0 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_fab_0_bg);
        viewFabBg1 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_fab_1_bg);
        viewFabBg2 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_fab_2_bg);
        viewFabFg0 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_fab_0_fg);
        viewFabFg1 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_fab_1_fg);
        viewFabFg2 = (ImageView) findViewById(R.id.cylatec_trip_builder_trip_type_fab_2_fg);
        viewLabel0 = (TextView) findViewById(R.id.cylatec_trip_builder_trip_type_label_0);
        viewLabel1 = (TextView) findViewById(R.id.cylatec_trip_builder_trip_type_label_1);
        viewLabel2 = (TextView) findViewById(R.id.cylatec_trip_builder_trip_type_label_2);
        btnBack = (Button) findViewById(R.id.cylatec_trip_builder_trip_type_btn_back);
        btnNext = (Button) findViewById(R.id.cylatec_trip_builder_trip_type_btn_next);
        viewTitle = (TextView) findViewById(R.id.cylatec_trip_builder_trip_type_header);
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewLabel0, viewLabel1, viewLabel2);
        setFonts(CylatecConfig.FontConfig.Type.BUTTON, btnBack, btnNext);

        // All overlays start hidden and at most one pair is shown again. A null or UNKNOWN
        // tripType, or a typ other than 0, 1 or 2, leaves no card marked.
        hide(viewFabBg0, viewFabFg0, viewFabBg1, viewFabFg1, viewFabBg2, viewFabFg2);
        if (tripType != null  && tripType != Trip.TripType.UNKNOWN ) {
            if (tripType.typ == 0) {
                show(viewFabBg0, viewFabFg0);
            }
            if (tripType.typ == 1) {
                show(viewFabBg1, viewFabFg1);
            }
            if (tripType.typ == 2) {
                show(viewFabBg2, viewFabFg2);
            }
        }

        // Every icon gets the same grey tint whatever the selection, so only the overlays show
        // which card is chosen.
        int grey = ContextCompat.getColor(this, R.color.cylatec_gui_grey);
        viewIcon0.setColorFilter(grey);
        viewIcon1.setColorFilter(grey);
        viewIcon2.setColorFilter(grey);

        viewCard0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding both other pairs before showing this one keeps at most one card marked,
                // whichever card was marked before.
                hide(viewFabBg1, viewFabFg1, viewFabBg2, viewFabFg2);
                show(viewFabBg0, viewFabFg0);
                // The index passed here is the same value onCreate compares typ against, so
                // reopening the screen marks this card again.
                tripType = Trip.TripType.forTyp(0);
            }
        });

        viewCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide(viewFabBg0, viewFabFg0, viewFabBg2, viewFabFg2);
                show(viewFabBg1, viewFabFg1);
                tripType = Trip.TripType.forTyp(1);
            }
        });

        viewCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide(viewFabBg1, viewFabFg1, viewFabBg0, viewFabFg0);
                show(viewFabBg2, viewFabFg2);
                tripType = Trip.TripType.forTyp(2);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Inside the anonymous listener, this is the listener, so the activity is captured here to
        // serve as the Intent's context.
        final TripBuilderTripTypeActivity activity = this;
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same flag also relabels this button below, so the label and destination stay
                // consistent.
                if (cfg.skipTripActivitySelect) {
                    startActivity(new Intent(activity, TripBuilderFinishedActivity.class));
                } else {
                    startActivity(new Intent(activity, TripBuilderActivitiesActivity.class));
                }
            }
        });

        if (cfg.skipTripActivitySelect) {
            // When the activity selection step is skipped, Next ends the flow, so it is labelled
            // as finish.
            btnNext.setText(getString(R.string.cylatec_common_finish));
        }


    }


    /**
     * Job status events are received on the main thread but change nothing on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ev) { }


    /**
     * GONE rather than INVISIBLE, so hidden views also take no space in the layout.
     */
    private void hide(View ...views) {
        for(View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * The counterpart of hide, making every given view visible.
     */
    private void show(View ...views) {
        for(View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
