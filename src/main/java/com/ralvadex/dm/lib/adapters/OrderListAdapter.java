package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.Order;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter 
{
	protected Context context;
	protected List<Order> orders = null;
	
	// Изображения машин по их идентификаторам
	protected HashMap<String, Image> vehicleImages = null;
	
	// Запасная картинка на случай, если нет своей
	private Drawable placeholder;

	public OrderListAdapter(Context context, List<Order> orders, List<UserVehicle> vehicles)
	{
		this.context = context;
		this.orders = orders;
		
		// Создаем чистый словарь изображений и наполняем его изображениями из каждой машины
		vehicleImages = new HashMap<String, Image>();
		
		// If two vehicles share a vehicleId, the later one's image wins. A vehicle without a model,
		// or whose model has no image, still gets a key, with a null value.
		for (UserVehicle v : vehicles)
			vehicleImages.put(v.vehicleId, v.model != null ? v.model.image : null);		

		// Инициализируем запасную картинку
		placeholder = context.getResources().getDrawable(R.drawable.order).mutate();
		// MULTIPLY with opaque grey 0xa9 darkens each channel to about 66% (169/255).
		placeholder.setColorFilter(0xffa9a9a9, PorterDuff.Mode.MULTIPLY);
    }

	@Override
	public Object getItem(int position)
	{
		return getOrder(position);
	}

	@Override
	public int getCount()
	{
		return orders.size();
	}
	
	public Order getOrder(int position)
	{
		return orders.get(position);
	}
	 
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Order order = getOrder(position);
		
		// Фабрика интерфейсов
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Связываем объекты кода с XML-описанием
		View view = inflater.inflate(R.layout.item_service_order_item, parent, false); 
		
		// Изображение
		ImageView im = (ImageView)view.findViewById(R.id.ItemServiceOrder_Image);

		// Определяем, есть ли картинка у машины заказа
		if (vehicleImages.containsKey(order.VehicleId))
		{
			// A key can be present with a null image, so the null check below is still needed.
			Image image = vehicleImages.get(order.VehicleId);

			// Если есть картинка и она не пустая
			if (image != null && image.url != null && !image.url.isEmpty())
			{
				ImageLoader.loadIntoView(context, im, image.url, new Point(im.getWidth(), im.getHeight()));
			}
			else
			{
				// Нет - используем имеющуюся запасную
		    	im.setImageDrawable(placeholder);
			}
		}
		else
		{
			// Нет - используем запасную
	    	im.setImageDrawable(placeholder);
		}
		
		// Название заказа
    	TextView title = (TextView)view.findViewById(R.id.ItemServiceOrder_Title);
    	title.setText(order.name);

    	TextView details = (TextView)view.findViewById(R.id.ItemServiceOrder_Details);
    	details.setText(order.status);
    	
    	TextView date = (TextView)view.findViewById(R.id.ItemServiceOrder_Date);
    	date.setText(DealerUtils.formatDateAndTime(order.lastChangeDateTime));

        // Возвращаем, что получилось
        return view;
	}
}
