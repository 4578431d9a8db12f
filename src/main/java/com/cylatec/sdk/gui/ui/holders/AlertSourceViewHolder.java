/*
 * Shows one alert source as a tappable link row. The constructor finds the single text view and
 * gives it the URL/email/phone font. setSrc fills it with a link that Util.makeLink builds from
 * the source's host and URL, and clearValues empties the text.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.AlertSource;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.utils.Util;

public class AlertSourceViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View mItemView;
    private TextView viewText;

    public AlertSourceViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        mItemView = itemView;
        viewText = (TextView) itemView.findViewById(R.id.cylatec_vh_alert_source_text);
        act.setFonts(CylatecConfig.FontConfig.Type.URL_EMAIL_PHONE, viewText);
    }

    public void setSrc(@NonNull AlertSource src) {
        viewText.setText(Util.makeLink(src.getHost(), src.getUrl()));
        // Without a LinkMovementMethod, link spans in a TextView do not respond to taps.
        viewText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void clearValues() {
        viewText.setText(null);
    }
}
