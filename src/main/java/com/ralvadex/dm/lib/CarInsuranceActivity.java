/*
 * An Android screen for an insurance request: the user picks a brand, a dealer and an insurance
 * type, attaches photos, and sends the request, or opens an existing request read-only and cancels
 * it. onCreate reads the intent extras and picks one of three modes: an existing request by
 * service_id, a choice prefilled from CarInsurance:* extras, or a blank form that loadFormData
 * fills in. The three choices live in ReplayValue holders. The pickers and loaders write to them,
 * and the observers set up in onResume copy them into the text views. Sending runs
 * isSelectionComplete, then checkProfileAndSubmit, checkPhotosAndSubmit, confirmSubmit, doSubmit
 * and sendRequest, in that order. Cancelling runs confirmCancel and then deleteRequest.
 */
package com.ralvadex.dm.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.dialogs.BrandDialog;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.InsuranceTypePickerDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.InsuranceEntity;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.Special;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.fragments.SelectPhotosFragment;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.sys.ObservableLoader;
import com.ralvadex.dm.lib.sys.ReplayValue;
import com.ralvadex.dm.lib.sys.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Every Rx subscription in this class is passed to the base class through addSubscription rather
 * than kept in a field.
 */
public class CarInsuranceActivity extends BaseActivity {

	/**
	 * Holds one result from each of the four sources zipped in loadFormData, so onNext receives
	 * them together.
	 */
	public static class CarInsuranceData {
		public List<Brand> brands;
		public List<Dealer> dealers;
		public List<InsuranceType> insuranceTypes;
		public User user;
	}

	/**
	 * The success dialog from sendRequest; onStop closes it and clears the reference.
	 */
	private ErrorDialog infoDialog;

	TextView dealerNameView;
	TextView insuranceNameView;
	private TextView statusView;

	private Button dismissButton;
	private Button sendButton;

	private LinearLayout vendorRow;
	private LinearLayout dealerRow;
	private LinearLayout insuranceTypeRow;

	TextView vendorView;
	private LinearLayout buttonsRow;
	private SelectPhotosFragment photosFragment;

	/**
	 * Choices start as NULL placeholders rather than null, so isSelectionComplete and the onResume
	 * observers can call isNULL without a null check.
	 */
	private ReplayValue<Dealer> selectedDealer = ReplayValue.of(Dealer.NULL);
	private ReplayValue<Brand> selectedBrand = ReplayValue.of(Brand.NULL);
	private ReplayValue<InsuranceType> selectedInsuranceType = ReplayValue.of(InsuranceType.NULL);
	/**
	 * Feeds the dealer filter built in onCreate. The offer_ID and dealer_id extras each replace
	 * the whole list, so the last one set wins.
	 */
	private ReplayValue<List<String>> dealerIds = ReplayValue.of(new ArrayList<>());

	private ObservableLoader<Brand> brandsSource;
	private ObservableLoader<Dealer> dealersSource;

	ObservableLoader<InsuranceType> insuranceTypesSource;

	/**
	 * Non-null when the screen shows an existing request; onActivityResult uses it to choose
	 * between cancel and send.
	 */
	String serviceId;
	private int selectedPosition = -1;
	/**
	 * Shared with photosFragment through bindPhotos; checkPhotosAndSubmit inspects it, and
	 * sendRequest passes on only the uploaded entries.
	 */
	private ReplayValue<List<AttachedPhoto>> attachedPhotos = new ReplayValue<>(new ArrayList<>());
	/**
	 * Set from the brand_id extra; loadFormData looks this id up in the loaded brands to preselect
	 * one.
	 */
	private String brandId = null;

	DealerRepository dealerRepository = DealerRepository.getInstance();
	ServiceRepository insuranceRepository = ServiceRepository.getInstance();
	UserRepository userRepository = UserRepository.getInstance();

	/**
	 * Analytics label sent with the Request event; onCreate changes it to PersonalOffer,
	 * SpecialOffer or Chat depending on the extras.
	 */
	private String source = "Service";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.setup(savedInstanceState, false);

		showContent();

		sendButton = (Button) findViewById(R.id.ActivityCarInsurance_SendButton);
		if (AppConfig.kmr) {
			sendButton.setTextColor(getResources()
					.getColor(R.color.special_text_color));
		}

		dismissButton = (Button) findViewById(R.id.ActivityCarInsurance_DismissButton);

		vendorRow = (LinearLayout) findViewById(R.id.ActivityCarInsurance_RowVendor);
		dealerRow = (LinearLayout) findViewById(R.id.RowDealer);
		insuranceTypeRow = (LinearLayout) findViewById(R.id.ActivityCarInsurance_RowInsuranceType);
		buttonsRow = (LinearLayout) findViewById(R.id.ActivityCarInsurance_RowButtons);

		dealerNameView = (TextView) findViewById(R.id.DealerName);
		vendorView = (TextView) findViewById(R.id.ActivityCarInsurance_SelectVendor);
		vendorView.setText(R.string.Fines_InputData);

		photosFragment = (SelectPhotosFragment) getSupportFragmentManager().findFragmentById(
				R.id.select_photos_fragment);

		photosFragment.bindPhotos(attachedPhotos);
		photosFragment.setCaption(getString(R.string.Insurance_AttachPhoto));

		// Both settings levels are null-checked; if either is missing, setMaxPhotos is not called.
		if (DmApplication.getInstance().getAppSettings().requestsSettings != null
				&& DmApplication.getInstance().getAppSettings().requestsSettings.insuranceSetting != null) {
			photosFragment
					.setMaxPhotos(DmApplication.getInstance().getAppSettings().requestsSettings.insuranceSetting.countPhoto);
		}

		// The photo area stays hidden until showNewRequestForm shows it, or until fillFromEntity
		// finds photos on an existing request.
		photosFragment.setMainVisibility(View.GONE);

		insuranceNameView = (TextView) findViewById(R.id.ActivityCarInsurance_InsuranceName);

		TextView titleView = (TextView) findViewById(R.id.ActivityCarInsurance_TextTitle);

		statusView = (TextView) findViewById(R.id.ActivityCarInsurance_TextStatus);

		if (AppConfig.kmr) {
			statusView.setTextColor(getResources()
					.getColor(R.color.special_text_color));
		}
		DealerUtils.setAutocenterLabel((TextView) findViewById(R.id.DealerLabel));
		TextView chooseBrandView = (TextView) findViewById(R.id.ActivityCarInsurance_ChooseBrand);
		if (AppConfig.moto) {
			chooseBrandView.setText(R.string.ChooseMotoBrand);
		} else if (AppConfig.brp) {
			chooseBrandView.setText(R.string.ChooseBRPBrand);
		} else {
			chooseBrandView.setText(R.string.ChooseBrand);
		}

		titleView.setTypeface(TypefaceCache.loadTypeface(
				"gfc_header.ttf", this));
		titleView.setText(buildTitle());

		// These three calls all target the same ChooseDealer_Title view, so whichever of them sets
		// text last decides the title.
		if (AppConfig.isAutocenter) {
			((TextView) findViewById(R.id.ChooseDealer_Title))
					.setText(R.string.DialogDealerInfoPhones_Title_Autocenter);
		}

		DealerUtils.setMotocenterText(
				R.string.DialogDealerInfoPhones_Title_Motocenter,
				(TextView) findViewById(R.id.ChooseDealer_Title));

		DealerUtils.setBrpText(R.string.DialogDealerInfoPhones_Title_BRP,
				(TextView) findViewById(R.id.ChooseDealer_Title));

		Observable<List<Brand>> brandsObservable = dealerRepository.getBrands()
				.getObservable();
		// Restricts the dealers to the given ids; an empty id list keeps all dealers
		Observable<List<Dealer>> dealersObservable = Observable.combineLatest(
				dealerRepository.loadDealers(false, true), dealerIds.getObservable(),
				(List<Dealer> dealers, List<String> ids) -> {
					// combineLatest runs this again whenever dealerIds emits, so the extras read
					// further down in onCreate still narrow the list, even though they are set
					// after this observable is built.
					if (ids == null || ids.isEmpty()) {
						return dealers;
					}
					// Example: ids ["7"] against dealers with ids 3, 7 and 9 keeps only dealer 7;
					// order follows the loaded list.
					List<Dealer> filtered = new ArrayList<>();
					for (Dealer dealer : dealers) {
						if (ids.contains(dealer.dealerId)) {
							filtered.add(dealer);
						}
					}
					return filtered;
				});

		Observable<List<InsuranceType>> insuranceTypesObservable = insuranceRepository
				.getInsuranceTypes();

		// Each loader pairs a list source with its selection holder and NULL placeholder; onResume
		// calls load() on them and the pickers read getSource().
		brandsSource = new ObservableLoader<>(brandsObservable,
				selectedBrand, Brand.NULL);
		dealersSource = new ObservableLoader<>(dealersObservable,
				selectedDealer, Dealer.NULL);

		insuranceTypesSource = new ObservableLoader<>(insuranceTypesObservable,
				selectedInsuranceType, InsuranceType.NULL);

		// Both buttons start hidden; the mode branches below show the right one.
		sendButton.setVisibility(View.GONE);
		dismissButton.setVisibility(View.GONE);

		setupClickListeners();

		Bundle extra = getIntent() != null ? getIntent().getExtras() : null;
		if (extra != null) {
			if (extra.containsKey("offer_ID")) {
				// is_personal defaults to false, so an offer without it counts as a SpecialOffer.
				source = extra.getBoolean("is_personal", false) ? "PersonalOffer" : "SpecialOffer";
				Special special = NewsFeed.getInstance().getSpecial(
						extra.getString("offer_ID"));
				if (special instanceof DealerSpecial) {
					dealerIds.setValue(special.getDealersIds());
				}
				// This runs after the DealerSpecial branch, so a special with its own DealerId
				// narrows the dealer filter to that one dealer and replaces its list of dealer
				// ids. An offer no longer in the feed leaves the dealers unrestricted.
				if (special != null && special.DealerId != null) {
					List<String> singleList = new ArrayList<>();
					singleList.add(special.DealerId);
					dealerIds.setValue(singleList);
				}
			}

			if (extra.containsKey("brand_id")) {
				brandId = extra.getString("brand_id");
			}

			// This runs after the offer handling, so an explicit dealer_id replaces any dealer
			// list taken from the offer.
			if (extra.containsKey("dealer_id")) {
				List<String> singleList = new ArrayList<>();
				singleList.add(extra.getString("dealer_id"));
				dealerIds.setValue(singleList);
			}

			if (extra.containsKey("service_id")) {
				serviceId = extra.getString("service_id");

				AppUtils.postAnalyticsEvent(this, "REQUEST_FROM_PUSH",
						"RequestId = \"" + serviceId + "\"; Type = \"Insurance\"; ");

				// When the intent already carries the entity, only the insurance type names are
				// fetched; otherwise loadRequest fetches the whole request by id.
				if (extra.containsKey("extra_entity")) {
					InsuranceEntity entity = (InsuranceEntity) extra.getSerializable("extra_entity");
					if (entity != null) {
						loadEntity(entity);
					}
					sendButton.setVisibility(View.GONE);
					// In kmr builds the dismiss button stays hidden, so the request cannot be
					// cancelled from here.
					if (!AppConfig.kmr) {
						dismissButton.setVisibility(View.VISIBLE);
					}
				} else {
					loadRequest(serviceId);
				}

				// getString may return null for a present key, hence the check before marking the
				// item reviewed.
				if (serviceId != null) {
					ServiceRepository.getInstance().setItemReviewed(serviceId, UserHistoryItem.ItemType.INSURANCE_ENTITY, true);
				}

			} else if (extra.containsKey("CarInsurance:BRAND") || extra.containsKey("CarInsurance:DEALER") || extra.containsKey("CarInsurance:INSURANCE_TYPE")) {
				source = "Chat";

				Brand brand = (Brand) extra.getSerializable("CarInsurance:BRAND");
				Dealer dealer = (Dealer) extra.getSerializable("CarInsurance:DEALER");
				InsuranceType insuranceType = (InsuranceType) extra.getSerializable("CarInsurance:INSURANCE_TYPE");
				// getBoolean defaults to false, so the rows stay editable when the key is absent.
				boolean cannotBeChanged = extra.getBoolean("CarInsurance:CAN_NOT_BE_CHANGED");

				// This path never calls loadFormData, so no nearby-dealer dialog or auto-selection
				// happens for chat-prefilled requests.
				applyInitialSelection(dealer, brand, insuranceType, cannotBeChanged);
			} else {
				showNewRequestForm();
			}
		} else {
			showNewRequestForm();
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("Type", "Insurance");
		AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", params);
	}

	/**
	 * Upper-cases the title in every build except audisaratov.
	 */
	private String buildTitle() {
		String title = getString(R.string.ActivityCarInsurance_Title);
		if (!AppConfig.audisaratov) {
			title = title.toUpperCase();
		}
		return title;
	}

	/**
	 * Makes the photo area editable and visible, shows only the send button, then loads lists for
	 * automatic preselection.
	 */
	private void showNewRequestForm() {
		sendButton.setVisibility(View.VISIBLE);
		dismissButton.setVisibility(View.GONE);
		photosFragment.updateVisibility(true);
		photosFragment.setMainVisibility(View.VISIBLE);
		loadFormData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 559 is the registration screen started from checkProfileAndSubmit and from the
		// dismiss button; on RESULT_OK a send goes ahead as a new request, and a dismiss of an
		// existing request is confirmed first.
		if (requestCode == 559) {
			if (resultCode == RESULT_OK) {
				if (serviceId != null)
					confirmCancel();
				else
					sendRequest(selectedInsuranceType.getValue().value,
							selectedDealer.getValue(), selectedBrand.getValue().id);
			}
		} else if (requestCode == 562) {
			// Code 562 matters only for an existing request: on RESULT_OK the request is fetched
			// again and the form is refilled; other results are ignored.
			if (serviceId != null) {
				if (resultCode == RESULT_OK) {
					loadRequest(serviceId);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Dropping the reference after dismiss means a later onStop does not dismiss the same
		// dialog again.
		if (infoDialog != null) {
			infoDialog.dismiss();
			infoDialog = null;
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_carinsurance;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// These observers are added on every resume, and each emission rewrites its text view on
		// the main thread.
		addSubscription(selectedBrand.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(brand -> {
			// A NULL-flagged brand whose id is null reads as Other; any other NULL-flagged brand
			// shows the input prompt.
			if (!brand.isNULL()) {
				vendorView.setText(brand.name);
			} else if (brand.id == null) {
				vendorView.setText(R.string.Other);
			} else {
				vendorView.setText(R.string.Fines_InputData);
			}
		}));

		addSubscription(selectedDealer.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(dealer -> {
			if (!dealer.isNULL()) {
				dealerNameView.setText(dealer.name);
			} else {
				dealerNameView.setText("");
			}
		}));

		addSubscription(selectedInsuranceType.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(insuranceType -> {
			if (!insuranceType.isNULL()) {
				insuranceNameView.setText(insuranceType.name);
			} else {
				insuranceNameView.setText("");
			}
		}));

		// Rows disabled by fillFromEntity or by applyInitialSelection with cannotBeChanged skip
		// loading their lists.
		if (vendorRow.isEnabled()) {
			addSubscription(brandsSource.load());
		}

		if (dealerRow.isEnabled()) {
			addSubscription(dealersSource.load());
		}

		if (insuranceTypeRow.isEnabled()) {
			addSubscription(insuranceTypesSource.load());
		}
	}

	protected void setupClickListeners() {
		sendButton.setOnClickListener(view -> {
			if (isSelectionComplete()) {
				checkProfileAndSubmit();
			} else {
				new InformationDialog(this, R.string.Message_RegistrationFailedNotAllData).showDialog();
			}
		});

		dismissButton.setOnClickListener(view -> {
			// With an incomplete profile the registration screen opens under code 559, and
			// onActivityResult then reaches confirmCancel because serviceId is set.
			if (!AppUtils.isProfileComplete(this)) {
				startActivityForResult(AppUtils.getRegistrationIntent(this), 559);
			} else {
				confirmCancel();
			}
		});

		dealerRow.setOnClickListener(view -> showDealerPicker());

		vendorRow.setOnClickListener(view -> showBrandPicker());

		insuranceTypeRow.setOnClickListener(view -> {
			InsuranceTypePickerDialog dialog = new InsuranceTypePickerDialog(this, insuranceTypesSource.getSource());
			dialog.setCallback(new BaseListDialog.ItemCallback<InsuranceType>() {
				@Override
				public void onItemSelected(InsuranceType insuranceType) {
					selectedInsuranceType.setValue(insuranceType);
				}

				@Override
				public void onCancelled() {
					// Cancelling keeps the current insurance type
				}
			});
			dialog.show();
		});
	}

	final void showBrandPicker() {
		// The third argument is true only when neither kmr nor noOtherBrand is set.
		BrandDialog dialog = new BrandDialog(this, brandsSource.getSource(), !AppConfig.kmr && !AppConfig.noOtherBrand);
		dialog.setCallback(new BaseListDialog.ItemCallback<Brand>() {
			@Override
			public void onItemSelected(Brand brand) {
				setBrand(brand);
			}

			@Override
			public void onCancelled() {
				// Cancelling resets the brand to NULL, which makes isSelectionComplete false
				// again.
				setBrand(Brand.NULL);
			}
		});

		dialog.show();
	}

	private void setBrand(Brand brand) {
		selectedBrand.setValue(brand);
	}

	final void showDealerPicker() {
		// The dealer list is offered together with the user's current city.
		DealerSelectDialog dialog = new DealerSelectDialog(this,
				dealersSource.getSource(), null, City.getUserCity(this));

		dialog.setListener(dialog.new DealerSelectListener() {
			@Override
			public void onDealerSelected(Dealer dealer) {
				setDealer(dealer);
			}
		});

		dialog.setCityClearListener(new SelectCityDialog.CancelCallback() {
			@Override
			public void onCancelled() {
				// Clearing the city also clears the chosen dealer.
				setDealer(Dealer.NULL);
			}
		});

		dialog.setSelectionListener(new SelectCityDialog.CitySelectionCallback() {
			@Override
			public void onCitySelected(City city) {
				// Choosing a city builds and shows a new picker rather than updating this one.
				showDealerPicker();
			}
		});

		dialog.show();
	}

	private void setDealer(Dealer dealer) {
		selectedDealer.setValue(dealer);
	}

	private void setInsuranceType(InsuranceType insuranceType) {
		selectedInsuranceType.setValue(insuranceType);
	}

	/**
	 * Only checks that all three choices are made; photos and profile completeness are checked
	 * later in checkProfileAndSubmit.
	 */
	public boolean isSelectionComplete() {
		return !selectedBrand.getValue().isNULL()
				&& !selectedDealer.getValue().isNULL()
				&& !selectedInsuranceType.getValue().isNULL();
	}

	public void checkProfileAndSubmit() {
		// Code 559 brings control back through onActivityResult, which calls sendRequest directly
		// and so skips the photo and confirmation checks.
		if (!AppUtils.isProfileComplete(this)) {
			startActivityForResult(AppUtils.getRegistrationIntent(this),
					559);
		} else {
			checkPhotosAndSubmit();
		}
	}

	private void checkPhotosAndSubmit() {
		// Photos still loading block the send with a message. Failed photos ask yes or no, and yes
		// continues to confirmSubmit.
		if (AttachedPhoto.isSomePhotosLoading(attachedPhotos.getValue())) {
			new InformationDialog(this, R.string.SomePhotosLoading).showDialog();
		} else if (AttachedPhoto.isSomePhotoFailed(attachedPhotos.getValue())) {
			DealerUtils
					.createYesNoDialog(
							this,
							getResources().getString(
									R.string.SomePhotoFailed),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									confirmSubmit();
								}
							}, null).show();
		} else {
			confirmSubmit();
		}
	}

	final void confirmSubmit() {
		// The confirmation text is formatted with the selected dealer's name.
		DealerUtils.createYesNoDialog(
				this,
				getResources().getString(
						R.string.ActivityCarInsurance_AlertTitle,
						selectedDealer.getValue().name),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSubmit();
					}
				}, null).show();
	}

	final void doSubmit() {
		HashMap<String, String> params = new HashMap<>();
		params.put("Type", "Insurance");
		// Logs the button press before the request is sent, so the event is recorded even if the
		// send fails.
		AnalyticsTracker.instance.trackEventWithProperties("RequestButtonPushed", params);
		sendRequest(selectedInsuranceType.getValue().value,
				selectedDealer.getValue(), selectedBrand.getValue().id);
	}

	final void confirmCancel() {
		DealerUtils.createYesNoDialog(
				this,
				getResources().getString(
						R.string.ActivityCarInsurance_CancelAlertTitle,
						selectedDealer.getValue().name),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the request identified by the serviceId field, which the
						// intent's service_id extra sets.
						deleteRequest(serviceId);
					}
				}, null).show();
	}

	/**
	 * Rebuilds the three choices from the entity's plain fields and disables each row so none can
	 * be changed.
	 */
	private void fillFromEntity(InsuranceEntity entity) {
		Dealer dealer = new Dealer();
		dealer.dealerId = entity.dealerId;
		dealer.name = entity.dealerName;
		setDealer(dealer);
		dealerRow.setEnabled(false);

		InsuranceType insuranceType = new InsuranceType();
		insuranceType.name = entity.insuranceTypeName;
		insuranceType.value = entity.insuranceType;
		setInsuranceType(insuranceType);
		insuranceTypeRow.setEnabled(false);

		Brand brand = new Brand();
		brand.id = entity.brandId;
		// An empty or null brand name is shown as Other.
		if (TextUtils.isEmpty(entity.brandName)) {
			brand.name = getString(R.string.Other);
		} else {
			brand.name = entity.brandName;
		}
		setBrand(brand);
		vendorRow.setEnabled(false);

		sendButton.setVisibility(View.GONE);

		// A cancelled request hides the whole button row; otherwise dismiss is shown unless kmr is
		// set.
		if (RequestState.Cancelled == entity.state) {
			buttonsRow.setVisibility(View.GONE);
		} else if (!AppConfig.kmr) {
			dismissButton.setVisibility(View.VISIBLE);
		}
		statusView.setVisibility(View.VISIBLE);
		statusView.setText(getResources().getString(
				R.string.ActivityServiceRegistration_TextStatus,
				DealerUtils.getRequestStatusTextWithChanges(this, entity.state)));

		// The photos are shown without editing, and only when the entity has a photo collection.
		photosFragment.updateVisibility(false);

		if (entity.photoCollection != null) {
			photosFragment.setMainVisibility(View.VISIBLE);
			attachedPhotos.setValue(AttachedPhoto
					.fromImageIds(entity.photoCollection));
		}

	}

	/**
	 * Applies only the non-null values, and locks each applied row when cannotBeChanged is true.
	 * The send button is shown in every case.
	 */
	private void applyInitialSelection(Dealer dealer, Brand brand,
                                       InsuranceType insuranceType, boolean cannotBeChanged) {
		if (dealer != null) {
			setDealer(dealer);
			dealerRow.setEnabled(!cannotBeChanged);
		}

		if (insuranceType != null) {
			setInsuranceType(insuranceType);
			insuranceTypeRow.setEnabled(!cannotBeChanged);
		}

		if (brand != null) {
			setBrand(brand);
			vendorRow.setEnabled(!cannotBeChanged);
		}

		sendButton.setVisibility(View.VISIBLE);
	}

	private void sendRequest(int insuranceType, Dealer dealer, String brandId) {
		// Only uploaded photos from attachedPhotos are included; errors go to DialogSubscriber.
		addSubscription(insuranceRepository
				.registerInsurance2(insuranceType, dealer, brandId,
						AttachedPhoto.getUploadedPhotos(attachedPhotos.value))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DialogSubscriber<InsuranceEntity>(this) {
					@Override
					public void onNext(InsuranceEntity insuranceEntity) {
						super.onNext(insuranceEntity);
						HashMap<String, String> params = new HashMap<>();
						params.put("Type", "Insurance");
						params.put("Source", source);
						// The analytics InsuranceType property comes from replaceContentLayout, so
						// values other than 1 and 2 are sent as an empty string.
						params.put("InsuranceType", replaceContentLayout(insuranceType));
						AnalyticsTracker.instance.trackEventWithProperties("Request", params);
						infoDialog = new ErrorDialog(
								CarInsuranceActivity.this,
								R.layout.information_dialog_layout,
								getResources().getString(
										R.string.ActivityCarInsurance_Success),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Closing the success dialog finishes the activity.
										CarInsuranceActivity.this.finish();
									}
								});

						infoDialog.show();
					}
				}));
	}

	private void deleteRequest(final String serviceId) {
		addSubscription(insuranceRepository
				.deleteInsurance2(serviceId).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DialogSubscriber(this) {

					@Override
					public void onNext(Object response) {
						onDeleted((Response) response);
					}

					public void onDeleted(Response response) {
						super.onNext(response);

						// Calendar events keyed by this request id are removed before the screen
						// closes.
						AppUtils.removeCalendarEvents(
								CarInsuranceActivity.this, serviceId);
						CarInsuranceActivity.this.finish();
					}
				}));
	}

	public void loadFormData() {
		// Each list source is cut to its first emission, so the zip emits at most once even if the
		// sources keep emitting.
		addSubscription(Observable
				.zip(brandsSource.getSource().first(), dealersSource.getSource().first(), insuranceTypesSource.getSource().first(), userRepository.observeUser(),
						(List<Brand> brands, List<Dealer> dealers, List<InsuranceType> insuranceTypes, User user) -> {
							CarInsuranceData data = new CarInsuranceData();
							data.brands = brands;
							data.dealers = dealers;
							data.insuranceTypes = insuranceTypes;
							data.user = user;
							return data;
						}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<CarInsuranceData>(this) {
					@Override
					public void onNext(CarInsuranceData ci) {
						super.onNext(ci);
						List<Dealer> dealers = ci.dealers;

						DealerUtils.showNearbyDealersDialogWithListener(
								CarInsuranceActivity.this, dealers,
								new SelectCityDialog.CitySelectionCallback() {
									@Override
									public void onCitySelected(City city) {
										// If the user picks a city and the selected dealer is in a
										// different city, the dealer is cleared.
										if (!selectedDealer.getValue()
												.isNULL()
												&& !city.isEquals(selectedDealer
												.getValue().city)) {
											setDealer(Dealer.NULL);
										}
									}
								});

						// A single available dealer is chosen automatically; applyUserDealer runs
						// afterwards and can replace it with the user's own dealer.
						if (dealers.size() == 1) {
							setDealer(dealers.get(0));
						}
						applyUserDealer(CarInsuranceActivity.this, dealers, ci.user);
						List<Brand> brands = ci.brands;

						// A brand_id extra takes precedence; without it, a brand is chosen
						// automatically only when exactly one exists.
						if (brandId != null) {
							setBrand(Brand.findItem(brands, brandId));
						} else {
							if (brands.size() == 1) {
								setBrand(brands.get(0));
							}
						}
					}
				}));
	}

	private void applyUserDealer(Context context, List<Dealer> dealers, User user) {
		// The user's dealer is used only if it is in the loaded list and in the user's city.
		if (user != null && AppUtils.containsDealer(user.dealer, dealers) && AppUtils.isDealerInUserCity(context, user.dealer)) {
			setDealer(user.dealer);
		}
	}

	private void loadEntity(InsuranceEntity entity) {
		// Uses only the first list of insurance types to fill in the entity's type name before
		// filling the form.
		addSubscription(insuranceRepository.getInsuranceTypes()
				.first()
				.map(insuranceTypes -> {
					entity.insuranceTypeName = findInsuranceTypeName(entity.insuranceType, insuranceTypes);
					return entity;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<InsuranceEntity>(this) {
					@Override
					public void onNext(InsuranceEntity entity) {
						super.onNext(entity);
						fillFromEntity(entity);
					}
				}));
	}

	private void loadRequest(String serviceId) {
		addSubscription(Observable
				.zip(insuranceRepository.getInsuranceTypes().first(),
						insuranceRepository.getInsurance2(serviceId),
						(List<InsuranceType> insuranceTypes, InsuranceEntity entity) -> {
							entity.insuranceTypeName = findInsuranceTypeName(entity.insuranceType, insuranceTypes);
							return entity;
						})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<InsuranceEntity>(this) {
					@Override
					public void onNext(InsuranceEntity entity) {
						super.onNext(entity);
						fillFromEntity(entity);
						// The button state is set again after fillFromEntity; for a cancelled
						// request the dismiss button becomes visible, but its row stays hidden.
						sendButton.setVisibility(View.GONE);
						if (!AppConfig.kmr) {
							dismissButton.setVisibility(View.VISIBLE);
						}
					}
				}));
	}

	private String findInsuranceTypeName(int insuranceTypeValue,
			List<InsuranceType> insuranceTypes) {
		// Returns the first name whose value matches. Example: value 2 with types {1,a} and {2,b}
		// gives b; an unmatched value gives "".
		for (InsuranceType insuranceType : insuranceTypes) {
			if (insuranceType.value == insuranceTypeValue) {
				return insuranceType.name;
			}
		}
		return "";
	}

	private String replaceContentLayout(int insuranceType) {
		String insuranceTYpe = "";
		// Maps 1 and 2 to fixed analytics labels; any other value gives an empty string.
		switch (insuranceType) {
			case 1: insuranceTYpe = "KASKO"; break;
			case 2: insuranceTYpe = "OSAGO";break;
		}
		return insuranceTYpe;
	}
}
