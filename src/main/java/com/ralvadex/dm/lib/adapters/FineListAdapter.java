/*
 * Shows fines as striped rows with a name and an amount, and controls when the list counts as
 * empty. hasLoaded is set by setItems and setShowEmptyState, and it gates isEmpty, so an empty
 * list reports empty only once hasLoaded is true.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a list of fines
 */
public class FineListAdapter extends BaseListAdapter<Fine> {

    /**
     * Read from a color resource in the constructor, because reading it needs a Context.
     */
    private final int oddRowColor;
    private final int evenRowColor = Color.parseColor("#f9f9f9");

    /**
     * False until items are set or setShowEmptyState(true) is called.
     */
    private boolean hasLoaded;

    private class FineViewHolder {

        TextView nameView;
        TextView amountView;

        public FineViewHolder(final View view) {
            nameView = (TextView) view.findViewById(R.id.fines_list_item_name);
            amountView = (TextView) view.findViewById(R.id.fines_list_item_amount);

        }

    }

    public FineListAdapter(final Context context, final List<Fine> fines) {
        super(context, fines);

        oddRowColor = ContextCompat.getColor(context, R.color.app_pure_white);
    }

    @Override
    public void setItems(List<Fine> items) {
        hasLoaded = true;
        super.setItems(items);
    }

    /**
     * Always clears the items; the flag decides whether the cleared list reports empty.
     */
    public void setShowEmptyState(boolean showEmptyState) {
        hasLoaded = showEmptyState;
        super.setItems(new ArrayList<Fine>());
    }

    @Override
    public boolean isEmpty() {
        // Zero items alone are not enough. While hasLoaded is false this returns false, so an
        // AdapterView keeps its empty view hidden.
        return getCount() == 0 && hasLoaded;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        FineViewHolder holder;
        // A null view means there is no recycled row; otherwise its tag holds the holder set here.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.fines_list_item, parent, false);
            holder = new FineViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (FineViewHolder) view.getTag();
        }

        Fine fine = getItem(position);

        // TextUtils.isEmpty treats null and "" alike, so the name is the fallback in either case.
        if (TextUtils.isEmpty(fine.violationType)) {
            holder.nameView.setText(fine.name);
        }
        else {
            holder.nameView.setText(fine.violationType);
        }

        // The amount is formatted with a fixed unit suffix.
        holder.amountView.setText(AppUtils.formatWithUnit(fine.amount, "\u0440."));

        // Positions are zero-based, so the first row (position 0) takes the parsed even color and
        // the second row takes the resource color.
        if (position % 2 == 0) {
            view.setBackgroundColor(evenRowColor);
        }
        else {
            view.setBackgroundColor(oddRowColor);
        }

        return view;
    }

}
