/*
 * Creates and fills view holders for items of type T; ItemTypeAdapter calls it for items whose
 * class it was registered under.
 */
package com.base.pinealagland.ui.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ItemViewBinder<T> {
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item);
}
