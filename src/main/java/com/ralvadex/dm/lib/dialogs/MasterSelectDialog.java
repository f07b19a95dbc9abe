/*
 * Loads a dealer's masters over the network and lets the user pick one for
 * ServiceRegistrationActivity. The constructor shows a fixed-height loading layout and starts the
 * request through its own DmService; on success showMasters swaps in the list layout, and on a
 * request error the dialog just dismisses. A tapped row is passed to activity.onMasterSelected
 * before the dialog closes.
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
import com.ralvadex.dm.lib.adapters.MasterListAdapter;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.network.DmService;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public class MasterSelectDialog extends OutsideTouchDialog {

	private ServiceRegistrationActivity activity = null;
	private MasterListAdapter adapter = null;
	private DmService spiceManager;	

	public MasterSelectDialog(ServiceRegistrationActivity context, String dealerId) {
		super(context, R.style.DlgTheme);
		
		activity = context;
		spiceManager = new DmService(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		// 300 is in pixels, as setLayout takes them; the height goes back to WRAP_CONTENT once the
		// list is shown.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, 300);

		loadMasters(dealerId);
	}
	
	protected void showMasters(List<Master> masters) {
		setContentView(R.layout.dialog_service_select_master);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		ListView list = (ListView)findViewById(R.id.DialogServiceMasters_List);
		list.setEmptyView(findViewById(R.id.DialogServiceMasters_TextNoMasters));
		
		// With a null or empty list the adapter stays null, so the list has no rows and the
		// no-masters empty view is shown.
		if (masters != null && masters.size() > 0) {
			adapter = new MasterListAdapter(activity, masters);
		}
		
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only reachable when rows exist, which means adapter was created above.
				activity.onMasterSelected(adapter.getMaster(position));
				dismiss();
			}
		});
	}

	private void loadMasters(final String dealerId) {
        spiceManager.execute(new ApiSpiceRequest<Master.MasterList>(Master.MasterList.class) {
            @Override
            public Master.MasterList loadDataFromNetwork() throws Exception {
                // The response list is wrapped in MasterList, the result class the request was
                // declared with.
                return new Master.MasterList(getService().getApi().getDealerMasters(dealerId).getList());
            }
        }, new BaseRequestListener<Master.MasterList>() {
            @Override
            public void onSuccess(Master.MasterList list) {
                // list.list may be null or empty; showMasters handles both by showing the empty
                // view.
                showMasters(list.list);
            }

            @Override
            public void onSpiceError(SpiceException e) {
                dismiss();
            }
        });
    }
}
