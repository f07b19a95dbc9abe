/*
 * Backs a list view with DealerContact rows. A row layout is inflated only when no view is passed
 * in for reuse. Both text views are filled on every call, so a reused row never keeps the text or
 * name visibility of an earlier contact. A null list counts as empty.
 */
package com.ralvadex.dm.lib.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.DealerContact;

import java.util.List;

/**
 * Rows of a dealer's call contacts: the dealer's name over its phone number; a contact without a
 * name shows the number alone.
 */
public class DealerContactAdapter extends BaseAdapter {

    protected Activity activity;

    protected List<DealerContact> contacts;

    public DealerContactAdapter(Activity activity, List<DealerContact> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks for a position; getContact does
        // not check for null itself.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public DealerContact getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_dealer_contact, parent, false);
        DealerContact contact = getContact(position);

        TextView name = (TextView) v.findViewById(R.id.ItemDealerContact_Name);
        name.setText(contact.dealerName);
        // Visibility is set in both directions because a reused row may have hidden its name for
        // an earlier contact.
        name.setVisibility(TextUtils.isEmpty(contact.dealerName) ? View.GONE : View.VISIBLE);
        ((TextView) v.findViewById(R.id.ItemDealerContact_Phone)).setText(contact.Phone);
        return v;
    }
}
