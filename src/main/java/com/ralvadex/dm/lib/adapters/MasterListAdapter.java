/*
 * Lists service masters with photo, name, job title and rating stars, reading straight from the
 * list given to the constructor. Unless AppConfig.motorcar is set, the constructor appends an
 * extra entry whose last name is the localized Any string and whose photo is an empty Image. That
 * entry is counted and always comes last.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;

import java.util.List;

public class MasterListAdapter extends BaseAdapter
{
	protected Context context;
	protected List<Master> masters;
	
	public MasterListAdapter(Context context, List<Master> masters)
	{
		this.context = context;
		this.masters = masters;

		// Дополним список запасным вариантом «Любой», если не мотокар
		if (!AppConfig.motorcar)
		{
			Master m = new Master();
			m.lastName = context.getString(R.string.Any);
			// Gives the extra entry a non-null photo, since getView reads master.photo.url for
			// every row.
			m.photo = new Image();

			// The entry is added to the caller's own list, so the caller sees it too, and a second
			// adapter built over the same list appends another one.
			this.masters.add(m);
		}
    }

	public int getCount() 
	{
        return masters.size();
    }

	public Master getMaster(int position)
	{
        return masters.get(position);
    }

	public Object getItem(int position)
	{
        return getMaster(position);
    }

	public long getItemId(int position)
	{
        return position;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView, so nothing from a
     * previously shown master can remain in the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// Элемент масс-данных
    	Master master = getMaster(position);
    	
    	// Фабрика интерфейсов
    	LayoutInflater inflater = LayoutInflater.from(context);
    	
    	// Связываем объекты кода с XML-описанием
    	View view = inflater.inflate(R.layout.item_service_master_list, parent, false);

		// Задаем масштабирование изображения под размер ячейки списка (все на весь размер ImageView)
		ImageViewWithOverlay pictureImage = (ImageViewWithOverlay)view.findViewById(R.id.ItemServiceMaster_Photo);
		pictureImage.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);

    	// Подложим изображение
		ImageLoader.loadIntoView(context, pictureImage.getMainImageView(), master.photo.url, AppUtils.dpToPx(context, AppConfig.thumbnailSize));
    	
    	// Заглавие и позиция
    	TextView title = (TextView)view.findViewById(R.id.ItemServiceMaster_Title);
    	// A short name by default and a full name when AppConfig.disableShortNames is set; both
    	// formatters take last, first and middle name in that order.
    	title.setText(!AppConfig.disableShortNames ? DealerUtils.formatShortName(master.lastName, master.firstName, master.middleName) : DealerUtils.formatFullName(master.lastName, master.firstName, master.middleName));
    	
    	TextView position$ = (TextView)view.findViewById(R.id.ItemServiceMaster_Position);
    	position$.setText(master.title);

    	// Рейтинг
    	View ll = view.findViewById(R.id.ItemServiceMaster_Rating);
    	// Fills the star container inside the row from master.rating.
    	DealerUtils.setRatingStars(ll, master.rating);

        // Возвращаем, что получилось
        return view;
    }
}
