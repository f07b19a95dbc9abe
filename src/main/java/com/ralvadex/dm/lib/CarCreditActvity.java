/*
 * Drives a car loan request from selection to submission. The brand, dealer and model pickers each
 * fetch their choices from the repositories and write into the brand, dealer and model fields,
 * which refreshRows renders and send packs into a CarCreditEntity. The choices form a chain, so a
 * change higher up clears what depends on it. With a service_id extra the same screen instead
 * loads a saved request through loadRequest and showEntity, shows it locked, and offers only
 * cancellation through confirmCancel.
 */
package com.ralvadex.dm.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.autoparts.CreditRepository;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarCreditEntity;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;

import java.util.Collections;
import java.util.List;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Car loan request: the user picks a brand, a dealer that finances that brand and a model, enters
 * the loan amount and term, and sends the request to the dealer. Sending needs a complete profile.
 */
public class CarCreditActvity extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the return from the registration that send
     * starts.
     */
    private static final int REQUEST_REGISTRATION = 559;

    private final CreditRepository creditRepository = CreditRepository.getInstance();

    /**
     * Current choices, where null means not chosen yet. The pickers keep model non-null only for
     * the current dealer, and dealer non-null only for the current brand.
     */
    private Brand brand;
    private Dealer dealer;
    private CarModel model;

    private TextView brandView;
    private TextView dealerView;
    private TextView modelView;
    private EditText amountInput;
    private EditText monthsInput;
    private TextView statusView;
    private View sendButton;
    private View cancelButton;
    /** The request shown, when the screen was opened for one (from a push or the history). */
    private String serviceId;

    @Override
    protected String getScreenName() {
        return "CarCredit";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_car_credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        brandView = (TextView) findViewById(R.id.ActivityCarCredit_TextBrand);
        dealerView = (TextView) findViewById(R.id.ActivityCarCredit_TextDealer);
        modelView = (TextView) findViewById(R.id.ActivityCarCredit_TextModel);
        amountInput = (EditText) findViewById(R.id.ActivityCarCredit_InputAmount);
        monthsInput = (EditText) findViewById(R.id.ActivityCarCredit_InputMonths);

        findViewById(R.id.ActivityCarCredit_RowBrand).setOnClickListener(view -> showBrandPicker());
        findViewById(R.id.ActivityCarCredit_RowDealer).setOnClickListener(view -> showDealerPicker());
        findViewById(R.id.ActivityCarCredit_RowModel).setOnClickListener(view -> showModelPicker());
        statusView = (TextView) findViewById(R.id.ActivityCarCredit_TextStatus);
        sendButton = findViewById(R.id.ActivityCarCredit_ButtonSend);
        cancelButton = findViewById(R.id.ActivityCarCredit_ButtonCancel);
        sendButton.setOnClickListener(view -> send());
        cancelButton.setOnClickListener(view -> confirmCancel());
        // Shows the placeholder text in all three rows before any choice exists.
        refreshRows();

        // Opened for an existing request: it is loaded by id and shown read-only.
        serviceId = getIntent().getStringExtra("service_id");
        if (serviceId != null) {
            AppUtils.postAnalyticsEvent(this, "REQUEST_FROM_PUSH", "RequestId = \"" + serviceId + "\"; Type = \"Credit\"; ");
            loadRequest();
        } else if (getIntent().hasExtra("CarCredit:DEALER")) {
            // Opened from a car loan card in a dealer chat: the card's values are preselected.
            dealer = (Dealer) getIntent().getSerializableExtra("CarCredit:DEALER");
            brand = (Brand) getIntent().getSerializableExtra("CarCredit:BRAND");
            model = (CarModel) getIntent().getSerializableExtra("CarCredit:MODEL");
            // Both values are optional: a missing extra reads as null and leaves its field empty.
            Integer firstInstallment = (Integer) getIntent().getSerializableExtra("CarCredit:FIRST_INSTALLMENT");
            Integer creditPeriod = (Integer) getIntent().getSerializableExtra("CarCredit:CREDIT_PERIOD");
            amountInput.setText(firstInstallment != null ? String.valueOf(firstInstallment) : "");
            monthsInput.setText(creditPeriod != null ? String.valueOf(creditPeriod) : "");
            // Needed again because the first refreshRows ran before these fields were set.
            refreshRows();
        }
    }

    private void loadRequest() {
        // Fetches the saved request by serviceId and handles the entity on the main thread,
        // because showEntity touches views; failures go to ActivityErrorSubscriber.
        addSubscription(creditRepository.getCredit2(serviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<CarCreditEntity>(this) {
                    @Override
                    public void onNext(CarCreditEntity entity) {
                        showEntity(entity);
                    }
                }));
    }

    /**
     * Fills the rows from the request and locks them; only cancelling is offered, and only while
     * the request is not cancelled.
     */
    private void showEntity(CarCreditEntity entity) {
        // Only id and name are copied into fresh objects, which is all that refreshRows and
        // confirmCancel read from them.
        brand = new Brand();
        brand.id = entity.brandId;
        brand.name = entity.brandName;
        dealer = new Dealer();
        dealer.dealerId = entity.dealerId;
        dealer.name = entity.dealerName;
        model = new CarModel();
        model.id = entity.modelId;
        model.name = entity.modelName;
        refreshRows();
        amountInput.setText(entity.money != null ? String.valueOf(entity.money) : "");
        monthsInput.setText(entity.months != null ? String.valueOf(entity.months) : "");
        // Disabled rows ignore clicks, so the pickers cannot reopen and the inputs cannot be
        // edited.
        for (int id : new int[] {R.id.ActivityCarCredit_RowBrand, R.id.ActivityCarCredit_RowDealer,
                R.id.ActivityCarCredit_RowModel, R.id.ActivityCarCredit_InputAmount, R.id.ActivityCarCredit_InputMonths}) {
            findViewById(id).setEnabled(false);
        }
        sendButton.setVisibility(View.GONE);
        // A request already in state Cancelled hides the button, so it cannot be cancelled twice.
        cancelButton.setVisibility(entity.state == RequestState.Cancelled ? View.GONE : View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(getString(R.string.ActivityServiceRegistration_TextStatus,
                DealerUtils.getRequestStatusTextWithChanges(this, entity.state)));
    }

    private void confirmCancel() {
        // Reads dealer.name and serviceId, which onCreate and showEntity set for a loaded request.
        // A yes answer deletes the request with deleteCredit2 and finishes the activity once the
        // server replies.
        DealerUtils.createYesNoDialog(this, getString(R.string.ActivityCarCredit_CancelAlertTitle, dealer.name),
                (dialog, which) -> addSubscription(creditRepository.deleteCredit2(serviceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DialogSubscriber<Response>(this) {
                            @Override
                            public void onNext(Response response) {
                                finish();
                            }
                        })), null).show();
    }

    private void refreshRows() {
        // Any choice not yet made shows the Fines_InputData string as a prompt.
        brandView.setText(brand != null ? brand.name : getString(R.string.Fines_InputData));
        dealerView.setText(dealer != null ? dealer.name : getString(R.string.Fines_InputData));
        modelView.setText(model != null ? model.name : getString(R.string.Fines_InputData));
    }

    private void showBrandPicker() {
        // Brands are fetched anew each time the picker opens, not cached here.
        addSubscription(creditRepository.getBrands()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<Brand>>(this) {
                    @Override
                    public void onNext(List<Brand> brands) {
                        // Names keep list order, so the index which from the dialog picks the
                        // matching Brand; with an empty list the dialog shows no items.
                        String[] names = new String[brands.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = brands.get(i).name;
                        }
                        new AlertDialog.Builder(CarCreditActvity.this)
                                .setTitle(R.string.ChooseBrand)
                                .setItems(names, (dialog, which) -> {
                                    // Another brand may not be financed by the chosen dealer, so
                                    // dealer and model are chosen again.
                                    brand = brands.get(which);
                                    dealer = null;
                                    model = null;
                                    refreshRows();
                                })
                                .show();
                    }
                }));
    }

    private void showDealerPicker() {
        if (brand == null) {
            new InformationDialog(this, R.string.ActivityCarCredit_SelectBrandFirst).showDialog();
            return;
        }
        // Offers only dealers that finance the chosen brand, and passes the current dealer and the
        // user's city to the dialog; the brand stays unchanged.
        DealerSelectDialog dialog = new DealerSelectDialog(this,
                DealerRepository.getInstance().loadDealersWithCreditBrands(Collections.singletonList(brand.id)),
                dealer, City.getUserCity(this));
        dialog.setListener(dialog.new DealerSelectListener() {
            @Override
            public void onDealerSelected(Dealer selected) {
                dealer = selected;
                // Models come per brand and dealer, so the model chosen for the old dealer is
                // dropped.
                model = null;
                refreshRows();
            }
        });
        dialog.show();
    }

    private void showModelPicker() {
        if (brand == null || dealer == null) {
            new InformationDialog(this, R.string.ActivityCarCredit_SelectDealerFirst).showDialog();
            return;
        }
        // Both ids are set here, because the guard above returns when either is missing.
        addSubscription(creditRepository.getModelsByBrandAndDealer(brand.id, dealer.dealerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<CarModel>>(this) {
                    @Override
                    public void onNext(List<CarModel> models) {
                        String[] names = new String[models.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = models.get(i).name;
                        }
                        new AlertDialog.Builder(CarCreditActvity.this)
                                .setTitle(R.string.ActivityRegistration_TextModel)
                                .setItems(names, (dialog, which) -> {
                                    model = models.get(which);
                                    refreshRows();
                                })
                                .show();
                    }
                }));
    }

    private void send() {
        // Amount and term are not required here; left empty or unreadable, they go out as null.
        if (brand == null || dealer == null || model == null) {
            new InformationDialog(this, R.string.ActivityCarCredit_FillAllFields).showDialog();
            return;
        }
        // An incomplete profile diverts to registration, and the chosen values stay in the fields
        // for the retry.
        if (!AppUtils.isProfileComplete(this)) {
            startActivityForResult(AppUtils.getRegistrationIntent(this), REQUEST_REGISTRATION);
            return;
        }
        CarCreditEntity request = new CarCreditEntity();
        request.brandId = brand.id;
        request.brandName = brand.name;
        request.dealerId = dealer.dealerId;
        request.dealerName = dealer.name;
        request.modelId = model.id;
        request.modelName = model.name;
        // For example "  120000 " gives 120000, while "12.5" or "99999999999" gives null.
        request.money = parseNumber(amountInput.getText().toString());
        request.months = parseNumber(monthsInput.getText().toString());
        addSubscription(creditRepository.registerCredit2(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<CarCreditEntity>(this) {
                    @Override
                    public void onNext(CarCreditEntity entity) {
                        // The success dialog's callback finishes the activity.
                        new InformationDialog(CarCreditActvity.this, R.string.ActivityCarCredit_Success,
                                v -> finish()).showDialog();
                    }
                }));
    }

    /**
     * isEmpty catches only text with no characters. Text of spaces alone trims to an empty string,
     * which Integer.valueOf rejects, so it also yields null.
     */
    private static Integer parseNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed registration leaves the screen as it was, and the user must press
        // send again.
        super.onActivityResult(requestCode, resultCode, data);
        // Sending resumes once the registration started by send() has succeeded.
        if (requestCode == REQUEST_REGISTRATION && resultCode == RESULT_OK) {
            send();
        }
    }
}
