/*
 * Shows items of any type as text in a reused or new WheelItem.
 */
package com.ralvadex.dm.lib.ui.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ralvadex.dm.lib.ui.wheelview.widget.WheelItem;

public class TextWheelAdapter<T> extends BaseWheelAdapter<T>
{
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = new WheelItem(parent.getContext());

        WheelItem item = (WheelItem) convertView;
        T _item = getItem(position);
        // CharSequence items are passed through unchanged, so any styling they carry is kept;
        // anything else is shown through its toString.
        if (_item instanceof CharSequence)
        {
            item.setText((CharSequence) _item);
        } else
        {
            item.setText(_item.toString());
        }
        return convertView;
    }

}
