/*
 * Shows one alert as a list row, or a powered-by row when built with VIEW_TYPE_POWERED_BY. For
 * alert rows, the constructor looks up the title, body and date views and sets their fonts.
 * setAlert fills them and picks the title font by read state, and clearValues empties them and
 * removes the click listener before reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.utils.DateUtils;

public class AlertItemViewHolder extends RecycledViewHolder {
    /**
     * View type codes passed to the constructor; any value other than VIEW_TYPE_POWERED_BY is
     * treated as an alert row.
     */
    public static final int VIEW_TYPE_ALERT_ROW = 0;
    public static final int VIEW_TYPE_POWERED_BY = 1;

    private CylatecControllerActivity act;
    private View mItemView;
    private TextView mTitle;
    private TextView mBody;
    private TextView mDate;

    public int viewType;

    public AlertItemViewHolder(@NonNull CylatecControllerActivity act, int viewType, @NonNull View itemView) {
        super(itemView);
        this.act = act;
        this.viewType = viewType;
        mItemView = itemView;

        // For powered-by rows the text views are not looked up, so mTitle, mBody and mDate stay
        // null.
        if (viewType != VIEW_TYPE_POWERED_BY) {
            mTitle = (TextView) itemView.findViewById(R.id.cylatec_vh_alerts_title);
            mBody = (TextView) itemView.findViewById(R.id.cylatec_vh_alerts_body);
            mDate = (TextView) itemView.findViewById(R.id.cylatec_vh_alerts_date);

            act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, mTitle);
            act.setFonts(CylatecConfig.FontConfig.Type.ROW_BODY, mBody, mDate);
        }
    }

    public void setAlert(@NonNull Alert alert) {
        mTitle.setText(alert.getHeadline());

        // The title font is set on every bind because a recycled holder keeps the font of the last
        // alert it showed. A null read flag counts as unread.
        Boolean read = alert.getRead();
        if (read != null && read) {
            act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_NORMAL, mTitle);
        } else {
            act.setFonts(CylatecConfig.FontConfig.Type.ROW_TITLE_UNREAD, mTitle);
        }

        // Truncate the body
        String body = alert.getBody();
        int len = body.length(), max = 100;
        if (len > max) {
            body = body.substring(0, Math.min(max - 3, body.length())) + "...";
        }
        mBody.setText(body);

        mDate.setText(DateUtils.showDate(alert.getUpdatedAt(), DateUtils.Fmt.DAY_MO_YR));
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
