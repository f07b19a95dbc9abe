/*
 * Shows a three-column grid of indicator images read from the app assets, and opens a dialog with
 * the indicator's texts when one is tapped. onCreate loads the list through DomainJsonMapper and
 * passes it to IndicatorAdapter, which drops items whose name is empty. The click handler reads
 * the tapped item back from the adapter, picks its "rus" or "eng" text entry by device language,
 * and passes that entry to IndicatorTextDialog. The dialog builds all its views in its
 * constructor.
 */
package com.ralvadex.dm.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.domain.IndicatorItem;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndicatorsActivity extends BaseActivity
{
    /**
     * Holds the list exactly as loaded; the adapter keeps only its filtered result, so grid
     * positions need not match indices in this list.
     */
    List<IndicatorItem> indicators;
    GridView indicatorGrid;

    @Override protected int getContentLayoutId() { return R.layout.activity_indicators; }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showContent();

        indicatorGrid = (GridView) findViewById(R.id.ActivityIndicators_PanelIndicators);
        indicatorGrid.setNumColumns(3);

        try
        {
            // If loading throws, this assignment never happens, so the field is still unset when
            // the catch block runs.
            indicators = DomainJsonMapper.loadIndicators(this);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // An empty list keeps the adapter from being built with null, which would fail in its
            // filtering and in getCount.
            if (indicators == null)
                indicators = new ArrayList<>();
        }

        indicatorGrid.setAdapter(new IndicatorAdapter(this, indicators));

        indicatorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                IndicatorItem.IndicatorTextItem textItem;

                // The adapter shows a filtered list, so the item is taken from it
                if ("ru".equals(Locale.getDefault().getLanguage()))
                    textItem = ((IndicatorItem) adapterView.getItemAtPosition(position)).indicatorTexts.get("rus");
                else
                    textItem = ((IndicatorItem) adapterView.getItemAtPosition(position)).indicatorTexts.get("eng");

                new IndicatorTextDialog(IndicatorsActivity.this, textItem).show();
            }
        });
    }

    /**
     * Adds a bold title centered both ways, but only when the title is non-null. It then adds one
     * view for each text pair, showing only the pair's second value.
     */
    public class IndicatorTextDialog extends Dialog
    {
        private IndicatorItem.IndicatorTextItem textItem;

        public IndicatorTextDialog(Context context, IndicatorItem.IndicatorTextItem item)
        {
            super(context, R.style.DlgTheme);

            // The layout must be set before the lookup below, because the container view exists
            // only in this layout.
            setContentView(R.layout.dialog_indicator);

            this.textItem = item;

            LinearLayout container = (LinearLayout) findViewById(R.id.container);

            if (textItem.title != null)
            {
                TextView titleText = createTextView(context);
                titleText.setText(textItem.title);
                titleText.setTypeface(null, Typeface.BOLD);
                titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                container.addView(titleText);
            }

            for (Pair<String, String> textPair : textItem.textPairs)
            {
                TextView descriptionText = createTextView(context);
                descriptionText.setText(textPair.second);
                container.addView(descriptionText);
            }
        }

        /**
         * Each view spans the full width, wraps its height and has 10dp of padding on all sides,
         * converted to pixels.
         */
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
    }

    /**
     * Item ids are positions in the filtered list, not in the list the adapter was given.
     */
    public class IndicatorAdapter extends BaseAdapter
    {
        private Context context;
        private List<IndicatorItem> items;

        public IndicatorAdapter(Context context, List<IndicatorItem> items)
        {
            this.context = context;
            this.items = AppUtils.filterList(items, new Predicate<IndicatorItem>()
            {
                @Override public boolean apply(IndicatorItem item)
                {
                    // Items with an empty name are dropped, because getView turns the name into
                    // the asset image path. The name must be non-null for this check.
                    return !item.name.isEmpty();
                }
            });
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

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageHolder holder;

            // A row is inflated only when the grid has no view to recycle, and its holder is kept
            // in the tag so findViewById runs once per row.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.indicator_item, parent, false);
                holder = new ImageHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }
            else
                holder = (ImageHolder) convertView.getTag();

            IndicatorItem item = items.get(position);
            Picasso.with(context).load(Uri.parse("file:///android_asset/indicators/" + item.name + ".png")).into(holder.imageView);

            return convertView;
        }

        class ImageHolder
        {
            public ImageView imageView;
        }
    }
}
