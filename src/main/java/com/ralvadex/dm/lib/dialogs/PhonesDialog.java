/*
 * Lists phone numbers. On a tap it either hands the number and tracking ID to a
 * PhoneSelectCallback or, when none was given, dials it through AppUtils.dialPhone; either way the
 * dialog then closes.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.StringListAdapter;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.List;

public class PhonesDialog extends Dialog {
	private StringListAdapter adapter;
	private Context context;
	/**
	 * Null means a tapped number is dialed directly.
	 */
	private PhoneSelectCallback callback = null;

	public interface PhoneSelectCallback {
		public void onPhoneSelected(Context context, String trackingId, String phone);
	}

	public PhonesDialog(final Activity context, List<String> phones, final String trackingId, PhoneSelectCallback callback) {
		super(context, R.style.DlgTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.dialog_dealer_info_phones);
		this.adapter = new StringListAdapter(context, phones);
		this.callback = callback;
		this.context = context;
		((ListView) findViewById(R.id.DialogDealerInfoPhones_List)).setAdapter(adapter);
		((ListView) findViewById(R.id.DialogDealerInfoPhones_List)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String phone = adapter.getEntry(position);
				if (PhonesDialog.this.callback != null) {
					// The callback receives the Activity passed to the constructor, the same
					// object stored in the context field.
					PhonesDialog.this.callback.onPhoneSelected(context, trackingId, phone);
				} else {
					AppUtils.dialPhone(PhonesDialog.this.context, phone, trackingId);
				}
				// Dismisses after both the callback and the direct-dial paths.
				dismiss();
			}
		});
	}
}
