/*
 * Adds a content check based on update time to the id matching of BaseModelDiffCallback.
 */
package com.cylatec.sdk.gui.ui;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;

import java.util.Date;
import java.util.List;

/**
 * Diffs two lists of models: the same id is the same item, and the same update time the same
 * contents.
 */
public class TimestampedModelDiffCallback extends BaseModelDiffCallback<TimestampedModel> {
    public TimestampedModelDiffCallback(List<? extends TimestampedModel> oldList, List<? extends TimestampedModel> newList) {
        super(oldList, newList);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Date oldUpdate = oldList.get(oldItemPosition).getUpdatedAt();
        Date newUpdate = newList.get(newItemPosition).getUpdatedAt();
        // Two null times count as unchanged. A null time against a set one counts as changed, so
        // that row is rebound.
        return oldUpdate == null ? newUpdate == null : oldUpdate.equals(newUpdate);
    }
}
