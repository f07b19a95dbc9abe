/*
 * Takes a payment from the signed-in user to a chosen dealer's legal entity. The phone, email and
 * dealer fields are filled from the user repository, from a Dealer intent extra or from pickers.
 * The pay button checks the fields, builds a PaymentRequest and hands it to a payment service
 * created by class name, which draws into a separate container that replaces the form. The dealer
 * and its legal entity are shared state: setDealer swaps the spinner adapter and installs the
 * listener that is the only place dealerLegal gets a non-null value.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvadex.dm.b.LayoutBinder;
import com.ralvadex.dm.payment.PaymentRequest;
import com.ralvadex.dm.lib.adapters.DealerLegalAdapter;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerLegal;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.MoneyTextWatcher;
import com.ralvadex.dm.lib.ui.EmailInputFilter;

import java.util.ArrayList;

public class PaymentActivity extends BaseActivity {
    /**
     * Key of the Serializable Dealer extra read at the end of onCreate; a launcher puts a dealer
     * under it to have it preselected.
     */
    public static String dealerKey = "dealer";
    private final String clientId = "YOUR_CLIENT_ID";
    /**
     * Holds the payment service's layout; it is made visible only on a submit that passed every
     * check, and onBackPressed uses its visibility to decide whether back returns to the form or
     * leaves.
     */
    private FrameLayout paymoContainer;
    private View mainContainer;
    private EditText amountInput;
    private EditText docInput;
    private TextView phoneInput;
    private EditText emailInput;
    private TextView dealerInput;
    private View dealerRow;
    private View dealerLegalRow;
    private Spinner dealerLegalSpinner;
    private boolean busy = false;
    private String phone;
    private String email;
    private String amount;
    private String doc;
    /**
     * Set by the user subscription; the pay handler reads its first and last name directly, so a
     * user must have been emitted before submitting.
     */
    private User currentUser = null;
    private Dealer dealer;
    /**
     * Set only by the spinner listener from setDealer and cleared when the dealer is cleared;
     * submission stops while it or its LegalId is null.
     */
    private DealerLegal dealerLegal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        paymoContainer = (FrameLayout) findViewById(R.id.paymo_container);
        mainContainer = findViewById(R.id.main_container);

        phoneInput = (TextView) findViewById(R.id.input_phone);
        // The phone field is not edited in place: a tap opens registration for result with request
        // code 559, and onActivityResult resubscribes so the updated phone is shown.
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(AppUtils.getRegistrationIntent(PaymentActivity.this), 559);
            }
        });

        emailInput = (EditText) findViewById(R.id.input_email);
        emailInput.setFilters(new InputFilter[]{new EmailInputFilter()});
        amountInput = (EditText) findViewById(R.id.input_amount);
        amountInput.addTextChangedListener(new MoneyTextWatcher(amountInput));
        docInput = (EditText) findViewById(R.id.input_doc);

        dealerInput = (TextView) findViewById(R.id.input_dealer);
        dealerRow = findViewById(R.id.row_dealer);
        dealerLegalRow = findViewById(R.id.row_dealer_legal);
        dealerLegalSpinner = (Spinner) findViewById(R.id.input_dealer_legal);
        dealerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens the dealer selection dialog.
                showDealerPicker();
            }
        });

        // Starts with an empty list so no legal entity can be chosen until setDealer installs the
        // dealer's own list.
        dealerLegalSpinner.setAdapter(new DealerLegalAdapter(this, new ArrayList<DealerLegal>()));

        findViewById(R.id.payment_by).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commas in the field are dropped, so text such as 1,250.00 becomes 1250.00 before
                // it goes into the request.
                amount = amountInput.getText().toString().replace(",", "");
                doc = docInput.getText().toString();
                // Any text shorter than two characters, empty or a single character, counts as
                // missing and shows the phone error before the phone is stored.
                if (phoneInput.getText().toString().length() < 2) {
                    InformationDialog dialog =
                            new InformationDialog(PaymentActivity.this,
                                    R.string.Message_RegistrationFailedPhone);
                    dialog.showDialog();
                    return;
                }
                // The request carries the form produced by DealerUtils.normalizePhone, not the raw
                // text of the field.
                phone = DealerUtils.normalizePhone(phoneInput.getText().toString(), true);
                if (emailInput.getText().toString().length() < 2) {
                    InformationDialog dialog =
                            new InformationDialog(PaymentActivity.this,
                                    R.string.Message_RegistrationFailedEmail);
                    dialog.showDialog();
                    return;
                }
                email = emailInput.getText().toString();
                // Unlike the phone and email checks, a missing amount, document, dealer or legal
                // entity ends the click with no message.
                if (amount.isEmpty() || doc.isEmpty() || dealer == null || dealerLegal == null ||
                        dealerLegal.LegalId == null) {
                    return;
                }

                // The form is hidden before the service is looked up, so if no service is bound
                // the user sees the empty container until back restores the form.
                mainContainer.setVisibility(View.GONE);
                paymoContainer.setVisibility(View.VISIBLE);
                // The request combines the legal entity's key and banking fields (account number,
                // INN, BIK), the entered amount and document, the user's names, and the phone and
                // email just read.
                PaymentRequest paymentRequest = new PaymentRequest();
                paymentRequest.apiKey = dealerLegal.ApiKey;
                paymentRequest.amount = amount;
                paymentRequest.dealerName = dealer.name;
                paymentRequest.legalName = dealerLegal.Name;
                paymentRequest.doc = doc;
                paymentRequest.firstName = currentUser.firstName;
                paymentRequest.lastName = currentUser.lastName;
                paymentRequest.accountNumber = dealerLegal.AccountNumber;
                paymentRequest.inn = dealerLegal.INN;
                paymentRequest.bik = dealerLegal.BIK;
                paymentRequest.phone = phone;
                paymentRequest.email = email;
                LayoutBinder paymoService = null;
                // The service is loaded only when AppConfig.payment is set; any exception from the
                // lookup, the instantiation or the cast is printed and leaves paymoService null,
                // so nothing is bound.
                if (AppConfig.payment) {
                    try {
                        paymoService = (LayoutBinder)
                                Class.forName("com.ralvadex.dm.paymo.PaymoPaymentService")
                                        .newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (paymoService != null) {
                    paymoService.bind(paymentRequest, paymoContainer,
                            new LayoutBinder.BindCallback() {
                            });
                }
            }
        });

        subscribeToUser();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An extra under dealerKey must be a Dealer; the cast on the next lines relies on
            // that.
            Object dealerObj = bundle.getSerializable(dealerKey);
            if (dealerObj != null) {
                Dealer d = (Dealer) dealerObj;
                setDealer(d);
            }
        }
    }

    /**
     * Builds the dealer dialog for City.getUserCity. Choosing a dealer calls setDealer, clearing
     * the city clears the dealer, and choosing a city opens a fresh picker built with the same
     * arguments.
     */
    private void showDealerPicker() {
        DealerSelectDialog dealerDialog =
                new DealerSelectDialog(this, null, null, false, true, null,
                        City.getUserCity(this), null, false, true);
        dealerDialog.setListener(dealerDialog.new DealerSelectListener() {
            @Override
            public void onDealerSelected(Dealer dealer) {
                setDealer(dealer);
            }
        });
        dealerDialog.setCityClearListener(new SelectCityDialog.CancelCallback() {
            @Override
            public void onCancelled() {
                setDealer(null);
            }
        });
        dealerDialog.setSelectionListener(new SelectCityDialog.CitySelectionCallback() {
            @Override
            public void onCitySelected(City city) {
                showDealerPicker();
            }
        });
        dealerDialog.show();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_payments;
    }

    /**
     * Each call adds another subscription, so after a registration result several can be active,
     * and each emission overwrites phone, email and currentUser.
     */
    private void subscribeToUser() {
        addSubscription(UserRepository.getInstance().observeUser().subscribe(
                new ActivityErrorSubscriber<User>(this) {
                    @Override
                    public void onNext(User user) {
                        // Emitted values replace whatever was typed into the phone and email
                        // fields.
                        setPhone(user.phone);
                        setEmail(user.email);
                        currentUser = user;
                    }
                }));
    }

    /**
     * Only stores the phone and shows it in the phone field.
     */
    private void setPhone(String phone) {
        this.phone = phone;
        phoneInput.setText(phone);
    }


    private void setEmail(String email) {
        this.email = email;
        emailInput.setText(email);
    }

    /**
     * For a dealer, shows its name and replaces the spinner adapter with the dealer's Legals; the
     * listener maps the selected position i to Legals.get(i), so the adapter order must match that
     * list.
     */
    private void setDealer(Dealer dealer) {
        this.dealer = dealer;
        if (this.dealer != null) {
            this.dealerInput.setText(this.dealer.name);
            this.dealerLegalSpinner.setAdapter(
                    new DealerLegalAdapter(this, this.dealer.Legals));
            this.dealerLegalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    PaymentActivity.this.dealerLegal = PaymentActivity.this.dealer.Legals.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // With exactly one legal entity the first item is selected explicitly; with more,
            // choosing one is left to the spinner and the user.
            if (this.dealer.Legals.size() == 1) {
                this.dealerLegalSpinner.setSelection(0);
            }
        } else {
            // Clearing also drops the legal entity and empties the spinner, so the pay handler's
            // dealerLegal check fails until a new dealer is set.
            this.dealerInput.setText("");
            this.dealerLegal = null;
            this.dealerLegalSpinner.setAdapter(
                    new DealerLegalAdapter(this, new ArrayList<DealerLegal>()));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 559 (the phone tap) or 562 with RESULT_OK reloads the user; any other
        // result is ignored.
        if ((requestCode == 562 || requestCode == 559) && resultCode == RESULT_OK) {
            subscribeToUser();
        }
    }


    @Override
    public void onBackPressed() {
        // While the payment view is showing, back returns to the form with its values kept; only
        // from the form does it leave the activity.
        if (paymoContainer.getVisibility() == View.VISIBLE) {
            mainContainer.setVisibility(View.VISIBLE);
            paymoContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
