/*
 * Adapter for the dashboard grid over a list it keeps as given. getView reuses convertView and
 * sets the icon, the title and the indicator visibility on every bind, so a recycled tile never
 * keeps the previous item's state. getItemAt gives the typed item and getItem delegates to it.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.DashboardItem;

import java.util.List;

/**
 * Adapter of the services grid: one tile per DashboardItem with its icon, its title and, when the
 * item asks for it, the dot that marks unreviewed history.
 */
public class DashboardAdapter extends BaseAdapter {

    private final Context context;
    private final List<DashboardItem> items;

    public DashboardAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        // The list is not copied, so changes made by the caller show after notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public DashboardItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard, parent, false);
        }
        DashboardItem item = getItemAt(position);
        ((ImageView) convertView.findViewById(R.id.Dashboard_Icon)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.Dashboard_Title)).setText(item.getTitle());
        // Visibility is set in both directions because a recycled tile may still show the previous
        // item's dot.
        convertView.findViewById(R.id.Dashboard_Indicator)
                .setVisibility(item.isDrawIndicator() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
