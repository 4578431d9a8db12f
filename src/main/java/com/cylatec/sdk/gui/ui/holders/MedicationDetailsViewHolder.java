/*
 * Shows one country's comment on a medication as a row with a title and a body. The constructor
 * looks up both views and sets their fonts. bindValues writes the country name as the title and
 * the TripMedicationComment's comment as the body, setOnClick attaches a listener to the whole
 * row, and clearValues empties both texts and that listener before reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class MedicationDetailsViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View viewItem;
    private TextView viewTitle;
    private TextView viewComment;

    public MedicationDetailsViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        viewItem = itemView;
        viewTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_med_details_title);
        viewComment = (TextView) itemView.findViewById(R.id.cylatec_vh_med_details_text);

        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewTitle);
        act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewComment);
    }

    @Override
    public void clearValues() {
        viewTitle.setText(null);
        viewComment.setText(null);
        itemView.setOnClickListener(null);
    }

    /**
     * The arguments come comment first, then country name, which is the reverse of
     * DiseaseCountryCommentViewHolder.setTDC.
     */
    public void bindValues(@NonNull TripMedicationComment tmc, @NonNull String countryName) {
        viewTitle.setText(countryName);
        viewComment.setText(tmc.getComment());
    }

    public void setOnClick(View.OnClickListener onClick) {
        itemView.setOnClickListener(onClick);
    }
}
