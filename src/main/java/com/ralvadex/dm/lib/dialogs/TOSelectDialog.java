/*
 * Loads the planned service list for a vehicle's model and lets the user pick one entry for
 * ServiceRegistrationActivity. The constructor shows a fixed-height loading layout and subscribes
 * to ServiceRepository; onNext stores the result in tos and swaps in the list layout, while
 * onError dismisses. A tapped row goes to activity.onServiceSelected, then the dialog closes.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.adapters.TOListAdapter;
import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;

import java.util.List;

public class TOSelectDialog extends OutsideTouchDialog {

	private ServiceRegistrationActivity activity = null;
	private List<ServiceListInfo> tos = null;
	private TOListAdapter adapter = null;

	public TOSelectDialog(ServiceRegistrationActivity context, UserVehicle car) {
		super(context, R.style.DlgTheme);
		
		activity = context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, 300);

		loadTOs(car);
	}
	
	protected void showTOs() {
		setContentView(R.layout.dialog_service_select_to);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		ListView list = (ListView)findViewById(R.id.DialogServiceTOs_List);
		list.setEmptyView(findViewById(R.id.DialogServiceTOs_TextNoTOs));
		
		// A null or empty result leaves adapter null, so only the no-TOs empty view shows.
		if (tos != null && tos.size() > 0) {
			adapter = new TOListAdapter(activity, tos);
		}
		
		list.setAdapter(adapter);		
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				activity.onServiceSelected(adapter.getService(position));
				dismiss();
			}
		});
	}

	private void loadTOs(UserVehicle car) {

		// car.model must be non-null, since its id selects the service list; onError is overridden
		// without calling super, so a failure only closes the dialog.
		ServiceRepository.getInstance().getPlannedServiceList(car.model.id).subscribe(new ActivityErrorSubscriber<List<ServiceListInfo>>(activity) {
            @Override
            public void onNext(List<ServiceListInfo> result) {
                tos = result;
                // Each onNext rebuilds the list from the latest result.
                showTOs();
            }

            @Override
            public void onError(Throwable e) {
                dismiss();
            }
        });
	}

	
	
	
}
