/*
 * DiffUtil callback that reads both lists by position and leaves the identity and content checks
 * to the subclass's two object methods. The constructor keeps the lists as passed, without copying
 * them, so they must not change while DiffUtil is calculating.
 */
package com.cylatec.sdk.gui.ui;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diffs two lists by comparing the objects at the given positions.
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    private final List<T> oldList;
    private final List<T> newList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * Says whether two objects are the same item, for example by id. DiffUtil calls
     * areObjectContentsTheSame only for pairs where this returns true.
     */
    public abstract boolean areObjectsTheSame(@NonNull T oldObj, @NonNull T newObj);

    public abstract boolean areObjectContentsTheSame(@NonNull T oldObj, @NonNull T newObj);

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
        return areObjectsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areObjectContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
