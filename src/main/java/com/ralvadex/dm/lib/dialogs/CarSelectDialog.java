/*
 * Dialog listing a user's vehicles so one can be picked. The constructor stores the owner
 * activity, listener and selectable flag and fills the list at once when given vehicles; otherwise
 * populateCars has to be called later. Row taps go to CarSelectItemClickListener, which reads
 * adapter and listener directly.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ServiceCarAdapter;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class CarSelectDialog extends Dialog {
	/**
	 * Context handed to ServiceCarAdapter; it is the Activity passed to the constructor.
	 */
	private Context owner = null;
	ServiceCarAdapter adapter = null;
	CarSelectListener listener;
	private boolean selectable;
	
	public interface CarSelectListener {
		void onCarSelected(UserVehicle vehicle);
	}

	public CarSelectDialog(Activity context, List<UserVehicle> vehicles, CarSelectListener listener, boolean selectable) {
		super(context, R.style.DlgTheme);
		owner = context;
		this.listener = listener;
		this.selectable = selectable;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fixed 300-pixel height holds until populateCars sets the list layout and switches to
		// wrap content.
		getWindow().setLayout(LayoutParams.FILL_PARENT, 300);
		if (vehicles != null) populateCars(vehicles);
	}

	protected void populateCars(List<UserVehicle> vehicles) {
		setContentView(R.layout.dialog_service_select_car);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		ListView carsList = (ListView) findViewById(R.id.DialogServiceCars_List);
		DealerUtils.setMotocenterText(R.string.DialogServiceCars_TextNoMotos, (TextView) findViewById(R.id.DialogServiceCars_TextNoCars));
		DealerUtils.setBrpText(R.string.DialogServiceCars_TextNoBRPs, (TextView) findViewById(R.id.DialogServiceCars_TextNoCars));
		carsList.setEmptyView(findViewById(R.id.DialogServiceCars_TextNoCars));
		// For a null or empty list the adapter stays null, so the list shows the no-cars empty
		// view instead.
		if (vehicles != null && vehicles.size() > 0) {
			adapter = new ServiceCarAdapter(owner, vehicles, selectable);
		}
		carsList.setAdapter(adapter);
		carsList.setOnItemClickListener(CarSelectItemClickListener.create(this));	
	}

}
