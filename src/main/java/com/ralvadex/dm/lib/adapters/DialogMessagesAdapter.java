/*
 * Renders a chat dialog between a user and a dealer, with one row per message. Each row shows the
 * sender name, taken from the userName or dealerName fixed at construction, and the message text.
 * The time goes into one of two date views depending on which side sent the message. setItems
 * replaces the whole list and refreshes the view.
 */
package com.ralvadex.dm.lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.chat.DialogItem;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class DialogMessagesAdapter extends BaseAdapter {

    private List<DialogItem> items;
    private String userName;
    private String dealerName;
    private LayoutInflater inflater;

    public DialogMessagesAdapter(Context context, String userName, String dealerName, List<DialogItem> items) {
        this.userName = userName;
        this.dealerName = dealerName;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDialogItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DialogItem getDialogItem(int position) {
        return items.get(position);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a row, so any recycled view is expected to carry the
        // ViewHolder tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_qa_dealer_messages, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        DialogItem item = getDialogItem(position);
        // Both date views are toggled on every bind, because a recycled row may last have shown a
        // message from the other side.
        if (item.isFromUser) {
            holder.userDate.setVisibility(View.VISIBLE);
            holder.dealerDate.setVisibility(View.GONE);
            holder.name.setText(userName);
            holder.userDate.setText(DealerUtils.formatDateDefault(item.timeUtc));
        } else {
            holder.userDate.setVisibility(View.GONE);
            holder.dealerDate.setVisibility(View.VISIBLE);
            holder.name.setText(dealerName);
            holder.dealerDate.setText(DealerUtils.formatDateDefault(item.timeUtc));
        }

        holder.question.setText(item.text);

        return convertView;
    }

    /**
     * Keeps the given list reference as is; later changes to that list show up after the next
     * notify.
     */
    public void setItems(List<DialogItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the four lookups so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView name;
        TextView question;
        TextView userDate;
        TextView dealerDate;

        ViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.ItemQADealerMessages_Name);
            question = (TextView) itemView.findViewById(R.id.ItemQADealerMessages_Question);
            userDate = (TextView) itemView.findViewById(R.id.ItemQADealerMessages_UserDate);
            dealerDate = (TextView) itemView.findViewById(R.id.ItemQADealerMessages_DealerDate);
        }
    }
}
