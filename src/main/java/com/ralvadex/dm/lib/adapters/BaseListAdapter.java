package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter whose item ids are positions. isLoading, hasError, hasPrevious and hasNext
 * return false here.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> items;

    protected Context context;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount works before setItems.
        this.items = (items == null) ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean hasError() {
        return false;
    }

    /**
     * Paging rows: true when the first row stands for a previous page.
     */
    public boolean hasPrevious() {
        return false;
    }

    /**
     * Paging rows: true when the last row stands for a next page or action.
     */
    public boolean hasNext() {
        return false;
    }

    /**
     * Keeps the caller's list reference and refreshes the views.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
