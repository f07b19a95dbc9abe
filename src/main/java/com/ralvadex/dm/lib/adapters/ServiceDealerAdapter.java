/*
 * Lists dealers, each row showing the name and a one-line address. getView inflates a fresh row on
 * every call and ignores convertView, so rows are never recycled. indexOfDealer finds a dealer's
 * position by dealerId, for example to preselect it.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

public class ServiceDealerAdapter extends BaseAdapter {

    protected List<Dealer> dealers;
    protected Context context;

    public ServiceDealerAdapter(Context context, List<Dealer> items) {
        this.context = context;
        dealers = items;
    }

    @Override
    public int getCount() {
        return dealers.size();
    }

    @Override
    public Object getItem(int position) {
        return getDealer(position);
    }

    public Dealer getDealer(int position) {
        return dealers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Dealer dealer = getDealer(position);

        View item = LayoutInflater.from(context).inflate(R.layout.item_service_dealer_list, parent,
                false);
        TextView title = (TextView) item.findViewById(R.id.ItemServiceDealer_Title);
        TextView address = (TextView) item.findViewById(R.id.ItemServiceDealer_Address);

        title.setText(dealer.name);
        // Joins city name, street and building with single spaces, skipping null parts. For
        // example, city "Lyon", a null street and building "5" give "Lyon 5"; without a building
        // the text ends in a space, as in "Lyon ". With no address at all the text is empty.
        StringBuilder addressStr = new StringBuilder();
        if (dealer.address != null) {
            if (dealer.address.city != null) {
                addressStr.append(dealer.address.city.name);
                addressStr.append(" ");
            }
            if (dealer.address.street != null) {
                addressStr.append(dealer.address.street);
                addressStr.append(" ");
            }
            if (dealer.address.building != null) {
                addressStr.append(dealer.address.building);
            }
        }
        address.setText(addressStr.toString());
        return item;
    }

    /**
     * Matches on dealerId rather than object identity and returns the first match, or -1 when none
     * is found. Stored dealers need a non-null dealerId because equals is called on it.
     */
    public int indexOfDealer(Dealer dealer) {
        int result = -1;
        for (int i = 0; i < dealers.size(); i++) {
            if (dealers.get(i).dealerId.equals(dealer.dealerId)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
