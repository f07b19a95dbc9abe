/*
 * Shows the status history of a request, one row per state with a shared tinted icon, the state
 * name and its formatted date. Item ids are positions, and every row is freshly inflated.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.State;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

/**
 * Адаптер для отображения истории статуса запроса.
 * 
 */
public class StateOrderAdapter extends BaseAdapter {
	
	// ---------------------------------------------------------------------
	
	protected Context context;
	
	/** Список статусов запроса. */
	protected List<State> states = null;
	
	private Drawable orderIcon;
	
	// ---------------------------------------------------------------------
	
	public StateOrderAdapter(Context context, List<State> states) {
		this.context = context;
		this.states = states;
		
		// mutate keeps the multiply filter from changing other users of the same drawable
		// resource; the single tinted icon is shared by all rows.
		orderIcon = context.getResources().getDrawable(R.drawable.order).mutate();
		orderIcon.setColorFilter(-5658199, PorterDuff.Mode.MULTIPLY);
	}
	
	// BaseAdapter -----------------------------------------------------------
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		State state = getState(position);
		// The view passed in is ignored and a new row is inflated on every call.
		view = LayoutInflater.from(context).inflate(R.layout.item_state_order, parent, false);
		((ImageView)view.findViewById(R.id.ItemServiceOrder_Image)).setImageDrawable(orderIcon);
		((TextView)view.findViewById(R.id.ItemServiceOrder_Title)).setText(state.name);
		((TextView)view.findViewById(R.id.ItemServiceOrder_Date)).setText(DealerUtils.formatDateAndTime(state.date));

		return view;
	}

	@Override
	public int getCount() {
		return states.size();
	}

	public State getState(int position) {
		return states.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getState(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
