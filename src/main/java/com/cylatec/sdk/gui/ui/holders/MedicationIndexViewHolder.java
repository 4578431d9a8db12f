/*
 * Shows one medication name as a tappable list row. The constructor finds the title view and gives
 * it the normal row-title font, bindValues writes the name, and setOnClick places a listener on
 * the whole item view. clearValues empties the title and removes that listener, so a recycled row
 * keeps nothing from its previous position.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class MedicationIndexViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View mItemView;
    private TextView mTitle;

    public MedicationIndexViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        mItemView = itemView;
        mTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_med_index_title);
        act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, mTitle);
    }

    @Override
    public void clearValues() {
        mTitle.setText(null);
        itemView.setOnClickListener(null);
    }

    public void bindValues(@NonNull String medName) {
        mTitle.setText(medName);
    }

    public void setOnClick(View.OnClickListener onClick) {
        itemView.setOnClickListener(onClick);
    }
}
