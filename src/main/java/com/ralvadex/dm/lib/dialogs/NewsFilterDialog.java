/*
 * NewsFilterDialog builds a news filter for a NewsListFragment. It has a query field with a clear
 * icon, and one checkbox per provider, pre-checked from the current selection. OK applies the
 * filter through ApplyFilterListener, which maps checkboxes back to providers by index. Reset
 * unchecks every box, and any cancel ends in a dismiss.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.fragments.NewsListFragment;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News filter dialog for fragment
 */
public class NewsFilterDialog extends Dialog {
    /**
     * Package-private, so ApplyFilterListener can call loadNews on the fragment.
     */
    NewsListFragment fragment;

	public NewsFilterDialog(final NewsListFragment fragment,
			final List<Provider> providers,
			final List<String> currentProviders, final String currentQuery) {
		// The dialog uses the context returned by the fragment's getActivity() call.
		super(fragment.getActivity(), R.style.DlgTheme);
		this.fragment = fragment;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_news_filter);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// A null current selection is treated as no provider selected.
		final List<String> selectedProviders = currentProviders == null ? new ArrayList<String>() : currentProviders;
		
		final EditText editQuery = (EditText) findViewById(R.id.DialogNewsFilter_EditQuery);
		editQuery.setText(currentQuery);
		
		ImageView resetQuery = (ImageView) findViewById(R.id.DialogNewsFilter_IconResetQuery);

		LinearLayout backgroundView = (LinearLayout) findViewById(R.id.DialogNewsFilter_PanelProviders);

		// The checkboxes are added in the same order as providers, and ApplyFilterListener relies
		// on child i matching providers.get(i).
		for (final Provider p : providers) {
			final CheckBox checkbox = new CheckBox(getContext());
			checkbox.setText(p.name);
			// A provider that cannot be disabled gets a box that is disabled yet checked, so the
			// user cannot remove it from the filter.
			checkbox.setEnabled(p.canBeDisabled);
			if (selectedProviders.contains(p.id) || !p.canBeDisabled)
				checkbox.setChecked(true);
			DealerUtils.fixCheckBoxPadding(checkbox, getContext());
			backgroundView.addView(checkbox, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		Button buttonOk = (Button) findViewById(R.id.DialogNewsFilter_ButtonOk);
		Button buttonReset = (Button) findViewById(R.id.DialogNewsFilter_ButtonReset);

		resetQuery.setOnClickListener(ResetQueryListener.create(editQuery));
		buttonOk.setOnClickListener(ApplyFilterListener.create(this, backgroundView, providers, editQuery));
		buttonReset.setOnClickListener(ResetProvidersListener.create(backgroundView));

		if (AppConfig.kmr) {
			buttonOk.setTextColor(ContextCompat.getColor(getContext(), R.color.special_text_color));
			buttonReset.setTextColor(ContextCompat.getColor(getContext(), R.color.special_text_color));
		}
		
		// Cancelling through the back key, or through ApplyFilterListener, ends in dismiss().
		setOnCancelListener(FilterCancelListener.create(this));
	}

}
