/*
 * Lists the user's request history, where each entry carries either a planned service request, a
 * service request or an auto parts request. getView checks those three fields in that order and
 * fills an icon, a title, a status line and a date from the first non-null one. Rows are recycled
 * through a holder kept in the view tag. The three icons are prepared once in the constructor and
 * shared by every row.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

/**
 * Адаптер для отображения элементов истории
 * ТО, СО и запросов запчастей.
 * 
 */
public class ServiceHistoryAdapter extends BaseAdapter
{	
	// ---------------------------------------------------------------------
	
	protected Context context;
	
	/** Список элементов истории. */
	protected List<UserHistoryItem> history = null;
	
	/**
	 * Each icon is mutated before its color filter is applied, so the tint affects only this
	 * adapter's copy of the drawable and not other users of the same resource.
	 */
	private final Drawable planIcon;
	private final Drawable serviceIcon;
	private final Drawable partsIcon;
	
	// ---------------------------------------------------------------------
	
	public ServiceHistoryAdapter(Context context, List<UserHistoryItem> history) {
		this.context = context;
		this.history = history;
		
		planIcon = ContextCompat.getDrawable(context, DealerUtils.getServiceIconRes(DealerUtils.ServiceType.TO)).mutate();
		serviceIcon = ContextCompat.getDrawable(context, DealerUtils.getServiceIconRes(DealerUtils.ServiceType.SO)).mutate();
		// Both service icons get the same color in MULTIPLY mode, which darkens the drawable's own
		// pixels by that color.
		int color = Color.parseColor("#A9A9A9"); 
		planIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		serviceIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		partsIcon = ContextCompat.getDrawable(context, R.drawable.auto_parts).mutate();
		// The parts icon gets its own multiply filter with an integer color constant.
		partsIcon.setColorFilter(-5658199, PorterDuff.Mode.MULTIPLY);
	}

	// BaseAdapter ----------------------------------------------------------
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ServiceHistoryHolder tag;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_service_history_list, parent, false);
			tag = new ServiceHistoryHolder(view);
			
			// The title color is set only when a row is inflated; recycled rows keep it because
			// holders never leave this adapter.
			if (AppConfig.kmr)
			    tag.titleText.setTextColor(ContextCompat.getColor(context, R.color.app_text));

			view.setTag(tag);
		} else {
			tag = (ServiceHistoryHolder)view.getTag();
		}

		UserHistoryItem item = getHistoryItem(position);

		PlanServiceRequest ps = item.planServiceRequest;
		ServiceRequest so = item.serviceRequest;
		AutoPartsRequest parts = item.autoPartsRequest;

		// If an entry has more than one request set, the planned service wins, then the service
		// request, then parts. If all three are null, the row keeps whatever a recycled view
		// showed before.
		if (ps != null) {
			tag.icon.setImageDrawable(planIcon);
			tag.titleText.setText(R.string.ActivityServiceHistory_Item_TO);
			tag.detailsText.setText(DealerUtils.getRequestStatusText(context, ps.status));
			// The accepted time is shown when present; otherwise the request time is used.
			tag.dateText.setText(DealerUtils.formatDateAndTime(ps.acceptedTime == null ? ps.requestTime : ps.acceptedTime));
			
		} else if (so != null) {
			tag.icon.setImageDrawable(serviceIcon);
			tag.titleText.setText(R.string.ActivityServiceHistory_Item_SO);
			// Service requests use a different status text helper than planned service requests.
			tag.detailsText.setText(DealerUtils.getRequestStatusTextWithSend(context, so.status));
		    tag.dateText.setText(DealerUtils.formatDateAndTime(so.acceptedTime == null ? so.requestTime : so.acceptedTime));

		} else if (parts != null) {
            tag.icon.setImageDrawable(partsIcon);
			tag.titleText.setText(R.string.ActivityServiceHistory_Item_AutoParts);
			tag.detailsText.setText(DealerUtils.getRequestStatusTextWithChanges(context, parts.Status));
			// Parts requests have no accepted time, so their creation time is shown.
			tag.dateText.setText(DealerUtils.formatDateAndTime(parts.Created));
		}

		return view;
	}
	
	@Override
	public int getCount() {
		return history.size();
	}

	public UserHistoryItem getHistoryItem(int position) {
		return history.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// -------------------------------------------------------------

	private class ServiceHistoryHolder
	{
		/**
		 * Holds the four child views found once at inflation so rebinding skips findViewById.
		 */
		private final ImageView icon;
	    private final TextView titleText;
	    private final TextView detailsText;
        private final TextView dateText;

        ServiceHistoryHolder(View view) {
			icon = (ImageView)view.findViewById(R.id.ItemServiceHistory_Icon);
			titleText = (TextView)view.findViewById(R.id.ItemServiceHistory_Title);
			detailsText = (TextView)view.findViewById(R.id.ItemServiceHistory_Details);
			dateText = (TextView)view.findViewById(R.id.ItemServiceHistory_Date);
	    }
	}
}
