/*
 * Shows a fixed array of strings in plain text rows, with each row's position as its item id.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

public class SexAdapter extends BaseAdapter {

    protected Context context;

    protected String[] items;

    public SexAdapter(Context context, String[] items){
        // The array is stored as given and must be non-null, because getCount reads its length.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getString(position);
    }

    public String getString(int position){
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getString(position);

        // A new row is inflated on every call, so convertView is never reused.
        View v = LayoutInflater.from(context).inflate(R.layout.item_string_list, parent, false);

        TextView tw = (TextView) v.findViewById(R.id.String_Text);

        tw.setText(item);

        return v;
    }
}
