/*
 * Backs a list of dealer Q&A threads with one row per dealer, showing the dealer name and an
 * unread marker for threads not yet reviewed. getView reuses a recycled row when it carries a
 * ViewHolder tag; otherwise it inflates and tags a new row, and then bindValues fills it.
 * addDescription appends a thread only if no stored entry has the same dealerId, then refreshes
 * the list. The adapter keeps the caller's list object and appends to it directly, so that list
 * has to accept add.
 */
package com.ralvadex.dm.lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.DealerQADescription;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class DealerQaAdapter extends BaseAdapter {

    protected Context context;

    protected List<DealerQADescription> items = null;

    private LayoutInflater inflater;

    /**
     * Built once in the constructor and shared by every unread row, so getView never creates
     * bitmaps.
     */
    private Bitmap unreadIndicator;

    private static class ViewHolder {
        public TextView title;
        public ImageView indicator;
    }

    public DealerQaAdapter(Context context, List<DealerQADescription> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.unreadIndicator = DealerUtils.createIndicatorBitmap(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DealerQADescription getDescription(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDescription(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealerQADescription desc = getDescription(position);
        ViewHolder holder;
        // The tag is checked as well as the view: a recycled view without a ViewHolder tag is
        // inflated anew instead of being cast.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_qa_messages, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        }

        bindValues(holder, desc);

        return convertView;
    }

    private ViewHolder createHolder(View item) {
        ViewHolder holder = new ViewHolder();

        holder.title = (TextView) item.findViewById(R.id.ItemQAMessages_ThreadsListTitle);
        holder.indicator = (ImageView) item.findViewById(R.id.ItemQAMessages_IndicatorImage);

        return holder;
    }

    private void bindValues(ViewHolder holder, DealerQADescription desc) {
        holder.title.setText(desc.dealerName);
        // Reviewed rows get a null bitmap explicitly, because a recycled row may still show the
        // marker from an earlier unread item.
        if (desc.isReviewed()) {
            holder.indicator.setImageBitmap(null);
        } else {
            holder.indicator.setImageBitmap(unreadIndicator);
        }
    }

    /**
     * Duplicates are dropped silently. If the list already holds dealer "A", adding another "A"
     * changes nothing and does not notify.
     */
    public void addDescription(DealerQADescription description) {
        if (!containsDealer(description.dealerId)) {
            items.add(description);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that stops at the first match. equals is called on each stored dealerId, so
     * stored entries need a non-null id.
     */
    private boolean containsDealer(String dealerId) {
        boolean contains = false;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).dealerId.equals(dealerId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
