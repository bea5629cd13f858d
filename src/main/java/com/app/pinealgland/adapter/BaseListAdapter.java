/*
 * Paged list adapter. refleshAsync clears the list, asks the subclass for a fresh data source and
 * loads page 1. Binding the last row then pulls the next page, as long as the previous page came
 * back full. Each load keeps the source it started with and drops its result if a newer refresh
 * has replaced that source, so stale pages never mix into the list. Subclasses supply the source,
 * the item layout, the view holder and the binding.
 */
package com.app.pinealgland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.pinealgland.data.other.DataCallback;
import com.app.pinealgland.data.other.DataSource;

import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends SimpleListAdapter<T> {

    public interface OnRefreshListener {
        void onLoaded(int page);

        void onError(String message);
    }

    private final LayoutInflater inflater;
    private final int pageSize;
    private DataSource<T> loader;
    private OnRefreshListener listener;
    private int page;
    /**
     * Set when the last page held at least pageSize items; a shorter page ends paging.
     */
    private boolean hasMore;
    private boolean loading;

    public BaseListAdapter(Context context, int pageSize) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.pageSize = pageSize;
    }

    protected abstract DataSource<T> createLoader();

    protected abstract int getItemLayoutId(int viewType);

    protected abstract VH createViewHolder(View v, int viewType);

    protected abstract void bindItem(VH holder, T item, int position);

    public void clear() {
        loader = null;
        items.clear();
        notifyDataSetChanged();
    }

    public void refleshAsync(OnRefreshListener listener) {
        this.listener = listener;
        clear();
        loader = createLoader();
        loadPage(1);
    }

    /**
     * Example: with pageSize 20, a page of 20 items keeps hasMore true, and the next bind of the
     * last row requests page p+1; a page of 7 items stops further loads.
     */
    private void loadPage(final int p) {
        final DataSource<T> source = loader;
        loading = true;
        source.loadPage(p, pageSize, new DataCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> data) {
                // The result is ignored when clear or another refresh has swapped the loader in
                // the meantime, and loading is left as the newer source set it.
                if (source != loader) {
                    return;
                }
                loading = false;
                page = p;
                hasMore = data.size() >= pageSize;
                items.addAll(data);
                notifyDataSetChanged();
                listener.onLoaded(p);
            }

            @Override
            public void onError(String message) {
                if (source != loader) {
                    return;
                }
                loading = false;
                listener.onError(message);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        VH holder;
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayoutId(viewType), parent, false);
            holder = createViewHolder(convertView, viewType);
        } else {
            // Reuses the holder that BaseViewHolder stored as the view's tag, so every holder must
            // be built through that constructor.
            holder = (VH) convertView.getTag();
        }
        bindItem(holder, items.get(position), position);
        // Loads the next page only from the last row and only when no load is running, so reaching
        // the bottom sends one request at a time.
        if (position == items.size() - 1 && hasMore && !loading) {
            loadPage(page + 1);
        }
        return convertView;
    }
}
