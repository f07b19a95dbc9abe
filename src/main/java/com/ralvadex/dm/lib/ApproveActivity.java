/*
 * Confirms a new account with a code that arrives by SMS or through an activation deep link.
 * confirmCode temporarily swaps the stored phone and password for the pending phone and the code.
 * If the user stream then loads, it checks the user history for active requests, resets the cached
 * vehicle and chat data and records the result in BaseActivity.pendingSetup. If it fails, the
 * previous credentials are restored. resendCode asks the server to resend a code for the pending
 * phone and names stored in AppPrefs. Both paths disable their button while the request runs and
 * re-enable it in their subscribers.
 */
package com.ralvadex.dm.lib;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.gcm.PushTokenRegistrar;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.chat.ChatRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.sys.TypefaceCache;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApproveActivity extends BaseActivity {
    private TextView emailView;
    private TextView smsView;
    private EditText smsCodeInput;
    private Button smsSubmitButton;
    private Button emailAskAgainButton;
    private Button smsAskAgainButton;

    /**
     * Leaving the screen with Back forgets the pending phone, so the approval flow is not resumed
     * later.
     */
    @Override
    public void onBackPressed() {
        AppPrefs.setLastPhone(this, null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);

        showContent();

        Typeface typeface = TypefaceCache.loadTypeface("gfc_header.ttf", this);

        emailView = (TextView) findViewById(R.id.ActivityApprove_TextApproveEmail);
        smsView = (TextView) findViewById(R.id.ActivityApprove_TextApproveSMS);
        smsView.setTypeface(typeface);

        smsCodeInput = (EditText) findViewById(R.id.ActivityApprove_EditApproveSMS);
        smsSubmitButton = (Button) findViewById(R.id.ActivityApprove_ButtonApproveSMS);
        if (AppConfig.kmr) {
            smsSubmitButton.setTextColor(ContextCompat.getColor(this, R.color.special_text_color));
        }

        emailAskAgainButton = (Button) findViewById(R.id.ActivityApprove_ButtonEmailAskAgain);
        smsAskAgainButton = (Button) findViewById(R.id.ActivityApprove_ButtonSMSAskAgain);

        // A link whose path matches /activateuser in any letter case confirms with finishOnSuccess
        // false, so the screen stays open after success.
        Uri uri = getIntent().getData();
        if (uri != null && "/activateuser".equalsIgnoreCase(uri.getPath())) {
            // Код, который пришёл в письме, мы безусловно сохраняем как пароль
            confirmCode(false, uri.getQueryParameter("code"));
        }

        // The email views are always hidden; only the SMS controls are shown.
        showSmsConfirmation();
        setupListeners();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_approve;
    }

    protected void setupListeners() {
        smsSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The length is recorded before validation, so an empty submit is tracked with a
                // count of 0.
                params.put("SMSCodeSymbolsCount", String.valueOf(smsCodeInput.getText().length()));
                AnalyticsTracker.instance.trackEventWithProperties("SMSCodeConfirmationButtonPressed", params);

                // An empty code shows an error without a request. Otherwise the button stays
                // disabled until confirmCode's subscriber re-enables it, on failure or on the
                // deep-link path.
                if (!smsCodeInput.getText().toString().isEmpty()) {
                    // Сохраняем код в пароль и проверяем еще раз
                    confirmCode(true, smsCodeInput.getText().toString());
                    smsSubmitButton.setEnabled(false);
                } else {
                    new ErrorDialog2(ApproveActivity.this, R.string.ActivityApprove_IncorrectCode).showDialog();
                }
            }
        });

        emailAskAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
                // Stays disabled until resendCode's subscriber re-enables both ask-again buttons,
                // on success or on error.
                emailAskAgainButton.setEnabled(false);
            }
        });

        smsAskAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.instance.trackEvent("SMSCodeNewCodeRequestButtonPressed");

                resendCode();
                smsAskAgainButton.setEnabled(false);
                // The event text embeds the pending phone in quotes, even when it is null.
                AppUtils.postAnalyticsEvent(ApproveActivity.this, "SMSIsLost", "Phone: \"" + AppPrefs.getLastPhone(ApproveActivity.this) + "\"; ");
            }
        });
    }

    protected void showSmsConfirmation() {
        emailView.setVisibility(View.GONE);
        emailAskAgainButton.setVisibility(View.GONE);

        smsView.setVisibility(View.VISIBLE);
        smsCodeInput.setVisibility(View.VISIBLE);
        smsSubmitButton.setVisibility(View.VISIBLE);
        smsAskAgainButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DealerUtils.openNewsActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The request is built only from the pending values in AppPrefs, with the phone normalized,
     * not from the active login.
     */
    private void resendCode() {
        User user = new User();
        user.phone = DealerUtils.normalizePhone(AppPrefs.getLastPhone(this), true);
        user.firstName = AppPrefs.getLastFirstName(this);
        user.lastName = AppPrefs.getLastSecondName(this);
        UserRepository.getInstance().restorePassword(user).subscribe(new DialogSubscriber<Response>(this) {
            @Override
            public void onNext(Response data) {
                Toast.makeText(ApproveActivity.this, R.string.Message_ResendSuccesed, Toast.LENGTH_LONG).show();
                emailAskAgainButton.setEnabled(true);
                smsAskAgainButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                emailAskAgainButton.setEnabled(true);
                smsAskAgainButton.setEnabled(true);
            }

            @Override
            protected void handleResponse(Response error) {
                // Skips dialogs once the activity is gone, since showing them would need a live
                // window.
                if (!DealerUtils.isActivityAlive(ApproveActivity.this)) {
                    return;
                }

                // Only statuses 500, 400, 404, 406 and 401 produce a dialog; any other status
                // shows nothing from here.
                if (error.getStatus() == 500)
                    new ErrorDialog2(ApproveActivity.this, R.string.Message_ServerError).showDialog();
                else if (error.getStatus() == 400)
                    new ErrorDialog2(ApproveActivity.this, extractMessage(error)).showDialog();
                else if (error.getStatus() == 404)
                    new ErrorDialog2(ApproveActivity.this, extractMessage(error)).showDialog();
                else if (error.getStatus() == 406)
                    new ErrorDialog2(ApproveActivity.this, R.string.Message_TooManyRequests).showDialog();
                else if (error.getStatus() == 401)
                    new ErrorDialog2(ApproveActivity.this, R.string.Message_UserNotFound).showDialog();
            }
        });
    }

    /**
     * finishOnSuccess is true for a code typed on screen, which closes the activity with
     * RESULT_OK, and false for a deep link, which keeps the screen. The credentials are swapped
     * before subscribing, so the user request below uses the pending phone with the code as its
     * password.
     */
    private void confirmCode(final boolean finishOnSuccess, String code) {
        // Сохраняем старые настройки подключения
        final String phone = AppPrefs.getPhone(this);
        // Both values are captured in final locals so onError can put them back if the code is
        // rejected.
        final String password = AppPrefs.getPassword(this);

        String lastPhone = AppPrefs.getLastPhone(this);
        AppPrefs.setPhone(this, lastPhone);
        AppPrefs.setPassword(this, code);
        UserRepository.getInstance().observeUserUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(user -> ServiceRepository.getInstance().getUserHistoryCache().buildSource())
                .map(historyItems -> {
                    // true if any history item still has an active request
                    boolean hasActiveRequest = false;
                    for (UserHistoryItem item : (List<UserHistoryItem>) historyItems) {
                        // The non-short-circuit | still visits every item, and the result is the
                        // same as with ||. For example, [inactive, active, inactive] gives true,
                        // and an empty list gives false.
                        hasActiveRequest = item.isRequestActive() | hasActiveRequest;
                    }
                    return hasActiveRequest;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Boolean>(this, getLoadingDialog()) {
                    @Override
                    public void onNext(Boolean data) {
                        // Cached vehicles and chats belong to the previous credentials, so they
                        // are reset to reload for the confirmed account.
                        UserRepository.getInstance().getVehiclesState().reset();
                        ChatRepository.getInstance().getChatList().reset();
                        Toast.makeText(getBaseContext(), R.string.Message_ApproveSMSSuccesed, Toast.LENGTH_LONG).show();

                        AnalyticsTracker.instance.trackEvent("SMSCodeConfirmationSuccessful");

                        // The old push registration is dropped. The active-request flag is stored
                        // in a static for BaseActivity to use later.
                        PushTokenRegistrar.unregister(getApplicationContext());
                        BaseActivity.pendingSetup = data;

                        // The pending phone is cleared only on the closing path; the deep-link
                        // path keeps it and just re-enables submit.
                        if (finishOnSuccess) {
                            AppPrefs.setLastPhone(getBaseContext(), null);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            smsSubmitButton.setEnabled(true);
                        }

                        AppUtils.refreshAllCaches(getBaseContext());
                    }

                    @Override
                    public void handleResponse(Response error) {
                        // The server answers a wrong code with 500 or 401, so both show the
                        // incorrect-code message; other statuses show the server's text.
                        if (error.getStatus() == 500 || error.getStatus() == 401) {
                            new ErrorDialog2(ApproveActivity.this, R.string.ActivityApprove_IncorrectCode).showDialog();
                        } else {
                            new ErrorDialog2(ApproveActivity.this, extractMessage(error)).showDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        // Восстанавливаем старые настройки подключения
                        AppPrefs.setPhone(getBaseContext(), phone);
                        // Without this rollback a rejected code would stay stored as the password
                        // for the pending phone.
                        AppPrefs.setPassword(getBaseContext(), password);
                        smsSubmitButton.setEnabled(true);
                    }
                });
    }
}
