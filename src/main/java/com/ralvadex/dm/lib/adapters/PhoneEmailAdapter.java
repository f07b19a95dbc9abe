/*
 * Shows a list of plain strings, one text row per entry, with the item id equal to its position.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

import java.util.List;

public class PhoneEmailAdapter extends BaseAdapter 
{
	protected Context context;
	
	protected List<String> entries = null;
	
	public PhoneEmailAdapter(Context c, List<String> entries)
	{
		this.context = c;
		this.entries = entries;
	}
	
	// BaseAdapter -----------------------------------------------------------
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		String entry = this.getEntry(position);
		// A new row is inflated on every call and the view passed in is ignored, so no rows are
		// recycled.
		view = LayoutInflater.from(this.context).inflate(R.layout.item_phone_email_list, parent, false);
		((TextView)view.findViewById(R.id.PhoneEmail_Text)).setText(entry);	
		return view;
	}

	@Override
	public int getCount()
	{
		return this.entries.size();
	}

	public String getEntry(int position) 
	{
		return this.entries.get(position);
	}
	
	@Override
	public Object getItem(int position) 
	{
		return this.getEntry(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
}
