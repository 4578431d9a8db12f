/*
 * Base RecyclerView holder for these rows; each concrete subclass must implement clearValues to
 * reset its views before reuse.
 */
package com.cylatec.sdk.gui.ui.holders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecycledViewHolder extends RecyclerView.ViewHolder {
    public RecycledViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void clearValues();
}
