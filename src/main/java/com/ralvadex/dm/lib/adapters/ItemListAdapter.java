/*
 * Provides a text-only row for a BaseListAdapter; subclasses decide the text each position shows
 * through getText.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseListAdapter<T> {
    public ItemListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_car_attrs_list, parent, false);
            // The holder is attached only on first inflation and recycled rows carry it in their
            // tag, so each rebind just sets the text.
            convertView.setTag(new TextHolder(convertView));
        }
        TextHolder holder = (TextHolder)convertView.getTag();
        holder.nameView.setText(getText(position));
        return convertView;
    }


    public abstract String getText(int position);
    private class TextHolder {
        final TextView nameView;


        TextHolder(View view) {
            nameView = (TextView)view.findViewById(R.id.CarAttr_Name);
        }
    }

}
