/*
 * Shows one advisory as a list row. The constructor looks up the title, body and date views once
 * and applies the activity's row fonts. setAdvisory fills them from an Advisory. clearValues
 * empties them and drops the click listener before the holder is reused, and setOnClick puts the
 * tap handler on the whole item view.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.utils.DateUtils;

public class AdvisoryItemViewHolder extends RecycledViewHolder {
    private CylatecControllerActivity act;
    private View mItemView;
    private TextView mTitle;
    private TextView mBody;
    private TextView mDate;

    public AdvisoryItemViewHolder(@NonNull CylatecControllerActivity act, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        mItemView = itemView;
        mTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_advisories_title);
        mBody = (TextView) itemView.findViewById(R.id.cylatec_vh_advisories_body);
        mDate = (TextView) itemView.findViewById(R.id.cylatec_vh_advisories_date);

        act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, mTitle);
        act.setFonts(CylatecConfig.FontConfig.Type.ROW_BODY, mBody, mDate);
    }

    public void setAdvisory(@NonNull Advisory advisory) {
        mTitle.setText(advisory.getHeadline());

        // Truncate the body
        String body = advisory.getBody();
        // Bodies longer than 100 characters are cut to 97 and given an ellipsis, so the result is
        // exactly 100 characters. A 150-character body becomes its first 97 characters plus "...",
        // while a 100-character body is shown unchanged.
        int len = body.length(), max = 100;
        if (len > max) {
            body = body.substring(0, Math.min(max - 3, body.length())) + "...";
        }
        mBody.setText(body);

        mDate.setText(DateUtils.showDate(advisory.getUpdatedAt(), DateUtils.Fmt.DAY_MO_YR));
    }

    @Override
    public void clearValues() {
        mItemView.setOnClickListener(null);
        mTitle.setText(null);
        mBody.setText(null);
        mDate.setText(null);
    }

    public void setOnClick(@NonNull View.OnClickListener onClickListener) {
        mItemView.setOnClickListener(onClickListener);
    }
}
