/*
 * Spinner adapter over a list of years: the closed spinner and its drop-down rows use different
 * item layouts, and getPosition maps a year back to a row, falling back to the first row.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Production year spinner adapter; its items are the years as Integer, in the order given.
 */
public class CarYearAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> years;

    public CarYearAdapter(Context context, List<Integer> years) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        this.years = years != null ? years : new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public Integer getItem(int position) {
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * Position of the year, or 0 (the first year) when it is not in the list.
     */
    public int getPosition(Integer year) {
        // indexOf compares by equals, so an Integer with the same value matches; with years [2018,
        // 2017], 2015 is absent and gives 0, which selects 2018.
        int position = years.indexOf(year);
        return position >= 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the layout without padding; drop-down rows use the padded one.
        return getItemView(position, convertView, parent, R.layout.item_car_attrs_list_without_padding);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, R.layout.item_car_attrs_list);
    }

    private View getItemView(int position, View convertView, ViewGroup parent, int layoutId) {
        // A new view is inflated on every call and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(R.id.CarAttr_Name)).setText(String.valueOf(getItem(position)));
        return view;
    }
}
