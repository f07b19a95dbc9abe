/*
 * Splits a list of stock cars into expandable groups of consecutive items that share a
 * modification name (mode 1) or a model name (mode 2). Each group is sorted by ascending price,
 * and all groups are built once in the constructor. A group header is drawn from the group's first
 * item as brand plus model, with the modification name added in mode 1. Child rows show title,
 * modification with color and year, price with the server currency, and the first image. The
 * currency and image size are read once at construction and shared by all rows.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockGroupedAdapter extends BaseExpandableListAdapter {

    /**
     * Fixed for the adapter's life: 1 groups by modification name and 2 by model name. Any other
     * value leaves groups empty.
     */
    private int groupMode = 2;
    private List<StockSimpleItem> items;
    /**
     * Each inner list is one group, ordered by ascending price.
     */
    private List<List<StockSimpleItem>> groups;
    private Context context;
    private String currency;
    private Point imageSize;
    private boolean priceVisible = true;

    /**
     *
     * @param items sorted items list
     * @param groupMode grouping two possible values: 1 - by modification, 2- by model
     */
    public StockGroupedAdapter(Context context, List<StockSimpleItem> items, int groupMode, boolean priceVisible) {
        this.items = items;
        this.context = context;
        this.groupMode = groupMode;
        this.priceVisible = priceVisible;

        groups = new ArrayList<List<StockSimpleItem>>();
        String groupId = null;
        List<StockSimpleItem> stocks = new ArrayList<StockSimpleItem>();

        // Grouping works by adjacency: a new group starts whenever the name differs from the
        // previous item's. For example, model names A, A, B, A give the groups [A, A], [B] and
        // [A], so items must arrive sorted by the grouping name to get one group per name.
        switch (groupMode) {
            case 1: {
                for (int i = 0; i < items.size(); i++){
                    StockSimpleItem item = items.get(i);

                    // Seeding groupId with the first item's name makes the first item join the
                    // current run instead of closing an empty one.
                    if (i == 0) {
                        groupId = item.modifName;
                    }

                    // TextUtils.equals treats two null names as equal, so adjacent items without a
                    // name fall into the same group.
                    if (TextUtils.equals(groupId, item.modifName)){
                        stocks.add(item);
                    } else {
                        groupId = item.modifName;

                        // The run that just ended is price-sorted and stored, and a fresh list is
                        // started, which the new item then joins.
                        if (!stocks.isEmpty()) {
                            Collections.sort(stocks, new PriceComparator());
                            // add group
                            groups.add(stocks);
                            // reset group
                            stocks = new ArrayList<StockSimpleItem>();
                        }

                        stocks.add(item);
                    }


                    // The last item closes the final run; without this step the last group would
                    // never be added. An empty items list never enters the loop and gives zero
                    // groups.
                    if (i == items.size()-1 ){
                        if (!stocks.isEmpty()) {
                            Collections.sort(stocks, new PriceComparator());
                            // add last group
                            groups.add(stocks);
                        }
                    }

                }
                break;
            }

            case 2: {
                for (int i = 0; i < items.size(); i++){
                    StockSimpleItem item = items.get(i);

                    if (i == 0) {
                        groupId = item.modelName;
                    }

                    if (TextUtils.equals(groupId, item.modelName)){
                        stocks.add(item);
                    } else {
                        groupId = item.modelName;

                        // Same flush as in mode 1, keyed on modelName instead of modifName.
                        if (!stocks.isEmpty()) {
                            Collections.sort(stocks, new PriceComparator());
                            // add group
                            groups.add(stocks);
                            // reset group
                            stocks = new ArrayList<StockSimpleItem>();
                        }

                        stocks.add(item);
                    }


                    if (i == items.size()-1 ){
                        if (!stocks.isEmpty()) {
                            Collections.sort(stocks, new PriceComparator());
                            // add last group
                            groups.add(stocks);
                        }
                    }

                }

                break;
            }
        }


        // The application context must be a DmApplication, because the currency is read from its
        // server config once and reused for every price.
        currency = ((DmApplication) context.getApplicationContext()).getServerConfig().currency;
        imageSize = AppUtils.getScaledPoint(context, AppConfig.ratioFourThree, 80);
    }

    /**
     * Groups by model name (mode 2).
     */
    public StockGroupedAdapter(Context context, List<StockSimpleItem> items, boolean priceVisible){
        this(context, items, 2, priceVisible);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_group_header, parent, false);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TextView modifNameView = (TextView) convertView.findViewById(R.id.modif_name);
        // Headers are built from the group's first item, and groups are never empty because a run
        // is stored only when it holds items.
        StockSimpleItem item = groups.get(groupPosition).get(0);
        String title = "";
        // The model name is shown only together with a brand; a null brand leaves an empty title.
        if (item.brandName != null) {
            title = item.brandName;
            if (item.modelName != null) {
                title += " " + item.modelName;
            }
        }
        titleView.setText(title);

        // groupMode never changes, so a header hidden here never needs to be made visible again
        // when the view is reused.
        if (groupMode == 1) {
            modifNameView.setText(item.modifName);
        } else {
            modifNameView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StockSimpleItem item = groups.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_car, parent, false);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TextView priceView = (TextView) convertView.findViewById(R.id.price);
        TextView modNameView = (TextView) convertView.findViewById(R.id.modif_name);
        ImageView thumbView = (ImageView) convertView.findViewById(R.id.image);

        // Every branch below sets the title, modification and price text, so a recycled row never
        // keeps the previous car's values.
        if (item.brandName != null) {
            String title = item.brandName;
            if (item.modelName != null) {
                title += " " + item.modelName;
            }
            titleView.setText(title);
        } else {
            titleView.setText("");
        }

        // For example, modification "2.0 AT", color "White" and a positive year give "2.0 AT",
        // then a second line with "White, " and the formatted year. With only one of color or
        // year, that one alone follows the newline. Color and year appear only when modifName is
        // present.
        if (item.modifName != null) {
            StringBuilder modStr = new StringBuilder(item.modifName);
            // show color and year (attributes)
            boolean hasColor = !TextUtils.isEmpty(item.color);
            boolean hasYear = item.prodYear > 0;
            if (hasColor && hasYear) {
                modStr.append("\n");
                modStr.append(item.color);
                modStr.append(", ");
                modStr.append(AppUtils.formatYear(context, item.prodYear));
            } else if (hasColor) {
                modStr.append("\n");
                modStr.append(item.color);
            }
            else if (hasYear) {
                modStr.append("\n");
                modStr.append(AppUtils.formatYear(context, item.prodYear));
            }

            modNameView.setText(modStr);

        } else {
            modNameView.setText("");
        }

        // AppUtils.shouldShowPrice decides from the price and the priceVisible flag. A shown price
        // is cast to long, formatted with thousands grouping and followed by the currency.
        if (AppUtils.shouldShowPrice(item.price, priceVisible)) {
            priceView.setText(AppUtils.formatThousands((long) item.price) + " " + currency);
        } else {
            priceView.setText("");
        }

        // image
        String imageUrl = (item.ImageUrls == null || item.ImageUrls.isEmpty()) ? null : item.ImageUrls.get(0);
        // Only the first image URL is used. No URLs gives null, and the placeholder drawable is
        // passed for that case.
        DealerUtils.loadImageOrPlaceholder(thumbView, context, imageUrl, R.drawable.stock_car_placeholder, imageSize);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class PriceComparator implements Comparator<StockSimpleItem> {

        @Override
        public int compare(StockSimpleItem lhs, StockSimpleItem rhs) {
            return comparePrice(lhs, rhs);
        }

        public int comparePrice(StockSimpleItem lObj, StockSimpleItem rObj)
        {
            // Orders by ascending price: the result is negative when the left item is cheaper.
            return lObj.price - rObj.price;
        }
    }

}
