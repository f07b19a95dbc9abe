/*
 * Collects the payer's last, first and middle name and address before a fine or tax payment, then
 * opens FinesTaxesPaymentActivity with the payment page URL returned by FinesTaxesService.
 * startForFine or startForTax sets the extras, and an empty fine id switches the screen to tax
 * mode. onCreate reads the extras, wires the views and loads the payer's saved payment profiles;
 * the first profile then fills the form and becomes selectedProfile. selectedProfile is the
 * baseline that collectProfile copies its id from and profileChanged compares against. The local
 * profiles list caches server profiles so the chooser can offer them.
 */
package com.ralvadex.dm.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.adapters.ItemListAdapter;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.fines.PaymentProfile;
import com.ralvadex.dm.lib.fines.FinesTaxesService;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.ui.BaseSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

/**
 * Экран ввода данных плательщика перед оплатой штрафа или налога
 */
public class FinesTaxesPrepaymentActivity extends BaseActivity  {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fines_taxes_prepayment;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx only: no Spice service (see BaseActivity.setup).
        super.setup(savedInstanceState, false);
        showLoading();
        // The order matters: readExtras sets the identifiers that loadProfiles sends, and
        // setupViews must find the views before fillForm writes into them.
        readExtras();
        setupViews();
        loadProfiles();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // Exactly one mode's pair of identifiers is read. In tax mode regCertNumber and
        // driverLicense stay null; in fine mode taxId and inn stay null. Those nulls are passed on
        // to getPaymentProfiles and copied into every collected profile.
        amount = bundle.getDouble(EXTRA_AMOUNT);
        fineId = bundle.getString(EXTRA_FINE_ID);
        if (TextUtils.isEmpty(fineId)) {
            taxId = bundle.getString(EXTRA_TAX_ID);
            inn = bundle.getString(EXTRA_INN);
        } else {
            regCertNumber = bundle.getString(EXTRA_REG_CERT_NUMBER);
            driverLicense = bundle.getString(EXTRA_DRIVER_LICENSE);
        }
    }

    private void setupViews() {
        profileSelector = (BaseSelector) findViewById(R.id.payment_profile_selector);
        lastNameEdit = (EditText) findViewById(R.id.last_name_edit);
        firstNameEdit = (EditText) findViewById(R.id.name_edit);
        middleNameEdit = (EditText) findViewById(R.id.middle_name_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);

        newProfileCheckBox = (CheckBox) findViewById(R.id.profile_new_checkbox);
        // The whole row toggles the checkbox, so a tap anywhere on it flips the new-profile
        // choice.
        findViewById(R.id.profile_new_checkbox_layout).setOnClickListener(view -> newProfileCheckBox.toggle());

        ((TextView) findViewById(R.id.alert_title_text)).setText(isFine() ? R.string.FinesTaxes_Prepayment_FineAlert : R.string.FinesTaxes_Prepayment_TaxAlert);
        ((Button) findViewById(R.id.button_pay)).setOnClickListener(view -> {
            // The checks run in a fixed order. A ticked box always creates a new profile, even if
            // nothing was edited. Otherwise, edits to the selected profile are saved before
            // paying. Untouched data pays with the selected profile's id alone.
            if (validateFields()) {
                PaymentProfile profile = collectProfile();
                // новый профиль создаётся, изменённый сохраняется, иначе оплата по выбранному
                if (newProfileCheckBox.isChecked()) {
                    payByNewProfile(profile);
                } else if (profileChanged(profile)) {
                    payByProfile(profile);
                } else {
                    payByProfileId(profile.id);
                }
            }
        });
        profileSelector.setOnClickListener(view -> showProfileChooser());

        EditText amountEdit = (EditText) findViewById(R.id.amount_edit);
        amountEdit.setText(DealerUtils.formatPrice(amount, "р."));
    }

    final void showProfileChooser() {
        // Sorting a copy leaves the cached list's order, which storeProfile updates in place,
        // untouched.
        List<PaymentProfile> items = sortedProfiles();
        ItemListAdapter adapter = new ItemListAdapter<PaymentProfile>(this, items) {
            @Override
            public String getText(int i) {
                return getItem(i).getFI();
            }
        };

        BaseListDialog dialog = new BaseListDialog<>(this, adapter, getString(R.string.FinesTaxes_Prepayment_ChoosePaymentProfile));
        dialog.setCallback(new BaseListDialog.ItemCallback<PaymentProfile>() {
            @Override
            public void onItemSelected(PaymentProfile profile) {
                // Picking the already selected profile does nothing. Otherwise, unsaved edits to
                // the current form trigger a save prompt, and without edits the chosen profile
                // simply replaces the form.
                if (!profile.equals(selectedProfile)) {
                    PaymentProfile newProfile = collectProfile();
                    if (profileChanged(newProfile)) {
                        confirmProfileChange(newProfile, profile);
                    } else {
                        fillForm(profile);
                    }
                }
            }

            @Override
            public void onCancelled() { }
        });
        dialog.show();
    }

    private List<PaymentProfile> sortedProfiles() {
        List<PaymentProfile> list = new ArrayList<>(profiles);
        Collections.sort(list, PaymentProfile.COMPARE_BY_NAME);
        return list;
    }

    private void confirmProfileChange(final PaymentProfile newProfile, final PaymentProfile profile) {
        // Yes saves the edited profile first and fills the form with the chosen one only after the
        // update succeeds; No fills it at once and drops the edits.
        DialogInterface.OnClickListener yesAction = (dialogInterface, which) ->
                sendProfile(newProfile).subscribe(new DialogSubscriber<Response>(this) {
                    @Override
                    public void onNext(Response response) {
                        fillForm(profile);
                    }
                });
        DialogInterface.OnClickListener noAction = (dialogInterface, which) -> fillForm(profile);
        DealerUtils.createYesNoDialogByResId(
                FinesTaxesPrepaymentActivity.this, R.string.FinesTaxes_Prepayment_SavePaymentProfileChanges, yesAction, noAction).show();
    }

    final boolean validateFields() {
        boolean valid = true;
        // All four fields are checked before one error dialog is shown. TextUtils.isEmpty only
        // tests length, so a field holding a single space passes.
        if (TextUtils.isEmpty(lastNameEdit.getText())) valid = false;
        if (TextUtils.isEmpty(firstNameEdit.getText())) valid = false;
        if (TextUtils.isEmpty(middleNameEdit.getText())) valid = false;
        if (TextUtils.isEmpty(addressEdit.getText())) valid = false;

        if (!valid) new ErrorDialog2(this, R.string.FinesTaxes_Prepayment_Error_AllFieldsNeeded).showDialog();
        return valid;
    }

    final PaymentProfile collectProfile() {
        PaymentProfile profile = new PaymentProfile();
        // The id comes from selectedProfile, so fillForm must have run first. In the new-profile
        // path this id is later overwritten by the id the server returns.
        profile.id = selectedProfile.id;
        profile.inn = inn;
        profile.regCertNumber = regCertNumber;
        profile.drivingLicence = driverLicense;
        profile.lastName = lastNameEdit.getText().toString();
        profile.firstName = firstNameEdit.getText().toString();
        profile.middleName = middleNameEdit.getText().toString();
        profile.address = addressEdit.getText().toString();
        return profile;
    }

    private boolean profileChanged(PaymentProfile profile) {
        // Only the four editable fields are compared. A change in the identifiers or the id does
        // not count as an edit.
        return !profile.lastName.equals(selectedProfile.lastName)
                || !profile.firstName.equals(selectedProfile.firstName)
                || !profile.middleName.equals(selectedProfile.middleName)
                || !profile.address.equals(selectedProfile.address);
    }

    private void loadProfiles() {
        FinesTaxesService.getInstance().getPaymentProfiles(inn, regCertNumber, driverLicense).subscribe(new DialogSubscriber<List<PaymentProfile>>(this) {
            @Override
            public void onNext(List<PaymentProfile> profiles) {
                super.onNext(profiles);
                // The response must hold at least one profile, because the first one is taken
                // without a check.
                FinesTaxesPrepaymentActivity.this.profiles = profiles;
                // при первом заполнении страницы, выбираем первый профиль
                fillForm(FinesTaxesPrepaymentActivity.this.profiles.get(0));
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error dialog's button finishes the activity, since the form cannot be used
                // without profiles.
                showLoadError();
            }
        });
    }

    private void showLoadError() {
        new ErrorDialog2(this, R.string.FinesTaxes_Prepayment_Error_NotAvailable, view -> finish()).showDialog();
    }

    private void selectProfile(PaymentProfile profile) {
        // Keeps the cache in step with the server after a create or update and shows the profile's
        // name on the selector.
        storeProfile(profile);
        profileSelector.setText(profile.getFI());
    }

    private void storeProfile(PaymentProfile profile) {
        // Matching uses PaymentProfile.equals. A profile not found is appended, and one that is
        // found is replaced at its index.
        int index = profiles.indexOf(profile);
        if (index == -1) {
            profiles.add(profile);
        } else {
            profiles.set(index, profile);
        }
    }

    private rx.Observable<PaymentProfile> saveProfile(PaymentProfile profile) {
        // The returned id is written into the same profile object, which then feeds the doOnNext
        // steps in order. fillForm makes it selectedProfile. Clearing the checkbox stops the next
        // tap on pay from creating yet another profile. selectProfile puts it into the cache.
        return FinesTaxesService.getInstance().createPaymentProfile(profile)
                .map((String id) -> {
                    profile.id = id;
                    return profile;
                })
                .doOnNext((PaymentProfile createdProfile) -> fillForm(createdProfile))
                .doOnNext((PaymentProfile createdProfile) -> newProfileCheckBox.setChecked(false))
                .doOnNext((PaymentProfile createdProfile) -> selectProfile(createdProfile));
    }

    private rx.Observable<Response> sendProfile(PaymentProfile profile) {
        // The cache and selector are updated only when the update emits a response, so a failed
        // save leaves them unchanged.
        return FinesTaxesService.getInstance().updatePaymentProfile(profile).doOnNext((Response response) -> selectProfile(profile));
    }

    private void payByProfile(PaymentProfile profile) {
        // The payment request starts only after the update succeeds, and it reuses the selected
        // profile's id because collectProfile copied it.
        sendProfile(profile).flatMap((Response response) -> FinesTaxesService.getInstance().payFine(getPaymentId(), profile.id))
                .subscribe(new DialogSubscriber<String>(this) {
            @Override
            public void onNext(String url) {
                startPaymentActivity(url);
            }
        });
    }

    final void payByNewProfile(PaymentProfile profile) {
        // The payment request uses the id the create call returned, which saveProfile has already
        // stored on the profile.
        saveProfile(profile).flatMap((PaymentProfile createdProfile) -> FinesTaxesService.getInstance().payFine(getPaymentId(), createdProfile.id))
                .subscribe(new DialogSubscriber<String>(this) {
            @Override
            public void onNext(String url) {
                startPaymentActivity(url);
            }
        });
    }

    private void payByProfileId(String profileId) {
        FinesTaxesService.getInstance().payFine(getPaymentId(), profileId).subscribe(new DialogSubscriber<String>(this) {
            @Override
            public void onNext(String url) {
                startPaymentActivity(url);
            }
        });
    }

    final String getPaymentId() {
        // Fines and taxes both go through payFine; only the identifier passed differs.
        return isFine() ? fineId : taxId;
    }

    private boolean isFine() {
        return !TextUtils.isEmpty(fineId);
    }

    final void fillForm(PaymentProfile profile) {
        // selectedProfile changes here and only here, which makes the shown profile the new
        // baseline for profileChanged.
        selectedProfile = profile;
        profileSelector.setText(selectedProfile.getFI());
        lastNameEdit.setText(profile.lastName);
        firstNameEdit.setText(profile.firstName);
        middleNameEdit.setText(profile.middleName);
        addressEdit.setText(profile.address);
    }

    private void startPaymentActivity(String url) {
        // The from-push flag read from this screen's own extra is passed through, so the payment
        // screen knows where to return after success.
        boolean isFromPush = getIntent().getBooleanExtra(EXTRA_FROM_PUSH_FLAG, false);
        FinesTaxesPaymentActivity.start(this, url, isFromPush, isFine());
    }

    private static final String EXTRA_AMOUNT = "FinesTaxesPrepaymentActivity:Amount";
    private static final String EXTRA_FINE_ID = "FinesTaxesPrepaymentActivity:FineId";
    private static final String EXTRA_FROM_PUSH_FLAG = "FinesTaxesPrepaymentActivity:IsFromPush";
    private static final String EXTRA_TAX_ID = "FinesTaxesPrepaymentActivity:TaxId";
    private static final String EXTRA_INN = "FinesTaxesPrepaymentActivity:Inn";
    private static final String EXTRA_REG_CERT_NUMBER = "FinesTaxesPrepaymentActivity:RegCertNumber";
    private static final String EXTRA_DRIVER_LICENSE = "FinesTaxesPrepaymentActivity:DriverLicense";

    /**
     * Старт экрана для налога
     * @param taxId - идентификатор налога
     * @param inn - ИНН
     * @param amount - сумма
     * @param fromPush - признак перехода из пуша
     */
    public static void startForTax(Context context, String taxId, String inn, double amount, boolean fromPush) {
        Intent intent = new Intent(context, FinesTaxesPrepaymentActivity.class);
        intent.putExtra(EXTRA_TAX_ID, taxId);
        intent.putExtra(EXTRA_INN, inn);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_FROM_PUSH_FLAG, fromPush);
        context.startActivity(intent);
    }

    /**
     * Старт экрана для штрафа
     * @param fineId - идентификатор штрафа
     * @param regCertNumber - номер свидетельства о регистрации ТС
     * @param drivingLicense - водительское удостоверение
     * @param amount - сумма
     * @param fromPush - признак перехода из пуша
     */
    public static void startForFine(Context context, String fineId, String regCertNumber, String drivingLicense, double amount, boolean fromPush) {
        Intent intent = new Intent(context, FinesTaxesPrepaymentActivity.class);
        intent.putExtra(EXTRA_FINE_ID, fineId);
        intent.putExtra(EXTRA_REG_CERT_NUMBER, regCertNumber);
        intent.putExtra(EXTRA_DRIVER_LICENSE, drivingLicense);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_FROM_PUSH_FLAG, fromPush);
        context.startActivity(intent);
    }

    private String fineId;
    private String taxId;
    private String inn;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText middleNameEdit;
    private EditText addressEdit;
    PaymentProfile selectedProfile;
    private BaseSelector profileSelector;
    CheckBox newProfileCheckBox;

    private List<PaymentProfile> profiles;
    private double amount;

    private String regCertNumber;
    private String driverLicense;
}
