/*
 * A bottom navigation bar shared by the main screens. A tap starts the chosen screen and finishes
 * the host activity. A static field keeps the chosen tab so the next screen's copy of this
 * fragment can check it. The service tab icon shows whether the user has active requests. The user
 * tab icon combines mileage, dealer-question and offer states, both from an Rx stream subscribed
 * in onResume and from Otto bus events that recompute it directly. Button labels for the dealer
 * tab depend on build flags.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ralvadex.dm.lib.fragments.BaseFragment;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.chat.ChatRepository;
import com.ralvadex.dm.lib.presenter.data.MileageUpdatedEvent;
import com.ralvadex.dm.lib.presenter.data.SpecialsChangedEvent;
import com.ralvadex.dm.lib.presenter.data.SpecialsLoadedEvent;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dealerqa.DealerQaChangedEvent;
import com.ralvadex.dm.lib.dealerqa.DealerQaRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.squareup.otto.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BottomMenuFragmentActivity extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the view id of the last tapped tab and is shared by every instance, so it survives the
     * finish-and-restart in onClick. Its default of 0 matches no tab, so nothing is checked until
     * a tab is chosen.
     */
    private static int selectedPosition;

    private ServiceRepository userProfileSource = ServiceRepository.getInstance();
    private ChatRepository subscriptionSource = ChatRepository.getInstance();

    private RadioButton newsButton;
    RadioButton serviceButton;
    private RadioButton dealersButton;
    RadioButton userButton;
    private RadioButton roadAssistanceButton;
    /**
     * Built in onCreateView but subscribed only in onResume through addSubscription.
     */
    private Observable<Boolean> menuSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);

        newsButton = (RadioButton) view.findViewById(R.id.BottomMenu_News);
        serviceButton = (RadioButton) view.findViewById(R.id.BottomMenu_Service);
        dealersButton = (RadioButton) view.findViewById(R.id.BottomMenu_Dealers);
        userButton = (RadioButton) view.findViewById(R.id.BottomMenu_User);
        roadAssistanceButton = (RadioButton) view.findViewById(R.id.BottomMenu_RoadAssistance);

        // The mono-dealer label is set first and then overridden by the first matching flag among
        // isAutocenter, moto and brp, in that order.
        if (AppConfig.isMonoDealer) {
            dealersButton.setText(R.string.BottomMenu_Dealer);
        }

        if (AppConfig.isAutocenter) {
            if (AppConfig.isMonoDealer) {
                dealersButton.setText(R.string.BottomMenu_Autocenter);
            } else {
                dealersButton.setText(R.string.BottomMenu_Autocenters);
            }
        } else if (AppConfig.moto) {
            if (AppConfig.isMonoDealer) {
                dealersButton.setText(R.string.BottomMenu_Motocenter);
            } else {
                dealersButton.setText(R.string.BottomMenu_Motocenters);
            }
        } else if (AppConfig.brp) {
            if (AppConfig.isMonoDealer) {
                dealersButton.setText(R.string.BottomMenu_BRP);
            } else {
                dealersButton.setText(R.string.BottomMenu_BRPs);
            }
        }

        // A saved value takes priority over the static one.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_position")) {
            selectedPosition = savedInstanceState.getInt("selected_position");
        }
        selectTab(selectedPosition);

        newsButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        dealersButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        roadAssistanceButton.setOnClickListener(this);
        if (AppConfig.kmr) {
            newsButton.setTextColor(getResources().getColor(R.color.app_text_grey));
            serviceButton.setTextColor(getResources().getColor(R.color.app_text_grey));
            dealersButton.setTextColor(getResources().getColor(R.color.app_text_grey));
            roadAssistanceButton.setTextColor(getResources().getColor(R.color.app_text_grey));
            userButton.setTextColor(getResources().getColor(R.color.app_text_grey));
        }

        Observable<Boolean> hasUnreviewedDealerQuestionsSource;
        // With questions and answers off, a constant false keeps combineLatest emitting from the
        // mileage stream alone.
        if (AppConfig.questionsAndAnswers) {
            hasUnreviewedDealerQuestionsSource = subscriptionSource.getChatList().observeHasReviewed();
        } else {
            hasUnreviewedDealerQuestionsSource = Observable.just(false);
        }
        // Emits only after both sources have emitted at least once. Offers are read when the
        // values combine, so mileage false, questions false and offers true gives true.
        menuSubscription = Observable.combineLatest(UserRepository.getInstance().getUserState().getObservable().map(user -> user.needUpdateMileage),
                hasUnreviewedDealerQuestionsSource,
                (needUpdateMileage, hasUnreviewedQuestions) -> needUpdateMileage || hasUnreviewedQuestions
                        || UserRepository.getInstance().hasUnreviewedOffers());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Errors are swallowed, so a failing source leaves the icon in its last state.
        addSubscription(userProfileSource.getHistoryIfEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasActiveRequests -> DealerUtils.setCompoundIcon(serviceButton, getContext(), R.drawable.service_bottom, hasActiveRequests.booleanValue()),
                        error -> {
                        }));
        addSubscription(menuSubscription
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasNotifications -> DealerUtils.setCompoundIcon(userButton, getContext(), R.drawable.user_bottom, hasNotifications.booleanValue()),
                        error -> {
                        }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_position", selectedPosition);
    }

    /**
     * Does nothing before onCreateView has found the buttons, and an id matching no tab checks
     * nothing.
     */
    public void selectTab(int selectedItem) {
        if (newsButton != null) {

            if (selectedItem == R.id.BottomMenu_News) {
                newsButton.setChecked(true);
            } else if (selectedItem == R.id.BottomMenu_Service) {
                serviceButton.setChecked(true);
            } else if (selectedItem == R.id.BottomMenu_Dealers) {
                dealersButton.setChecked(true);
            } else if (selectedItem == R.id.BottomMenu_User) {
                userButton.setChecked(true);
            } else if (selectedItem == R.id.BottomMenu_RoadAssistance) {
                roadAssistanceButton.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch both picks the screen and records the tab, so the next screen's menu
        // restores the right selection. Unknown ids fall back to news.
        int selectedId = v.getId();
        Intent intent;
        if (selectedId == R.id.BottomMenu_News) {
            intent = new Intent(getActivity(), NewsActivity.class);
            selectedPosition = R.id.BottomMenu_News;
        } else if (selectedId == R.id.BottomMenu_Service) {
            intent = new Intent(getActivity(), ServiceActivity.class);
            selectedPosition = R.id.BottomMenu_Service;
        } else if (selectedId == R.id.BottomMenu_Dealers) {
            if (AppConfig.isMonoDealer) {
                intent = new Intent(getActivity(), DealerInfoActivity.class);
            } else {
                intent = new Intent(getActivity(), DealersActivity.class);
            }

            selectedPosition = R.id.BottomMenu_Dealers;
        } else if (selectedId == R.id.BottomMenu_User) {
            intent = new Intent(getActivity(), ProfileActivity.class);
            selectedPosition = R.id.BottomMenu_User;
        } else if (selectedId == R.id.BottomMenu_RoadAssistance) {
            intent = new Intent(getActivity(), RoadAssistanceActivity.class);
            selectedPosition = R.id.BottomMenu_RoadAssistance;
        } else {
            intent = new Intent(getActivity(), NewsActivity.class);
            selectedPosition = R.id.BottomMenu_News;
        }

        // Finishing the host means tabs replace one another rather than stacking on the back
        // stack.
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * These bus handlers recompute the icon at once instead of waiting for the Rx stream to emit.
     */
    @Subscribe
    public void handlePersonalOffersLoadedEvent(SpecialsLoadedEvent event) {
        updateUserButton();
    }

    @Subscribe
    public void handlePersonalOfferReviewedEvent(SpecialsChangedEvent event) {
        updateUserButton();
    }

    @Subscribe
    public void handleDealerMessageReviewStatusChangedEvent(DealerQaChangedEvent event) {
        updateUserButton();
    }

    @Subscribe
    public void handleMileageChangedEvent(MileageUpdatedEvent event) {
        updateUserButton();
    }

    private void updateUserButton() {
        // && binds tighter than ||, so unreviewed dealer questions count only when questions and
        // answers are on. Mileage is read from preferences here, not from the user object used in
        // onCreateView.
        boolean hasNotifications = UserRepository.getInstance().hasUnreviewedOffers() ||
                DealerQaRepository.getInstance().hasUnreviewed() && AppConfig.questionsAndAnswers ||
                AppPrefs.isMileageNeedChange(DmApplication.getInstance());
        DealerUtils.setCompoundIcon(userButton, getContext(), R.drawable.user_bottom, hasNotifications);
    }
}
