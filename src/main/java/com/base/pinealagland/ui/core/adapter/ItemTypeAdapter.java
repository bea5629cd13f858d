/*
 * Lets one RecyclerView show a mixed list by mapping each item's runtime class to a registered
 * ItemViewBinder. register() appends the class and its binder at the same index, and that index is
 * the view type. getItemViewType looks up the item's class, onCreateViewHolder picks the binder by
 * that index, and onBindViewHolder repeats the lookup to bind.
 */
package com.base.pinealagland.ui.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so changes the caller makes to this list show up once the adapter is
     * notified.
     */
    private final List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder> binders = new ArrayList<>();

    public ItemTypeAdapter(List<?> items) {
        this.items = items;
    }

    public <T> void register(Class<T> clazz, ItemViewBinder<? super T> binder) {
        classes.add(clazz);
        binders.add(binder);
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf compares exact classes with equals, so a subclass doesn't match its parent's
        // registration. An unregistered class gives -1, and a class registered twice always
        // resolves to its first binder.
        return classes.indexOf(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binders.get(getItemViewType(position)).onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
