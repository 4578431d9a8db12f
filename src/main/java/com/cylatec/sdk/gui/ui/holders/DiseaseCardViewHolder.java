/*
 * Shows a card inviting the user to learn more about one disease. The constructor sets the title
 * font. setName writes a localized "learn_more_about" message that includes the disease name and
 * adds a trailing arrow icon. clearValues removes the text, the icon and the click listener before
 * reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.utils.Util;

public class DiseaseCardViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View mItemView;
    private TextView mTitle;

    public DiseaseCardViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        mItemView = itemView;
        mTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_disease_card_title);
        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, mTitle);
    }

    public void setName(@NonNull Context ctx, @NonNull String diseaseName) {
        mTitle.setText(CylatecMessages.get("learn_more_about", diseaseName));

        // Drawable
        Drawable d = Util.getDrawable(ctx, R.drawable.ic_arrow_forward_white_24dp, android.R.attr.textColorSecondary);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
    }

    @Override
    public void clearValues() {
        mItemView.setOnClickListener(null);
        mTitle.setText(null);
        mTitle.setCompoundDrawables(null, null, null, null);
    }

    public void setOnClick(@NonNull View.OnClickListener onClickListener) {
        mItemView.setOnClickListener(onClickListener);
    }
}
