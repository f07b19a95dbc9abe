/*
 * PreferredBrandDialog shows the available brands in a WheelView and reports the user's choice to
 * a PreferredBrandListener. The two-argument constructor sets startup mode, which shows "don't
 * show again" and "remind later" controls. The three-argument constructor pre-selects a brand and
 * shows a cancel control instead. Both constructors move the default brand to the front of the
 * caller's list, and then build the views. The separate click listener classes read the
 * package-private listener field and isDefaultBrand.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.wheelview.adapter.BaseWheelAdapter;
import com.ralvadex.dm.lib.ui.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

public class PreferredBrandDialog extends Dialog {

    /**
     * The caller's own list, reordered in place by sortDefaultBrandFirst. The wheel data and
     * BrandWheelAdapter both index into it.
     */
    private List<Provider> providers;

    /**
     * Stays null in startup mode, so findSelectedIndex returns -1 and no row is pre-selected.
     */
    private Provider selectedProvider;

    /**
     * Package-private so the click listener classes can reach it. While it is null, every control
     * leaves the dialog open.
     */
    PreferredBrandListener listener;

    private Context context;

    /**
     * Picks the title text and which set of bottom controls is wired up and shown.
     */
    private boolean startup;

    public PreferredBrandDialog(Context context, List<Provider> providers, Provider selectedProvider) {
        super(context, R.style.DlgPreferredBrandTheme);

        // The list is changed in place, so the caller sees the new order too.
        sortDefaultBrandFirst(providers);

        this.context = context;
        this.providers = providers;
        this.selectedProvider = selectedProvider;
        this.startup = false;

        setupViews();
    }

    public PreferredBrandDialog(Context context, List<Provider> providers) {
        super(context, R.style.DlgPreferredBrandTheme);

        sortDefaultBrandFirst(providers);

        this.context = context;
        this.providers = providers;
        this.startup = true;

        setupViews();
    }

    /**
     * Builds a probe Provider and finds it with indexOf, so the match depends on how Provider
     * defines equals. The hit is swapped with element 0, which means the old first element moves
     * to the hit's slot. For example, [A, B, D, C] with D as the default becomes [D, B, A, C].
     * Null or empty lists are left untouched.
     */
    private void sortDefaultBrandFirst(final List<Provider> providers) {
        if (providers == null || providers.isEmpty()) {
            return;
        }
        Provider defaultBrand = new Provider();
        defaultBrand.id = "76a7f151-8d43-460d-a25a-8cb41a44bfd7";
        defaultBrand.name = "Mercedes-Benz";
        defaultBrand.canBeDisabled = true;

        int index = providers.indexOf(defaultBrand);
        if (index != -1) {
            Collections.swap(providers, 0, index);
        }
    }

    private void setupViews() {
        setContentView(R.layout.dialog_preferred_brand);

        // Width comes from calculateWidth, and height wraps the content.
        getWindow().setLayout(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        WheelView wheelView = (WheelView)findViewById(R.id.dialog_preferred_brand_wheelview);
        View emptyView = findViewById(R.id.dialog_preferred_brand_empty_view);
        wheelView.setWheelAdapter(new BrandWheelAdapter(context));

        wheelView.setWheelSize(5);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setLoop(false);
        wheelView.setWheelClickable(false);
        wheelView.setEmptyView(emptyView);

        // The wheel gets the same list that BrandWheelAdapter reads by index.
        wheelView.setWheelData(providers);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.dividerColor = ContextCompat.getColor(context, R.color.app_pure_grey);
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = ContextCompat.getColor(context, R.color.app_base_color);
        style.selectedTextZoom = 1.1f;
        wheelView.setStyle(style);

        TextView textTitle = (TextView)findViewById(R.id.dialog_preferred_brand_title);
        textTitle.setText(startup ? R.string.PreferredBrandDialog_title_startup : R.string.PreferredBrandDialog_title_profile);

        Button chooseBtn = (Button)findViewById(R.id.dialog_preferred_brand_choose_button);
        chooseBtn.setOnClickListener(ChooseBrandListener.create(this, wheelView));

        // The selection is applied only after the data is set, and only when the given provider is
        // found in the list.
        int selectedIndex = findSelectedIndex();
        if (selectedIndex != -1) {
            wheelView.setInstantSelection(selectedIndex);
        }

        // The startup controls live in a layout that is made visible here. The cancel control is
        // shown only outside startup mode.
        if (startup) {
            TextView dontShowAgainText = (TextView) findViewById(R.id.dialog_preferred_brand_dont_show_again_text);
            dontShowAgainText.setOnClickListener(DontShowAgainListener.create(this));

            TextView remindLaterText = (TextView) findViewById(R.id.dialog_preferred_brand_remind_later_text);
            remindLaterText.setOnClickListener(RemindLaterListener.create(this));

            findViewById(R.id.dialog_preferred_brand_bottom_buttons_layout).setVisibility(View.VISIBLE);
        } else {
            TextView cancelButton = (TextView) findViewById(R.id.dialog_preferred_brand_cancel);
            cancelButton.setOnClickListener(CancelBrandListener.create(this));
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches by id alone, unlike the equals-based lookup in sortDefaultBrandFirst.
     */
    boolean isDefaultBrand(Provider provider) {
        return provider != null && "76a7f151-8d43-460d-a25a-8cb41a44bfd7".equals(provider.id);
    }

    /**
     * Uses five sixths of the screen width, capped at AppUtils.dpToPx(context, 300). Multiplying
     * before dividing keeps integer precision: 1080 px gives 5400 / 6 = 900. If the cap converts
     * to 900 px, the width is 900, and a 720 px screen gives 600.
     */
    private int calculateWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;

        deviceWidth = deviceWidth * 5 / 6;

        return Math.min(deviceWidth, AppUtils.dpToPx(context, 300));
    }

    /**
     * Returns -1 when there is no list, an empty list or no preselected provider. Otherwise it
     * uses indexOf, which is also -1 when there is no match.
     */
    private int findSelectedIndex() {
        if (providers == null || providers.isEmpty() || selectedProvider == null) {
            return -1;
        }

        return providers.indexOf(selectedProvider);
    }

    public void setListener(PreferredBrandListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so it can read the dialog's providers list instead of data of its
     * own.
     */
    private class BrandWheelAdapter extends BaseWheelAdapter<Provider> {
        private Context context;


        public BrandWheelAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected View createItemView(int index, View convertView, ViewGroup parent) {
            // Recycled views keep their holder in the tag, so the layout is inflated only for new
            // rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_preferred_brand_dialog, parent, false);
                convertView.setTag(new BrandViewHolder(convertView));
            }

            BrandViewHolder holder = (BrandViewHolder)convertView.getTag();

            Provider provider = providers.get(index);
            holder.title.setText(provider.name);

            return convertView;
        }

        class BrandViewHolder {
            private TextView title;

            public BrandViewHolder(View itemView) {
                // The item layout's root view has to be the TextView itself, or this cast fails.
                title = (TextView)itemView;
            }
        }
    }



    /**
     * There is one callback for each control the dialog can show.
     */
    public interface PreferredBrandListener {
        void onCancelled();

        void onBrandChosen(Provider provider);

        void onDontShowAgain();

        void onDefaultBrandChosen(Provider mbProvider);

        void onRemindLater();
    }
}
