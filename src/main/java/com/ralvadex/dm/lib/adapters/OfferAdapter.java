/*
 * Shows a list of user specials, one row each with an unread indicator, the title and the start
 * date. Rows are recycled through a tag holder, and a single indicator bitmap built in the
 * constructor is shared by all rows.
 */
package com.ralvadex.dm.lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class OfferAdapter extends BaseAdapter 
{
	private Context context;
	private List<UserSpecial> specials;
	private Bitmap indicatorBitmap;

	public OfferAdapter(Context context, List<UserSpecial> specials) 
	{
		this.context = context;
		this.specials = specials;
		// Built once and reused on every row instead of being created for each bind.
		this.indicatorBitmap = DealerUtils.createIndicatorBitmap(context);	
	}

	@Override
	public int getCount()
	{
		return this.specials.size();
	}
	
	public UserSpecial getSpecial(int position)
	{
		return this.specials.get(position);
	}

	@Override
	public Object getItem(int position) 
	{
		return this.getSpecial(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * The date is upper-cased with the default locale below, and the annotation silences lint's
	 * warning about that.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		UserSpecial special = this.getSpecial(position);	
	
		OfferHolder holder;

		// A recycled view without a tag is inflated again, so the holder cast below always finds
		// an OfferHolder.
		if (view == null || view.getTag() == null)
		{
			view = LayoutInflater.from(this.context).inflate(R.layout.item_offer_list, parent, false);
			holder = new OfferHolder();
			holder.indicator = (ImageView)view.findViewById(R.id.ItemOffer_IndicatorImage);
			holder.titleText = (TextView)view.findViewById(R.id.ItemOffer_Title);
			holder.daysText = (TextView)view.findViewById(R.id.ItemOffer_Days);
			view.setTag(holder);
		}
		else
		{
			holder = (OfferHolder)view.getTag();
		}
		
		// Reviewed specials clear the image, so a recycled row does not keep the indicator from an
		// unreviewed one.
		if (special.isReviewed())
			holder.indicator.setImageBitmap(null);	
		else
		    holder.indicator.setImageBitmap(this.indicatorBitmap);		
		
		holder.titleText.setText(special.title);
		// The title is bold when getReviewStatus2() is false and normal when it is true.
		holder.titleText.setTypeface(null, special.getReviewStatus2() == true ? Typeface.NORMAL : Typeface.BOLD);

		
		String date = DealerUtils.formatDateShortLocale(special.startDate);
		date = date.toUpperCase();
		holder.daysText.setText(date);

		return view;
	}
	
	private static class OfferHolder
	{
		public ImageView indicator;
		public TextView titleText;
		public TextView daysText;
	}
}
