/*
 * Shows one country's comment about a disease as a row with a title and a body. The constructor
 * looks up both views and applies the title and body fonts. setTDC puts the country name in the
 * title and the TripDiseaseComment's comment in the body, and clearValues empties both and removes
 * the row's click listener before the holder is reused.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.TripDiseaseComment;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class DiseaseCountryCommentViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View viewItem;
    private TextView viewTitle;
    private TextView viewBody;

    public DiseaseCountryCommentViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        viewItem = itemView;
        viewTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_diseases_country_comment_title);
        viewBody = (TextView) itemView.findViewById(R.id.cylatec_vh_diseases_country_comment_body);

        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewTitle);
        act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewBody);
    }

    public void setTDC(@NonNull String countryName, @NonNull TripDiseaseComment tdc) {
        viewTitle.setText(countryName);
        viewBody.setText(tdc.getComment());
    }

    @Override
    public void clearValues() {
        viewItem.setOnClickListener(null);
        viewTitle.setText(null);
        viewBody.setText(null);
    }

    /**
     * The listener goes on the whole item view, so a tap anywhere in the row triggers it.
     */
    public void setOnClick(@NonNull View.OnClickListener onClickListener) {
        viewItem.setOnClickListener(onClickListener);
    }
}
