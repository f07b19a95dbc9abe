/*
 * Wraps another BaseListAdapter and adds one footer row after its last item, built by the subclass
 * in createFooterView. Counts, items, ids and views for every other position come from the wrapped
 * adapter. Example: a wrapped adapter with 5 items gives a count of 6, and position 5 is the
 * footer, with a null item and id -1.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class FooterListAdapter<T> extends BaseListAdapter<T> {

    private final BaseListAdapter<T> wrapped;

    public FooterListAdapter(final BaseListAdapter<T> wrapped) {
        // The wrapped adapter's context and items are passed to the base class as well.
        super(wrapped.getContext(), wrapped.getItems());
        this.wrapped = wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + 1;
    }

    @Override
    public T getItem(int position) {
        return position == wrapped.getCount() ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position == wrapped.getCount() ? -1L : wrapped.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep recycled footer views and item views apart; the footer is type 0.
        return position == wrapped.getCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        switch (getItemViewType(position)) {
            case 0:
                // The footer is created anew each time, and convertView is ignored for it.
                v = createFooterView(wrapped.getContext(), parent);
                break;

            default:
                v = wrapped.getView(position, convertView, parent);
        }

        return v;
    }

    public boolean isFooterVisible() {
        // Always true here; subclasses can override it to change what hasNext reports, while
        // getCount still counts the footer.
        return true;
    }

    /**
     * The footer is the last row and stands for the list's action, so a paged callback hears
     * onNextRequested for it.
     */
    @Override
    public boolean hasNext() {
        return isFooterVisible();
    }

    public abstract View createFooterView(final Context context, final ViewGroup parent);
}
