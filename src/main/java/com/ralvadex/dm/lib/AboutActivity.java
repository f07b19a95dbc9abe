/*
 * Shows the About screen: the app version, a clickable user-agreement link, an optional clickable
 * info line, and a feedback button. The feedback button starts disabled and is enabled only once
 * UserRepository emits the current user, which the button then passes to FeedbackDialog. The two
 * text links open external documents with ACTION_VIEW and silently do nothing if no app can handle
 * them. The Up button routes to the news screen before the base class also handles the item.
 */
package com.ralvadex.dm.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvadex.dm.lib.dialogs.FeedbackDialog;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {
    private TextView infoView;
    private TextView agreementView;
    private Button feedbackButton;
    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        TextView textVersion = (TextView) findViewById(R.id.ActivityAbout_TextVersion);
        agreementView = (TextView) findViewById(R.id.ActivityAbout_TextUserAgreement);
        infoView = (TextView) findViewById(R.id.ActivityAbout_TextInfo);

        feedbackButton = (Button) findViewById(R.id.ActivityAbout_ButtonFeedback);
        // Disable the button until we know who the current user is
        feedbackButton.setEnabled(false);

        if (AppConfig.kmr) {
            feedbackButton.setTextColor(getResources().getColor(R.color.special_text_color));
        }

        // The version name is formatted into the string resource's placeholder.
        textVersion.setText(getResources().getString(R.string.ActivityAbout_TextVersion, AppUtils.getAppVersionName(this)));
        Spannable info = new SpannableString(getString(R.string.About_MultiGOInfo));
        // Only the last 7 characters of the info string get the base color and underline, so the
        // resource text must end with the part meant to look like a link; a string shorter than 7
        // characters would give a negative start index.
        info.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_base_color)), info.length() - 7, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        info.setSpan(new UnderlineSpan(), info.length() - 7, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(info);

        // Listeners are attached before the user loads, but the feedback listener cannot fire
        // until loadCurrentUser enables the button.
        setupListeners();
        loadCurrentUser();

        // The info view is configured and given a listener above, then hidden unless the gas flag
        // is set; while GONE it cannot be tapped.
        if (!AppConfig.gas) {
            infoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about;
    }

    protected void setupListeners() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new FeedbackDialog(AboutActivity.this, currentUser).show();
            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://carservice.example/upload/privacy_policy.pdf"));

                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // No applications can handle it, ignore
                }
            }
        });

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://multigo.ru"));

                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // No applications can handle it, ignore
                }
            }
        });
    }

    /**
     * Loads on the io scheduler and delivers on the main thread, so the view and field updates in
     * onNext run on the UI thread. Every later emission replaces currentUser, so the dialog always
     * gets the latest user.
     */
    private void loadCurrentUser() {
        UserRepository.getInstance().observeUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<User>(this) {
                    @Override
                    public void onNext(User user) {
                        feedbackButton.setEnabled(true);
                        currentUser = user;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DealerUtils.openNewsActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
