/*
 * Pages stock listings, one StockListFragment per category, built in the constructor in the order
 * given. fragments and stockCategories are filled together so a position indexes both, and page
 * titles come from the category plus the AppConfig product flags.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.StockActivity;
import com.ralvadex.dm.lib.StockActivity.StockCategory;
import com.ralvadex.dm.lib.fragments.StockListFragment;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class StockPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept in step with fragments: the same index refers to one category and its page.
	 */
	private List<StockCategory> stockCategories = new ArrayList<StockCategory>();
	private Context context;
	List<Fragment> fragments = new ArrayList<>();

	/**
	 * Адаптер для страниц склада, по одной странице на категорию.
	 * @param fm  Менеджер фрагментов.
	 * @param context  Контекст для получения заголовков страниц.
	 * @param stockCategories  Категории склада.
	 */

	public StockPagerAdapter(FragmentManager fm, Context context, List<StockCategory> stockCategories) {
		super(fm);

		// All fragments are created eagerly, so getCount is fixed at the number of categories
		// passed in.
		for(StockCategory category : stockCategories) {
			addCategory(category);
		}

		// The context is used only by getPageTitle, so it can be set after the pages are built.
		this.context = context;
	}

	/**
	 * Adds to both lists together, which keeps their indices aligned.
	 */
	private void addCategory(StockCategory c) {
		StockListFragment f = StockListFragment.create(c);
		fragments.add(f);
		stockCategories.add(c);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		StockCategory category = stockCategories.get(position);

		// For new and used cars, AppConfig.moto is checked first, then AppConfig.brp, otherwise
		// the auto title is used; accessories always get a fixed title.
		int titleRes =
			category == StockActivity.StockCategory.NEW_CARS ? (AppConfig.moto ? R.string.Service_NewMoto : AppConfig.brp ? R.string.Service_NewBRP : R.string.Service_NewAuto) :
			category == StockActivity.StockCategory.USED_CARS ? (AppConfig.moto ? R.string.Service_OldMoto : AppConfig.brp ? R.string.Service_OldBRP : R.string.Service_OldAuto) :
			category == StockActivity.StockCategory.ACCESSORIES ? R.string.Stocks_AccessoriesPageTitle :
			-1;

		return context.getString(titleRes);
	}
}
