/*
 * Lists bookable time slots mixed with header label rows. An item that has a label becomes a plain
 * TextView header. Any other item fills a recycled item_timeslot row with the slot's time range,
 * formatted in the given time zone. The item's selectable flag both colours the row and drives
 * isEnabled, so a slot that cannot be chosen appears grey and ignores clicks.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.ServiceDateDialog.SlotItem;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;
import java.util.TimeZone;

public class TimeSlotAdapter extends BaseAdapter {

    protected List<SlotItem> timeSlots;
    protected Context context;
    /**
     * Passed to DealerUtils.formatTimeSlotRange for every slot row, so all ranges display in this
     * one zone.
     */
    protected TimeZone timeZone = null;

    private LayoutInflater inflater;
    private int greyColor;
    private int textColor;
    private int accentColor;

    public TimeSlotAdapter(Context context, List<SlotItem> items, TimeZone timeZone) {
        this.context = context;
        timeSlots = items;
        this.timeZone = timeZone;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        greyColor = ContextCompat.getColor(context, R.color.app_pure_grey);
        textColor = ContextCompat.getColor(context, R.color.text_main);

        accentColor = ContextCompat.getColor(context, R.color.add_auto_button_color);
    }

    @Override
    public int getCount() {
        return timeSlots.size();
    }

    @Override
    public Object getItem(int position) {
        return getTimeSlot(position);
    }

    public SlotItem getTimeSlot(int position) {
        return timeSlots.get(position);
    }

    /**
     * Labels are type 1 and slots are type 0. ListView then hands only recycled slot rows back to
     * slot positions, which makes the ViewHolder cast in getView hold. getViewTypeCount has to
     * stay at 2 to match.
     */
    @Override
    public int getItemViewType(int position) {
        SlotItem item = getTimeSlot(position);
        return item.label != null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlotItem item = getTimeSlot(position);

        if (item.label != null) {
            // Label rows build a new TextView every time and ignore convertView. The padding
            // values are raw pixels, while the text size is in sp.
            TextView view = new TextView(context);
            convertView = view;
            view.setPadding(30, 20, 30, 20);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            view.setText(item.label);
        } else {
            ViewHolder holder;
            // By the view-type contract, a non-null convertView here is an item_timeslot row that
            // already carries its holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_timeslot, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.time.setText(DealerUtils.formatTimeSlotRange(item.slot, timeZone));

            // The same flag as isEnabled. A slot with selectable false gets grey time text, a grey
            // icon tint and grey enroll text; otherwise the time uses the main text colour and the
            // other two use the accent colour.
            boolean selectable = isEnabled(position);
            holder.time.setTextColor(selectable ? textColor : greyColor);
            holder.enrollImage.setColorFilter(selectable ? accentColor : greyColor);
            holder.enrollText.setTextColor(selectable ? accentColor : greyColor);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Also applies to label items, whose own selectable flag decides whether a header can be
        // clicked.
        return getTimeSlot(position).selectable;
    }

    private class ViewHolder {
        TextView time;
        ImageView enrollImage;
        TextView enrollText;

        ViewHolder(View itemView) {
            time = (TextView) itemView.findViewById(R.id.time);
            enrollText = (TextView) itemView.findViewById(R.id.enroll_text);
            enrollImage = (ImageView) itemView.findViewById(R.id.enroll_image);
        }
    }
}
