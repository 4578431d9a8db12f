/*
 * Shows one trip activity as a selectable row. bindValues fills the title and icon through
 * TripActivitiesUtils and keeps the activity. setOnClick makes a click flip the selection and
 * report the new state together with that activity. clearValues resets the text, icon, listener,
 * activity and selection, so a reused row starts unselected with both overlay images hidden. The
 * selection lives only in this holder and is lost whenever clearValues runs.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Callback2;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.utils.TripActivitiesUtils;

public class TripActivityViewHolder extends RecycledViewHolder {
    private View mItemView;
    private TextView mTitle;
    private ImageView mIcon;
    private ImageView mFabBg;
    private ImageView mFabFg;
    /**
     * Starts false, which matches the two overlay images that clearValues hides; toggle keeps them
     * in step with this flag.
     */
    private boolean selected = false;

    private Trip.Activity activity;

    private CylatecControllerActivity act;

    public TripActivityViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        this.mItemView = itemView;
        this.mTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_trip_builder_trip_activity_text);
        this.mIcon = (ImageView) itemView.findViewById(R.id.cylatec_vh_trip_builder_trip_activity_icon);
        this.mFabBg = (ImageView) itemView.findViewById(R.id.cylatec_vh_trip_builder_trip_activity_fab_bg);
        this.mFabFg = (ImageView) itemView.findViewById(R.id.cylatec_vh_trip_builder_trip_activity_fab_fg);
        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, mTitle);
    }

    @Override
    public void clearValues() {
        mTitle.setText(null);
        mIcon.setImageDrawable(null);
        itemView.setOnClickListener(null);
        activity = null;
        selected = false;
        mFabBg.setVisibility(View.GONE);
        mFabFg.setVisibility(View.GONE);
    }

    public void bindValues(@NonNull Context ctx, @NonNull Trip.Activity activity) {
        mTitle.setText(TripActivitiesUtils.getName(ctx, activity));
        mIcon.setImageDrawable(TripActivitiesUtils.getIcon(ctx, activity));
        this.activity = activity;
    }

    /**
     * Shows both overlay images when the row becomes selected and hides both when it is
     * deselected. From a cleared holder, the first call selects and the second deselects.
     */
    public void toggle() {
        selected = !selected;
        mFabBg.setVisibility(selected ? View.VISIBLE : View.GONE);
        mFabFg.setVisibility(!selected ? View.GONE : View.VISIBLE);
    }

    public void setOnClick(final Callback2<Boolean, Trip.Activity> onClick) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles before the callback runs, so the callback gets the new state: true on
                // the first click after clearValues.
                toggle();
                // Reads the activity when the click happens, not when the listener is set, so it
                // reports whatever bindValues stored last.
                onClick.run(selected, TripActivityViewHolder.this.activity);
            }
        });
    }

}//end class TripActivityViewHolder
