package com.ralvadex.dm.lib.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.databinding.GasStationsListBinding;
import com.ralvadex.dm.lib.profile.GasStationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для отображения списка заправочных станций.
 * Элементы списка заполняются через привязку данных.
 */
public class GasStationsAdapter extends BaseAdapter {
	
	// ---------------------------------------------------------------------
	
	/** Список станций. */
	private List<GasStationViewModel> stations;
	
	private final Context context;
	
	// ---------------------------------------------------------------------
	
	/**
	 * Создает адаптер для отображения списка заправочных станций.
	 * @param context  Контекст для создания представлений.
	 */
	public GasStationsAdapter(Context context) {
		this.context = context;
		stations = new ArrayList<>();
	}
	
	/**
	 * Устанавливает в адаптер список станций.
	 * @param stations  Список станций, при null устанавливается пустой список.
	 */
	public void setStations(List<GasStationViewModel> stations) {
		// A null argument is replaced by an empty list, so getCount and getStation never see null;
		// a non-null list is kept by reference, not copied.
		this.stations = stations != null ? stations : new ArrayList<GasStationViewModel>();
		// Without this notification the list view keeps showing the previous rows until it redraws
		// for another reason.
		notifyDataSetChanged();
	}
	
	/**
	 * Возвращает текущий список станций.
	 * @return  Список станций.
	 */
	public List<GasStationViewModel> getStations() {
		// Returns the adapter's own list, so changes made through it show up only after
		// setStations or another notifyDataSetChanged.
		return stations;
	}
	
	// BaseAdapter -----------------------------------------------------------
	
	/**
	 * Возвращает количество станций в списке.
	 * @return Текущий размер списка станций.
	 */
	@Override
	public int getCount() {
		return stations.size();
	}

	/**
	 * Возвращает станцию по номеру позиции в списке.
	 * @param position  Позиция, в которой находится станция в списке.
	 * @return  Станция.
	 */
	public GasStationViewModel getStation(int position) {
		return stations.get(position);
	}

	/**
	 * Возвращает станцию по номеру позиции в списке.
	 * @param position  Позиция, в которой находится станция в списке.
	 * @return  Станция.
	 */
	@Override
	public Object getItem(int position) {
		return getStation(position);
	}

	/**
	 * Станция не имеет идентификатора, см. {@link #getStation(int)}.
	 * @param position  Позиция в списке.
	 * @return  0.
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so list features that rely on stable ids cannot tell stations
		// apart; use the position instead.
		return 0;
	}

	/**
	 * Заполняет представление станции по номеру позиции в списке через привязку данных.
	 * @param position  Позиция, в которой находится станция в списке.
	 * @param view  Представление для переиспользования, если не null.
	 * @param parent  Родительское представление.
	 * @return  Представление станции.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is built only for freshly inflated rows; a recycled view must already carry a
		// GasStationHolder in its tag.
		if (view == null) {
			GasStationsListBinding binding = (GasStationsListBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_gas_stations_list, parent, false);

			view = binding.getRoot();
			// The holder goes into the view's tag so a recycled row can reuse its binding in the
			// next call.
			view.setTag(new GasStationHolder(view));
		}

		GasStationViewModel station = getStation(position);
		GasStationHolder holder = (GasStationHolder) view.getTag();

		// The station is bound before the flush on the next line, so the row shows this position's
		// data and not the data from the recycled row.
		holder.binder.setVariable(BR.stationViewModel, station);
		holder.binder.executePendingBindings();

		return view;
	}

	// -------------------------------------------------------------------------
	
	/**
	 * Обертка для элемента списка станций. Хранит привязку данных представления,
	 * чтобы не искать ее заново в
	 * {@link GasStationsAdapter#getView(int, View, ViewGroup)}.
	 */
	static class GasStationHolder {
		// Привязка данных элемента списка.
		ViewDataBinding binder;


		// Создает обертку, получая привязку данных представления.
		public GasStationHolder(View view) {
			// Looks up the binding already attached to the view inflated in getView rather than
			// inflating a new one.
			binder = DataBindingUtil.bind(view);
		}

	}

	// ---------------------------------------------------------------------
	
}
