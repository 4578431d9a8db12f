/*
 * Final builder screen: it sends the built trip through sendCreateOrUpdateTrip and shows a spinner
 * until the callback reports the outcome. On success it shows the success view and starts a full
 * sync. After a delay it clears the building flag and returns to returnTo, or to the intro screen
 * with triggerBackButtonOnResume set so that screen backs out when resumed. A failure or a null
 * result shows the error view instead.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.util.AsyncUtil;
import com.cylatec.sdk.core.util.UiCallback;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.TripBuilderActivity;
import com.cylatec.sdk.gui.utils.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TripBuilderFinishedActivity extends TripBuilderActivity {

    private ProgressBar spinner;
    private ImageView successImg;
    private LinearLayout success;
    private NestedScrollView error;
    private TextView viewTitle;
    private TextView viewLabel;

    public TripBuilderFinishedActivity() {
        super(SdkEvent.Names.TripBuidlerTripSuccess);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_trip_builder_finished);
        building = true;

        spinner = (ProgressBar) findViewById(R.id.cylatec_trip_builder_finished_spinner);
        successImg = (ImageView) findViewById(R.id.cylatec_trip_builder_finished_success_img);
        success = (LinearLayout) findViewById(R.id.cylatec_trip_builder_finished_success);
        error = (NestedScrollView) findViewById(R.id.cylatec_trip_builder_finished_error);
        viewTitle = (TextView) findViewById(R.id.cylatec_trip_builder_finished_header);
        viewLabel = (TextView) findViewById(R.id.cylatec_trip_builder_finished_label);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewLabel);

        Util.tintProgressBar(spinner, R.attr.colorAccent, getTheme());

        sendCreateOrUpdateTrip(
                new UiCallback<Boolean>(this) {
                    @Override public void runOnUi(@Nullable Boolean wasSuccess) {
                        spinner.setVisibility(View.GONE);
                        // A null result counts as a failure.
                        if (wasSuccess != null && wasSuccess) {
                            success.setVisibility(View.VISIBLE);
                            // Launch sync
                            ctrlr().jobs.sync.all().replaceAndStart();

                            // Set a Timeout for the redirect to the parent
                            AsyncUtil.setTimeout(new Runnable() {
                                // Runs once the 1500 delay passed to AsyncUtil.setTimeout has
                                // elapsed.
                                public void run() {
                                    TripBuilderActivity.building = false;
                                    // work out the return to destination
                                    Class<?> cls = returnTo;
                                    // With no return target the intro screen is used, and it is
                                    // told to call onBackPressed on its next resume, so the user
                                    // leaves the builder rather than landing on the intro again.
                                    if (cls == null) {
                                        cls = TripBuilderIntroActivity.class;
                                        TripBuilderIntroActivity.triggerBackButtonOnResume = true;
                                    }
                                    Intent i = new Intent(TripBuilderFinishedActivity.this, cls);
                                    // CLEAR_TOP finishes the screens stacked above an existing
                                    // instance of the target in the task. SINGLE_TOP hands the
                                    // intent to that instance instead of creating a new one, and
                                    // the instance then resumes.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                    startActivity(i);
                                }
                            }, 1500);
                        } else {
                            error.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ignored) {
    }

}
