/*
 * Builds the user tab from UserRepository. onCreate wires the views and listeners and shows
 * loading. onResume either subscribes to the user, vehicle and periodic-check streams when
 * registration is complete, or shows the signed-out state, and showUser switches every control
 * between those two states. logout tears that state down in the network manager, prefs and
 * repository. The personal offers fragment calls showOffer to open one offer in a container over
 * the profile, and back or setItemChecked leave that offer or step through the list.
 */
package com.ralvadex.dm.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.dialogs.ProfilePercentsDialog;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.fragments.OfferFragment;
import com.ralvadex.dm.lib.fragments.ProfileOffersFragment;
import com.ralvadex.dm.lib.presenter.data.RatingLoadedEvent;
import com.ralvadex.dm.lib.presenter.data.SpecialsChangedEvent;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * The user tab of the bottom menu: name, phone and e-mail of the signed-in user and the cars in
 * the garage, with a button to add a car. Without a complete profile it offers the sign-up.
 * The name opens EditProfileHeaderActivity, the e-mail EditEmailActivity, a car ProfileCarActivity;
 * the completeness line explains itself in ProfilePercentsDialog; the personal offers are listed
 * below (ProfileOffersFragment) and open in place of the profile.
 */
public class ProfileActivity extends BaseActivity implements OfferListener, IndexToggleCallback {

    private TextView nameView;
    private TextView phoneView;
    private TextView emailView;
    private TextView mileageNotice;
    private TextView percentView;
    private Button editHeaderButton;
    private Button logoutButton;
    private Button questionsButton;
    private View offerContainer;
    private Button registerButton;
    private Button addCarButton;
    private VehicleAdapter vehicleAdapter;
    /**
     * Starts as an empty subscription, so logout can unsubscribe it even when onResume never
     * started the periodic check.
     */
    private Subscription updateCheck = Subscriptions.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The network manager (spice) is on for the log out.
        super.setup(savedInstanceState, true);

        getNavigationMenu().selectTab(R.id.BottomMenu_User);

        nameView = (TextView) findViewById(R.id.ActivityProfile_TextName);
        phoneView = (TextView) findViewById(R.id.ActivityProfile_TextPhone);
        emailView = (TextView) findViewById(R.id.ActivityProfile_TextEmail);
        mileageNotice = (TextView) findViewById(R.id.ActivityProfile_TextMileageNotice);
        registerButton = (Button) findViewById(R.id.ActivityProfile_ButtonRegister);
        addCarButton = (Button) findViewById(R.id.ActivityProfile_ButtonAddCar);
        ListView vehicleList = (ListView) findViewById(R.id.ActivityProfile_ListVehicles);
        percentView = (TextView) findViewById(R.id.ActivityProfile_TextPercent);
        editHeaderButton = (Button) findViewById(R.id.ActivityProfile_ButtonEditHeader);
        logoutButton = (Button) findViewById(R.id.ActivityProfile_ButtonLogout);
        offerContainer = findViewById(R.id.ActivityProfile_OfferContainer);

        // Created once, then filled by observeVehicles and cleared by logout.
        vehicleAdapter = new VehicleAdapter(this);
        vehicleList.setAdapter(vehicleAdapter);
        // The empty view shows whenever the adapter has no rows, including after logout.
        vehicleList.setEmptyView(findViewById(R.id.ActivityProfile_TextNoVehicles));
        // The position indexes the adapter, whose list is replaced on every vehicles emission, so
        // the vehicle id is read at tap time.
        vehicleList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ProfileCarActivity.class)
                        .putExtra(ProfileCarActivity.EXTRA_VEHICLE_ID, vehicleAdapter.getItem(position).vehicleId)));

        editHeaderButton.setOnClickListener(view -> startActivity(new Intent(this, EditProfileHeaderActivity.class)));
        emailView.setOnClickListener(view -> {
            // E-mail editing opens only after registration is complete; before that the tap is
            // ignored.
            if (AppUtils.isRegistrationComplete(this)) {
                startActivity(new Intent(this, EditEmailActivity.class));
            }
        });
        percentView.setOnClickListener(view -> {
            User user = UserRepository.getInstance().getUser();
            // The dialog needs the cached user's fill percent; until the user has loaded, the tap
            // does nothing.
            if (user != null) {
                new ProfilePercentsDialog(this, user.fillPercent).show();
            }
        });
        logoutButton.setOnClickListener(view -> logout());
        // the questions to dealers, whose unread answers the Profile tab's badge counts
        questionsButton = (Button) findViewById(R.id.ActivityProfile_ButtonQuestions);
        // The name handed on is whatever the name view shows at tap time, i.e. the joined first
        // and last name.
        questionsButton.setOnClickListener(view -> startActivity(new Intent(this, QAMessagesActivity.class)
                .putExtra("user_name", nameView.getText().toString())));
        // On recreation the fragment manager restores both fragments itself; adding them again
        // would stack duplicates, and setItemChecked finds the restored offers fragment by its
        // container id.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ActivityProfile_OffersContainer, ProfileOffersFragment.newInstance())
                    .commit();
        }
        // the loyalty card (add, balance, details) when the app has loyalty cards
        if (com.ralvadex.dm.lib.sys.AppConfig.loyality && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ActivityProfile_LoyaltyPanel, new com.ralvadex.dm.lib.fragments.LoyaltyPanel()).commit();
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches this request code.
                startActivityForResult(new Intent(ProfileActivity.this, SimpleRegistrationActivity.class), 562);
            }
        });
        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, AddCarActivity.class));
            }
        });
        // Loading stays up until showUser calls showContent, which every onResume path reaches.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRegistrationComplete(this)) {
            // The rating arrives as a RatingLoadedEvent on the bus and fills the percent line in
            // onRatingLoaded.
            UserRepository.getInstance().fetchUserRating();
            // While shown, the profile loads again when the server says that the user changed.
            updateCheck = UserRepository.getInstance().observePeriodicCheck()
                    .subscribe(new ActivityErrorSubscriber<Boolean>(this) {
                        @Override
                        public void onNext(Boolean updated) {
                            // Every emission, whatever its Boolean value, refreshes all caches and
                            // subscribes to the user and vehicles again.
                            AppUtils.refreshAllCaches(ProfileActivity.this);
                            showProfile();
                        }
                    });
            // Also added to the activity's subscriptions; keeping it in updateCheck lets logout
            // stop it at once.
            addSubscription(updateCheck);
            showProfile();
        } else {
            showUser(null);
        }
    }

    /**
     * Shows the user and the cars, loading them when they are not loaded.
     */
    private void showProfile() {
        addSubscription(UserRepository.getInstance().observeUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<User>(this) {
                    @Override
                    public void onNext(User user) {
                        showUser(user);
                        // needUpdateMileage may be null; setMileageNoticeVisible treats null as
                        // hidden.
                        setMileageNoticeVisible(user.needUpdateMileage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base error handling, a failed load falls back to the
                        // signed-out view.
                        showUser(null);
                    }
                }));
        addSubscription(UserRepository.getInstance().observeVehicles()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<UserVehicle>>(this) {
                    @Override
                    public void onNext(List<UserVehicle> vehicles) {
                        // A new list replaces all rows; null clears them.
                        vehicleAdapter.setVehicles(vehicles);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opened for a result (the fines tile asks for a signed-in user), a sign-in after a 401
        // hands the opener RESULT_OK.
        if (requestCode == 562 && resultCode == RESULT_OK && getCallingActivity() != null) {
            // getCallingActivity is null after a plain startActivity, so when the profile was
            // opened from the bottom menu it stays open and onResume redraws it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe
    public void onRatingLoaded(RatingLoadedEvent event) {
        User user = UserRepository.getInstance().getUser();
        if (user != null) {
            // The percent line is filled only here; until a rating event arrives it keeps its
            // earlier text.
            percentView.setText(getString(R.string.ActivityProfile_Percent, user.fillPercent));
        }
    }

    /**
     * Forgets the phone and password, the cached profile (DmService.logout) and the loaded user,
     * cars and personal offers; the screen then offers the sign-up again.
     */
    void logout() {
        getNetworkManager().logout();
        // Stopped before the data below is cleared, so a pending periodic update can't reload the
        // profile afterwards.
        updateCheck.unsubscribe();
        AppPrefs.setPhone(this, null);
        AppPrefs.setPassword(this, null);
        UserRepository.getInstance().getUserState().reset();
        UserRepository.getInstance().getVehiclesState().reset();
        UserRepository.getInstance().getSpecials().clear();
        // Posted after clearing, so listeners of SpecialsChangedEvent see the emptied specials.
        MainThreadBus.getInstance().post(new SpecialsChangedEvent());
        // The UI is reset directly; no repository stream is asked to emit after the reset.
        vehicleAdapter.setVehicles(null);
        showUser(null);
    }

    /**
     * A personal offer opens over the profile; back returns to the list.
     */
    @Override
    public void showOffer(String offerId, boolean isPersonal, int index, boolean isFirst, boolean isLast, Dealer dealer) {
        // The container is made visible and the offer fragment replaced into it, so an offer
        // opened earlier does not stay behind the new one.
        offerContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ActivityProfile_OfferContainer,
                        OfferFragment.newInstance(isPersonal, false, offerId, index, isFirst, isLast, dealer))
                .commit();
    }

    /**
     * Previous and Next of the open offer open the adjacent offer of the list.
     */
    @Override
    public void setItemChecked(int index, boolean forward) {
        ((ProfileOffersFragment) getSupportFragmentManager().findFragmentById(R.id.ActivityProfile_OffersContainer))
                .selectAdjacentOffer(index, forward);
    }

    @Override
    public void onBackPressed() {
        // While an offer is open, back only hides its container; the offer fragment stays attached
        // until the next showOffer replaces it.
        if (offerContainer.getVisibility() == View.VISIBLE) {
            offerContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected String getScreenName() {
        return "Profile";
    }

    @Override
    protected boolean shouldShowChatButton() {
        return true;
    }

    /**
     * A null user (not signed in, or loading failed) shows only the sign-up button.
     */
    final void showUser(User user) {
        showContent();
        boolean signedIn = user != null;
        registerButton.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        addCarButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        editHeaderButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        logoutButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        questionsButton.setVisibility(signedIn && com.ralvadex.dm.lib.sys.AppConfig.questionsAndAnswers ? View.VISIBLE : View.GONE);
        percentView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        // When signed out the texts are reset too, so no previous user's data stays visible after
        // logout.
        if (!signedIn) {
            nameView.setText(R.string.ActivityProfile_NotSignedIn);
            phoneView.setText("");
            emailView.setText("");
            return;
        }
        // Missing parts are dropped before joining: a first name alone gives just that name with
        // no trailing space, and both give "first last".
        String name = TextUtils.join(" ", nonEmpty(user.firstName, user.lastName));
        nameView.setText(name);
        phoneView.setText(user.phone);
        emailView.setText(TextUtils.isEmpty(user.email) ? getString(R.string.ActivityProfile_NoEmail) : user.email);
    }

    /**
     * Shown while some car waits for a mileage update.
     */
    final void setMileageNoticeVisible(Boolean visible) {
        // Null counts as false, so a user without the flag hides the notice.
        mileageNotice.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the non-null, non-empty strings in argument order; if all are empty the list is empty,
     * and TextUtils.join turns that into an empty string.
     */
    private static List<String> nonEmpty(String... parts) {
        List<String> result = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * One row per car: brand and model, then year and registration number.
     */
    private static class VehicleAdapter extends ArrayAdapter<UserVehicle> {

        VehicleAdapter(Context context) {
            // Starts with an empty mutable list, so clear and addAll in setVehicles can change it.
            super(context, R.layout.item_profile_vehicle, new ArrayList<UserVehicle>());
        }

        void setVehicles(List<UserVehicle> vehicles) {
            clear();
            if (vehicles != null) {
                addAll(vehicles);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the ListView has none to recycle; a recycled row has
            // both texts overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_vehicle, parent, false);
            }
            UserVehicle vehicle = getItem(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.ItemProfileVehicle_Title);
            TextView detailsView = (TextView) convertView.findViewById(R.id.ItemProfileVehicle_Details);
            List<String> title = new ArrayList<>();
            // A vehicle without a model gets an empty title, and a model without a brand shows
            // only the model name.
            if (vehicle.model != null) {
                title = nonEmpty(vehicle.model.brand != null ? vehicle.model.brand.name : null, vehicle.model.name);
            }
            titleView.setText(TextUtils.join(" ", title));
            // Details join year and registration number with a comma: year 2015 and number A123
            // give "2015, A123", and a missing year gives just the number.
            detailsView.setText(TextUtils.join(", ", nonEmpty(
                    vehicle.year != null ? String.valueOf(vehicle.year) : null, vehicle.regNumber)));
            return convertView;
        }
    }
}
