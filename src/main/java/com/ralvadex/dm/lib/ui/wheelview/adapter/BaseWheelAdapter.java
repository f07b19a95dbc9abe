/*
 * Maps wheel rows to list items. In cyclic mode the row count is huge and rows wrap with a modulo.
 * Otherwise the list is padded with visibleCount / 2 blank rows at each end, so the first and last
 * items can reach the middle row. getView turns a row into an item index, or -1 for padding, and
 * hands the item to the subclass's createItemView. The setters change this state and send the
 * change notification themselves.
 */
package com.ralvadex.dm.lib.ui.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvadex.dm.lib.ui.wheelview.util.WheelUtils;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter 
{
    protected List<T> items = null;
    protected boolean cyclic = false;
    protected int visibleCount = 3;
    protected boolean selectable = false;
    private int selectedIndex = -1;
    
    protected abstract View createItemView(int position, View convertView, ViewGroup parent);
    
    /**
     * Unlike the other setters, this one sends no change notification.
     */
    public final void setSelectedIndex(int selectedIndex)
    {
    	this.selectedIndex = selectedIndex;
    }
    
    @Override
    public final int getCount()
    {
        int count = 0;

        if (cyclic)
            count = Integer.MAX_VALUE;
        else
            count = WheelUtils.isEmpty(items) ? 0 : items.size() + visibleCount - 1;
        
        return count;
    }
    
    @Override
    public final long getItemId(int position)
    {
        // With no items the row itself is the id; otherwise rows that wrap onto the same item
        // share its id.
        long id = WheelUtils.isEmpty(items) ? position : position % items.size();
        
        return id;
    }
    
    @Override
    public final T getItem(int position)
    {
        return WheelUtils.isEmpty(items) ? null : items.get(position % items.size());
    }
    
    @Override
    public boolean areAllItemsEnabled()
    {
    	return !selectable;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
    	boolean enabled = false;
    	
    	if (selectable)
    	{
    		if (cyclic)
    		{
            	enabled = position % items.size() == selectedIndex;
    		}
    		else
    		{
            	// Offsets by the top padding: selectedIndex 2 with visibleCount 3 enables row 3.
            	enabled = position == selectedIndex + visibleCount / 2;
    		}
    	}
    	
    	return enabled;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        int index = 0;
        
        if (cyclic)
        {
            index = position % items.size();
        }
        else
        {
            // With 5 items and visibleCount 3, row 0 and rows 6 and up are padding (-1), and rows
            // 1 to 5 map to items 0 to 4.
            if (position < visibleCount / 2)
                index = -1;
            else if (position >= items.size() + visibleCount / 2)
                index = -1;
            else
                index = position - visibleCount / 2;
        }
        
        View item = null;
        
        // Padding rows are still built from item 0 so they have a real item's size, then set
        // INVISIBLE below, which keeps their space in the list.
        if (index == -1)
            item = createItemView(0, convertView, parent);
        else
            item = createItemView(index, convertView, parent);
        
        if (!cyclic)
        {
            if (index == -1)
                item.setVisibility(View.INVISIBLE);
            else
                item.setVisibility(View.VISIBLE);
        }
        
        return item;
    }

    public final BaseWheelAdapter setSelectable(boolean selectable)
    {
    	// Notifies only when the flag actually changes.
    	if (selectable != this.selectable)
    	{
        	this.selectable = selectable;
        	super.notifyDataSetChanged();
    	}
    	
    	return this;
    }

    public final BaseWheelAdapter setCyclic(boolean cyclic)
    {
    	if (cyclic != this.cyclic)
    	{
        	this.cyclic = cyclic;
        	super.notifyDataSetChanged();
    	}

    	return this;
    }
    
    public final BaseWheelAdapter setVisibleCount(int visibleCount)
    {
        this.visibleCount = visibleCount;
        super.notifyDataSetChanged();
        
        return this;
    }

    public final BaseWheelAdapter setItems(List<T> items)
    {
        this.items = items;
        super.notifyDataSetChanged();
        
        return this;
    }

    /**
     * Final and deprecated for callers; the setters above notify through the superclass method
     * directly.
     */
    @Override
    @Deprecated
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
    
    @Override
	@Deprecated
    public final void notifyDataSetInvalidated()
    {
		super.notifyDataSetInvalidated();
    }

}
