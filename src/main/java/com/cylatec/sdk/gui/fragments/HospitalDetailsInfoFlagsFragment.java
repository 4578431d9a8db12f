/*
 * Shows three yes/no facts about a hospital (starred, emergency and accredited), each as a text
 * view with a matching icon on its left. The hospital is looked up in onCreate from the id in the
 * fragment arguments and bound once in onCreateView. A missing hospital leaves the three views as
 * the layout defines them.
 */
package com.cylatec.sdk.gui.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.CylatecControllerFragment;
import com.cylatec.sdk.gui.utils.Util;

public class HospitalDetailsInfoFlagsFragment extends CylatecControllerFragment {

    private static final String KEY_HOSPITAL_ID = "KEY_HOSPITAL_ID";

    private CylatecControllerActivity act;
    private Hospital hospital;

    private TextView viewStarred;
    private TextView viewEmergency;
    private TextView viewAccredited;

    /**
     * hospitalId may be null; putString stores the null, and onCreate then reads it back as null
     * and finds no hospital.
     */
    public static HospitalDetailsInfoFlagsFragment newInstance(@NonNull CylatecControllerActivity act, @Nullable String hospitalId) {
        HospitalDetailsInfoFlagsFragment fragment = new HospitalDetailsInfoFlagsFragment();
        fragment.act = act;

        Bundle args = new Bundle();
        args.putString(KEY_HOSPITAL_ID, hospitalId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity the fragment is attached to, also when the system rebuilds the fragment
        // without newInstance.
        act = (CylatecControllerActivity) getActivity();

        // Get the arguments
        Bundle args = getArguments();

        // Find hospital
        String hospitalId = args == null ? null : args.getString(KEY_HOSPITAL_ID);
        // No id means no lookup and a null hospital, so bindUiValues binds nothing.
        hospital = hospitalId != null ? ctrlr().db.hospitals.findById(hospitalId) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View root = inflater.inflate(R.layout.fragment_hospital_details_info_flags, container, false);

        // Find views
        viewStarred = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_flags_starred);
        viewEmergency = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_flags_emergency);
        viewAccredited = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_flags_accredited);

        // Set Fonts.
        act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewStarred, viewEmergency, viewAccredited);

        // Bind UI values
        bindUiValues(hospital);

        return root;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Misc
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private void bindUiValues(@Nullable Hospital hospital) {
        // Every flag below is set on both branches, so once a hospital is present each view gets a
        // text and an icon whatever the flag's value.
        if (hospital != null) {
            // The fragment's resources supply the on and off labels, and the attached activity is
            // passed to Util.getDrawable for each icon.
            Resources res = getResources();
            Drawable d;
            Activity act = getActivity();

            // Starred. A flag the API leaves out (null) shows as off, as in the hospitals list.
            if (Boolean.TRUE.equals(hospital.getStarred())) {
                viewStarred.setText(res.getText(R.string.cylatec_hospitals_details_info_starred));
                // The on icon is requested with the theme attribute textColorPrimary, the off icon
                // below with no attribute.
                d = Util.getDrawable(act, R.drawable.ic_star_white_32dp, android.R.attr.textColorPrimary);
            } else {
                viewStarred.setText(res.getText(R.string.cylatec_hospitals_details_info_not_starred));
                d = Util.getDrawable(act, R.drawable.ic_star_alpha_black_32dp, null);
            }
            // The icon goes to the left of the text at its intrinsic size. d is reused for all
            // three flags, and every branch assigns it before this call.
            viewStarred.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

            // Emergency.
            if (Boolean.TRUE.equals(hospital.getEmergency())) {
                viewEmergency.setText(res.getText(R.string.cylatec_hospitals_details_info_emergency_cap));
                d = Util.getDrawable(act, R.drawable.ic_emergency_white_32dp, android.R.attr.textColorPrimary);
            } else {
                viewEmergency.setText(res.getText(R.string.cylatec_hospitals_details_info_not_emergency_cap));
                d = Util.getDrawable(act, R.drawable.ic_emergency_alpha_black_32dp, null);
            }
            viewEmergency.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

            // Accredited.
            if (Boolean.TRUE.equals(hospital.getAccrJci())) {
                viewAccredited.setText(res.getText(R.string.cylatec_hospitals_details_info_accredited));
                d = Util.getDrawable(act, R.drawable.ic_accredited_white_32dp, android.R.attr.textColorPrimary);
            } else {
                viewAccredited.setText(res.getText(R.string.cylatec_hospitals_details_info_not_accredited));
                d = Util.getDrawable(act, R.drawable.ic_accredited_alpha_black_32dp, null);
            }
            viewAccredited.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }
    }
}
