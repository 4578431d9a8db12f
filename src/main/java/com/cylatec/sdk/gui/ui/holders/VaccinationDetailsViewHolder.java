/*
 * Shows one vaccination comment row, with the country name as its title in the title font and the
 * comment in the body font. bindValues fills both texts, setOnClick attaches a listener to the
 * whole row, and clearValues empties both texts and drops the listener before the holder is
 * reused.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class VaccinationDetailsViewHolder extends RecycledViewHolder {

    private View viewItem;
    private TextView viewTitle;
    private TextView viewComment;
    private CylatecControllerActivity act;

    public VaccinationDetailsViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        viewItem = itemView;
        viewTitle = (TextView)itemView.findViewById(R.id.cylatec_vh_vac_details_title);
        viewComment = (TextView)itemView.findViewById(R.id.cylatec_vh_vac_details_text);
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
     * The title comes from the caller's countryName, not from the comment object; only the comment
     * text is read from tvc.
     */
    public void bindValues(@NonNull TripVaccinationComment tvc, @NonNull String countryName) {
        viewTitle.setText(countryName);
        viewComment.setText(tvc.getComment());
    }

    public void setOnClick(View.OnClickListener onClick) {
        itemView.setOnClickListener(onClick);
    }

}//end class VaccinationDetailsViewHolder
