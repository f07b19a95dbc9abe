/*
 * SelectCityDialog lists cities in a CityAdapter2 and can't be closed by touching outside it. The
 * adapter also gets the current location when the context is a LocationBaseActivity. A tap in the
 * list goes to CityItemClickListener, which passes the city to City.setUserCity and to the
 * optional callback, and then cancels the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.LocationBaseActivity;
import com.ralvadex.dm.lib.adapters.CityAdapter2;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

/**
 * Modal dialog for choosing the user's city
 */
public class SelectCityDialog extends OutsideTouchDialog {
	/**
	 * Package-private so CityItemClickListener can call it. Null is allowed and skips the
	 * notification.
	 */
	CitySelectionCallback callback;
	
	public SelectCityDialog(final Context context, final List<Dealer> cities,
			final CitySelectionCallback callback) {
		super(context, R.style.DlgTheme);
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.callback = callback;
		setContentView(R.layout.dialog_select_town);
		
		ListView list = (ListView) findViewById(R.id.SelectCityDialog_List);
		TextView emptyText = (TextView) findViewById(R.id.SelectCityDialog_TextEmpty);
		
		// Stays null unless the context is a LocationBaseActivity, and the adapter is given that
		// null.
		Location loc = null;
		if (context instanceof LocationBaseActivity) {
			loc = ((LocationBaseActivity) context).getLocation();
		}
		
		list.setAdapter(new CityAdapter2(getContext(), cities, loc));
		
		// The empty message appears only for a non-null empty list. A null list keeps the list
		// visible and the message hidden.
		if (cities != null && cities.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		
		list.setOnItemClickListener(CityItemClickListener.create(this, list));
	}
	
	public static abstract class CitySelectionCallback {
		public abstract void onCitySelected(City city);
	}
	
	public static abstract class CancelCallback {
		public abstract void onCancelled();
	}
}
