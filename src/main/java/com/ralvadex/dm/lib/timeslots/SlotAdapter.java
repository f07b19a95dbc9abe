/*
 * List adapter over a mixed list in which String items are day headers and Date items are
 * selectable time slots, as built by ServiceDateDialog. Each row is a new padded 16sp TextView:
 * headers left-aligned, times centered and formatted by DealerUtils.formatTimeOfDayInZone with the
 * stored zone.
 */
package com.ralvadex.dm.lib.timeslots;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class SlotAdapter extends BaseAdapter {
	
	protected Context context;
	
	protected ArrayList<Object> items;
	
	/**
	 * ServiceDateDialog passes null here; the zone is only handed on to
	 * DealerUtils.formatTimeOfDayInZone.
	 */
	protected TimeZone timeZone = null;
	
	public SlotAdapter(Context context, ArrayList<Object> items, TimeZone timeZone) {
		this.context = context;
		this.items = items;
		this.timeZone = timeZone;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		
		TextView tv = new TextView(context);
		tv.setPadding(30, 20, 30, 20);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Items that are neither String nor Date get an empty row.
		if(item instanceof String) {
			tv.setGravity(Gravity.LEFT);
			tv.setText(item.toString());
		}
		else if(item instanceof Date) {
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
            Date time = (Date) item;
            String timeFormat = DealerUtils.formatTimeOfDayInZone(time, timeZone);
            tv.setText(timeFormat);
		}
		
		return tv;
	}
	
	@Override
	public boolean isEnabled(int position) {
		Object item = getItem(position);
		
		// only time slots are selectable, day headers are not
		if(item instanceof Date)
			return true;
		else
			return false;
	}

	
	
}
