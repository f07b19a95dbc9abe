/*
 * Shows tax rows with name and amount on alternating light gray and white backgrounds. A loaded
 * flag makes isEmpty report an empty list only after data has arrived. Items arrive through
 * setItems, which sets the flag, and setLoaded resets the list. Both go through the base setItems,
 * which notifies the view.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TaxAdapter extends BaseListAdapter<Tax> {

    /**
     * False until setItems runs or setLoaded(true) is called; isEmpty depends on it.
     */
    private boolean loaded;

    private final int grayColor = Color.parseColor("#f9f9f9");

    private final int whiteColor;

    public TaxAdapter(Context context, List<Tax> items) {
        super(context, items);

        this.whiteColor = ContextCompat.getColor(context,R.color.app_pure_white);
    }

    @Override
    public void setItems(List<Tax> items) {
        loaded = true;

        super.setItems(items);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;

        // The list is cleared and the view notified whatever flag value is passed.
        super.setItems(new ArrayList<Tax>());
    }

    @Override
    public boolean isEmpty() {
        // An AdapterView shows its empty view when this returns true, so an empty list before
        // loading is not reported as empty.
        return getCount() == 0 && loaded;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TaxViewHolder holder;

        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.fines_list_item, parent, false);
            holder = new TaxViewHolder(v);
            v.setTag(holder);
        }


        holder = (TaxViewHolder) v.getTag();

        Tax tax = getItem(position);

        holder.nameView.setText(tax.name);
        // The amount is formatted by AppUtils.formatWithUnit with the fixed unit string.
        holder.amountView.setText(AppUtils.formatWithUnit(tax.amount, "\u0440."));

        // Even positions get light gray and odd ones white. Both branches set a color, so a
        // recycled row never keeps the wrong stripe.
        if (position % 2 == 0) {
            v.setBackgroundColor(grayColor);
        } else {
            v.setBackgroundColor(whiteColor);
        }

        return v;
    }

    private class TaxViewHolder {
        TextView nameView;
        TextView amountView;


        public TaxViewHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.fines_list_item_name);
            amountView = (TextView) v.findViewById(R.id.fines_list_item_amount);

        }
    }
}
