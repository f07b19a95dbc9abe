/*
 * Lists test-drive cars, each row showing the car's name and a thumbnail in a fixed-size image
 * box. The box size is computed once in the constructor. Each row applies it to its image view
 * before loading the thumbnail with the test-drive placeholder.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;

import java.util.List;

public class TestCarListAdapter extends BaseAdapter 
{
	protected Context context;
	protected List<TestDriveCar> cars;
	
	private Point imageSize;
	
	public TestCarListAdapter(Context context, List<TestDriveCar> cars)
	{
		this.context = context;
		this.cars = cars;

		// Computed once from the four-by-three ratio constant and 80. Every row uses it both for
		// the view size and for the size passed to the loader.
		imageSize = AppUtils.getScaledPoint(context, AppConfig.ratioFourThree, 80);
    }

	public int getCount() 
	{
        return cars.size();
    }

	public TestDriveCar getCar(int position)
	{
        return cars.get(position);
    }

	public Object getItem(int position)
	{
        return getCar(position);
    }

	public long getItemId(int position)
	{
        return position;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView. car.thumbnail is
     * dereferenced for every row, so each car needs a non-null thumbnail.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// Элемент масс-данных
    	TestDriveCar car = getCar(position);
    	
    	// Фабрика интерфейсов
    	LayoutInflater inflater = LayoutInflater.from(context);
    	
    	// Связываем объекты кода с XML-описанием
    	View view = inflater.inflate(R.layout.item_service_test_car_list, parent, false);

    	// Задаем масштабирование изображения под размер ячейки списка (все на весь размер ImageView)
		ImageViewWithOverlay pictureImage = (ImageViewWithOverlay)view.findViewById(R.id.ItemServiceTestCar_Photo);
		pictureImage.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
		// Every row is freshly inflated, so the fixed size has to be applied to its layout
		// parameters on each bind.
		pictureImage.getLayoutParams().height = imageSize.y;
		pictureImage.getLayoutParams().width = imageSize.x;

    	// Подложим изображение
		ImageLoader.loadWithPlaceholder(context, pictureImage.getMainImageView(), car.thumbnail.url, imageSize, R.drawable.placeholder_test_drive);
    	
    	// Заглавие
    	TextView title = (TextView)view.findViewById(R.id.ItemServiceTestCar_Title);
    	title.setText(car.name);

        // Возвращаем, что получилось
        return view;
    }
}
