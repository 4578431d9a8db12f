/*
 * Shows a single disease name as a tappable list row. The constructor finds the title view and
 * applies the normal row-title font, setDiseaseName writes the name, and setOnClick puts a
 * listener on the whole row. clearValues empties the title and removes that listener, so a
 * recycled row carries nothing over from its previous position.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class DiseaseItemViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View mItemView;
    private TextView mTitle;

    public DiseaseItemViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        mItemView = itemView;
        mTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_diseases_title);
        act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, mTitle);
    }

    public void setDiseaseName(@NonNull String diseaseName) {
        mTitle.setText(diseaseName);
    }

    @Override
    public void clearValues() {
        mItemView.setOnClickListener(null);
        mTitle.setText(null);
    }

    public void setOnClick(@NonNull View.OnClickListener onClickListener) {
        mItemView.setOnClickListener(onClickListener);
    }
}
