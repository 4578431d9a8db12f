/*
 * Shows a vaccination name as the title of one row, in the normal row-title font. bindValues sets
 * the text, setOnClick attaches a listener to the whole row, and clearValues empties the title and
 * removes the listener, so a reused row carries neither.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class VaccinationIndexViewHolder extends RecycledViewHolder {

    private View mItemView;
    private TextView mTitle;
    private CylatecControllerActivity act;

    public VaccinationIndexViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        mItemView = itemView;
        mTitle = (TextView)itemView.findViewById(R.id.cylatec_vh_vac_index_title);
        act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, mTitle);
    }

    @Override
    public void clearValues() {
        mTitle.setText(null);
        itemView.setOnClickListener(null);
    }

    public void bindValues(@NonNull String vacName) {
        mTitle.setText(vacName);
    }

    /**
     * Replaces any earlier listener on the row; passing null removes it, as clearValues does.
     */
    public void setOnClick(View.OnClickListener onClick) {
        itemView.setOnClickListener(onClick);
    }

}//end class VaccinationIndexViewHolder
