/*
 * Lists a hospital's contact details, and each kind of detail has a fixed title and value pair in
 * the layout. onCreate finds the hospital from the id in the fragment arguments. onCreateView
 * hides every pair, makes most values respond to link taps and then binds. Binding reveals a pair
 * for each detail whose type is known and whose value is not empty, or shows a no-contact view
 * when the hospital or its list is missing or empty.
 */
package com.cylatec.sdk.gui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.CylatecControllerFragment;

import java.util.List;

public class HospitalDetailsInfoContactFragment extends CylatecControllerFragment {

    private static final String KEY_HOSPITAL_ID = "KEY_HOSPITAL_ID";

    private CylatecControllerActivity act;
    private Hospital hospital;

    private TextView viewOfficePhoneTitle;
    private TextView viewOfficePhoneValue;
    private TextView viewFaxTitle;
    private TextView viewFaxValue;
    private TextView viewHomePhoneTitle;
    private TextView viewHomePhoneValue;
    private TextView viewMobilePhoneTitle;
    private TextView viewMobilePhoneValue;
    private TextView viewWebTitle;
    private TextView viewWebValue;
    private TextView viewEmailTitle;
    private TextView viewEmailValue;
    private View viewNoContactDetails;

    /**
     * The id goes into the arguments Bundle so it survives the system rebuilding the fragment; the
     * act field set here is set again in onCreate for that case.
     */
    public static HospitalDetailsInfoContactFragment newInstance(@NonNull CylatecControllerActivity act, String hospitalId) {
        HospitalDetailsInfoContactFragment fragment = new HospitalDetailsInfoContactFragment();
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
        // With no id in the arguments hospital stays null, which bindUiValues treats the same as a
        // hospital without contact details.
        hospital = hospitalId != null ? ctrlr().db.hospitals.findById(hospitalId) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View root = inflater.inflate(R.layout.fragment_hospital_details_info_contact, container, false);

        // Find views
        viewOfficePhoneTitle = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_office_phone_title);
        viewOfficePhoneValue = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_office_phone_value);
        viewFaxTitle = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_fax_title);
        viewFaxValue = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_fax_value);
        viewHomePhoneTitle = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_home_phone_title);
        viewHomePhoneValue = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_home_phone_value);
        viewMobilePhoneTitle = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_mobile_phone_title);
        viewMobilePhoneValue = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_mobile_phone_value);
        viewWebTitle = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_web_title);
        viewWebValue = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_web_value);
        viewEmailTitle = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_email_title);
        viewEmailValue = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_email_value);
        viewNoContactDetails = root.findViewById(R.id.cylatec_hospitals_details_no_contact_details);

        // Set Fonts.
        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewOfficePhoneTitle, viewFaxTitle, viewHomePhoneTitle, viewMobilePhoneTitle, viewWebTitle, viewEmailTitle);
        act.setFonts(CylatecConfig.FontConfig.Type.URL_EMAIL_PHONE, viewOfficePhoneValue, viewFaxValue, viewHomePhoneValue, viewMobilePhoneValue, viewWebValue, viewEmailValue);

        // Hide controls for now.
        viewOfficePhoneTitle.setVisibility(View.GONE);
        // Every pair starts hidden so that only types present in the hospital's details become
        // visible; bindUiValues only ever turns views on, never off.
        viewOfficePhoneValue.setVisibility(View.GONE);
        viewFaxTitle.setVisibility(View.GONE);
        viewFaxValue.setVisibility(View.GONE);
        viewHomePhoneTitle.setVisibility(View.GONE);
        viewHomePhoneValue.setVisibility(View.GONE);
        viewMobilePhoneTitle.setVisibility(View.GONE);
        viewMobilePhoneValue.setVisibility(View.GONE);
        viewWebTitle.setVisibility(View.GONE);
        viewWebValue.setVisibility(View.GONE);
        viewEmailTitle.setVisibility(View.GONE);
        viewEmailValue.setVisibility(View.GONE);

        // Set movement method so clickable.
        viewOfficePhoneValue.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod lets link spans in a value's text react to taps; without it such
        // links would show but do nothing when tapped.
        viewHomePhoneValue.setMovementMethod(LinkMovementMethod.getInstance());
        viewMobilePhoneValue.setMovementMethod(LinkMovementMethod.getInstance());
        viewWebValue.setMovementMethod(LinkMovementMethod.getInstance());
        viewEmailValue.setMovementMethod(LinkMovementMethod.getInstance());

        // Bind UI values
        bindUiValues(hospital);

        return root;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Misc
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private void bindUiValues(@Nullable Hospital hospital) {
        // A null hospital and a null or empty list all end in the else branch below.
        List<ContactDetail> cds = hospital == null ? null : hospital.getContactDetails();
        if (cds != null && !cds.isEmpty()) {
            for(ContactDetail cd : cds) {
                // Each type picks its pair of views; a type outside these six leaves title and
                // value null, and that detail is skipped.
                ContactDetail.Type typ = cd.getTypeEnum();
                TextView title = null;
                TextView value = null;
                if (typ == ContactDetail.Type.OfficePhone) {
                    title = viewOfficePhoneTitle;
                    value = viewOfficePhoneValue;
                } else if (typ == ContactDetail.Type.Fax) {
                    title = viewFaxTitle;
                    value = viewFaxValue;
                } else if (typ == ContactDetail.Type.HomePhone) {
                    title = viewHomePhoneTitle;
                    value = viewHomePhoneValue;
                } else if (typ == ContactDetail.Type.MobilePhone) {
                    title = viewMobilePhoneTitle;
                    value = viewMobilePhoneValue;
                } else if (typ == ContactDetail.Type.WebAddress) {
                    title = viewWebTitle;
                    value = viewWebValue;
                } else if (typ == ContactDetail.Type.EmailAddress) {
                    title = viewEmailTitle;
                    value = viewEmailValue;
                }

                // Display info.
                if (title != null && value != null) {
                    // Several details of one type share the same views, so the last non-empty one
                    // wins: office numbers A then B leave B on screen.
                    String val = cd.getVal();
                    // A value that Func.isEmpty rejects leaves the pair hidden, so a title never
                    // shows without a value under it.
                    if (!Func.isEmpty(val)) {
                        title.setVisibility(View.VISIBLE);
                        value.setVisibility(View.VISIBLE);
                        value.setText(val);
                    }
                }
            }
        } else {
            // Reached only when there is no list to walk, never for a list whose entries were all
            // skipped.
            viewNoContactDetails.setVisibility(View.VISIBLE);
        }
    }
}
