/*
 * Shows one emergency contact as a row with its number, type and note, plus a call button that
 * opens the phone dialer. The constructor looks up the views, applies fonts and tints the call
 * icon once. bindValues fills the texts from a ContactDetail and installs the button's dial
 * listener, and clearValues empties the texts and removes the listeners before reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;

public class EmergencyNumbersIndexViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View viewItem;
    private TextView viewVal;
    private TextView viewTitle;
    private TextView viewNote;
    private ImageButton viewBtn;

    public EmergencyNumbersIndexViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        viewItem = itemView;
        viewVal = (TextView) itemView.findViewById(R.id.cylatec_vh_emerg_num_val);
        viewTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_emerg_num_title);
        viewNote = (TextView) itemView.findViewById(R.id.cylatec_vh_emerg_num_note);
        viewBtn = (ImageButton) itemView.findViewById(R.id.cylatec_vh_emerg_num_btn);

        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewTitle);
        act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewNote);
        act.setFonts(CylatecConfig.FontConfig.Type.URL_EMAIL_PHONE, viewVal);

        // Button/Drawable
        Drawable d = ContextCompat.getDrawable(act,  R.drawable.ic_call_white_32dp);
        Drawable wrapped = DrawableCompat.wrap(d.mutate());
        DrawableCompat.setTint(wrapped.mutate(), ContextCompat.getColor(act, android.R.color.secondary_text_light));
        viewBtn.setImageDrawable(wrapped);
    }

    @Override
    public void clearValues() {
        viewVal.setText(null);
        viewTitle.setText(null);
        viewNote.setText(null);
        viewBtn.setOnClickListener(null);
        itemView.setOnClickListener(null);
    }

    public void bindValues(@NonNull ContactDetail cd) {
        final String val = cd.getVal();
        viewVal.setText(val);
        // The title is the enum constant's declared name, not a localized label.
        viewTitle.setText(cd.getTypeEnum().name());
        viewNote.setText(cd.getNote());

        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call. The number is captured as a final local, so the listener dials
                // the value bound at that time.
                intent.setData(Uri.parse("tel:" + val));
                act.startActivity(intent);
            }
        });
    }
}
