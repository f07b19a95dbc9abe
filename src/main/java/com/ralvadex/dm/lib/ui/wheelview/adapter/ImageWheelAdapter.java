/*
 * Binds each wheel row to a WheelItem that shows the image and text of a WheelData entry, reusing
 * the passed view when there is one.
 */
package com.ralvadex.dm.lib.ui.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ralvadex.dm.lib.ui.wheelview.common.WheelData;
import com.ralvadex.dm.lib.ui.wheelview.widget.WheelItem;

public class ImageWheelAdapter extends BaseWheelAdapter<WheelData> 
{
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = new WheelItem(parent.getContext());
        
        WheelItem item = (WheelItem) convertView;
        // position is already an index into items, reduced by the base adapter's getView.
        item.setImage(items.get(position).getImage());
        item.setText(items.get(position).getText());

        return convertView;
    }
    
}
