/*
 * Shows stock accessories in an expandable list. The accessories are grouped once, at
 * construction, into the groups chosen by GroupMode, and those groups are the only data source
 * afterwards. groupAccessories builds the groups through groupLabel, and the header view reuses
 * groupLabel to title each group from its first item. Headers and child rows are inflated on
 * demand or taken from convertView, then filled. Child rows get their text from describeAccessory
 * and DealerUtils, and an image sized by AppUtils.getScaledPoint.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Экспадабл-адаптер для показа списка аксессуаров, сгруппированных по бренду
 * и категории или по модели авто.
 */
public class AccessoryExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Built only in the constructor and never reassigned. Each inner list is non-empty and sorted
     * by ascending price. The outer order is the order in which each label first appears in the
     * input.
     */
    private List<List<StockAccessory>> groups;
    GroupMode groupMode;

    public AccessoryExpandableAdapter(Context context,
                                      List<StockAccessory> accessories,
                                      GroupMode groupMode) {
        this.context = context;
        this.groupMode = groupMode;
        // Grouping happens only here, and the caller's list is not kept. Later changes to that
        // list do not show in the adapter, although the inner lists hold the same StockAccessory
        // objects.
        groups = groupAccessories(groupMode, accessories);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        List<StockAccessory> group = groups.get(i);
        return group.size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so a child id is unique only within its group: the first child of
        // every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.stock_accessory_group_header, parent, false);
        }
        List<StockAccessory> group = groups.get(groupPosition);
        // A group's list is created only when an accessory is about to be added to it, so the
        // first element always exists and carries the label shared by the whole group.
        StockAccessory accessory = group.get(0);
        String label = groupLabel(groupMode, accessory);
        TextView labelView = (TextView)convertView
                .findViewById(R.id.group_name_text_view);
        labelView.setText(label);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.stock_accessory_list_item, parent, false);
        }
        ImageView imageView = (ImageView)convertView.findViewById(R.id.icon_image_view);
        TextView titleView = (TextView)convertView.findViewById(R.id.title_text_view);
        TextView typeTextView = (TextView)convertView.findViewById(R.id.type_text_view);
        TextView priceTextView = (TextView)convertView.findViewById(R.id.price_text_view);

        StockAccessory accessory = groups.get(groupPosition).get(childPosition);
        String title = describeAccessory(accessory);
        // A null typePrefix shows as empty text rather than the word null.
        String typePrefix = accessory.typePrefix != null ? accessory.typePrefix : "";
        String price = DealerUtils.formatStockAccessoryPrice(accessory);

        titleView.setText(title);
        typeTextView.setText(typePrefix);
        priceTextView.setText(price);
        // Recomputed on each child bind from the four-by-three ratio constant and 80, then passed
        // to the image loader as the target size.
        Point imageSize = AppUtils.getScaledPoint(context, AppConfig.ratioFourThree, 80);
        // The first image URL, or null when imageUrls is null or empty; the placeholder drawable
        // is passed to the loader either way.
        String url = accessory.imageUrls != null && !accessory.imageUrls.isEmpty() ? accessory.imageUrls.get(0)
                : null;
        DealerUtils.loadImageOrPlaceholder(imageView, context,
                url, R.drawable.stock_accessory_placeholder,
                imageSize);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Joins vendor and model with a space: vendor V and model M give "V M". With
     * AppConfig.sportcar set, only the vendor is kept. A null vendor with a model gives " M", with
     * a leading space.
     */
    private String describeAccessory(StockAccessory a) {
        StringBuilder b = new StringBuilder();
        if(a.vendor != null) {

            b.append(a.vendor);
        }
        if(a.model != null && !AppConfig.sportcar) {
            b.append(" ")
                    .append(a.model);
        }

        return b.toString();
    }
    /**
     * The result both keys a group and titles its header. It is the model for BY_MODEL, brandName,
     * a space and categoryName for BY_BRAND_AND_CATEGORY, and null when mode is null. String
     * concatenation turns a null brand or category into the text null. Because grouping and
     * display use the same function, equal labels always mean the same group.
     */
    private String groupLabel(GroupMode mode, StockAccessory accessory) {
        String label = null;
        if(mode == GroupMode.BY_MODEL) {
            label = accessory.model;
        } else if(mode == GroupMode.BY_BRAND_AND_CATEGORY) {
            label = accessory.brandName + " " + accessory.categoryName;
        }
        return label;
    }

    /**
     * Группирует список аксессуаров по выбранному режиму
     * @param mode режим группировки
     * @param accessories список аксессуаров
     * @return группы аксессуаров, отсортированные внутри по цене
     */
    private List<List<StockAccessory>> groupAccessories(GroupMode mode,
                                                        List<StockAccessory> accessories) {
        // LinkedHashMap keeps groups in first-seen order and accepts a null key, so all
        // accessories with a null label end up together in one group.
        Map<String, List<StockAccessory>> groups = new LinkedHashMap<>();
        // Вначале распихиваем акссессуары по нужным (в зависимости от группировки) спискам
        for(StockAccessory accessory : accessories) {
            String label = groupLabel(mode, accessory);
            List<StockAccessory> items;
            if(groups.containsKey(label)) {
                items = groups.get(label);
            } else {
                items = new ArrayList<>();
                groups.put(label, items);
            }
            items.add(accessory);
        }
        // Теперь внутри каждого списка – сортируем аксессуары по цене
        List<List<StockAccessory>> newGroups = new ArrayList<>();
        for(List<StockAccessory> list : groups.values()) {
            // Collections.sort is stable, so accessories with equal price keep their input order
            // within the group.
            Collections.sort(list, PriceComparator.getInstance());
            newGroups.add(list);
        }

        return newGroups;

    }

    /**
     * Описывает режим группировки аксессуаров
     */
    public static enum GroupMode {
        /**
         * Группировка по модели автомобиля
         */
        BY_MODEL,
        /**
         * Группировка по бренду и категории автомобиля с присвоением
         * названий группе в виде "<Бренд> <Категория>"
         */
        BY_BRAND_AND_CATEGORY,
    }
}
