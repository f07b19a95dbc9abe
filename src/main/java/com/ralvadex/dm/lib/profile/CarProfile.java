/*
 * Backs a vehicle profile form through data binding. It keeps a draft vehicle in the shared
 * VehicleManager singleton, writes spinner and text-field edits into that draft, and compares each
 * edit with the saved vehicle to decide whether the profile counts as being edited. Brand
 * selection drives everything else: loadBrands fills the brand spinner, the brand binding calls
 * onBrandSelected or onNewBrandSelected, and when VehicleManager.selectBrand completes, the model,
 * year, engine and transmission spinners are rebuilt and positioned from the draft. Every path
 * that submits (save click, add car, the confirm button of both dialogs) runs isValid first and
 * clears the editing flag on success. Binding getters read the draft and AppConfig flags, and
 * notifyPropertyChanged tells bound views which of them to reread.
 */
package com.ralvadex.dm.lib.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.adapters.AdapterViewBindingAdapter;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.BrandAdapter;
import com.ralvadex.dm.lib.adapters.CarYearAdapter;
import com.ralvadex.dm.lib.adapters.DateOption;
import com.ralvadex.dm.lib.adapters.DropdownOption;
import com.ralvadex.dm.lib.adapters.ModelAdapter;
import com.ralvadex.dm.lib.dialogs.DatePickerDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.EngineType;
import com.ralvadex.dm.lib.domain.TransmissionType;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleChangedEvent;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DateFormatter;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.ui.ExpandButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * View model for the car profile form. Rx subscriptions are registered through addSubscription and
 * binding notifications go through notifyPropertyChanged and notifyChange, none of which is
 * declared here, so they come from SubscriptionViewModel.
 */
public class CarProfile extends SubscriptionViewModel {

	/**
	 * The create*Adapter methods replace these five adapters. Each get*Position method returns 0
	 * while its adapter is still null.
	 */
	private ModelAdapter modelAdapter;
	private CarYearAdapter yearAdapter;
	private BrandAdapter brandAdapter;
	private DropdownOption engineAdapter;
	private DateOption transmissionAdapter;

	BaseActivity activity;

	ProfileViews views;

	/**
	 * -1 means no brand has been picked yet. getBrandBinding uses this to tell the first
	 * selection, which fills the spinners, from a later user change, which resets the model.
	 */
	int brandPosition = -1;
    /**
     * Built in the constructor. It receives every value just after it is written into the draft
     * and decides whether the draft now differs from the saved vehicle.
     */
    FieldListener listener;

	/**
	 * Both flags hold the inverse of their setter's argument, so their defaults (false) mean
	 * shown.
	 */
	private boolean engineHidden = false;
	private boolean modelHidden = false;
	private boolean vinRequired;
	private boolean numberRequired;
	/**
	 * Same singleton that loadBrands, validateDates and applyVehicle fetch through getInstance
	 * directly, so draft, saved vehicle and editing flag are shared across all of them.
	 */
	VehicleManager vehicleManager = VehicleManager.getInstance();
	/**
	 * Kept between keystrokes so that only one mileage error dialog is open at a time.
	 */
	private ErrorDialog2 errorDialog = null;
	
	/**
	 * The spinner, menu item and frame getters may return null, and every use in this class checks
	 * for that before touching the view.
	 */
	public interface ProfileViews {

		Spinner getBrandSpinner();

		Spinner getModelSpinner();

		Spinner getYearSpinner();

		MenuItem getSaveMenuItem();

		FrameLayout getAdditionalInfoView();

		Spinner getEngineSpinner();

		Spinner getTransmissionSpinner();

		String getScreenName();
		
	}

	/**
	 * Each emitted brand list rebuilds the brand adapter and selects the selected brand's row. If
	 * the brand binding is attached to the spinner, this selection reaches getBrandBinding, which
	 * calls onBrandSelected while brandPosition is still -1.
	 */
	public void loadBrands() {
		// Subscribe to brand list
		addSubscription(VehicleManager.getInstance()
									  .loadBrands()
									  .subscribe(
											  new DialogSubscriber<List<Brand>>(activity) {
												  @Override
												  public void onNext(List<Brand> brands) {
													  if (views.getBrandSpinner() != null) {
														  views.getBrandSpinner().setAdapter(createBrandAdapter());
														  views.getBrandSpinner().setSelection(getBrandPosition());
													  }
												  }
											  }));
	}

	public interface VehicleCallback {
		void onDone();
	}

	public interface SaveCallback {

		void onSuccess();

		void onFailure();

	}

    /**
     * Callbacks fired by the bindings and text watchers after the draft has been updated. The
     * implementation in the constructor turns them into markCarChanged calls.
     */
    public interface FieldListener {
	  	void onModelChanged(CarModel model);
	  	void onEngineChanged(EngineType engineType);
	  	void onTransmissionChanged(TransmissionType transmissionType);
		void onYearChanged(int year);
	  	void onVinChanged(String vin);
		void onMileageChanged(int mileage);
		void onRegNumberChanged(String number);
		void onCtcChanged(String ctc);
    }

	/**
	 * Each listener method marks the car changed only when a saved vehicle exists and the new
	 * value differs from it. Without a saved vehicle (adding a new car), nothing is marked. reset
	 * runs last, before any loadBrands or binding call can read the manager.
	 */
	public CarProfile(BaseActivity activity, ProfileViews fragment) {
		this.views = fragment;
		this.activity = activity;
		this.listener = new FieldListener() {
			@Override
			public void onModelChanged(CarModel model) {
				// Year visibility depends on model.id, so it is refreshed on every model change.
				// The change check needs both the saved and the new model to have ids. Ids are
				// compared ignoring case, so saved "ab1" and new "AB1" count as unchanged.
				notifyPropertyChanged(BR.yearVisibility);
				if (vehicleManager.getSavedVehicle() != null
						&& vehicleManager.getSavedVehicle().model != null
						&& model != null
						&& model.id != null
						&& !model.id.equalsIgnoreCase(vehicleManager.getSavedVehicle().model.id)) {
					markCarChanged();
				}
			}

			@Override
			public void onEngineChanged(EngineType engineType) {
				// Counts as changed when the new id is null but the saved one is set, or when the
				// ids differ ignoring case. getEngineTypeBinding only passes types with a non-null
				// id, so from there only the second case can apply.
				if (vehicleManager.getSavedVehicle() != null
						&& engineType != null
						&& ((engineType.engineTypeId == null && vehicleManager.getSavedVehicle().engineTypeId != null)
						|| (engineType.engineTypeId != null && !engineType.engineTypeId.equalsIgnoreCase(vehicleManager.getSavedVehicle().engineTypeId)))) {
					Analytics.logEngineTypeChanged();
					markCarChanged();
				}
			}

			@Override
			public void onTransmissionChanged(TransmissionType transmissionType) {
				if (vehicleManager.getSavedVehicle() != null
						&& transmissionType != null
						&& ((transmissionType.transmissionTypeId == null && vehicleManager.getSavedVehicle().transmissionTypeId != null)
						|| (transmissionType.transmissionTypeId != null && !transmissionType.transmissionTypeId.equalsIgnoreCase(vehicleManager.getSavedVehicle().transmissionTypeId)))) {
					Analytics.logTransmissionTypeChanged();
					markCarChanged();
				}
			}

			@Override
			public void onYearChanged(int year) {
				notifyPropertyChanged(BR.yearVisibility);
				// The saved Integer is unboxed for the comparison with the int year. A saved
				// vehicle without a year never marks a change here.
				if (vehicleManager.getSavedVehicle() != null
						&& vehicleManager.getSavedVehicle().year != null
						&& vehicleManager.getSavedVehicle().year != year) {
					markCarChanged();
				}
			}

			@Override
			public void onVinChanged(String vin) {
				// An empty VIN never marks a change, so clearing a saved VIN alone leaves the save
				// item hidden. Registration and CTC numbers below follow the same rule.
				if (vehicleManager.getSavedVehicle() != null
						&& !vin.isEmpty()
						&& !vin.equals(vehicleManager.getSavedVehicle().vin)) {
					Analytics.logVinChanged();
					markCarChanged();
				}
			}

			@Override
			public void onMileageChanged(int mileage) {
				// Mileage is a plain int on the saved vehicle, so no null check is needed. Saved
				// 1200 and typed 1200 count as unchanged.
				if (vehicleManager.getSavedVehicle() != null
						&& vehicleManager.getSavedVehicle().mileage != mileage) {
					Analytics.logMileageChanged();
					markCarChanged();
				}
			}

			@Override
			public void onRegNumberChanged(String number) {
				if (vehicleManager.getSavedVehicle() != null
						&& !number.isEmpty()
						&& !number.equals(vehicleManager.getSavedVehicle().regNumber)) {
					Analytics.logRegNumberChanged();
					markCarChanged();
				}
			}

			@Override
			public void onCtcChanged(String ctc) {
				if (vehicleManager.getSavedVehicle() != null
						&& !ctc.isEmpty()
						&& !ctc.equals(vehicleManager.getSavedVehicle().ctcNumber)) {
					Analytics.logCtcNumberChanged();
					markCarChanged();
				}
			}
		};
		vehicleManager.reset();
	}
	
	//-----------------------VALIDATION FIELDS-----------------------
	
	private void markCarChanged() {
		// Only shows the save item and raises the editing flag. The flag is what saveVehicle,
		// confirmDiscardChanges and hasUnsavedChanges read later.
		if (views.getSaveMenuItem()!= null) {
			views.getSaveMenuItem().setVisible(true);
		}
		vehicleManager.setEditing(true);
	}

	/**
	 * Validation of car parameters
	 */
	public boolean isValid() {
		// An empty VIN skips VIN validation. Because && short-circuits, a failing VIN stops
		// validateDates and the CTC check from running, so at most one of their error dialogs
		// appears per call.
		String vin = vehicleManager.getDraftVehicle().vin;
		String ctc = vehicleManager.getDraftVehicle().ctcNumber;
		return (AppUtils.isEmptyString(vin) || DealerUtils.validateVin(vin, activity)) && validateDates()
                && DealerUtils.validateCtc(ctc, activity);
	}

	/**
	 * Switches the manager to another vehicle. If the current saved vehicle has unsaved edits, it
	 * asks first. Yes validates and submits the draft, and only after completion applies the new
	 * vehicle. No applies it directly and drops the edits. If isValid fails on yes, nothing is
	 * applied and the editing flag stays set.
	 */
	public void saveVehicle(UserVehicle vehicle, VehicleCallback callback) {
		if (vehicleManager.getSavedVehicle() != null && vehicleManager.isEditing()) {
			DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
				if (isValid()) {
					vehicleManager.submitVehicle().subscribe(new DialogSubscriber<Response>(activity) {
						@Override
						public void onCompleted() {
							applyVehicle(vehicle, callback);
							vehicleManager.setEditing(false);
						}
					});
				}
			};
			DialogInterface.OnClickListener cancelListener = (dialog, which) -> {
				applyVehicle(vehicle, callback);
				vehicleManager.setEditing(false);
			};
			DealerUtils.createYesNoDialog(activity, activity.getResources().getString(R.string.IsNeedUpdateCar), confirmListener, cancelListener).show();
		} else {
			applyVehicle(vehicle, callback);
			vehicleManager.setEditing(false);
		}
	}

	/**
	 * Asks whether unsaved changes should be saved
	 * @param saveCallback Callback called after the changes are saved or discarded
	 */
	public void confirmDiscardChanges(final SaveCallback saveCallback) {
		// The draft is captured before the dialog opens, so the same object is applied after a
		// successful submit. When isValid fails on yes, neither callback is called and the screen
		// stays as it is.
		if (vehicleManager.isEditing()) {
			final UserVehicle draftVehicle = vehicleManager.getDraftVehicle();
			DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
				if (isValid()) {
					vehicleManager.submitVehicle()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ActivityErrorSubscriber<Response>(activity) {
								@Override
								public void onCompleted() {
									applyVehicle(draftVehicle, null);
									vehicleManager.setEditing(false);
									if (saveCallback != null) {
										saveCallback.onSuccess();
									}
								}

								@Override
								public void onError(Throwable e) {
									// The base subscriber's error handling runs before the caller
									// is told about the failure.
									super.onError(e);
									if (saveCallback != null) {
										saveCallback.onFailure();
									}
								}
							});
				}
			};
            DialogInterface.OnClickListener cancelListener = (dialog, which) -> {
				// Choosing no reports onSuccess even though nothing was submitted. Callers get
				// onSuccess for "saved or discarded", as the javadoc says.
				vehicleManager.setEditing(false);
				if (saveCallback != null) {
					saveCallback.onSuccess();
				}
			};
			DealerUtils.createYesNoDialog(activity,
					activity.getResources().getString(R.string.IsNeedUpdateCar), confirmListener,
					cancelListener).show();
		}
		else {
			if (saveCallback != null) {
				saveCallback.onSuccess();
			}
		}
	}

	/**
	 * Runs three checks in order and reports only the first failure. Example: production year 2015
	 * with a startup date in March 2014 gives 2014 < 2015, so the startup error is shown. A
	 * startup date in 2015 passes, because only years are compared. The third check compares whole
	 * days: a last visit one day before startup fails.
	 */
	private boolean validateDates() {
		UserVehicle userVehicle = VehicleManager.getInstance().getDraftVehicle();
		Integer startupYear = null;
		Integer lastDealerVehicleYear = null;
		// A single calendar is reused. Each year is read immediately after its setTime, so the
		// second date cannot affect the first year.
		Calendar cal = new GregorianCalendar();
		if (userVehicle.startupDate != null) {
			cal.setTime(userVehicle.startupDate);
			startupYear = cal.get(Calendar.YEAR);
		}
		if (userVehicle.lastDealerVisitDate != null) {
			cal.setTime(userVehicle.lastDealerVisitDate);
			lastDealerVehicleYear = cal.get(Calendar.YEAR);
		}

		// 0 is only a placeholder. The dialog is shown only when valid is false, and each such
		// branch sets a real resource id.
		int errorResourceId = 0;
		boolean valid = true;
		if (startupYear != null
				&& userVehicle.year != null
				&& startupYear < userVehicle.year) {
			errorResourceId = R.string.UserVehicle_StartupYearIsLessThanProductionYearError;
			valid = false;
		} else if(lastDealerVehicleYear != null
				&& userVehicle.year != null
				&& lastDealerVehicleYear < userVehicle.year) {
			errorResourceId = R.string.UserVehicle_LastDealerVisitYearIsLessThanProductionYearError;
			valid = false;
		} else if(userVehicle.startupDate != null
				&& userVehicle.lastDealerVisitDate != null
				&& AppUtils.compareDatesByDay(userVehicle.lastDealerVisitDate, userVehicle.startupDate) < 0) {
			errorResourceId = R.string.UserVehicle_LastDealerVisitDateIsLessThanStartupDateError;
			valid = false;
		}

		if (!valid) {
			new ErrorDialog2(activity, errorResourceId).showDialog();
		}
		return valid;
	}

	/**
	 * Makes the vehicle current, then reloads the spinners for the manager's selected brand.
	 * onDone runs once onBrandSelected has subscribed, which may be before the spinners are
	 * refilled.
	 */
	final void applyVehicle(UserVehicle vehicle, VehicleCallback callback) {
		VehicleManager.getInstance().setVehicle(vehicle);
		onBrandSelected(VehicleManager.getInstance().getSelectedBrand());
		if (callback != null) {
			callback.onDone();
		}
	}

	//-----------------------EVENT HANDLERS-----------------------

	public View.OnClickListener getMoreInfoListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new InformationDialog(activity, R.string.MoreAboutAutoInfo).showDialog();
				
			}
		};
	}

	/**
	 * Bus listener. Refreshes the vehicle fields when the selected car changes
	 * @param event Event body
	 */
	@Subscribe
	public void onUserCarSelected(VehicleChangedEvent event) {
		// Refreshes only the text-bound fields. Spinners are refilled through onBrandSelected, not
		// by this event.
		notifyFieldsChanged();
	}

	//-----------------------BINDING PROPERTIES-----------------------

	public void setEngineHidden(boolean engineHidden) {
		// The stored flag is the inverse of the argument. Passing true makes getEngineVisibility
		// return VISIBLE, unless brp is set.
		this.engineHidden = !engineHidden;
		notifyPropertyChanged(BR.engineVisibility);
	}

	/**
	 * As with setEngineHidden, the flag is stored inverted. modelHidden is only read by
	 * getYearVisibility, hence that notification.
	 */
	public void setModelHidden(boolean modelHidden) {
		this.modelHidden = !modelHidden;
		notifyPropertyChanged(BR.yearVisibility);
	}

	/**
	 * The label getters read these flags, so each setter notifies its label.
	 */
	public void setVinRequired(boolean vinRequired) {
		this.vinRequired = vinRequired;
		notifyPropertyChanged(BR.vinLabel);
	}

	public void setNumberRequired(boolean numberRequired) {
		this.numberRequired = numberRequired;
		notifyPropertyChanged(BR.numberLabel);
	}

	/**
	 * Formats the date in the zone that AppUtils returns for offset 0, not in the device zone.
	 * Without a date it shows the default placeholder text. getLastDealerVisitText below does the
	 * same.
	 */
	public String getStartupDateText() {
		if (vehicleManager.getDraftVehicle().startupDate != null){
			java.util.TimeZone tz = AppUtils.getTimeZoneByOffset(0);
			return DealerUtils.formatDateWithZone(vehicleManager.getDraftVehicle().startupDate, tz);
		}
		else
			return activity.getString(R.string.ActivityProfileCar_DateDefault);
	}

    public String getLastDealerVisitText() {
		if (vehicleManager.getDraftVehicle().lastDealerVisitDate != null) {
			java.util.TimeZone tz = AppUtils.getTimeZoneByOffset(0);
			return DealerUtils.formatDateWithZone(vehicleManager.getDraftVehicle().lastDealerVisitDate, tz);
		}
		else {
			return activity.getString(R.string.ActivityProfileCar_DateDefault);
		}
	}
	
	public Spannable getVinLabel() {
		return vinRequired ? withRequiredMark(activity.getString(R.string.ActivityProfileCar_TextVIN))
				           : new SpannableString(activity.getString(R.string.ActivityProfileCar_TextVIN));
	}
	
	public String getVin() {
		return vehicleManager.getDraftVehicle().vin;
	}

	public String getCtcNumber() {
		return vehicleManager.getDraftVehicle().ctcNumber;
	}
	
	public String getRegNumber() {
		return vehicleManager.getDraftVehicle().regNumber;
	}
	
	/**
	 * 0 or less shows an empty field instead of "0".
	 */
	public String getMileageText() {
		int mileage = vehicleManager.getDraftVehicle().mileage;
		return mileage > 0 ? String.valueOf(mileage) : "";
	}
	
	public String getLastMileageUpdateText() {
		if (vehicleManager.getDraftVehicle().lastMileageUpdate != null) {
			return activity.getString(
					R.string.AdditionalFields_Mileage_UpdatedTime,
					DateFormatter.format(vehicleManager.getDraftVehicle().lastMileageUpdate));
		}
		return "";
	}
	
	public Spannable getNumberLabel() {
		return numberRequired ? withRequiredMark(activity.getString(R.string.ActivityProfileCar_TextNumber))
				           : new SpannableString(activity.getString(R.string.ActivityProfileCar_TextNumber));
	}

	/**
	 * Appends "*" and styles only that character. "VIN" becomes "VIN*", and the red colour and
	 * 1.5x size spans cover index 3 to 4.
	 */
	private Spannable withRequiredMark(String str) {
		String newStr = str.concat("*");
		Spannable spanStr = new SpannableString(newStr);		
		spanStr.setSpan(new ForegroundColorSpan(Color.RED), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new RelativeSizeSpan(1.5f), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	/**
	 * isCustomFlagSet below returns the same flag.
	 */
	public boolean isCustomFlagEnabled() {
		return AppConfig.yearOptional;
	}
	
	public String getYearReleaseLabel() {
		String year = activity.getString(R.string.ActivityProfileCar_TextYearRelease);
		// An optional year gets a bare label. A required year gets a plain "*" with no spans,
		// unlike withRequiredMark.
		if (isCustomFlagEnabled()) {
			return year;		            
		} else {
			return year + "*";
		}
	}
	
	public boolean hasUnsavedChanges() {
		return vehicleManager.isEditing();
	}

	//-----------------------NOTIFICATION LOGIC FOR BINDING PROPERTIES-----------------------
	
	/**
	 * Notifies fields changed
	 * */
	public void notifyFieldsChanged() {
		notifyPropertyChanged(BR.startupDateText);
		notifyPropertyChanged(BR.lastDealerVisitText);
		notifyPropertyChanged(BR.vin);
		notifyPropertyChanged(BR.ctcNumber);
		notifyPropertyChanged(BR.regNumber);
		notifyPropertyChanged(BR.lastMileageUpdateText);
		notifyPropertyChanged(BR.mileageText);
	}

	//-----------------------SELECTION HANDLERS-----------------------

	public AdapterViewBindingAdapter.OnItemSelected getEngineTypeBinding() {
		// Reads parent.getSelectedItem rather than the position. Items without an id are ignored
		// entirely: nothing is written and the listener is not called. The name is stored as well,
		// because getEnginePosition later finds the row by name.
		return (parent, view, position, id) -> {
			EngineType selectedItem = (EngineType) parent.getSelectedItem();
			if (selectedItem != null && selectedItem.engineTypeId != null) {
				if (vehicleManager.getDraftVehicle() != null) {
					vehicleManager.getDraftVehicle().engineTypeId = selectedItem.engineTypeId;
					vehicleManager.getDraftVehicle().engineTypeName = selectedItem.name;
				}
				if (listener != null) {
					listener.onEngineChanged(selectedItem);
				}
			}
		};
	}

	public AdapterViewBindingAdapter.OnItemSelected getTransmissionBinding() {
		// Same pattern as the engine binding. transmissionTypeName is what getTransmissionPosition
		// matches on.
		return (parent, view, position, id) -> {
			TransmissionType selectedItem = (TransmissionType) parent.getSelectedItem();
			if (selectedItem != null && selectedItem.transmissionTypeId != null) {
				if (vehicleManager.getDraftVehicle() != null) {
					vehicleManager.getDraftVehicle().transmissionTypeId = selectedItem.transmissionTypeId;
					vehicleManager.getDraftVehicle().transmissionTypeName = selectedItem.name;
				}
				if (listener != null) {
					listener.onTransmissionChanged(selectedItem);
				}
			}
		};
		
	}
	
	public AdapterViewBindingAdapter.OnItemSelected getYearBinding() {
		// The year spinner's items are Integers. The selected value, not its position, goes into
		// the draft.
		return (parent, view, position, id) -> {
			Integer selectedItem = (Integer) parent.getSelectedItem();
			if (selectedItem != null) {
				if (vehicleManager.getDraftVehicle() != null) {
					vehicleManager.getDraftVehicle().year = selectedItem;
				}
				if (listener != null) {
					listener.onYearChanged(selectedItem);
				}
			}
		};
	}

	public AdapterViewBindingAdapter.OnItemSelected getModelBinding() {
		// Placeholder models (isNULL, or no id) are skipped, so selecting one does not overwrite
		// the draft model.
		return (parent, view, position, id) -> {
			CarModel selectedItem = (CarModel) parent.getSelectedItem();
			if (selectedItem != null && !selectedItem.isNULL() && selectedItem.id != null) {
				if (vehicleManager.getDraftVehicle() != null) {
					vehicleManager.getDraftVehicle().model = selectedItem;
				}
				if (listener != null) {
					listener.onModelChanged(selectedItem);
				}
			}
		};
	}

    /**
     * Loads the data of the brand and refills the model, year, engine and transmission spinners
     */
    public void onBrandSelected(Brand brand) {
		addSubscription(vehicleManager
                .selectBrand(brand)
                .subscribe(new DialogSubscriber<Object>(activity) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (views.getModelSpinner() != null)  {
	                        views.getModelSpinner().setAdapter(createModelAdapter());
							views.getModelSpinner().setSelection(getModelPosition(), false);
                        }
	                    if (views.getYearSpinner() != null) {
		                    views.getYearSpinner().setAdapter(createYearAdapter());
		                    views.getYearSpinner().setSelection(getYearPosition(), false);
	                    }
	                    if (views.getEngineSpinner() != null) {
							views.getEngineSpinner().setAdapter(createEngineAdapter());
							views.getEngineSpinner().setSelection(getEnginePosition(), false);
	                    }
	                    if (views.getTransmissionSpinner() != null) {
		                    views.getTransmissionSpinner().setAdapter(createTransmissionAdapter());
		                    views.getTransmissionSpinner().setSelection(getTransmissionPosition(), false);
	                    }
                    }
                }));

    }

	/**
	 * Used for a brand picked by the user. After selectBrand completes, the model and year are
	 * cleared instead of restored from the draft.
	 */
	public void onNewBrandSelected(Brand brand) {
		addSubscription(vehicleManager
				.selectBrand(brand)
							.subscribe(new DialogSubscriber<Object>(activity) {
								@Override
								public void onCompleted() {
									super.onCompleted();
									resetModel();
									}
							}));
	}

	/**
	 * Keeps the selected brand on an empty model, so getBrandPosition still finds the brand. With
	 * a null model id, getYearReleaseEnable returns false and getYearVisibility returns GONE.
	 * notifyChange asks bound views to reread every property.
	 */
	private void resetModel() {
		CarModel newModel = new CarModel();
		newModel.id = null;
		newModel.brand = vehicleManager.getSelectedBrand();
		vehicleManager.getDraftVehicle().model = newModel;
		vehicleManager.getDraftVehicle().year = null;
		notifyChange();
	}

	public AdapterViewBindingAdapter.OnItemSelected getBrandBinding() {
		// Example: the first callback arrives at position 3 while brandPosition is -1, so
		// brandChanged is false and onBrandSelected keeps the draft's model. A later pick of
		// position 5 calls onNewBrandSelected and resets model and year. A repeated callback for
		// the current position does nothing.
		return (parent, view, position, id) -> {
			if (brandPosition != position) {
				// The first selection only fills the spinners, later ones reset the model
				boolean brandChanged = brandPosition != -1;
				brandPosition = position;
				Brand selectedItem = (Brand) parent.getSelectedItem();
				if (brandChanged) {
					onNewBrandSelected(selectedItem);
				} else {
					onBrandSelected(selectedItem);
				}
			}
		};
	}

	/**
	 * Static helpers that take a view and a value, in the shape binding adapters use.
	 * setSpinnerSelection passes false so no animation runs, and addTextWatcher ignores a null
	 * watcher.
	 */
	public static void setSpinnerAdapter(Spinner spinner, BaseAdapter adapter) {
		spinner.setAdapter(adapter);
	}

	public static void setSpinnerSelection(Spinner spinner, int position) {
		spinner.setSelection(position, false);
	}

	public static void addTextWatcher(EditText textView, TextWatcher textWatcher) {
		if (textWatcher != null) {
			textView.addTextChangedListener(textWatcher);
		}
	}

	public static void setExpandClickListener(ExpandButton button, View.OnClickListener listener) {
		button.setOnExpandClickListener(listener);
	}

	//-----------------------ADAPTER GETTERS-----------------------

	public int getBrandPosition() {
		return brandAdapter != null
				&& vehicleManager.getDraftVehicle().model != null
				&& vehicleManager.getDraftVehicle().model.brand != null ?
					brandAdapter.indexOfId(vehicleManager.getSelectedBrand().id) :
					0;
	}

	public int getModelPosition() {
		return modelAdapter != null
				&& vehicleManager.getDraftVehicle().model != null ?
					modelAdapter.indexOfId(vehicleManager.getDraftVehicle().model.id) :
					0;
	}

	public int getYearPosition() {
		return yearAdapter != null
				&& vehicleManager.getDraftVehicle().year != null ?
					yearAdapter.getPosition(vehicleManager.getDraftVehicle().year) :
					0;
	}

	/**
	 * Engine and transmission rows are found by name. Both the id and the name must be set,
	 * otherwise row 0 is used.
	 */
	public int getEnginePosition() {
		return engineAdapter != null
				&& vehicleManager.getDraftVehicle().engineTypeId != null
				&& vehicleManager.getDraftVehicle().engineTypeName != null ?
					engineAdapter.indexOfName(vehicleManager.getDraftVehicle().engineTypeName) :
					0;
	}

	public int getTransmissionPosition() {
		return transmissionAdapter != null
				&& vehicleManager.getDraftVehicle().transmissionTypeId != null
				&& vehicleManager.getDraftVehicle().transmissionTypeName != null ?
					transmissionAdapter.indexOfName(vehicleManager.getDraftVehicle().transmissionTypeName) :
					0;
	}

	/**
	 * If the saved vehicle's model is missing from the loaded list, a copy of the list gets that
	 * model appended, so the saved model can still be selected. Example: loaded models A and B,
	 * saved model C gives an adapter over A, B, C. The manager's own list is never modified.
	 */
	public ModelAdapter createModelAdapter() {
		UserVehicle savedVehicle = vehicleManager.getSavedVehicle();
		List<CarModel> models;
		if (vehicleManager.getModels() == null
			|| savedVehicle == null
			|| savedVehicle.model == null
			|| VehicleManager.containsModel(vehicleManager.getModels(), savedVehicle.model.id)) {
			models = vehicleManager.getModels();
		} else {
			models = new ArrayList<>();
			models.addAll(vehicleManager.getModels());
			models.add(savedVehicle.model);
		}

		modelAdapter = new ModelAdapter(activity, models);
		notifyPropertyChanged(BR.modelAdapter);
		return modelAdapter;
	}

	/**
	 * Same approach for brands: a saved brand absent from the loaded list is appended to a copy.
	 */
	public BrandAdapter createBrandAdapter() {
		UserVehicle savedVehicle = vehicleManager.getSavedVehicle();
		List<Brand> brands;
		if (vehicleManager.getBrands() == null
			|| savedVehicle == null
			|| savedVehicle.model == null
			|| savedVehicle.model.brand == null
			|| Brand.containsBrand(vehicleManager.getBrands(), savedVehicle.model.brand.id)) {
			brands = vehicleManager.getBrands();
		} else {
			brands = new ArrayList<>();
			brands.addAll(vehicleManager.getBrands());
			brands.add(savedVehicle.model.brand);
		}

		brandAdapter = new BrandAdapter(activity, brands, false);
		notifyPropertyChanged(BR.brandAdapter);
		return brandAdapter;
	}

	/**
	 * Each create method stores the adapter in its field before notifying, so the position getters
	 * see the new adapter.
	 */
	public CarYearAdapter createYearAdapter() {
		yearAdapter = new CarYearAdapter(activity, AppUtils.getProductionYears());
		notifyPropertyChanged(BR.yearAdapter);
		return yearAdapter;
	}

	public DropdownOption createEngineAdapter() {
		engineAdapter = new DropdownOption(activity, vehicleManager.getEngineTypes());
		notifyPropertyChanged(BR.engineAdapter);
		return engineAdapter;
	}

	public DateOption createTransmissionAdapter() {
		transmissionAdapter = new DateOption(activity, vehicleManager.getTransmissionTypes());
		notifyPropertyChanged(BR.transmissionAdapter);
		return transmissionAdapter;
	}

	//-----------------------CAR ACTION HANDLERS-----------------------

	public void onSaveClick() {
		if (isValid()) {
			saveProfile();
		}
	}

	/**
	 * Results are observed on the main thread because the handler shows a toast and changes the
	 * menu. The result is set to OK but the activity is not finished, unlike addCar.
	 */
	private void saveProfile() {
		addSubscription(vehicleManager.submitVehicle()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DialogSubscriber<Response>(this.activity) {
					@Override
					public void onNext(Response response) {
						super.onNext(response);
						// The message depends on the config flags: moto comes first, then
						// brp, then the car default.
						int successSave = AppConfig.moto ?
								R.string.Message_ProfileMotocycleEditSuccessed :
								AppConfig.brp ?
										R.string.Message_ProfileBRPEditSuccessed :
										R.string.Message_ProfileCarEditSuccessed;
						Toast.makeText(activity, successSave, Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						activity.setResult(Activity.RESULT_OK, intent);
						vehicleManager.setEditing(false);
						// The form stays open, so the unsaved-changes state and mileage text are
						// renotified and the save item is hidden again.
						notifyPropertyChanged(BR.unsavedChanges);
						notifyPropertyChanged(BR.mileageText);
						if (views.getSaveMenuItem() != null) {
							views.getSaveMenuItem().setVisible(false);
						}
					}
				}));
	}
	
	public View.OnClickListener getStartupDateClickListener() {
		return view -> showDatePicker(true);
	}

    public View.OnClickListener getLastDealerDateClickListener() {
        return view -> showDatePicker(false);
	}
	
	public View.OnClickListener getAddCarClickListener() {
		return view -> addCar();
	}

	/**
	 * hasRequiredFields runs first, so a missing brand, model or year shows its information dialog
	 * before any validation dialog. On success, the matched vehicle is returned under the "car"
	 * extra and the activity finishes.
	 */
	public void addCar() {
		if (hasRequiredFields() && isValid()) {
			addSubscription(vehicleManager.addDraftVehicle()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DialogSubscriber<List<UserVehicle>>(activity) {
						@Override
						public void onNext(List<UserVehicle> items) {
							//VEHICLE WAS ADDED TO USER VEHICLE LIST
							vehicleManager.setEditing(false);
							int successSave = AppConfig.moto ?
									R.string.Message_ProfileMotocycleAddSuccessed :
									AppConfig.brp ?
											R.string.Message_ProfileBRPAddSuccessed :
											R.string.Message_ProfileCarAddSuccessed;
							Toast.makeText(activity, successSave, Toast.LENGTH_LONG).show();
							Intent i = new Intent();
							i.putExtra("car", findMatchingVehicle(items));
							activity.setResult(Activity.RESULT_OK, i);
							activity.finish();
						}
					}));
		} 
	}

	/**
	 * Takes the first listed vehicle whose model and year equal the draft's. It returns a deep
	 * copy of the draft carrying that vehicle's id, so the draft itself is not changed. With no
	 * match, the draft itself is returned, without an id.
	 */
	private UserVehicle findMatchingVehicle(List<UserVehicle> userVehicles) {
		// Find the newly added vehicle in the list of user vehicles
		UserVehicle newUserVehicle = vehicleManager.getDraftVehicle();
		for(UserVehicle vehicle: userVehicles) {
			if (vehicle.model.equals(newUserVehicle.model)
					&& vehicle.year.equals(newUserVehicle.year)) {
				newUserVehicle = newUserVehicle.getDeepCopy();
				newUserVehicle.vehicleId = vehicle.vehicleId;
				break;
			}
		}
		return newUserVehicle;
	}

	/**
	 * Listener for ExpandButton. Toggles the additional fields.
	 */
	public View.OnClickListener getExpandClickListener() {
		// Toggles between VISIBLE and GONE. The analytics event with the screen name is sent on
		// every toggle, in either direction.
		return view -> {
			if (views.getAdditionalInfoView() != null) {
				if (views.getAdditionalInfoView().getVisibility() == View.VISIBLE) {
					views.getAdditionalInfoView().setVisibility(View.GONE);
				} else {
					views.getAdditionalInfoView().setVisibility(View.VISIBLE);
				}
				HashMap<String, String> params = new HashMap<>();
				params.put("Screen", views.getScreenName());
				AnalyticsTracker.instance.trackEventWithProperties("AdditionalCarInfoButtonPushed", params);
			}
		};
	}

	//-----------------------WATCHERS-----------------------

   private class FieldTextWatcher implements TextWatcher {

       /**
        * 1 is VIN, 2 mileage, 3 registration number, 4 CTC number, matching the getters below. Any
        * other value does nothing.
        */
       private int mFieldNumber;

       FieldTextWatcher(int numberField) {
           mFieldNumber = numberField;
       }

       @Override
       public void beforeTextChanged(CharSequence s, int start, int count,
               int after) {
       }

       @Override
       public void onTextChanged(CharSequence s, int start, int before,
               int count) {
           switch (mFieldNumber) {
               case 1:
                   // Only the VIN is trimmed. Registration and CTC numbers are stored exactly as
                   // typed.
                   String vinNumber = s.toString().trim();
                   vehicleManager.getDraftVehicle().vin = vinNumber;
				   if (listener != null) {
					   listener.onVinChanged(vinNumber);
				   }
                   break;
               case 2:
                   // Examples: an empty field stores 0. "1234567" parses to more than 999999 and
                   // shows the error. "99999999999" overflows parseInt, keeps 1000000 and shows
                   // the error too. "-5" parses to -5 and is stored.
                   int mileage = 0;
					// Set to large value to return dialog message on overflow
					if (s.length() > 0) {
						mileage = 1000000;
						try {
							mileage = Integer.parseInt(s.toString());
						} catch (NumberFormatException ignored) {
						}
					}
                   // While a mileage error dialog is open, further edits are neither checked nor
                   // written. After an error, the draft keeps its previous mileage, and bound
                   // views are asked to reread the mileage text from it.
                   if (errorDialog == null || !errorDialog.isDialogShowing()) {
                       if (mileage > 999999) {
                           if (AppConfig.moto) {
                               errorDialog = new ErrorDialog2(activity,
                                       R.string.Message_ProfileMotocycleAddEditFailedMileage);
                           } else if (AppConfig.brp) {
                               errorDialog = new ErrorDialog2(activity,
                                       R.string.Message_ProfileBRPAddEditFailedMileage);
                           } else {
                               errorDialog = new ErrorDialog2(activity,
                                       R.string.Message_ProfileCarAddEditFailedMileage);
                           }
                           errorDialog.showDialog();
                           notifyPropertyChanged(BR.lastMileageUpdateText);
                           notifyPropertyChanged(BR.mileageText);
                       } else {
                           vehicleManager.getDraftVehicle().mileage = mileage;
                           // Every accepted keystroke clears needUpdateMileage and stamps the
                           // current time as the last mileage update.
                           vehicleManager.getDraftVehicle().needUpdateMileage = false;
                           vehicleManager.getDraftVehicle().lastMileageUpdate = new Date();
						   if (listener != null) {
							   listener.onMileageChanged(vehicleManager.getDraftVehicle().mileage);
						   }
                       }
                   }
                   break;
               case 3:
                   vehicleManager.getDraftVehicle().regNumber = s.toString();
				   if (listener != null) {
					   listener.onRegNumberChanged(vehicleManager.getDraftVehicle().regNumber);
				   }
                   break;
               case 4:
                   vehicleManager.getDraftVehicle().ctcNumber = s.toString();
				   if (listener != null) {
					   listener.onCtcChanged(vehicleManager.getDraftVehicle().ctcNumber);
				   }
                   break;
               default:
                   break;
           }
       }

       @Override
       public void afterTextChanged(Editable s) {
       }
   }

	/**
	 * Retrieve watcher for car VIN changes
	 */
	public TextWatcher getVinWatcher() {
		// Each call creates a new watcher instance.
		return new FieldTextWatcher(1);
	}

	/**
	 * Retrieve watcher for car mileage changes
	 */
	public TextWatcher getMileageWatcher() {
		return new FieldTextWatcher(2);
	}

	/**
	 * Retrieve watcher for registration number changes
	 */
	public TextWatcher getRegNumberWatcher() {
		return new FieldTextWatcher(3);
	}

	/**
	 * Retrieve watcher for ctc number changes
	 */
   public TextWatcher getCtcWatcher() {
       return new FieldTextWatcher(4);
   }

	//-------------------------VISIBILITY LOGIC----------------------

	public int getVinVisibility() {
		return AppConfig.serviceHistory ? View.VISIBLE : View.GONE;
	}

	public int getEngineVisibility() {
		return !AppConfig.brp && !engineHidden ? View.VISIBLE : View.GONE;
	}

	/**
	 * -1 serves as the "no year" value here, in hasRequiredFields and in showDatePicker. The year
	 * is shown only with a real year and a model that has an id.
	 */
	public int getYearVisibility() {
		int visibility = View.GONE;
		if (!modelHidden) {
			UserVehicle vehicle = vehicleManager.getDraftVehicle();
			if (vehicle.year != null && vehicle.year != -1
					&& vehicle.model != null
					&& vehicle.model.id != null) {
				visibility = View.VISIBLE;
			}
		}
		return visibility;
	}

	public int getTransmissionVisibility() {
		return !AppConfig.brp && !AppConfig.hideTransmission ? View.VISIBLE : View.GONE;
	}

	public int getMileageVisibility() {
		return !AppConfig.brp && !AppConfig.moto  ? View.VISIBLE : View.GONE;
	}

	public int getCtcVisibility() {
		return !AppConfig.brp && !AppConfig.moto ? View.VISIBLE : View.GONE;
	}

	/**
	 * The car screen's button to the user's requests (orders) shows when the app has the
	 * request history.
	 */
	public boolean isOrderButtonVisible() {
		return AppConfig.serviceHistory;
	}

	/**
	 * The year can be picked once the car has a model.
	 */
	public boolean getYearReleaseEnable() {
		CarModel model = vehicleManager.getDraftVehicle().model;
		return model != null && model.id != null;
	}

	/**
	 * A car whose VIN the dealer has confirmed keeps its brand, model and year: the car screen
	 * hides their block.
	 */
	public boolean isVinModerated() {
		return vehicleManager.getSavedVehicle() != null && vehicleManager.getSavedVehicle().isVinModerated();
	}

	//---------------------------------OTHERS--------------------------------------
	
	public boolean isCustomFlagSet() {
	    return AppConfig.yearOptional;
	}
	
	/**
	 * The picker opens on the field's current date, or today if it has none. The maximum is always
	 * now.
	 */
	final void showDatePicker(final boolean startupDate) {
		if (startupDate) {
			Analytics.logStartupDateClicked();
		} else {
			Analytics.logLastDealerVisitDateClicked();
		}
		Calendar defCalendar = Calendar.getInstance();

        Date startupDateVal = vehicleManager.getDraftVehicle().startupDate;
        Date lastDealerVisitDateVal = vehicleManager.getDraftVehicle().lastDealerVisitDate;

		if (startupDate){
			if (startupDateVal != null)
				defCalendar.setTime(startupDateVal);
		}
		else{
			if (lastDealerVisitDateVal != null)
				defCalendar.setTime(lastDealerVisitDateVal);
		}

		// The earliest date is the production year, or the startup date for the last dealer visit
		Date minDate = null;
		// Example: year 2016 gives cal.set(2016, 0, 1), which is January 1 2016 with the current
		// time of day. For the last dealer visit, a set startup date replaces this minimum.
		int selectedCarYear = vehicleManager.getDraftVehicle().year != null ?
				vehicleManager.getDraftVehicle().year : -1;
		if(selectedCarYear > -1)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(selectedCarYear, 0, 1);
			minDate = cal.getTime();
		}

        if(!startupDate
                && vehicleManager.getDraftVehicle() != null
                && vehicleManager.getDraftVehicle().startupDate != null) {
            minDate = vehicleManager.getDraftVehicle().startupDate;
        }

		DatePickerDialog dialog = new DatePickerDialog(activity, defCalendar.getTime(), minDate,
                Calendar.getInstance().getTime());

		dialog.setCallback(dialog.new DateSelectCallback() {

			@Override
			public void onDateSelected(Date date) {
                // The picked date is shifted by the device offset in hours plus one. With an
                // offset of 3, four hours are added before the date is stored.
                int localTime = AppUtils.getTimeZoneOffsetHours();
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.HOUR, localTime + 1);
                Date newSelectedDate = c.getTime();
				if (startupDate) {
					vehicleManager.getDraftVehicle().startupDate = newSelectedDate;
					notifyPropertyChanged(BR.startupDateText);
				} else {
					vehicleManager.getDraftVehicle().lastDealerVisitDate = newSelectedDate;
					notifyPropertyChanged(BR.lastDealerVisitText);
				}
				// A picked date always counts as an edit, even if it equals the stored one. Unlike
				// markCarChanged, this also notifies unsavedChanges.
				vehicleManager.setEditing(true);
				notifyPropertyChanged(BR.unsavedChanges);
				if (views.getSaveMenuItem()!= null) {
					views.getSaveMenuItem().setVisible(true);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Checks brand, then model, then year, and shows one information dialog for the first missing
	 * value only.
	 */
	private boolean hasRequiredFields() {
		boolean hasRequiredFields = false;
		Brand brand = vehicleManager.getSelectedBrand();
		if (brand != null && brand.id != null) {
			CarModel model = vehicleManager.getDraftVehicle().model;
			if (model != null && model.id != null) {
				Integer year = vehicleManager.getDraftVehicle().year;
				if (year != null && year != -1) {
					hasRequiredFields = true;
				} else {
					new InformationDialog(activity, R.string.Message_YearIsNotFilled).showDialog();
				}
			} else {
				new InformationDialog(activity, R.string.Message_ModelIsNotFilled).showDialog();
			}
		} else {
			new InformationDialog(activity, R.string.Message_BrandIsNotFilled).showDialog();
		}
		return hasRequiredFields;
	}

	/**
	 * With true, any existing filters are replaced by an upper-casing filter and a 10-character
	 * limit. With false, the field's filters are left as they are.
	 */
	public static void setCapsFilter(EditText text, boolean filterAll) {
        if (filterAll) {
            text.setFilters(
                new InputFilter[] {
						new InputFilter.AllCaps(),
						new InputFilter.LengthFilter(10)
				}
			);
		}
    }
}
