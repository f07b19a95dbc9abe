/*
 * Shows indicators either as a five-column tile grid or as a one-column list, narrowed by a text
 * search and a color filter. Tapping one opens a full-screen dialog with call, callback and
 * service actions. Search text flows through an Rx pipeline and color changes through the
 * RadioGroup listener; both run searchIndicators, then filterByColor, and pass the result to
 * showResults, which swaps the current adapter's items. filteredIndicators is shared between these
 * paths. Switching views builds a fresh adapter from it, so the current search and color stay
 * applied.
 */
package com.ralvadex.dm.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.IndicatorItem;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndicatorsNewActivity extends BaseActivity
{
    /**
     * Unfiltered list; every search and color match starts from this list and never changes it.
     */
    private List<IndicatorItem> indicators;
    /**
     * Last shown result, read by showList and showGrid when they build a new adapter.
     */
    List<IndicatorItem> filteredIndicators;
    private TextView tableTab;
    private TextView tilesTab;
    private View toolbarRightContainer;
    RadioGroup filterGroup;
    private GridView gridView;
    /**
     * "rus" when the device language is Russian, otherwise "eng"; it selects the text entry that
     * searchIndicators searches.
     */
    private String languageKey;
    EditText searchEdit;
    /**
     * "Any" applies no color restriction. Any other value is matched as a case-insensitive
     * substring of the indicator's color.
     */
    String colorFilter = "Any";
    /**
     * Kept only so that setupSearch builds the pipeline once.
     */
    private Observable<CharSequence> searchSubscription;

    @Override protected int getContentLayoutId() { return R.layout.activity_indicators_new; }

    @Override protected int getToolbarLayoutId() { return R.layout.toolbar_indicators_activity; }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showContent();

        if ("ru".equals(Locale.getDefault().getLanguage()))
            languageKey = "rus";
        else
            languageKey = "eng";

        try
        {
            indicators = DomainJsonMapper.loadIndicators(this);
        }
        catch (IOException e)
        {
            indicators = new ArrayList<IndicatorItem>();
        }

        // Both fields start as the same list. Later results are new lists, so the loaded list is
        // never altered.
        filteredIndicators = indicators;

        // This must run before showGrid, which enables and disables the tab views that
        // setupToolbar looks up.
        setupToolbar();

        gridView = (GridView) findViewById(R.id.activity_indicators_new_grid);
        // The adapter may hold a filtered list, so the item is taken from it
        gridView.setOnItemClickListener((parent, view, position, id) ->
            new IndicatorDialog(this, (IndicatorItem) parent.getItemAtPosition(position)).show());

        showGrid();
    }

    private void setupToolbar()
    {
        tableTab = (TextView) findViewById(R.id.toolbar_indicators_table_tab);
        tilesTab = (TextView) findViewById(R.id.toolbar_indicators_tiles_tab);
        tableTab.setOnClickListener(view -> showList());
        tilesTab.setOnClickListener(view -> showGrid());
        toolbarRightContainer = findViewById(R.id.toolbar_indicators_right_container);
        View toolbarRightContainerIndicator = findViewById(R.id.toolbar_indicators_right_container_indicator);
        filterGroup = (RadioGroup) findViewById(R.id.activity_indicators_new_filters);
        toolbarRightContainer.setOnClickListener(view ->
        {
            if (filterGroup.getVisibility() == View.VISIBLE)
            {
                toolbarRightContainerIndicator.setVisibility(View.GONE);
                filterGroup.setVisibility(View.GONE);
            }
            else
            {
                toolbarRightContainerIndicator.setVisibility(View.VISIBLE);
                filterGroup.setVisibility(View.VISIBLE);
            }
        });
        // The default option is checked before the listener is attached, so no search runs while
        // searchEdit and the grid adapter are still unset.
        filterGroup.check(R.id.activity_indicators_new_check_gray);
        filterGroup.setOnCheckedChangeListener((group, checkedId) ->
        {
            if (checkedId == R.id.activity_indicators_new_check_gray)
                colorFilter = "Any";
            else if (checkedId == R.id.activity_indicators_new_check_white)
                colorFilter = "White";
            else if (checkedId == R.id.activity_indicators_new_check_yellow)
                colorFilter = "Yellow";
            else if (checkedId == R.id.activity_indicators_new_check_green)
                colorFilter = "Green";
            else if (checkedId == R.id.activity_indicators_new_check_red)
                colorFilter = "Red";
            else if (checkedId == R.id.activity_indicators_new_check_blue)
                colorFilter = "Blue";

            // The current text is normalized the same way as in the Rx pipeline, lowercased and
            // trimmed, so both paths give the same result for the same text.
            showResults(filterByColor(searchIndicators(searchEdit.getText().toString().toLowerCase().trim())));
        });
        searchEdit = (EditText) findViewById(R.id.toolbar_indicators_search_edit);
        // Setting an empty text goes through the text-change pipeline. An empty query returns
        // every indicator, and the color filter is then applied.
        findViewById(R.id.toolbar_indicators_search_clear).setOnClickListener(view -> searchEdit.setText(""));
        setupSearch(searchEdit);
        ImageView toolbarLeftIndicator = (ImageView) findViewById(R.id.toolbar_indicators_left_image);
        View switches = findViewById(R.id.toolbar_indicators_switches);
        View searchLinear = findViewById(R.id.toolbar_indicators_search_linear);
        // Toggles between the tab switches and the search field
        toolbarLeftIndicator.setOnClickListener(view ->
        {
            if (switches.getVisibility() == View.VISIBLE)
            {
                toolbarLeftIndicator.setImageResource(R.drawable.ic_arrow_back);
                searchLinear.setVisibility(View.VISIBLE);
                switches.setVisibility(View.GONE);
                searchEdit.requestFocus();
                DealerUtils.showKeyboardDelayed(searchEdit);
            }
            else
            {
                toolbarLeftIndicator.setImageResource(R.drawable.ic_search);
                searchLinear.setVisibility(View.GONE);
                switches.setVisibility(View.VISIBLE);
                switches.requestFocus();
                DealerUtils.hideKeyboardDelayed(searchEdit);
            }
        });
        // This must stay last, since it hides views through toolbarRightContainer and filterGroup,
        // which are both assigned above.
        hideUnusedColorFilters();
    }

    // Hides the filter toggle when all indicators fall into one color group,
    // otherwise hides the options of colors that no indicator has
    private void hideUnusedColorFilters()
    {
        int yellow = 0;
        int green = 0;
        int white = 0;
        int blue = 0;
        int red = 0;
        int gray = 0;

        // Any color other than the five names listed, including mixed or unknown values, is
        // counted as gray.
        for (IndicatorItem indicator : indicators)
            switch (indicator.color.toLowerCase())
            {
                case "white":
                    white++;
                    break;
                case "yellow":
                    yellow++;
                    break;
                case "green":
                    green++;
                    break;
                case "red":
                    red++;
                    break;
                case "blue":
                    blue++;
                    break;
                default:
                    gray++;
            }

        final int size = indicators.size();

        // For example, ten indicators that are all red give size == red, and the toggle is hidden.
        // An empty list gives zero for every count, so the toggle is hidden too.
        if (size == white || size == yellow || size == green || size == red || size == blue || size == gray)
            toolbarRightContainer.setVisibility(View.GONE);
        else
        {
            // The gray option is never hidden, because it stands for "Any".
            if (white == 0)
                hideFilterOption(R.id.activity_indicators_new_check_white);
            if (yellow == 0)
                hideFilterOption(R.id.activity_indicators_new_check_yellow);
            if (green == 0)
                hideFilterOption(R.id.activity_indicators_new_check_green);
            if (red == 0)
                hideFilterOption(R.id.activity_indicators_new_check_red);
            if (blue == 0)
                hideFilterOption(R.id.activity_indicators_new_check_blue);
        }
    }

    // Also hides the view placed right before the option
    private void hideFilterOption(final int id)
    {
        // A failure in either step is swallowed and leaves the option as it was. This covers an id
        // missing from the group, which gives a null view, and an option at index 0, where
        // getChildAt(-1) returns null.
        try
        {
            View radio = filterGroup.findViewById(id);
            radio.setVisibility(View.GONE);

            final int indexOfChild = filterGroup.indexOfChild(radio);
            filterGroup.getChildAt(indexOfChild - 1).setVisibility(View.GONE);
        }
        catch (Exception e)
        {
        }
    }

    private void setupSearch(EditText searchEdit)
    {
        if (searchSubscription == null)
        {
            searchSubscription = RxTextView.textChanges(searchEdit);

            // skip(1) drops the current text that RxTextView emits at subscription. debounce waits
            // for a 100 ms pause in typing. The first distinctUntilChanged merges texts that
            // normalize alike, such as "oil " and "oil". Search and color filtering then run on
            // the computation scheduler. The second distinctUntilChanged compares result lists
            // element by element, so an unchanged result causes no redraw. Results are shown on
            // the main thread, and the text source is subscribed on the main thread, as RxBinding
            // requires.
            searchSubscription
                .skip(1)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(text -> text.toString().toLowerCase().trim())
                .distinctUntilChanged()
                .observeOn(Schedulers.computation())
                .map(query -> searchIndicators(query))
                .map(results -> filterByColor(results))
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> showResults(results));
        }
    }

    /**
     * An indicator matches when its title contains every space-separated word of the query, or
     * when any text pair's second value contains the whole query. For example, "pressure oil"
     * matches the title "Low oil pressure" word by word, but a text only if it contains "pressure
     * oil" itself. An empty query returns every indicator with no color check.
     */
    private List<IndicatorItem> searchIndicators(final String searchText)
    {
        List<IndicatorItem> result = new ArrayList<>();

        if (TextUtils.isEmpty(searchText))
            result.addAll(indicators);
        else
        {
            // Consecutive spaces give empty words, and contains() accepts an empty word for any
            // title.
            final String[] searchFilters = searchText.split(" ");
            for (IndicatorItem indicator : indicators)
            {
                if (matchesColor(indicator))
                {
                    boolean accepted = false;

                    final String title = indicator.indicatorTexts.get(languageKey).title.toLowerCase().trim();
                    // The loop stops at the first missing word with accepted false. Since the
                    // query is trimmed and non-empty, at least one word is always checked.
                    for (final String searchFilter : searchFilters)
                    {
                        if (title.contains(searchFilter))
                            accepted = true;
                        else
                        {
                            accepted = false;
                            break;
                        }
                    }

                    if (!accepted)
                    {
                        // Only the second value of each pair is searched, against the whole query
                        // rather than its words.
                        for (Pair<String, String> textPair : indicator.indicatorTexts.get(languageKey).textPairs)
                        {
                            if (textPair.second.toLowerCase().contains(searchText))
                            {
                                accepted = true;
                                break;
                            }
                        }
                    }

                    if (accepted)
                        result.add(indicator);
                }
            }
        }

        return result;
    }

    /**
     * Keeps the input order. With "Any" selected, every item passes.
     */
    private List<IndicatorItem> filterByColor(List<IndicatorItem> results)
    {
        List<IndicatorItem> filtered = new ArrayList<>();

        for (IndicatorItem message : results)
        {
            if (matchesColor(message))
                filtered.add(message);
        }

        return filtered;
    }

    /**
     * For example, "Green" accepts the color "GREEN" and also any color string that contains
     * "green".
     */
    private boolean matchesColor(IndicatorItem indicator)
    {
        if (colorFilter.equalsIgnoreCase("Any"))
            return true;

        return indicator.color.toLowerCase().contains(colorFilter.toLowerCase());
    }

    /**
     * This works only while the grid holds a BaseIndicatorAdapter, which is what both showList and
     * showGrid install.
     */
    private void showResults(List<IndicatorItem> results)
    {
        filteredIndicators = results;
        ((BaseIndicatorAdapter)gridView.getAdapter()).setItems(filteredIndicators);
    }

    /**
     * The active mode's tab is disabled and the other enabled. Rows are one column wide with a 1dp
     * vertical gap.
     */
    final void showList()
    {
        tableTab.setEnabled(false);
        tilesTab.setEnabled(true);

        gridView.setNumColumns(1);
        gridView.setVerticalSpacing(AppUtils.dpToPx(this, 1));

        IndicatorListAdapter adapter = new IndicatorListAdapter(this, filteredIndicators);
        gridView.setAdapter(adapter);
    }

    /**
     * Five columns with no vertical spacing. A new adapter is built from filteredIndicators, so
     * the current search stays applied.
     */
    final void showGrid()
    {
        tableTab.setEnabled(true);
        tilesTab.setEnabled(false);

        gridView.setNumColumns(5);
        gridView.setVerticalSpacing(0);

        IndicatorGridAdapter adapter = new IndicatorGridAdapter(this, filteredIndicators);
        gridView.setAdapter(adapter);
    }

    /**
     * Full-screen dialog that closes when its root or the cancel button is tapped. The context is
     * cast to BaseActivity, so the dialog must be created from one; the dealer picker needs that
     * activity.
     */
    static class IndicatorDialog extends Dialog
    {
        final BaseActivity activity;

        IndicatorDialog(Context context, IndicatorItem item)
        {
            super(context, R.style.TransparentHackDlgTheme);

            activity = (BaseActivity) context;

            setContentView(R.layout.dialog_indicator_new);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            findViewById(R.id.dialog_indicator_new_root).setOnClickListener(view -> dismiss());

            IndicatorItem.IndicatorTextItem textItem;

            if ("ru".equals(Locale.getDefault().getLanguage()))
                textItem = item.indicatorTexts.get("rus");
            else
                textItem = item.indicatorTexts.get("eng");

            TextView titleText = (TextView) findViewById(R.id.dialog_indicator_new_title);
            ImageView image = (ImageView) findViewById(R.id.dialog_indicator_new_image);
            LinearLayout container = (LinearLayout) findViewById(R.id.dialog_indicator_new_container);

            titleText.setText(textItem.title);
            int padding = AppUtils.dpToPx(context, 60);
            // The image is scaled to fit a 60dp square, the size held in padding, and centered
            // inside it.
            Picasso.with(context).load(Uri.parse(String.format("file:///android_asset/indicators/%s.png", item.name))).centerInside().resize(padding, padding).into(image);

            for (Pair<String, String> textPair : textItem.textPairs)
            {
                TextView descriptionText = createTextView(context);
                descriptionText.setText(textPair.second);
                container.addView(descriptionText);
            }

            findViewById(R.id.dialog_indicator_new_cancel).setOnClickListener(view -> dismiss());

            View callButton =  findViewById(R.id.dialog_indicator_new_call_button);
            View callbackButton = findViewById(R.id.dialog_indicator_new_callback_button);
            View serviceButton =  findViewById(R.id.dialog_indicator_new_service_button);

            // The view with id view2 is hidden together with the callback button.
            if (!AppConfig.serviceCallback)
            {
                callbackButton.setVisibility(View.GONE);
                findViewById(R.id.view2).setVisibility(View.GONE);
            }

            // The view with id view4 is hidden together with the service button.
            if (!AppConfig.serviceSo)
            {
                serviceButton.setVisibility(View.GONE);
                findViewById(R.id.view4).setVisibility(View.GONE);
            }

            callButton.setOnClickListener(view -> showDealerPicker());
            callbackButton.setOnClickListener(view ->
            {
                Intent intent = new Intent(getContext(), OrderCallActivity.class);
                getContext().startActivity(intent);
            });
            serviceButton.setOnClickListener(view ->
            {
                Intent intent = new Intent(getContext(), ServiceRegistrationActivity.class);
                // The registration screen gets the SO category id and an appeal text built from
                // the indicator title through the IndicatorsServiceText string. An analytics event
                // is sent before the screen starts.
                intent.putExtra("state", ServiceActivity.ServiceCategory.SO.getId());
                intent.putExtra("init_appeal", getServiceText(textItem.title));
                HashMap<String, String> params = new HashMap<>();
                params.put("Type", "SO");
                AnalyticsTracker.instance.trackEventWithProperties("RequestButtonPushed", params);
                getContext().startActivity(intent);
            });
        }

        private TextView createTextView(Context context)
        {
            TextView view = new TextView(context);
            int padding = AppUtils.dpToPx(context, 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setPadding(padding, padding, padding, padding);
            return view;
        }

        private String getServiceText(final String text)
        {
            return getContext().getString(R.string.IndicatorsServiceText, text);
        }

        /**
         * Opens a DealerSelectDialog for the user's city, and calls the chosen dealer's phones
         * when one is picked. When a city is selected, the method builds a new picker, which reads
         * City.getUserCity again.
         */
        final void showDealerPicker()
        {
            final DealerSelectDialog selectDealer = new DealerSelectDialog(activity, null, null, true, true, null,  City.getUserCity(activity), null, false, false);
            selectDealer.setListener(selectDealer.new DealerSelectListener()
            {
                @Override
                public void onDealerSelected(final Dealer dealer)
                {
                    if (dealer != null)
                        AppUtils.callDealerPhoneList(activity, dealer.dealerId, dealer.phones);
                }
            });

            selectDealer.setSelectionListener(new SelectCityDialog.CitySelectionCallback()
            {
                @Override
                public void onCitySelected(City newCity)
                {
                    showDealerPicker();
                }
            });

            selectDealer.show();
        }
    }

    /**
     * List rows show the icon, scaled to fit 40dp, and the title in the device language when the
     * item has a text entry for that language.
     */
    private static class IndicatorListAdapter extends BaseIndicatorAdapter
    {
        private final int padding;
        private final String languageKey;

        IndicatorListAdapter(final Context context, final List<IndicatorItem> items)
        {
            super(context, items);

            padding = AppUtils.dpToPx(context, 40);
            if ("ru".equals(Locale.getDefault().getLanguage()))
                languageKey = "rus";
            else
                languageKey = "eng";
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ListItemHolder holder;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.indicator_list_item, parent, false);
                holder = new ListItemHolder(convertView);
                convertView.setTag(holder);
            }
            else
                holder = (ListItemHolder) convertView.getTag();

            IndicatorItem item = getIndicator(position);
            if (item.indicatorTexts != null && item.indicatorTexts.containsKey(languageKey))
                holder.title.setText(item.indicatorTexts.get(languageKey).title);
            Uri image = Uri.parse(String.format("file:///android_asset/indicators/%s.png", item.name));
            Picasso.with(getContext()).load(image).centerInside().resize(padding, padding).into(holder.icon);

            return convertView;
        }

        class ListItemHolder
        {
            private final TextView title;
            private final ImageView icon;

            public ListItemHolder(View view)
            {
                icon = (ImageView) view.findViewById(R.id.indicator_list_item_image);
                title = (TextView) view.findViewById(R.id.indicator_list_item_title);
            }
        }
    }

    /**
     * Tiles show only the icon, scaled to fit a 40dp square.
     */
    private static class IndicatorGridAdapter extends BaseIndicatorAdapter
    {
        private final int padding;

        IndicatorGridAdapter(final Context context, final List<IndicatorItem> items)
        {
            super(context, items);

            padding = AppUtils.dpToPx(context, 40);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            GridItemHolder holder;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.indicator_grid_item, parent, false);
                holder = new GridItemHolder(convertView);
                convertView.setTag(holder);
            }
            else
                holder = (GridItemHolder) convertView.getTag();

            Uri image = Uri.parse(String.format("file:///android_asset/indicators/%s.png", getIndicator(position).name));
            Picasso.with(getContext()).load(image).centerInside().resize(padding, padding).into(holder.icon);

            return convertView;
        }

        class GridItemHolder
        {
            private final ImageView icon;

            public GridItemHolder(View view)
            {
                icon = (ImageView) view.findViewById(R.id.indicator_grid_item_image);
            }
        }
    }

    /**
     * Only the constructor drops items with an empty name; setItems takes the given list as it is,
     * turning null into an empty list. Item ids are positions in the current list.
     */
    abstract static class BaseIndicatorAdapter extends BaseAdapter
    {
        private Context context;
        private List<IndicatorItem> items;

        BaseIndicatorAdapter(Context context, List<IndicatorItem> items)
        {
            this.context = context;
            this.items = AppUtils.filterList(items, item -> !item.name.isEmpty());
        }

        public void setItems(final List<IndicatorItem> items)
        {
            this.items = items != null ? items : new ArrayList<IndicatorItem>();
            // Without this call, the grid would keep drawing the old items.
            notifyDataSetChanged();
        }

        public int getCount()
        {
            return items.size();
        }

        public Object getItem(int position)
        {
            return getIndicator(position);
        }

        public IndicatorItem getIndicator(int position)
        {
            return items.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public Context getContext()
        {
            return context;
        }
    }
}
