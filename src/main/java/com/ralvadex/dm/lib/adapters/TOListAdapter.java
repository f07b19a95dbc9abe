/*
 * Lists maintenance service entries. Each row shows the service name and a line built by
 * formatMileageAndMonths from the entry's end mileage and month count. The public static formatter
 * builds the mileage part first, then the month part, joined by a localized "or". Each getView
 * call inflates a new row.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.ServiceListInfo;

import java.util.List;

public class TOListAdapter extends BaseAdapter 
{
	protected Context context;
	protected Resources resources;
	protected List<ServiceListInfo> services;
	private String currency;
	
	public TOListAdapter(Context context, List<ServiceListInfo> services)
	{
		this.context = context;
		this.services = services;
		
		this.resources = context.getResources();

		// Requires the application context to be a DmApplication; otherwise the cast throws
		// ClassCastException during construction.
		currency = ((DmApplication)context.getApplicationContext()).getServerConfig().currency;
    }

	@Override
	public Object getItem(int position)
	{
		return getService(position);
	}

    public int getCount()
    {
        return services.size();
    }
    
    public ServiceListInfo getService(int position)
    {
        return services.get(position);
    }
    
	@Override
	public long getItemId(int position)
	{
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// Элемент масс-данных
    	ServiceListInfo service = getService(position);
    	
    	// Фабрика интерфейсов
    	LayoutInflater inflater = LayoutInflater.from(context);
    	
    	// Связываем объекты кода с XML-описанием
    	View view = inflater.inflate(R.layout.item_service_to_list, parent, false); 
    	
    	// Заглавие
    	TextView title = (TextView)view.findViewById(R.id.ItemServiceToTitle);
    	
    	// Дополнительная информация
    	TextView textInfo = (TextView)view.findViewById(R.id.ItemServiceToTextInfo);
    	
    	title.setText(service.name);
    	
    	String info = formatMileageAndMonths(context, service.mileageEnd, service.monthCount);

		textInfo.setText(info);

        // Возвращаем, что получилось
        return view;
    }
    
    /**
     * A part is left out when its value is not positive: mileage 0 with months 6 gives only the
     * month text, and both zero give an empty string. For example, mileage 15000 with months 12
     * gives the number, the km unit, the localized "or", then the ManyMonth format filled with 12.
     */
    public static String formatMileageAndMonths(Context ctx, int mileage, int months)
    {
    	String result = "";
    	
    	// Если есть пробег - сначала пишем его
    	if (mileage > 0)
    		result = String.valueOf(mileage) + " " + ctx.getString(R.string.Units_Distance_Km);
    	
    	// Если есть месяцы, то трактуем их как падеж, дополняя строку
		if (months > 0)
		{
			// The "or" separator is added only when a mileage part precedes it.
			if (!result.isEmpty())
				result += " " + ctx.getString(R.string.ActivityCarInsurance_Or) + " ";
			
			// Picks one of three month formats by the number's ending. Values 11 to 19, and any
			// value whose last two digits are 11 to 19, use ManyMonth, so 12 and 111 do. Otherwise
			// a last digit of 1 uses OneEndingMonth (21), 2 to 4 uses SeveralMonth (3, 24), and 5
			// to 9 or 0 use ManyMonth (25, 30).
			if (months > 10 && months < 20)
	    		result += String.format(ctx.getString(R.string.ManyMonth), months);
	    	else if (months % 100 > 10 && months % 100 < 20)
	    		result += String.format(ctx.getString(R.string.ManyMonth), months);
	    	else if (months % 10 == 1 || months == 1)
	    		result += String.format(ctx.getString(R.string.OneEndingMonth), months);
	    	else if (months % 10 >= 2 && months % 10 <= 4)
	    		result += String.format(ctx.getString(R.string.SeveralMonth), months);
	    	else if (months % 10 >= 5 && months % 10 < 10)
	    		result += String.format(ctx.getString(R.string.ManyMonth), months);
	    	else if (months % 10 == 0)
	    		result += String.format(ctx.getString(R.string.ManyMonth), months);
		}
    	
    	return result;
    }
}
