/*
 * Shows the user's request history: planned service, service requests, test drives, calls,
 * callbacks, credit, insurance, accessory and auto-parts requests. Each UserHistoryItem becomes a
 * row with an icon, title, status text, date and unread marker. getView checks the item's request
 * fields in a fixed order and renders the first one that is non-null, so an item with several set
 * shows only that one. The three time-slot requests format their date in the zone of their dealer,
 * found by id in the dealers list; the others format a plain timestamp. The tinted icons are built
 * once in the constructor and shared by all rows.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.AutoPartsRequest;
import com.ralvadex.dm.lib.domain.CarCreditEntity;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.InsuranceEntity;
import com.ralvadex.dm.lib.domain.OrderCallEntity;
import com.ralvadex.dm.lib.domain.PhoneCall;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.StockAccessoryRequest;
import com.ralvadex.dm.lib.domain.TestDriveRequest;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class ServiceHistoryAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<UserHistoryItem> historyItems;
    private final List<Dealer> dealers;
    /**
     * Created lazily on the first getView and reused for every unread row after that.
     */
    private Bitmap indicatorBitmap;

    private final Drawable toIcon;
    private final Drawable soIcon;
    private final Drawable tdIcon;
    private final Drawable callIcon;
    private final Drawable creditIcon;
    private final Drawable insuranceIcon;
    private final Drawable autoPartsIcon;
    private final Drawable accessoryIcon;

    public ServiceHistoryAdapter2(Context context, List<UserHistoryItem> items,
                                  List<Dealer> dealers) {
        this.context = context;
        historyItems = items;
        this.dealers = dealers;
        // mutate() gives each drawable its own state, so the grey colour filter set below does not
        // tint other uses of the same resource elsewhere in the app.
        toIcon = ContextCompat.getDrawable(context,
                DealerUtils.getServiceIconRes(DealerUtils.ServiceType.TO)).mutate();
        soIcon = ContextCompat.getDrawable(context,
                DealerUtils.getServiceIconRes(DealerUtils.ServiceType.SO)).mutate();
        tdIcon = ContextCompat.getDrawable(context,
                DealerUtils.getServiceIconRes(DealerUtils.ServiceType.TD)).mutate();
        callIcon = ContextCompat.getDrawable(context,
                DealerUtils.getServiceIconRes(DealerUtils.ServiceType.CALL_ME)).mutate();
        creditIcon = ContextCompat.getDrawable(context,
                DealerUtils.getServiceIconRes(DealerUtils.ServiceType.CREDIT)).mutate();
        insuranceIcon = ContextCompat.getDrawable(context,
                DealerUtils.getServiceIconRes(DealerUtils.ServiceType.INSURANCE)).mutate();
        autoPartsIcon = ContextCompat.getDrawable(context, R.drawable.auto_parts).mutate();
        accessoryIcon = ContextCompat.getDrawable(context, R.drawable.stock_accessory_buy_white).mutate();

        // MULTIPLY with grey darkens each icon's colours. On a white icon the result is this grey.
        int greyColor = Color.parseColor("#A9A9A9");
        toIcon.setColorFilter(greyColor, Mode.MULTIPLY);
        soIcon.setColorFilter(greyColor, Mode.MULTIPLY);
        tdIcon.setColorFilter(greyColor, Mode.MULTIPLY);
        callIcon.setColorFilter(greyColor, Mode.MULTIPLY);
        creditIcon.setColorFilter(greyColor, Mode.MULTIPLY);
        insuranceIcon.setColorFilter(greyColor, Mode.MULTIPLY);
        accessoryIcon.setColorFilter(greyColor, Mode.MULTIPLY);

        // 0xffa9a9a9 is the same grey as greyColor written as an opaque ARGB int.
        autoPartsIcon.setColorFilter(0xffa9a9a9, Mode.MULTIPLY);
    }

    @Override
    public int getCount() {
        return historyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    public UserHistoryItem getHistoryItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_service_history_list, parent, false);
            holder = new ViewHolder(convertView);
            // When AppConfig.kmr is set, the title colour is applied only at inflation. Recycled
            // rows keep it, so binding does not need to set it again.
            if (AppConfig.kmr) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.app_text));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (indicatorBitmap == null) {
            indicatorBitmap = DealerUtils.createIndicatorBitmap(context);
        }

        UserHistoryItem item = getHistoryItem(position);
        // Reviewed items get a null bitmap so a recycled row does not keep an earlier unread
        // marker.
        if (item.isReviewed()) {
            holder.indicator.setImageBitmap(null);
        } else {
            holder.indicator.setImageBitmap(indicatorBitmap);
        }
        PlanServiceRequest toRequest = item.planServiceRequest;
        ServiceRequest soRequest = item.serviceRequest;
        TestDriveRequest tdRequest = item.testDriveRequest;
        PhoneCall call = item.call;
        OrderCallEntity callEntity = item.callEntity;
        InsuranceEntity insuranceEntity = item.insuranceEntity;
        CarCreditEntity carCreditEntity = item.carCreditEntity;
        AutoPartsRequest autoPartsRequest = item.autoPartsRequest;

        // The order of this chain decides which request wins when an item carries more than one.
        if (toRequest != null) {
            holder.icon.setImageDrawable(toIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_TO);
            holder.details.setText(DealerUtils.getRequestStatusText(context, toRequest.status));
            // The slot is shown in the dealer's time zone. A dealer missing from the list gives
            // offset 0.
            bindTimeSlot(toRequest.getActiveTimeslot(), findUtcDiff(dealers, toRequest.dealerId), holder.date);
        } else if (soRequest != null) {
            holder.icon.setImageDrawable(soIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_SO);
            holder.details.setText(DealerUtils.getRequestStatusTextWithSend(context, soRequest.status));
            bindTimeSlot(soRequest.getActiveTimeslot(), findUtcDiff(dealers, soRequest.dealerId), holder.date);
        } else if (tdRequest != null) {
            holder.icon.setImageDrawable(tdIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_TD);
            holder.details.setText(
                    DealerUtils.getRequestStatusTextForSend(context, tdRequest.status));
            bindTimeSlot(tdRequest.getActiveTimeslot(), findUtcDiff(dealers, tdRequest.dealerId), holder.date);
        } else if (call != null) {
            // Calls use a plain resource image rather than one of the grey-tinted drawables. The
            // title is chosen by AppConfig.isAutocenter, and then DealerUtils.setMotocenterText
            // and setBrpText each get their own string for the title view.
            holder.icon.setImageResource(R.drawable.icon_service_call);
            if (AppConfig.isAutocenter) {
                holder.title.setText(R.string.ActivityServiceHistory_Item_Call_Autocenter);
            } else {
                holder.title.setText(R.string.ActivityServiceHistory_Item_Call);
            }
            DealerUtils.setMotocenterText(
                    R.string.ActivityServiceHistory_Item_Call_Motocenter, holder.title
            );
            DealerUtils.setBrpText(
                    R.string.ActivityServiceHistory_Item_Call_BRP, holder.title
            );

            holder.details.setText(call.dealerName);
            // The date comes from the call's own time, not from item.time.
            holder.date.setText(DealerUtils.formatDateAndTime(call.time));
        } else if (callEntity != null) {
            holder.icon.setImageDrawable(callIcon);
            // Callbacks have three title variants, checked in order: autocenter, then brp, then
            // the default. After that the same two DealerUtils title helpers run as for calls.
            if (AppConfig.isAutocenter) {
                holder.title.setText(R.string.ActivityServiceHistory_Item_Callback_Autocenter);
            } else if (AppConfig.brp) {
                holder.title.setText(R.string.ActivityServiceHistory_Item_Callback_BRP);
            } else {
                holder.title.setText(R.string.ActivityServiceHistory_Item_Callback);
            }
            DealerUtils.setMotocenterText(
                    R.string.ActivityServiceHistory_Item_Callback_Motocenter, holder.title
            );
            DealerUtils.setBrpText(
                    R.string.ActivityServiceHistory_Item_Callback_BRP, holder.title
            );

            holder.details.setText(
                    DealerUtils.getRequestStatusTextWithSend(context, callEntity.status));
            // Callback, credit, insurance and auto-parts rows all date themselves from the history
            // item's time.
            holder.date.setText(DealerUtils.formatDateAndTime(item.time));
        } else if (carCreditEntity != null) {
            holder.icon.setImageDrawable(creditIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_Credit);
            holder.details.setText(
                    DealerUtils.getRequestStatusTextWithSend(context, carCreditEntity.state));
            holder.date.setText(DealerUtils.formatDateAndTime(item.time));
        } else if (insuranceEntity != null) {
            holder.icon.setImageDrawable(insuranceIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_Insurance);
            holder.details.setText(
                    DealerUtils.getRequestStatusTextWithChanges(context, insuranceEntity.state)
            );
            holder.date.setText(DealerUtils.formatDateAndTime(item.time));
        } else if (item.accessoryRequest != null) {
            StockAccessoryRequest accessoryRequest = item.accessoryRequest;
            holder.icon.setImageDrawable(accessoryIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_AccessoryRequest);
            holder.details.setText(
                    DealerUtils.getRequestStatusTextWithChanges(context, accessoryRequest.status)
            );
            holder.date.setText(DealerUtils.formatDateAndTime(accessoryRequest.created));
        } else if (autoPartsRequest != null) {
            holder.icon.setImageDrawable(autoPartsIcon);
            holder.title.setText(R.string.ActivityServiceHistory_Item_AutoParts);
            holder.details.setText(
                    DealerUtils.getRequestStatusTextWithChanges(context, autoPartsRequest.Status)
            );
            holder.date.setText(DealerUtils.formatDateAndTime(item.time));
        }

        return convertView;
    }

    /**
     * Turns the dealer's UTC offset into a TimeZone with AppUtils.getTimeZoneByOffset before
     * formatting the slot's date and time.
     */
    private void bindTimeSlot(TimeSlot slot, int utcDiff, TextView target) {
        target.setText(DealerUtils.formatTimeSlotDateTime(slot, AppUtils.getTimeZoneByOffset(utcDiff)));
    }

    /**
     * Caches the five child views of item_service_history_list for reuse across recycled rows.
     */
    private class ViewHolder {
        ImageView indicator;
        ImageView icon;
        TextView title;
        TextView details;
        TextView date;

        ViewHolder(View itemView) {
            indicator = (ImageView) itemView.findViewById(R.id.ItemServiceHistory_IndicatorImage);
            icon = (ImageView) itemView.findViewById(R.id.ItemServiceHistory_Icon);
            title = (TextView) itemView.findViewById(R.id.ItemServiceHistory_Title);
            details = (TextView) itemView.findViewById(R.id.ItemServiceHistory_Details);
            date = (TextView) itemView.findViewById(R.id.ItemServiceHistory_Date);
        }
    }

    // UTC offset of the dealer with the given id, 0 if it is not in the list
    private int findUtcDiff(List<Dealer> availableDealers, String dealerId) {
        // Returns the first dealer with a matching id. A null dealerId argument never matches,
        // because equals(null) is false, so the result is 0.
        for (Dealer dealer : availableDealers) {
            if (dealer.dealerId.equals(dealerId)) {
                return dealer.utcDiff;
            }
        }
        return 0;
    }
}
