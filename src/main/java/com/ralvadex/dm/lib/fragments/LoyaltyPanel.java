/*
 * Lets the user attach a loyalty card and switches between this entry form and the embedded
 * LoyalityInfoFragment, depending on whether a card is selected. onViewCreated finds the child
 * info fragment and wires the listeners. It then decides whether card taps open details and calls
 * configureLayout, which uses configureInput to set up formatting. login normalises the typed
 * number according to AppConfig flags, then picks one of three LoyaltyService calls. LoginCallback
 * selects the card, or asks for confirmation first, and clears the inputs. onResume observes
 * whether a card is selected and toggles the credentials panel and the info content.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.ui.CardNumberWatcher;
import com.ralvadex.dm.lib.ui.MaskedInputWatcher;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

public class LoyaltyPanel extends BaseFragment {

    // UI
    ExpandableLayout credentialsPanel;
    /**
     * Set in onAttach only when the attaching context is a BaseActivity.
     */
    BaseActivity host;
    private Button loginButton;
    private EditText cardNumberInput;
    private EditText pinInput;
    private LinearLayout pinPanel;
    private LinearLayout cardNumberPanel;
    private TextWatcher formatWatcher;
    LoyalityInfoFragment infoPanel;
    private MaskedInputWatcher maskWatcher;
    /**
     * Stays null unless fixedLengthCardNumber made configureInput create it; login's length check
     * is skipped while it is null.
     */
    private CardNumberWatcher lengthWatcher = null;
    // Domain
    private LoyaltyService dataManager = LoyaltyService.getInstance();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loyalty_panel_layout, container, false);
    }

    @Override
    public void onAttach (Context context) {
    	super.onAttach(context);
        if (context instanceof BaseActivity) {
            host = (BaseActivity) context;
        }
	}
    
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The info panel is a child fragment from this layout; it must be found before the bind or
        // unbind call below and before configureLayout uses it.
        infoPanel = (LoyalityInfoFragment) getChildFragmentManager().findFragmentById(R.id.loyaltyInfoPanel);
        credentialsPanel = (ExpandableLayout) view.findViewById(R.id.loyaltyCredentialsPanel);
        cardNumberPanel = (LinearLayout)view.findViewById(R.id.cardNumberPanel);
        pinPanel = (LinearLayout)view.findViewById(R.id.cardPinPanel);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        cardNumberInput = (EditText) view.findViewById(R.id.editCardNumber);
        pinInput = (EditText) view.findViewById(R.id.editCardPin);

        // The header arrow image is swapped to match the expanded or collapsed state.
        credentialsPanel.setExpandListener(new ExpandableLayout.ExpandListener() {
            @Override
            public void onExpanded() {
                ImageView arrowDown = (ImageView) credentialsPanel.findViewById(R.id.Loyality_ProfileHeaderArrow);
                arrowDown.setImageResource(R.drawable.oval_rollup_arrow);
            }

            @Override
            public void onCollapsed() {
                ImageView arrowUp = (ImageView) credentialsPanel.findViewById(R.id.Loyality_ProfileHeaderArrow);
                arrowUp.setImageResource(R.drawable.oval_expand_arrow);
            }
        });
        // With phone-based loyalty the panel collapses at once. A tap opens registration with
        // request code 559, but only while the profile is incomplete.
        if (AppConfig.loyalityByPhone) {
            credentialsPanel.hideNow();
            credentialsPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isProfileComplete(getContext())){
                        host.startActivityForResult(AppUtils.getRegistrationIntent(getContext()), 559);
                    }
                }
            });
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Card taps on the info panel stay unbound when details are disabled or the number is
        // masked or a phone number.
        if (AppConfig.loyaltyCardDetailsDisabled || AppConfig.maskedCardNumber || AppConfig.maskedCardNumberAlt ||
                AppConfig.cardNumberIsPhone) {
            infoPanel.unbindCardClick();
        }
        else {
            infoPanel.bindCardClick();
        }
        configureLayout();
    }

    /**
     * The branches are exclusive in priority order: the mask flags beat the phone flag, which
     * beats fixed length. For example, "1234XXXX" becomes "1234". In fixed-length mode, text
     * shorter than the watcher's length returns silently, and longer text is cut to that length.
     */
    public void login() {
        String loyaltyNumber = cardNumberInput.getText().toString();
        String pin = pinInput.getText().toString();
        if (AppConfig.maskedCardNumber || AppConfig.maskedCardNumberAlt) {
            loyaltyNumber = stripMask(loyaltyNumber);
        }
        else if (AppConfig.cardNumberIsPhone) {
            loyaltyNumber = DealerUtils.normalizePhone(stripMask(loyaltyNumber), false);
        }
        else if (AppConfig.fixedLengthCardNumber) {
            if (lengthWatcher != null) {
                // Text shorter than getLength() characters is rejected.
                if (loyaltyNumber.length() < lengthWatcher.getLength()) {
                    return;
                }
                loyaltyNumber = loyaltyNumber.substring(0, lengthWatcher.getLength());
            }
        }
        // An empty number after normalisation sends nothing and shows no message.
        if (loyaltyNumber.isEmpty()) {
            return;
        }
        if (AppConfig.loyalityWithoutPin) {
            // A phone number counts as valid only at exactly 11 characters, checked after
            // normalisation.
            if (AppConfig.cardNumberIsPhone && !isValidPhone(loyaltyNumber)) {
                new ErrorDialog2(getContext(),
                        R.string.Message_RegistrationFailedPhone).showDialog();
            }
            else {
                dataManager.addCardByNumber(loyaltyNumber)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoginCallback(getMainActivity()));
            }
        }
        else if (!isPinRequired()) {
            dataManager.addCardWithPin(loyaltyNumber, pin)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginCallback(getMainActivity()));
        }
        else {
            dataManager.addCardWithOwner(loyaltyNumber, pin)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginCallback(getMainActivity()));
        }
    }

    @Override
    public void onResume () {
        super.onResume();
        // The credentials panel is visible only when there is no card. updateCredentialsPanel may
        // then expand or collapse it, and the info content is shown only when a card exists.
        addSubscription(dataManager.observeHasSelectedCard()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(hasCard -> {
                                       credentialsPanel.setVisibility(!hasCard ? View.VISIBLE : View.GONE);
                                       updateCredentialsPanel();
                                       if (!hasCard) {
                                           infoPanel.hideContent();
                                       }
                                       else {
                                           infoPanel.showContent();
                                       }
                                   }));
    }

    /**
     * Each login request gets its own callback. super.onNext runs first so the DialogSubscriber
     * base handling happens before selection.
     */
    public class LoginCallback extends DialogSubscriber<LoyaltyUserData> {

        public LoginCallback (BaseActivity host) {
            super(host);
        }

        @Override
        public void onNext (final LoyaltyUserData card) {
            super.onNext(card);
            // If spending is unavailable in whole-points mode, the user must confirm. Save selects
            // the card anyway and clears the inputs; Abort removes the just-added card. Otherwise
            // the card is selected directly.
            if (!card.isSpendingAvailable() && AppConfig.loyaltyWholePoints) {
                Dialog dialog = DealerUtils.createCustomDialog(host, LoyaltyPanel.this.getString(R.string.Loyality_PinNotCorrect),
                                                               LoyaltyPanel.this.getString(R.string.Loyality_Save),
                                                               LoyaltyPanel.this.getString(R.string.Loyality_Abort),
                                                               new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (
                                            DialogInterface dialog,
                                            int which
                                    ) {
                                        dataManager.selectCard(card);
                                        showDialog();
                                    }
                                },
                                                               new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (
                                            DialogInterface dialog,
                                            int which
                                    ) {
                                        removeCard(card);
                                    }
                                }).create();
                dialog.show();
            }
            else {
                dataManager.selectCard(card);
                showDialog();
            }
        }

        /**
         * Nothing is sent when the card or its id is null or empty; removal errors go to the
         * activity's error subscriber.
         */
        private void removeCard (LoyaltyUserData card) {
            if (card == null || TextUtils.isEmpty(card.id)) {
                return;
            }
            dataManager.removeCard(card.id)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new ActivityErrorSubscriber(getMainActivity()));
        }

        /**
         * This only clears both inputs, with null checks; it shows no dialog.
         */
        private void showDialog () {
            if (cardNumberInput != null) {
                cardNumberInput.setText("");
            }
            if (pinInput != null) {
                pinInput.setText("");
            }
        }

        @Override
        protected void showError (Response errorResponse) {
            // A 404 status means the card was not found and gets its own message; every other
            // status falls back to the base handling.
            if (errorResponse.getStatus() == 404) {
                new ErrorDialog2(host,
                               host.getString(R.string.Loyality_CardNotFound)).showDialog();
            }
            else {
                super.showError(errorResponse);
            }
        }
    }

    /**
     * Exactly one branch applies, in the same priority as login. The mask and phone watchers are
     * attached only once because of their null checks. The fallback just sets a hint and numeric
     * input.
     */
    private void configureInput() {
        if (AppConfig.fixedLengthCardNumber) {
            lengthWatcher = new CardNumberWatcher(cardNumberInput);
            cardNumberInput.addTextChangedListener(lengthWatcher);
        }
        else if (AppConfig.maskedCardNumber || AppConfig.maskedCardNumberAlt) {
            if (maskWatcher == null) {
                maskWatcher = new MaskedInputWatcher(cardNumberInput);
                cardNumberInput.addTextChangedListener(maskWatcher);
            }
        }
        else if (AppConfig.cardNumberIsPhone){
            if (formatWatcher == null) {
                // The input type is set to numeric before the phone-format watcher is attached.
                cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                formatWatcher = DealerUtils.attachPhoneInputWatcher(cardNumberInput);
            }
        }
        else {
            cardNumberInput.setHint(R.string.Loyality_InputCardNumber);
            cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }    

    private void configureLayout() {
        configureInput();        
        // The pin field is numeric only when no pin is required; otherwise it keeps its layout
        // input type.
        if (!isPinRequired()) {
            pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (AppConfig.loyalityWithoutPin) {
            pinPanel.setVisibility(View.GONE);
        }
        if (AppConfig.loyalityByPhone) {
            credentialsPanel.hideNow();
            credentialsPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isProfileComplete(host)){
                        host.startActivityForResult(AppUtils.getRegistrationIntent(host), 559);
                    }
                }
            });
        }
        // The exit control is hidden under any of these flags; the null check covers a missing
        // child fragment.
        if ((AppConfig.loyaltySpendScreen || AppConfig.loyaltyWholePoints || AppConfig.loyaltyCardDetailsDisabled) && infoPanel != null) {
            infoPanel.hideExitButton();            
        }
    }

    /**
     * This acts only when a pin is required. A complete profile expands the panel and drops its
     * tap handler. An incomplete one collapses it, and the profile is rechecked at tap time
     * because it may be completed in between.
     */
    final void updateCredentialsPanel() {
        if (isPinRequired()) {
            if (AppUtils.isProfileComplete(host)){
                credentialsPanel.showNow();
                credentialsPanel.setOnClickListener(null);
            }
            else {
                credentialsPanel.hideNow();
                credentialsPanel.setOnClickListener(v -> {
                    if (!AppUtils.isProfileComplete(host)) {
                        host.startActivityForResult(AppUtils.getRegistrationIntent(host), 559);
                    }
                });
            }
        }
    }

    /**
     * True for fixed-length card numbers or when the FIO field serves as the pin.
     */
    private boolean isPinRequired() {
        return AppConfig.fixedLengthCardNumber || AppConfig.loyalityFioAsPin;
    }

    /**
     * Only the length is checked, not whether the characters are digits.
     */
    private boolean isValidPhone(String phone) {
        return phone.length() == 11;
    }

    // Replaces all Xs at the end of the string by an empty string
    private String stripMask(String mask) {
        // The scan walks back while characters are 'X'. For "12X4XX" it stops at '4', giving
        // "12X4", so inner Xs survive; an all-X string gives "".
        int length = mask.length();
        for (int i = length - 1; i >= 0 && mask.charAt(i) == 'X'; i--) {
            length = i;
        }
        return mask.substring(0, length);
    }
}
