/*
 * Lets the user narrow the dealers list by a text query, service checkboxes and brand checkboxes,
 * then hands the result to DealersActivity.applyFilter. The constructor builds one checkbox per
 * service key and per brand, in list order. The OK handler maps each checked box back by its child
 * index into serviceKeys or brands, so panel children and those lists must stay aligned. When no
 * earlier selection is passed, every service or brand counts as selected and that full set is
 * saved to AppPrefs first.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.DealersActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealersFilterDialog extends Dialog {
	/**
	 * Fixed copy of the services map's key order; checkbox i in the services panel stands for
	 * serviceKeys.get(i), and its label is the map value for that key.
	 */
	private List<String> serviceKeys;
	private DealersActivity activity;

	public DealersFilterDialog(final DealersActivity activity, final HashMap<String, String> services,
			final List<Brand> brands, String query, List<String> servicesSelected, List<String> brandsSelected) {
		super(activity, R.style.DlgTheme);
		this.activity = activity;
		this.serviceKeys = new ArrayList<String>(services.keySet());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dealers_filter);
		if (AppConfig.isAutocenter) {
			((TextView) findViewById(R.id.DialogDealersFilter_Title))
					.setText(R.string.DialogDealersFilter_Title_Autocenter);
		}
		DealerUtils.setMotocenterText(R.string.DialogDealersFilter_Title_Motocenter,
			(TextView) findViewById(R.id.DialogDealersFilter_Title));
		DealerUtils.setBrpText(R.string.DialogDealersFilter_Title_BRP,
			(TextView) findViewById(R.id.DialogDealersFilter_Title));
		DealerUtils.setMotocenterText(R.string.DialogDealersFilter_TextBrandsMoto,
			(TextView) findViewById(R.id.DialogDealersFilter_TextBrands));
		DealerUtils.setBrpText(R.string.DialogDealersFilter_TextBrandsBRP,
			(TextView) findViewById(R.id.DialogDealersFilter_TextBrands));
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Null means no saved selection: every service key counts as chosen and is stored, so keys
		// [a, b] give [a, b] and all boxes start checked.
		if(servicesSelected == null){
			servicesSelected = new ArrayList<String>();
			for(String service : serviceKeys)
				servicesSelected.add(service);
			AppPrefs.setDealersSelected(activity, servicesSelected);
		}
		
		// Same rule for brands: a null selection becomes every brand id, saved to AppPrefs.
		if(brandsSelected == null){
			brandsSelected = new ArrayList<String>();
			for(Brand brand : brands)
				brandsSelected.add(brand.id);
			AppPrefs.setBrandsSelected(activity, brandsSelected);
		}

		final EditText queryInput = (EditText) findViewById(R.id.DialogDealersFilter_EditQuery);
		queryInput.setText(query);

		final ImageView resetQueryIcon = (ImageView) findViewById(R.id.DialogDealersFilter_IconResetQuery);

		final LinearLayout servicesPanel = (LinearLayout) findViewById(R.id.DialogDealersFilter_PanelServices);

		CheckBox checkbox;
		for (String key : serviceKeys) {
			checkbox = new CheckBox(activity);
			checkbox.setText(services.get(key));
			if (servicesSelected.contains(key)) {
				checkbox.setChecked(true);
			}
			DealerUtils.fixCheckBoxPadding(checkbox, getContext());
			servicesPanel.addView(checkbox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		final LinearLayout brandsPanel = (LinearLayout) findViewById(R.id.DialogDealersFilter_PanelBrands);
		// With zero or one brand there is nothing to choose between, so the brand panel and its
		// label are hidden and no brand boxes are added.
		if (brands.size() <= 1) {
			brandsPanel.setVisibility(View.GONE);
			findViewById(R.id.DialogDealersFilter_TextBrands).setVisibility(View.GONE);
		} else {
			for (Brand brand : brands) {
				checkbox = new CheckBox(activity);
				checkbox.setText(brand.name);
				if (brandsSelected.contains(brand.id)) {
					checkbox.setChecked(true);
				}
				DealerUtils.fixCheckBoxPadding(checkbox, getContext());
				brandsPanel.addView(checkbox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		final Button okButton = ((Button) findViewById(R.id.DialogDealersFilter_ButtonOk));
		final Button clearButton = ((Button) findViewById(R.id.DialogDealersFilter_ButtonReset));
		resetQueryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the query field; checkboxes keep their state.
				queryInput.setText(null);
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> services = new ArrayList<String>();
				// Index i is valid only because children were added in serviceKeys order; with
				// keys [a, b, c] and only the second box checked, services becomes [b].
				for (int i = 0; i < servicesPanel.getChildCount(); i++) {
					if (((CheckBox) servicesPanel.getChildAt(i)).isChecked()) {
						services.add(serviceKeys.get(i));
					}
				}
				List<String> brandIds = new ArrayList<String>();
				for (int i = 0; i < brandsPanel.getChildCount(); i++) {
					if (((CheckBox) brandsPanel.getChildAt(i)).isChecked()) {
						brandIds.add(brands.get(i).id);
					}
				}
				// The query goes out as typed, possibly empty.
				activity.applyFilter(queryInput.getText().toString(), services, brandIds);
				// cancel triggers the cancel listener below, which dismisses.
				cancel();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset unchecks every box but keeps the query text and applies nothing until OK
				// is tapped.
				for (int i = 0; i < servicesPanel.getChildCount(); i++) {
					((CheckBox) servicesPanel.getChildAt(i)).setChecked(false);
				}
				for (int i = 0; i < brandsPanel.getChildCount(); i++) {
					((CheckBox) brandsPanel.getChildAt(i)).setChecked(false);
				}
			}
		});
		if (AppConfig.kmr) {
			((Button) okButton).setTextColor(getContext().getResources().getColor(R.color.special_text_color));
			((Button) clearButton).setTextColor(getContext().getResources().getColor(R.color.special_text_color));
		}
		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();;
			}
		});
	}
}
