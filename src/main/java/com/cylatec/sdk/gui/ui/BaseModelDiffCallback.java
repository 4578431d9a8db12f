/*
 * DiffUtil callback for BaseModel lists that supplies the list sizes and item identity. DiffUtil
 * asks areContentsTheSame only for pairs that this class reports as the same item.
 */
package com.cylatec.sdk.gui.ui;

import android.support.v7.util.DiffUtil;

import com.cylatec.sdk.core.models.concerns.BaseModel;

import java.util.List;

/**
 * Diffs two lists of models, matching items by their server id; subclasses tell whether the
 * contents changed.
 */
public abstract class BaseModelDiffCallback<T extends BaseModel> extends DiffUtil.Callback {
    protected final List<? extends T> oldList;
    protected final List<? extends T> newList;

    public BaseModelDiffCallback(List<? extends T> oldList, List<? extends T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        String oldId = oldList.get(oldItemPosition).getId();
        // A null old id never matches, not even a null new id, so models without a server id
        // always count as removed and inserted.
        return oldId != null && oldId.equals(newList.get(newItemPosition).getId());
    }
}
