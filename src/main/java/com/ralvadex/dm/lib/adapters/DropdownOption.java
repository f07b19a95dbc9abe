/*
 * Backs a picker of engine types that always starts with a "not set" placeholder row with a null
 * engineTypeId, followed by the given types copied into a new list. Both the closed view and the
 * dropdown rows are built by getItemView, each with its own layout. indexOfName finds the row for
 * a stored engine name and falls back to the placeholder at 0.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.EngineType;

import java.util.ArrayList;
import java.util.List;

public class DropdownOption extends BaseAdapter {

    protected Context context;
    protected List<EngineType> engineTypes;

    /*
    Option constructor builds values adding the first "empty" row
     */
    public DropdownOption(Context context, List<EngineType> engineTypes){
        this.context = context;
        // first Item is empty
        EngineType d = new EngineType();
        d.name = context.getResources().getString(R.string.ActivityProfileCar_TextBrandModelModNotSet);
        d.engineTypeId = null;

        this.engineTypes = new ArrayList<EngineType>();
        this.engineTypes.add(d);
        // With null or empty input the adapter holds just the placeholder.
        if (engineTypes != null && !engineTypes.isEmpty()) this.engineTypes.addAll(engineTypes);

    }

    @Override
    public int getCount() {
        return engineTypes == null ? 0 : engineTypes.size();
    }

    /**
     * The name comparison ignores case and takes the first match. No match, or a null name, yields
     * 0, the placeholder row. -1 is reachable only if the protected list is cleared after
     * construction.
     */
    public int indexOfName(String name){
        if (engineTypes == null || engineTypes.isEmpty() )
            return -1;

        for (int i =0; i < engineTypes.size(); i++) {
            EngineType b = engineTypes.get(i);
            if (b.name != null && b.name.equalsIgnoreCase(name))
                return i;
        }
        return 0; // default 'Not set' value
    }

    public EngineType getEngineType(int position){
        return engineTypes == null ? null : engineTypes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEngineType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
    provide item layout id in layoutId
     */
    public View getItemView(int position, View view, ViewGroup parent, int layoutId) {
        // The name is set on every call, so a recycled view always shows the current row. The
        // inflated layout must contain CarAttr_Name.
        EngineType engineType = getEngineType(position);

        View v;
        if (view == null){
            v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        } else {
            v = view;
        }

        TextView nameView = (TextView) v.findViewById(R.id.CarAttr_Name);
        nameView.setText(engineType.name);

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, R.layout.item_car_attrs_list_without_padding);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, R.layout.item_car_attrs_list);
    }
}
