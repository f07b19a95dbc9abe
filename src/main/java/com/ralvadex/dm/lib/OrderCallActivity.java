/*
 * Shows one callback request to a dealer, either a new request the user is filling in or an
 * existing one opened by service id, and lets the user submit or cancel it. onCreate wires the
 * chosen dealer and department as ReplayValue holders into ObservableLoader sources: the dealer
 * list is recombined whenever offerDealerIds changes, and the department list is fetched again for
 * every dealer emission. onCreate then picks one of three paths from the intent extras: show an
 * existing request, preselect from a chat, or prefill a new request through loadRequest(null).
 * onResume loads the lists only for rows still enabled and keeps the name labels in step with the
 * selection. Submit and cancel first send users with an incomplete profile to registration, then
 * continue in onActivityResult.
 */
package com.ralvadex.dm.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.DepartmentDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.OrderCallEntity;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.Special;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.sys.TypefaceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class OrderCallActivity extends BaseActivity
{
	/**
	 * Request code for the registration screen; onActivityResult resumes the interrupted submit or
	 * cancel when it comes back with RESULT_OK.
	 */
	private static final int REGISTRATION_RESULT = 559;
	/**
	 * Request code handled in onActivityResult by reloading the request for serviceId.
	 */
	private static final int REQUEST_READ_RESULT = 562;

	private com.ralvadex.dm.lib.dialogs.ErrorDialog progressDialog;
	private com.ralvadex.dm.lib.sys.ObservableLoader<Dealer> dealersSource;
	private com.ralvadex.dm.lib.sys.ObservableLoader<OrderedDepartment> departmentsSource;
	/**
	 * The selection holders start at the NULL sentinels rather than Java null, so callers can test
	 * isNULL() without a null check.
	 */
	private com.ralvadex.dm.lib.sys.ReplayValue<Dealer> selectedDealer = new com.ralvadex.dm.lib.sys.ReplayValue<>(Dealer.NULL);
	private com.ralvadex.dm.lib.sys.ReplayValue<OrderedDepartment> selectedDepartment = new com.ralvadex.dm.lib.sys.ReplayValue<>(OrderedDepartment.NULL);
	/**
	 * Starts as an empty list and is replaced in onCreate only when the intent names a
	 * DealerSpecial offer; every new value re-runs the dealer filter.
	 */
	private com.ralvadex.dm.lib.sys.ReplayValue<List<String>> offerDealerIds = new com.ralvadex.dm.lib.sys.ReplayValue<>(new ArrayList<>());

	private DialogInterface.OnClickListener submitListener;
	ServiceRepository orderCallService = ServiceRepository.getInstance();
	private DealerRepository dealerRepository = DealerRepository.getInstance();
	private UserRepository userRepository = UserRepository.getInstance();

	private LinearLayout rowDepartment;
	private LinearLayout rowButtons;
	TextView dealerNameView;
	TextView departmentNameView;
	private TextView statusView;
	private String serviceId;
	private Button actionButton;
	private Button cancelButton;
	private LinearLayout rowDealer;
	/**
	 * Sent as the "Source" analytics attribute on a successful submit; onCreate changes it to
	 * PersonalOffer, SpecialOffer or Chat depending on the extras.
	 */
	private String source = "Service";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showContent();

		actionButton = (Button) findViewById(R.id.ActivityOrderCall_ButtonAction);
		if (AppConfig.kmr)
			actionButton.setTextColor(getResources().getColor(R.color.special_text_color));

		cancelButton = (Button) findViewById(R.id.ActivityOrderCall_ButtonCancel);
		TextView title = (TextView) findViewById(R.id.ActivityOrderCall_TextTitle);

		statusView = (TextView) findViewById(R.id.ActivityOrderCall_TextStatus);
		if (AppConfig.kmr)
			statusView.setTextColor(getResources().getColor(R.color.special_text_color));

		title.setTypeface(TypefaceCache.loadTypeface("gfc_header.ttf", this));

		title.setText(buildTitle());

		rowDealer = (LinearLayout) findViewById(R.id.RowDealer);
		rowDepartment = (LinearLayout) findViewById(R.id.ActivityOrderCall_RowDepartment);
		if (AppConfig.kmr)
			rowDepartment.setVisibility(View.GONE);

		rowButtons = (LinearLayout) findViewById(R.id.ActivityOrderCall_RowButtons);
		dealerNameView = (TextView) findViewById(R.id.DealerName);
		departmentNameView = (TextView) findViewById(R.id.ActivityOrderCall_DepartmentName);

		TextView dealerLabel = (TextView) findViewById(R.id.DealerLabel);
		DealerUtils.setAutocenterLabel(dealerLabel);

		if (AppConfig.isAutocenter) {
			TextView textView = (TextView) findViewById(R.id.ChooseDealer_Title);
			textView.setText(R.string.DialogDealerInfoPhones_Title_Autocenter);
		}
		DealerUtils.setMotocenterText(R.string.DialogDealerInfoPhones_Title_Motocenter, (TextView) findViewById(R.id.ChooseDealer_Title));
		DealerUtils.setBrpText(R.string.DialogDealerInfoPhones_Title_BRP, (TextView) findViewById(R.id.ChooseDealer_Title));

		getLoadingDialog().setCanceledOnTouchOutside(false);

		// Reads selectedDealer and selectedDepartment when the dialog is confirmed, not when the
		// listener is built, so later picks are the ones submitted.
		submitListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				HashMap<String, String> attributes = new HashMap<>();
				attributes.put("Type", "Callback");
				AnalyticsTracker.instance.trackEventWithProperties("RequestButtonPushed", attributes);
				submitOrder(selectedDealer.getValue(), selectedDepartment.getValue());
			}
		};

		setupClickListeners();

		Observable<List<Dealer>> dealersSelector = dealerRepository.loadDealers(true, true);
		final Observable<List<String>> limitedDealersSelector = offerDealerIds.getObservable();
		// combineLatest emits once both sources have a value and again whenever either changes, so
		// setting offerDealerIds after this line still refilters the dealers.
		Observable<List<Dealer>> dealersSelector2 = Observable.combineLatest(dealersSelector, limitedDealersSelector, DealerListFilterFunction.getInstance());
		dealersSource = new com.ralvadex.dm.lib.sys.ObservableLoader<>(dealersSelector2, selectedDealer, Dealer.NULL);

		// Sorts ascending by order: orders 3 and 1 give 3 - 1 = 2, a positive result, so the
		// department with order 1 comes first.
		Comparator<OrderedDepartment> comparator = (department, department1) -> department.order - department1.order;
		// departments of the selected dealer, sorted by their order
		Observable<List<OrderedDepartment>> departmentSource = AppConfig.kmr
			? Observable.just(new ArrayList<>())
			: selectedDealer.getObservable().flatMap(dealer -> orderCallService.getOrderedDepartments2()
				.map(departments -> AppUtils.filter(departments, new Predicate<OrderedDepartment>() {
					@Override
					public boolean apply(OrderedDepartment department) {
						// With no dealer chosen every department passes; otherwise a department
						// passes only if its non-null dealerId equals the dealer's, so departments
						// without a dealerId are dropped.
						return dealer == null || dealer.isNULL()
							|| dealer.dealerId != null && department.dealerId != null && dealer.dealerId.equals(department.dealerId);
					}
				}))
				.doOnNext(departments -> Collections.sort(departments, comparator)));
		departmentsSource = new com.ralvadex.dm.lib.sys.ObservableLoader<>(departmentSource, selectedDepartment, OrderedDepartment.NULL);

		Intent orderCallIntent = getIntent();
		Bundle extras = orderCallIntent != null ? orderCallIntent.getExtras() : null;

		// An offer id makes this a request from a special offer; the is_personal flag only changes
		// the analytics source label.
		if (extras != null && extras.getString("offer_ID") != null) {
			boolean sentByEmail = extras.getBoolean("is_personal", false);
			source = sentByEmail ? "PersonalOffer" : "SpecialOffer";
			String specialId = extras.getString("offer_ID");
			Special special = NewsFeed.getInstance().getSpecial(specialId);
			// Only a DealerSpecial carries dealer ids; for any other special, or an unknown id,
			// offerDealerIds keeps its empty initial value.
			if (special instanceof DealerSpecial) {
				DealerSpecial dealerSpecial = (DealerSpecial)special;
				offerDealerIds.setValue(dealerSpecial.getDealersIds());
			}
		}

		// A service id means an existing request: it is shown from the serialized entity if one
		// was passed, otherwise fetched, and is marked as reviewed either way.
		if (extras != null && extras.containsKey("service_id")) {
			serviceId = extras.getString("service_id");
			AppUtils.postAnalyticsEvent(this, "REQUEST_FROM_PUSH", "RequestId = \"" + serviceId + "\"; Type = \"Callback\"; ");

			if (extras.containsKey("extra_entity")) {
				OrderCallEntity orderCallEntity = (OrderCallEntity)extras.getSerializable("extra_entity");
				showEntity(orderCallEntity);
			}
			else {
				loadRequest(serviceId);
			}

			ServiceRepository.getInstance().setItemReviewed(serviceId, UserHistoryItem.ItemType.ORDER_CALL_ENTITY, true);
		}
		else if (extras != null && extras.containsKey("OrderCall:DEALER")) {
			source = "Chat";
			boolean dealerGiven = getIntent().getBooleanExtra("OrderCall:CANNOT_BE_CHANGED", false);
			Dealer dealer = (Dealer) extras.getSerializable("OrderCall:DEALER");
			OrderedDepartment department = (OrderedDepartment) extras.getSerializable("OrderCall:ORDERED_DEPARTMENT");
			applySelection(dealer, department, dealerGiven);
		}
		else {
			// New request: only the submit button is shown, and loadRequest(null) picks a starting
			// dealer once the user and the lists arrive.
			actionButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			loadRequest((String)null);
		}

		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("Type", "Callback");
		AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", attributes);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// showEntity and applySelection disable these rows when the selection is fixed, and then
		// the matching list is not loaded.
		if (rowDealer.isEnabled())
			addSubscription(dealersSource.load());

		if (rowDepartment.isEnabled())
			addSubscription(departmentsSource.load());

		// Both labels follow the replayed selection on the main thread; an empty dealer shows
		// blank text, while an empty department shows the "any department" string.
		addSubscription(selectedDealer.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(dealer -> {
			if (dealer != null && !dealer.isNULL())
				dealerNameView.setText(dealer.name);
			else
				dealerNameView.setText("");
		}));
		addSubscription(selectedDepartment.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(department -> {
			if (!department.isNULL())
				departmentNameView.setText(department.name);
			else
				departmentNameView.setText(R.string.AnyDepartment);
		}));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Dismisses the success dialog so it is not left attached to a stopped activity; the field
		// is cleared so a later stop does not dismiss it again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_ordercall;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REGISTRATION_RESULT:
				// After the user finishes registration, a submit goes ahead without asking again
				// for confirmation; a cancel of an existing request is confirmed first.
				if (resultCode == Activity.RESULT_OK) {
					if (serviceId != null)
						confirmCancel();
					else
						submitOrder(selectedDealer.getValue(), selectedDepartment.getValue());
				}
				break;
			// A successful result reloads the request so the status shown is current.
			case REQUEST_READ_RESULT:
				if (resultCode == Activity.RESULT_OK) {
					loadRequest(serviceId);
				}
				break;
			default:
		}
	}

	private String buildTitle()
	{
		String title = getString(R.string.ActivityOrderCall_Title);
		// The title is upper-cased unless the audisaratov flag is set.
		return !AppConfig.audisaratov ? title.toUpperCase() : title;
	}

	/**
	 * Rebuilds a Dealer and an OrderedDepartment from the entity's id and name fields only and
	 * shows them read-only; a null entity changes nothing.
	 */
	private void showEntity(OrderCallEntity entity)
	{
		if (entity != null) {
			Dealer dealer = new Dealer();
			dealer.dealerId = entity.dealerId;
			dealer.name = entity.dealerName;
			setDealer(dealer);

			OrderedDepartment department = new OrderedDepartment();
			department.dealerId = entity.dealerId;
			department.id = entity.departmentId;
			department.name = entity.departmentName;
			setDepartment(department);

			findViewById(R.id.ChooseDealer_Title).setVisibility(View.GONE);
			rowDealer.setEnabled(false);
			rowDepartment.setEnabled(false);

			// A request without a department id has nothing to show in the department row, so the
			// row is hidden.
			if (AppConfig.kmr || department.id == null)
				rowDepartment.setVisibility(View.GONE);

			actionButton.setVisibility(View.GONE);
			// A cancelled request hides the whole button row; otherwise the cancel button appears,
			// except under the kmr flag.
			if (entity.status == RequestState.Cancelled)
				rowButtons.setVisibility(View.GONE);
			else if (!AppConfig.kmr)
				cancelButton.setVisibility(View.VISIBLE);

			statusView.setVisibility(View.VISIBLE);
			statusView.setText(getResources().getString(R.string.ActivityServiceRegistration_TextStatus, DealerUtils.getRequestStatusTextWithChanges(this, entity.status)));
		}
	}

	/**
	 * A true flag locks the rows for the values given; a null dealer or department leaves that
	 * selection and its row unchanged.
	 */
	private void applySelection(Dealer dealer, OrderedDepartment department, boolean dealerCanBeChanged)
	{
		if (dealer != null) {
			setDealer(dealer);
			if (dealerCanBeChanged) {
				findViewById(R.id.ChooseDealer_Title).setVisibility(View.GONE);
				rowDealer.setEnabled(false);
			}
		}
		if (department != null) {
			setDepartment(department);
			if (dealerCanBeChanged) {
				rowDepartment.setEnabled(false);
			}
		}
		cancelButton.setVisibility(View.GONE);
	}

	protected void setupClickListeners()
	{
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An incomplete profile sends the user to registration, and the
				// REGISTRATION_RESULT branch in onActivityResult then submits without a second
				// confirmation.
				if (!AppUtils.isProfileComplete(OrderCallActivity.this))
					startActivityForResult(AppUtils.getRegistrationIntent(OrderCallActivity.this), REGISTRATION_RESULT);
				else
					confirmSubmit();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isProfileComplete(OrderCallActivity.this)) {
					startActivityForResult(AppUtils.getRegistrationIntent(OrderCallActivity.this), REGISTRATION_RESULT);
				}
				else {
					confirmCancel();
				}
			}
		});

		rowDealer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDealerPicker();
			}
		});

		rowDepartment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Departments are filtered by dealer, so the picker does not open until a dealer
				// is chosen.
				if (selectedDealer.value == null || selectedDealer.value.isNULL())
					return;

				DepartmentDialog departmentDialog = new DepartmentDialog(OrderCallActivity.this, departmentsSource.getSource());
				departmentDialog.setCallback(new BaseListDialog.ItemCallback<OrderedDepartment>() {
					@Override
					public void onItemSelected(OrderedDepartment department) {
						OrderCallActivity.this.setDepartment(department);
					}

					@Override
					public void onCancelled() { }
				});
				departmentDialog.show();
			}
		});
	}

	private void showDealerPicker()
	{
		// Opens a fresh dialog on the current dealer list and the user's city; choosing a city
		// calls this method again, so the new dialog reflects the new city.
		DealerSelectDialog dealerSelectDialog = new DealerSelectDialog(this, dealersSource.getSource(), null, City.getUserCity(this));

		dealerSelectDialog.setListener(dealerSelectDialog.new DealerSelectListener()
		{
			@Override
			public void onDealerSelected(Dealer dealer)
			{
				OrderCallActivity.this.setDealer(dealer);
			}
		});

		dealerSelectDialog.setCityClearListener(new SelectCityDialog.CancelCallback()
		{
			@Override
			public void onCancelled()
			{
				// Clearing the city also clears the dealer choice back to the NULL sentinel.
				OrderCallActivity.this.setDealer(Dealer.NULL);
			}
		});

		dealerSelectDialog.setSelectionListener(new SelectCityDialog.CitySelectionCallback()
		{
			@Override
			public void onCitySelected(City city)
			{
				OrderCallActivity.this.showDealerPicker();
			}
		});
		dealerSelectDialog.show();
	}

	private void setDealer(Dealer dealer)
	{
		selectedDealer.setValue(dealer);
	}

	public void setDepartment(OrderedDepartment department)
	{
		selectedDepartment.setValue(department);
	}

	private void confirmSubmit()
	{
		// With no dealer chosen, the submit button does nothing and no dialog appears.
		if (!selectedDealer.getValue().isNULL()) {
			String message = getResources().getString(R.string.ActivityOrderCall_AlertSubmitTitle, selectedDealer.getValue().name);
			DealerUtils.createYesNoDialog(this, message, submitListener, null).show();
		}
	}

	private void confirmCancel()
	{
		// The prompt names the currently selected dealer; on yes, the request for serviceId is
		// deleted.
		String message = getResources().getString(R.string.ActivityOrderCall_AlertCancelTitle, selectedDealer.getValue().name);
		DealerUtils.createYesNoDialog(this, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteRequest(serviceId);
			}
		}, null).show();
	}

	private void submitOrder(Dealer dealer, final OrderedDepartment department)
	{
		// The dealer is first made a favorite, and the request is sent only after that call emits;
		// the department is attached only when one was actually chosen.
		if (dealer != null && !dealer.isNULL()) {
			dealerRepository.makeFavorite(dealer)
				.flatMap(user -> {
					OrderCallEntity entity = new OrderCallEntity();
					entity.dealerId = dealer.dealerId;
					entity.dealerName = dealer.name;
					if (department != null && !department.isNULL()) {
						entity.departmentId = department.id;
						entity.departmentName = department.name;
					}
					return orderCallService.orderCall(entity);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DialogSubscriber<OrderCallEntity>(this) {
					@Override
					public void onNext(OrderCallEntity orderCallEntity) {
						super.onNext(orderCallEntity);
						// Disabling the button stops a second request from being sent while the
						// success dialog is up; closing that dialog finishes the activity.
						actionButton.setEnabled(false);

						HashMap<String, String> attributes = new HashMap<>();
						attributes.put("Type", "Callback");
						attributes.put("Source", source);
						AnalyticsTracker.instance.trackEventWithProperties("Request", attributes);

						progressDialog = new ErrorDialog(OrderCallActivity.this, R.layout.information_dialog_layout,
							(getResources().getString(R.string.ActivityCarInsurance_Success)),
							(new View.OnClickListener() { @Override public void onClick(View view) { finish(); } }));
						progressDialog.show();
					}
				});
		}
	}

	/**
	 * Holds the three values that loadRequest zips together so they reach a single onNext.
	 */
	class OrderCallData
	{
		public User user;
		public List<Dealer> dealers;
		public List<OrderedDepartment> departments;

		private OrderCallData() { }
	}

	private void deleteRequest(String serviceId)
	{
		// On success the screen closes; errors are left to DialogSubscriber.
		orderCallService.removeCall2(serviceId)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new DialogSubscriber<Response>(this) {
				@Override
				public void onNext(Response response) {
					super.onNext(response);
					finish();
				}
			});
	}

	/**
	 * A non-null id fetches and shows that request; null starts a new request, whose starting
	 * dealer is chosen from the user and the first emitted lists.
	 */
	private void loadRequest(String serviceId)
	{
		if (serviceId != null) {
			orderCallService.getCall2(serviceId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<OrderCallEntity>(this) {
					@Override
					public void onNext(OrderCallEntity orderCallEntity) {
						super.onNext(orderCallEntity);
						showEntity(orderCallEntity);
					}
				});
		}
		else {
			Observable<User> userSource = userRepository.observeUser();
			// first() takes one emission from each loader, so zip combines a single snapshot and
			// runs onNext once, not on every later list change.
			Observable<List<Dealer>> dealersSource = this.dealersSource.getSource().first();
			Observable<List<OrderedDepartment>> departmentsSource = this.departmentsSource.getSource().first();

			Observable.zip(userSource, dealersSource, departmentsSource, (user, dealers, departments) -> {
					OrderCallData data = new OrderCallData();
					data.user = user;
					data.dealers = dealers;
					data.departments = departments;
					return data;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<OrderCallData>(this) {
					@Override
					public void onNext(OrderCallData data) {

						super.onNext(data);

						List<Dealer> dealers = data.dealers;
						// Offers nearby dealers; picking a city different from the chosen dealer's
						// city clears the dealer choice.
						DealerUtils.showNearbyDealersDialogWithListener(OrderCallActivity.this, dealers, new SelectCityDialog.CitySelectionCallback() {
							@Override
							public void onCitySelected(City city) {
								if (!OrderCallActivity.this.selectedDealer.getValue().isNULL()
									&& !city.isEquals(OrderCallActivity.this.selectedDealer.getValue().city))
									setDealer(Dealer.NULL);
							}
						});

						// Later steps can override earlier ones: a lone dealer is taken first,
						// then a matching stock_dealer_id replaces it, and the user's own dealer
						// is used only if nothing is chosen yet. Example: dealers [A] and a stock
						// id of B leaves A selected, and the user's dealer is skipped because the
						// selection is no longer NULL.
						if (dealers.size() == 1) {
							OrderCallActivity.this.setDealer(dealers.get(0));
						}

						Bundle extras = getIntent().getExtras();
						if (extras != null && extras.containsKey("stock_dealer_id")) {
							String dealerId = extras.getString("stock_dealer_id");
							for (Dealer dealer : dealers) {
								if (dealer.dealerId.equals(dealerId)) {
									OrderCallActivity.this.setDealer(dealer);
									break;
								}
							}
						}

						// The user's dealer is taken only if it is in the loaded list and in the
						// user's city.
						if (data.user.dealer != null && OrderCallActivity.this.selectedDealer.getValue().isNULL())
						{
							Dealer dealer = data.user.dealer;
							if (AppUtils.containsDealer(dealer, dealers)
								&& AppUtils.isDealerInUserCity(OrderCallActivity.this, dealer) )
							{
								setDealer(dealer);
							}
						}
					}
				});
		}
	}
}
