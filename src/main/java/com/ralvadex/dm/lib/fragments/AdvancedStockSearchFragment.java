/*
 * Builds an advanced stock search screen in which each filter change is sent to the network API
 * and the returned StockSearchForm refills the pickers, the range bars and the result count.
 * Selections and range choices live in fields, and requestSearch reads them to build each request.
 * applyForm writes each response back into those fields and rows, and it also wires each picker
 * row, whose callbacks call requestSearch again. State comes from the arguments or the saved
 * bundle in onCreate, and views are bound in onViewCreated. The search button either opens
 * StockResultActivity or returns the same extras to the calling activity.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.StockResultActivity;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.domain.StockSearchForm.CarAvailability;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.ModificationInfoBase;
import com.ralvadex.dm.lib.domain.SimpleDealer;
import com.ralvadex.dm.lib.domain.StockSearchForm;
import com.ralvadex.dm.lib.domain.TransmissionGroupInfo;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.ui.DmRowView;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;

/**
 * The fragment keeps two sets of integer ranges: min/max are the bounds received from the server
 * and start/end are what the user picked, with -1 meaning unset in both.
 */
public class AdvancedStockSearchFragment extends PickerFragment {
	/**
	 * The three range bars stay disabled until a response reaches applyForm, so no range can be
	 * dragged before its bounds are known.
	 */
	private RangeSeekBar<Integer> yearsSeekBar;

	private RangeSeekBar<Integer> priceSeekBar;

	private RangeSeekBar<Integer> mileageSeekBar;

	/**
	 * Bounds of the year bar, filled only by applyForm from a response and copied into
	 * buildSearchForm; -1 until a response with non-negative values arrives.
	 */
	private int minYear = -1;

	private int maxYear = -1;

	private int minPrice = -1;

	private int maxPrice = -1;

	private int minMileage = -1;

	private int maxMileage = -1;

	/**
	 * User-chosen year range; -1 means no limit, so the value is left out of the result intent and
	 * sent as -1 in requests.
	 */
	private int startYear = -1;

	private int endYear = -1;

	private int startPrice = -1;

	private int endPrice = -1;

	private int startMileage = -1;

	private int endMileage = -1;

	/**
	 * Never null once onCreate or setSelectedAvailability has run, because both map a missing
	 * value to ALL; requestSearch and buildSearchForm call convertToBoolean on it without a check.
	 */
	private CarAvailability availability = CarAvailability.ALL;

	private DmRowView citiesRow;

	private DmRowView dealersRow;

	private DmRowView brandsRow;

	private DmRowView modelsRow;

	private DmRowView modificationsRow;

	private DmRowView transmissionsRow;

	private DmRowView availabilityRow;

	private StockSearchForm searchForm;

	private Button searchButton;

	/**
	 * True when the screen was opened to refine an existing search: the search button then returns
	 * the result instead of starting a new activity, and a restored form skips the initial
	 * request.
	 */
	private boolean isFromFilter = false;

	/**
	 * Defaults to true and hides the mileage panel in onViewCreated; it is also passed with every
	 * request and put into the result intent.
	 */
	private boolean newCarsFlag = true;

	/**
	 * Option lists last received from the server; each picker row opens a dialog over the current
	 * list, and buildSearchForm saves them so a restore can refill the rows without a request.
	 */
	private ArrayList<City> regions;

	private City selectedCity;

	private ArrayList<SimpleDealer> dealers;

	private SimpleDealer selectedDealer;

	private ArrayList<Brand> brands;

	private Brand selectedBrand;

	private ArrayList<CarModelBase> models;

	private CarModelBase selectedModel;

	private ArrayList<ModificationInfoBase> modifications;

	private ModificationInfoBase selectedModification;

	private ArrayList<TransmissionGroupInfo> transmissions;

	private TransmissionGroupInfo selectedTransmission;

	/**
	 * Number of matching items from the last response, shown as the search button title.
	 */
	private int itemsCount;

	/**
	 * When set in the arguments, the incoming brand and model are copied into blockedBrand and
	 * blockedModel; these then override the user's choice in every request and disable their rows.
	 */
	private boolean needBlockBrandAndModel = false;

	private Brand blockedBrand;

	private CarModelBase blockedModel;

	/**
	 * Arguments use the same keys that onCreate reads, such as "brand", "model", "startyear",
	 * "form" and "is_from_filter".
	 */
	public static AdvancedStockSearchFragment newInstance(Bundle args) {
		AdvancedStockSearchFragment fragment = new AdvancedStockSearchFragment();
		fragment.setArguments(args);
		return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_advaced_stock_cars_search, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The whole current form, including the option lists and range bounds, is saved under
		// "form" so that onCreate can restore the screen through applyForm instead of a new
		// search.
		outState.putSerializable("form", buildSearchForm());
		outState.putBoolean("is_need_block_brand_and_model", needBlockBrandAndModel);
        outState.putSerializable("brand", selectedBrand);
        outState.putSerializable("model", selectedModel);
        outState.putSerializable("city", selectedCity);
        outState.putSerializable("dealer", selectedDealer);
        outState.putSerializable("modification", selectedModification);
        outState.putSerializable("transmission", selectedTransmission);
        // Start/end values are saved as ints, and -1 still marks an unset bound after restore
        // because onCreate uses -1 as the default.
        outState.putInt("startyear", startYear);
        outState.putInt("endyear", endYear);
        outState.putInt("startprice", startPrice);
        outState.putInt("endprice", endPrice);
        outState.putInt("startmileage", startMileage);
        outState.putInt("endmileage", endMileage);
        outState.putBoolean("is_from_filter", isFromFilter);
        outState.putSerializable("car_availability", availability);
        outState.putBoolean("new_cars_flag", newCarsFlag);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		// All rows and bars must be bound here before applyForm runs, since applyForm uses them
		// directly.
		citiesRow = (DmRowView) view.findViewById(R.id.cities);
		dealersRow = (DmRowView) view.findViewById(R.id.dealers);
		brandsRow = (DmRowView) view.findViewById(R.id.brands);
		modelsRow = (DmRowView) view.findViewById(R.id.models);
		modificationsRow = (DmRowView) view.findViewById(R.id.modifications);
		transmissionsRow = (DmRowView) view.findViewById(R.id.transmissions);
		availabilityRow = (DmRowView) view.findViewById(R.id.car_availability);

		yearsSeekBar = (RangeSeekBar) view.findViewById(R.id.years);
		priceSeekBar = (RangeSeekBar) view.findViewById(R.id.price);
		mileageSeekBar = (RangeSeekBar) view.findViewById(R.id.mileage);

		yearsSeekBar.setEnabled(false);
		priceSeekBar.setEnabled(false);
		mileageSeekBar.setEnabled(false);

		// newCarsFlag is already known here because onCreate runs before onViewCreated.
		if (newCarsFlag) {
			view.findViewById(R.id.mileagePanel).setVisibility(View.GONE);
		}

		// Each bar writes its chosen pair into the start/end fields and then requests a new form
		// with its own changed-field code, so the server can narrow the other filters.
		yearsSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				startYear = minValue;
				endYear = maxValue;
				requestSearch(7);
			}
		});

		priceSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				startPrice = minValue;
				endPrice = maxValue;
				requestSearch(8);
			}
		});

		mileageSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				startMileage = minValue;
				endMileage = maxValue;
				requestSearch(10);
			}
		});

		// With notifications off during dragging, the listener fires only when the thumb is
		// released, which sends one request per drag instead of one per movement.
		yearsSeekBar.setNotifyWhileDragging(false);
		priceSeekBar.setNotifyWhileDragging(false);
		mileageSeekBar.setNotifyWhileDragging(false);

		// Blocked rows only have their content view disabled; requestSearch still sends the
		// blocked ids whatever the row shows.
		if (this.blockedBrand != null) {
			this.brandsRow.getContentView().setEnabled(false);
		}

		if (this.blockedModel != null) {
			this.modelsRow.getContentView().setEnabled(false);
		}

		// The config flags are checked one after another, so a row hidden by one flag stays hidden
		// even if a later check does not mention it; for example, transmissions are hidden by brp,
		// moto or isMonoDealer.
		if (AppConfig.brp) {
			this.transmissionsRow.setVisibility(View.GONE);
			this.modificationsRow.setVisibility(View.GONE);
		} else if (AppConfig.moto) {
			this.transmissionsRow.setVisibility(View.GONE);
		}

		// The dealer row title is only replaced for these three modes; otherwise the layout's own
		// title remains.
		if (AppConfig.isAutocenter) {
			this.dealersRow.setTitle(R.string.StockDialogs_ChooseAutocenter);
		} else if (AppConfig.moto) {
			this.dealersRow.setTitle(R.string.StockDialogs_ChooseMotocenter);
		} else if (AppConfig.brp) {
			this.dealersRow.setTitle(R.string.StockDialogs_ChooseBRPcenter);
		}

		if (AppConfig.isMonoDealer) {
			this.citiesRow.setVisibility(View.GONE);
			this.transmissionsRow.setVisibility(View.GONE);
		}

        if (AppConfig.hideDealersFilter) {
            this.dealersRow.setVisibility(View.GONE);
            this.citiesRow.setVisibility(View.GONE);
        }

		searchButton = (Button) view.findViewById(R.id.search_button);
		// The intent carries the same keys that onSaveInstanceState writes and onCreate reads,
		// plus the built form.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(getActivity(), StockResultActivity.class);
				data.putExtra("model", selectedModel);
				data.putExtra("brand", selectedBrand);
				data.putExtra("dealer", selectedDealer);
				data.putExtra("city", selectedCity);
				data.putExtra("modification", selectedModification);
				data.putExtra("transmission", selectedTransmission);
				// Bounds that are still -1 are left out of the intent, so the receiver falls back
				// to its own default for a missing key.
				if (startYear >= 0) {
					data.putExtra("startyear", startYear);
				}
				if (endYear >= 0) {
					data.putExtra("endyear", endYear);
				}
				if (startPrice >= 0) {
					data.putExtra("startprice", startPrice);
				}
				if (endPrice >= 0) {
					data.putExtra("endprice", endPrice);
				}
				if (startMileage >= 0) {
					data.putExtra("startmileage", startMileage);
				}
				if (endMileage >= 0) {
					data.putExtra("endmileage", endMileage);
				}
				data.putExtra("is_need_block_brand_and_model", needBlockBrandAndModel);
				data.putExtra("car_availability", availability);
				data.putExtra("new_cars_flag", newCarsFlag);
				data.putExtra("form", buildSearchForm());
				// A screen opened as a filter hands the data back with RESULT_OK and closes;
				// otherwise a new result activity is started and this screen stays on the stack.
				if (!isFromFilter) {
                    startActivity(data);
				} else {
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			}
		});

		// The availability label is only set when it differs from ALL; for ALL the row keeps its
		// layout text.
		bindAvailabilityRow();
		if (this.availability != CarAvailability.ALL) {
			setSelectedAvailability(this.availability);
		}

		// searchForm is non-null only when it was restored in onCreate, so the rows, bars and
		// count are filled from saved data here without a network round trip.
		if (searchForm != null) {
			applyForm(searchForm);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved bundle takes priority over the arguments; both use the same keys, so one reading
		// path serves first launch and restore.
		Bundle data = savedInstanceState == null ? getArguments() : savedInstanceState;
		if (data != null) {
			this.needBlockBrandAndModel = data.getBoolean("is_need_block_brand_and_model", false);

			// The brand and model keys are read twice: into the blocked fields only when blocking
			// is requested, and into the selected fields in every case.
			if (this.needBlockBrandAndModel) {
				this.blockedBrand = (Brand) data.getSerializable("brand");
				this.blockedModel = (CarModelBase) data.getSerializable("model");
			}

			this.newCarsFlag = data.getBoolean("new_cars_flag", true);

			this.selectedBrand = (Brand) data.getSerializable("brand");
			this.selectedModel = (CarModelBase) data.getSerializable("model");
			this.selectedCity = (City) data.getSerializable("city");
			this.selectedDealer = (SimpleDealer) data.getSerializable("dealer");
			this.selectedModification = (ModificationInfoBase) data.getSerializable("modification");
			this.selectedTransmission = (TransmissionGroupInfo) data.getSerializable("transmission");
			this.startYear = data.getInt("startyear", -1);
			this.endYear = data.getInt("endyear", -1);
			this.startPrice = data.getInt("startprice", -1);
			this.endPrice = data.getInt("endprice", -1);
			this.startMileage = data.getInt("startmileage", -1);
			this.endMileage = data.getInt("endmileage", -1);
			this.isFromFilter = data.getBoolean("is_from_filter", false);
			// An old or missing bundle may have no availability value, so null falls back to ALL
			// to keep later convertToBoolean calls safe.
			this.availability = (CarAvailability) data.getSerializable("car_availability");
			if (this.availability == null) {
				this.availability = CarAvailability.ALL;
			}
			this.searchForm = (StockSearchForm) data.getSerializable("form");
		}

		// A first launch outside filter mode always fetches a fresh form. Otherwise a fetch
		// happens only when no saved form exists: a filter launch or a restore with a form relies
		// on applyForm in onViewCreated.
		if (!this.isFromFilter && savedInstanceState == null) {
			requestSearch(0);
		} else if (this.searchForm == null) {
			requestSearch(0);
		}
	}

	/**
	 * Captures the current lists, bounds, count and selected ids into a new StockSearchForm. An
	 * unset selection leaves its id at the form's default, and availability is stored as its
	 * converted Boolean.
	 */
	private StockSearchForm buildSearchForm() {
		StockSearchForm form = new StockSearchForm();
		form.regions = this.regions;
		form.dealers = this.dealers;
		form.brands = this.brands;
		form.models = this.models;
		form.modifications = this.modifications;
		form.transmissions = this.transmissions;
		form.maxPrice = this.maxPrice;
		form.minPrice = this.minPrice;
		form.maxYear = this.maxYear;
		form.minYear = this.minYear;
		form.maxMileage = this.maxMileage;
		form.minMileage = this.minMileage;
		form.itemsCount = this.itemsCount;
		if (this.selectedCity != null) {
			form.regionId = this.selectedCity.id;
		}
		if (this.selectedDealer != null) {
			form.dealerId = this.selectedDealer.id;
		}
		if (this.selectedBrand != null) {
			form.brandId = this.selectedBrand.id;
		}
		if (this.selectedModel != null) {
			form.modelId = this.selectedModel.id;
		}
		if (this.selectedModification != null) {
			form.modificationId = this.selectedModification.id;
		}
		if (this.selectedTransmission != null) {
			form.transId = this.selectedTransmission.id;
		}
		form.startYear = this.startYear;
		form.endYear = this.endYear;
		form.startPrice = this.startPrice;
		form.endPrice = this.endPrice;
		form.startMileage = this.startMileage;
		form.endMileage = this.endMileage;
		form.carAvailability = this.availability.convertToBoolean();
		return form;
	}

	/**
	 * The availability row's click handling is delegated to BoundClickListener, which is given
	 * this fragment.
	 */
	private void bindAvailabilityRow() {
		this.availabilityRow.setOnClickListener(BoundClickListener.create(this));
	}

	/**
	 * Static and given the fragment explicitly; picking a value or cancelling both trigger a
	 * search with code 9, and cancelling resets availability to ALL.
	 */
	static void showAvailabilityPicker(final AdvancedStockSearchFragment fragment, View view) {
		BaseListDialog<CarAvailability> availabilityPicker = fragment.createAvailabilityPicker();
		availabilityPicker.setCallback(new BaseListDialog.ItemCallback<CarAvailability>() {
			@Override
			public void onItemSelected(CarAvailability t) {
				fragment.setSelectedAvailability(t);
				fragment.requestSearch(9);
			}

			@Override
			public void onCancelled() {
				fragment.setSelectedAvailability(null);
				fragment.requestSearch(9);
			}
		});
		availabilityPicker.show();
	}

	// changedField names the filter that triggered the request: 0 initial load, 1 city, 2 dealer,
	// 3 brand, 4 model, 5 modification, 6 transmission, 7 year, 8 price, 9 availability, 10 mileage
	private void requestSearch(final int changedField) {
		// Each selection is reduced to its id, or null when nothing is chosen.
		String cityId = this.selectedCity != null ? this.selectedCity.id : null;
		String dealerId = this.selectedDealer != null ? this.selectedDealer.id : null;
		String brandId = this.selectedBrand != null ? this.selectedBrand.id : null;
		String modelId = this.selectedModel != null ? this.selectedModel.id : null;
		String modificationId = this.selectedModification != null ? this.selectedModification.id : null;
		String transId = this.selectedTransmission != null ? this.selectedTransmission.id : null;
		// Any bound below -1 is normalized to -1 before sending, so the server only ever sees -1
		// or a real value; for example, a stored -5 is sent as -1.
		int startYear = this.startYear > -1 ? this.startYear : -1;
		int endYear = this.endYear > -1 ? this.endYear : -1;
		int startPrice = this.startPrice > -1 ? this.startPrice : -1;
		int endPrice = this.endPrice > -1 ? this.endPrice : -1;
		int startMileage = this.startMileage > -1 ? this.startMileage : -1;
		int endMileage = this.endMileage > -1 ? this.endMileage : -1;
		// Blocked ids override the user's selection, so a blocked brand or model is always part of
		// the query even if the row shows something else.
		if (this.blockedModel != null) {
			modelId = this.blockedModel.id;
		}
		if (this.blockedBrand != null) {
			brandId = this.blockedBrand.id;
		}
		Boolean carAvailability = this.availability.convertToBoolean();

		// Only onSuccess is overridden here, and its result goes straight into applyForm.
		getNetworkApi().searchStockForm(this.newCarsFlag, changedField, cityId, dealerId, brandId, modelId, modificationId, transId, startYear, endYear,
				startPrice, endPrice, startMileage, endMileage, carAvailability,
				new BaseRequestListener<StockSearchForm>() {
					@Override
					public void onSuccess(StockSearchForm data) {
						applyForm(data);
					}
				});
	}

	/**
	 * A null form is ignored. Otherwise each non-null option list replaces the stored list and
	 * rewires its row so the next dialog shows the new options, while a null list keeps the
	 * previous list and listener.
	 */
	private void applyForm(StockSearchForm form) {
		if (form != null) {
			this.itemsCount = form.itemsCount;
			this.searchButton.setText(formatTitle(this.itemsCount));

			if (form.regions != null) {
				this.regions = form.regions;
				this.citiesRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseListDialog<City> cityPicker = createCityPicker(regions);
						cityPicker.setCallback(new BaseListDialog.ItemCallback<City>() {
							@Override
							public void onItemSelected(City t) {
								setSelectedCity(t);
								requestSearch(1);
							}

							@Override
							public void onCancelled() {
								setSelectedCity(null);
								requestSearch(1);
							}
						});
						cityPicker.show();
					}
				});
			}

			if (form.dealers != null) {
				this.dealers = form.dealers;
				this.dealersRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseListDialog<SimpleDealer> dealerPicker = createDealerPicker(dealers);
						dealerPicker.setCallback(new BaseListDialog.ItemCallback<SimpleDealer>() {
							@Override
							public void onItemSelected(SimpleDealer t) {
								setSelectedDealer(t);
								requestSearch(2);
							}

							@Override
							public void onCancelled() {
								setSelectedDealer(null);
								requestSearch(2);
							}
						});
						dealerPicker.show();
					}
				});
			}

			if (form.brands != null) {
				this.brands = form.brands;
				this.brandsRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseListDialog<Brand> brandPicker = createBrandPicker(brands, R.drawable.stock_car_placeholder);
						brandPicker.setCallback(new BaseListDialog.ItemCallback<Brand>() {
							@Override
							public void onItemSelected(Brand t) {
								// Picking the brand already selected does nothing; a different
								// brand or a cancel clears the chosen ranges first so the old
								// brand's limits are not sent with the new brand.
								if (selectedBrand == null || !selectedBrand.equals(t)) {
									setSelectedBrand(t);
									resetRanges();
									requestSearch(3);
								}
							}

							@Override
							public void onCancelled() {
								setSelectedBrand(null);
								resetRanges();
								requestSearch(3);
							}
						});
						brandPicker.show();
					}
				});
				// With exactly one brand it is selected automatically. If the response had no
				// brand id, the id is written into this form so applyFilter below keeps the brand,
				// and a brand-change search follows so the other filters narrow to it.
				if (this.brands.size() == 1) {
					setSelectedBrand(this.brands.get(0));
					if (form.brandId == null) {
						form.brandId = this.brands.get(0).id;
						requestSearch(3);
					}
				}
			}

			if (form.models != null) {
				this.models = form.models;
				this.modelsRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseListDialog<CarModelBase> modelPicker = createModelPicker(models);
						modelPicker.setCallback(new BaseListDialog.ItemCallback<CarModelBase>() {
							@Override
							public void onItemSelected(CarModelBase t) {
								setSelectedModel(t);
								requestSearch(4);
							}

							@Override
							public void onCancelled() {
								setSelectedModel(null);
								requestSearch(4);
							}
						});
						modelPicker.show();
					}
				});
			}

			if (form.modifications != null) {
				this.modifications = form.modifications;
				this.modificationsRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseListDialog<ModificationInfoBase> modificationPicker = createModificationPicker(modifications);
						modificationPicker.setCallback(new BaseListDialog.ItemCallback<ModificationInfoBase>() {
							@Override
							public void onItemSelected(ModificationInfoBase t) {
								setSelectedModification(t);
								requestSearch(5);
							}

							@Override
							public void onCancelled() {
								setSelectedModification(null);
								requestSearch(5);
							}
						});
						modificationPicker.show();
					}
				});
			}

			if (form.transmissions != null) {
				this.transmissions = form.transmissions;
				this.transmissionsRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseListDialog<TransmissionGroupInfo> transmissionPicker = createTransmissionPicker(transmissions);
						transmissionPicker.setCallback(new BaseListDialog.ItemCallback<TransmissionGroupInfo>() {
							@Override
							public void onItemSelected(TransmissionGroupInfo t) {
								setSelectedTransmission(t);
								requestSearch(6);
							}

							@Override
							public void onCancelled() {
								setSelectedTransmission(null);
								requestSearch(6);
							}
						});
						transmissionPicker.show();
					}
				});
			}

			// The bars are enabled here, and each can be switched off again below when its bounds
			// are still unknown.
			this.yearsSeekBar.setEnabled(true);
			this.priceSeekBar.setEnabled(true);
			this.mileageSeekBar.setEnabled(true);

			// after a brand change the ranges are taken over from the response as they are
			if (form.updatedField == 3) {
				this.minYear = form.minYear;
				this.maxYear = form.maxYear;
				this.minPrice = form.minPrice;
				this.maxPrice = form.maxPrice;
				this.minMileage = form.minMileage;
				this.maxMileage = form.maxMileage;

				this.yearsSeekBar.setRangeValues(this.minYear, this.maxYear);
				this.priceSeekBar.setRangeValues(this.minPrice, this.maxPrice);
				this.mileageSeekBar.setRangeValues(this.minMileage, this.maxMileage);

				this.yearsSeekBar.setSelectedMinValue(this.minYear);
				this.yearsSeekBar.setSelectedMaxValue(this.maxYear);
				this.priceSeekBar.setSelectedMinValue(this.minPrice);
				this.priceSeekBar.setSelectedMaxValue(this.maxPrice);
				this.mileageSeekBar.setSelectedMinValue(this.minMileage);
				this.mileageSeekBar.setSelectedMaxValue(this.maxMileage);
			} else {
				// Bounds are taken over only when the response gives a real range, or when none is
				// known yet. For example, with stored years 2005..2020 and a response of
				// 2010..2010 the old bounds stay; with stored -1..-1 the 2010..2010 range is
				// accepted.
				if (form.minYear != form.maxYear || (this.minYear == -1 && this.maxYear == -1)) {
					if (form.minYear >= 0) {
						this.minYear = form.minYear;
					}
					if (form.maxYear >= 0) {
						this.maxYear = form.maxYear;
					}
				}
				if (this.minYear >= 0 && this.maxYear >= 0) {
					this.yearsSeekBar.setRangeValues(this.minYear, this.maxYear);
				} else {
					this.yearsSeekBar.setEnabled(false);
				}
				// The response's chosen start is applied only if it falls within the current
				// bounds, so with minYear 2010 a startYear of 2008 leaves the thumb where it is.
				if (form.startYear >= 0 && form.startYear >= this.minYear) {
					this.yearsSeekBar.setSelectedMinValue(form.startYear);
				}
				if (form.endYear >= 0 && form.endYear <= this.maxYear) {
					this.yearsSeekBar.setSelectedMaxValue(form.endYear);
				}

				// applying price
				if (form.minPrice != form.maxPrice || (this.minPrice == -1 && this.maxPrice == -1)) {
					if (form.minPrice >= 0) {
						this.minPrice = form.minPrice;
					}
					if (form.maxPrice >= 0) {
						this.maxPrice = form.maxPrice;
					}
				}
				if (this.minPrice >= 0 && this.maxPrice >= 0) {
					priceSeekBar.setRangeValues(this.minPrice, this.maxPrice);
				} else {
					priceSeekBar.setEnabled(false);
				}
				if (form.startPrice >= 0 && form.startPrice >= this.minPrice) {
					priceSeekBar.setSelectedMinValue(form.startPrice);
				}
				if (form.endPrice >= 0 && form.endPrice <= this.maxPrice) {
					priceSeekBar.setSelectedMaxValue(form.endPrice);
				}

				// applying mileage
				if (form.minMileage != form.maxMileage || (this.minMileage == -1 && this.maxMileage == -1)) {
					if (form.minMileage >= 0) {
						minMileage = form.minMileage;
					}
					if (form.maxMileage >= 0) {
						maxMileage = form.maxMileage;
					}
				}
				if (this.minMileage >= 0 && this.maxMileage >= 0) {
					mileageSeekBar.setRangeValues(this.minMileage, this.maxMileage);
				} else {
					mileageSeekBar.setEnabled(false);
				}
				if (form.startMileage >= 0 && form.startMileage >= this.minMileage) {
					mileageSeekBar.setSelectedMinValue(form.startMileage);
				}
				if (form.endMileage >= 0 && form.endMileage <= this.maxMileage) {
					mileageSeekBar.setSelectedMaxValue(form.endMileage);
				}
			}
			// Each applyFilter call gets the current selection, the new option list and the id
			// chosen in the response, plus a callback that gives an item's id and routes a new
			// selection through the matching setter so the row label stays in step.
			applyFilter(this.selectedCity, form.regions, form.regionId, new FilterCallback<City>() {
				@Override
				public String getKey(City item) {
					return item.id;
				}

				@Override
				public void setSelected(City item) {
					AdvancedStockSearchFragment.this.setSelectedCity(item);
				}
			});

			applyFilter(this.selectedDealer, form.dealers, form.dealerId, new FilterCallback<SimpleDealer>() {
				@Override
				public String getKey(SimpleDealer item) {
					return item.id;
				}

				@Override
				public void setSelected(SimpleDealer item) {
					AdvancedStockSearchFragment.this.setSelectedDealer(item);
				}
			});

			applyFilter(this.selectedBrand, form.brands, form.brandId, new FilterCallback<Brand>() {
				@Override
				public String getKey(Brand item) {
					return item.id;
				}

				@Override
				public void setSelected(Brand item) {
					AdvancedStockSearchFragment.this.setSelectedBrand(item);
				}
			});

			applyFilter(this.selectedModel, form.models, form.modelId, new FilterCallback<CarModelBase>() {
				@Override
				public String getKey(CarModelBase item) {
					return item.id;
				}

				@Override
				public void setSelected(CarModelBase item) {
					AdvancedStockSearchFragment.this.setSelectedModel(item);
				}
			});

			applyFilter(this.selectedModification, form.modifications, form.modificationId, new FilterCallback<ModificationInfoBase>() {
				@Override
				public String getKey(ModificationInfoBase item) {
					return item.id;
				}

				@Override
				public void setSelected(ModificationInfoBase item) {
					AdvancedStockSearchFragment.this.setSelectedModification(item);
				}
			});

			applyFilter(this.selectedTransmission, form.transmissions, form.transId, new FilterCallback<TransmissionGroupInfo>() {
				@Override
				public String getKey(TransmissionGroupInfo item) {
					return item.id;
				}

				@Override
				public void setSelected(TransmissionGroupInfo item) {
					AdvancedStockSearchFragment.this.setSelectedTransmission(item);
				}
			});
		}
	}

	/**
	 * Each setter below stores the selection and updates its row through setRowValue, with a
	 * labeler that shows the item's name.
	 */
	private void setSelectedCity(City item) {
		this.selectedCity = item;
		setRowValue(item, citiesRow, new Labeler<City>() {
			@Override
			public String label(City item) {
				return item.name;
			}
		});
	}

	private void setSelectedBrand(Brand item) {
		this.selectedBrand = item;
		setRowValue(item, brandsRow, new Labeler<Brand>() {
			@Override
			public String label(Brand item) {
				return item.name;
			}
		});
	}

	private void setSelectedDealer(SimpleDealer item) {
		this.selectedDealer = item;
		setRowValue(item, dealersRow, new Labeler<SimpleDealer>() {
			@Override
			public String label(SimpleDealer item) {
				return item.name;
			}
		});
	}

	private void setSelectedModel(CarModelBase item) {
		this.selectedModel = item;
		setRowValue(item, modelsRow, new Labeler<CarModelBase>() {
			@Override
			public String label(CarModelBase item) {
				return item.name;
			}
		});
	}

	private void setSelectedModification(ModificationInfoBase item) {
		this.selectedModification = item;
		setRowValue(item, modificationsRow, new Labeler<ModificationInfoBase>() {
			@Override
			public String label(ModificationInfoBase item) {
				return item.name;
			}
		});
	}

	private void setSelectedTransmission(TransmissionGroupInfo item) {
		this.selectedTransmission = item;
		setRowValue(item, transmissionsRow, new Labeler<TransmissionGroupInfo>() {
			@Override
			public String label(TransmissionGroupInfo item) {
				return item.name;
			}
		});
	}

	/**
	 * The field becomes ALL for a null value, but the row gets the raw value, so setRowValue
	 * receives null after a cancel.
	 */
	private void setSelectedAvailability(CarAvailability value) {
		if (value == null) {
			this.availability = CarAvailability.ALL;
		} else {
			this.availability = value;
		}
		setRowValue(value, this.availabilityRow, new Labeler<CarAvailability>() {
			@Override
			public String label(CarAvailability item) {
				// The label is looked up in the car_availability_values string array at the index
				// given by getIntValue, so the array order must match those int values.
				return getContext().getResources().getStringArray(R.array.car_availability_values)[item.getIntValue()];
			}
		});
	}

	/**
	 * Clears only the user's chosen ranges, not the min/max bounds; after a brand change the
	 * response with updatedField 3 resets the bounds and thumbs.
	 */
	private void resetRanges() {
		this.startYear = -1;
		this.endYear = -1;
		this.startPrice = -1;
		this.endPrice = -1;
		this.startMileage = -1;
		this.endMileage = -1;
	}
}
