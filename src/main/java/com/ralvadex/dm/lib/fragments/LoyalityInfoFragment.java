/*
 * Shows the selected loyalty card's number, balance and type image, with a refresh button and an
 * exit control. onViewCreated looks up the views and wires the buttons. Refresh spins the icon
 * once and asks LoyaltyService to reload the card. Exit asks the service to remove the selected
 * card. onResume subscribes to the selected-card stream and writes each emission into the views.
 * The parent LoyaltyPanel calls bindCardClick or unbindCardClick, hideContent or showContent, and
 * hideExitButton; these use views found in onViewCreated, so they must run after it.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.LoyalityDetailActivity;
import com.ralvadex.dm.lib.LoyalitySpendActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.EmptySubscriber;
import com.ralvadex.dm.lib.sys.DealerUtils;
import rx.android.schedulers.AndroidSchedulers;

public class LoyalityInfoFragment extends BaseFragment {

    // UI
    private TextView cardNumberView;
    private TextView pointsView;
    private TextView exitButton;
    private RelativeLayout contentLayout;
    private ImageView detailsButton;
    private ImageView cardImage;
    ImageView refreshButton;
    /**
     * A new animation object is built on every refresh tap and stored here.
     */
    RotateAnimation refreshAnimation;
    LinearLayout cardPanel;
    // Domain logic
    LoyaltyService dataManager = LoyaltyService.getInstance();
    UserRepository sessionManager = UserRepository.getInstance();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loyality_layout, container, false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        cardPanel = (LinearLayout)view.findViewById(R.id.Loyality_CardPanel);
        cardNumberView = (TextView)view.findViewById(R.id.Loyality_LoyalityCardNumber);
        exitButton = (TextView)view.findViewById(R.id.Loyality_Exit);
        detailsButton = (ImageView) view.findViewById(R.id.Loyality_LoyalityDetailsButton);
        cardImage = (ImageView) view.findViewById(R.id.card_placeholder);
        contentLayout = (RelativeLayout)view.findViewById(R.id.Loyality_Content);
        pointsView = (TextView)view.findViewById(R.id.Loyality_LoyalityPoints);
        TextView pointsLabel = (TextView) view.findViewById(R.id.Loyality_LoyalityPointsLabel);
        // The label text is upper-cased at runtime from the string resource.
        pointsLabel.setText(getResources().getString(R.string.Loyality_YourPoints).toUpperCase());
        pointsView.setTypeface(null, Typeface.BOLD);

        refreshButton = (ImageView) view.findViewById(R.id.Loyality_LoyalityRefreshButton);
        // The refresh icon is tinted with the app base color before it is set.
        Drawable icon = DealerUtils.tintDrawable(getResources().getDrawable(R.drawable.refresh_loyality_btn), getResources().getColor(R.color.app_base_color));
        refreshButton.setImageDrawable(icon);
        refreshButton.setOnClickListener(v -> {
            // This constructor treats the pivot as absolute pixels, so half the width and height
            // rotates the icon about its centre; a 48 px wide button pivots at x 24. With a repeat
            // count of 0 it turns once in 1000 ms, however long the reload takes.
            refreshAnimation = new RotateAnimation(0.0F, 360.0F, refreshButton.getWidth() / 2, refreshButton.getHeight() / 2);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(0);
            refreshAnimation.setDuration(1000L);
            refreshButton.startAnimation(refreshAnimation);
            // A successful reload does nothing here; the views change only through the onResume
            // subscription. A failure runs the base error handling, then shows a could-not-update
            // dialog.
            dataManager.reloadCard()
                       .subscribe(new EmptySubscriber<LoyaltyUserData>() {
                           @Override
                           public void onError (Throwable e) {
                               super.onError(e);
                               new ErrorDialog2(LoyalityInfoFragment.this.getContext(), R.string.Loyality_CouldntUpdate).showDialog();
                           }
                       });
        });
        // The exit control calls refreshCard, which removes the selected card.
        exitButton.setOnClickListener(v -> refreshCard());

        // When loyalty is by phone, the card panel is hidden entirely.
        if (AppConfig.loyalityByPhone) {
            cardPanel.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the content opens the spend screen when loyaltySpendScreen is set, otherwise the
     * detail screen.
     */
    public void bindCardClick () {
        contentLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (!AppConfig.loyaltySpendScreen) {
                            Intent intent = new Intent(getMainActivity(),
                                                       LoyalityDetailActivity.class);
                            LoyalityInfoFragment.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(getMainActivity(),
                                                       LoyalitySpendActivity.class);
                            LoyalityInfoFragment.this.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * This clears the content tap listener and also hides the details button.
     */
    public void unbindCardClick () {
        contentLayout.setOnClickListener(null);
        hideDetailsButton();
    }

    @Override
    public void onResume () {
        super.onResume();
        // The subscription is registered through addSubscription and observed on the main thread
        // because it touches views. Each emission overwrites the number and points. The image
        // loads only when both cardType and imageId are non-null.
        addSubscription(dataManager.getSelectedCard()
                                   .getObservable()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(data -> {
                                       setCardNumber(data.number);
                                       setPoints(data.balance);
                                       if (data.cardType != null) {
                                           if (data.cardType.imageId != null) {
                                               loadCardImage(ImageLoader.buildServiceImageUrl(data.cardType.imageId));
                                           }
                                           if (data.cardType.description != null) {
                                               // The panel listener is replaced only when a
                                               // description exists, so an older listener stays
                                               // otherwise. The lambda captures this emission's
                                               // data.
                                               cardPanel.setOnClickListener(v -> new InformationDialog(getContext(), data.cardType.description).showDialog());
                                           }
                                       }
                                   }));
    }

    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This removes the selected card rather than reloading it; errors are reported through the
     * activity's error subscriber.
     */
    final void refreshCard () {
        dataManager.removeSelectedCard()
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new ActivityErrorSubscriber(getMainActivity()));
    }

    private void loadCardImage (String path) {
        // The 30 by 20 size goes through AppUtils density scaling before the image loader uses it.
        Point size = new Point(30, 20);
        size = AppUtils.scalePointByDensity(getContext(), size);
        ImageLoader.loadIntoView(getContext(), cardImage, path, size);
    }

    /**
     * A null balance leaves the previous text. In whole-points mode intValue truncates, so 12.7
     * shows "12"; otherwise Double's toString gives "12.7", and 12 shows "12.0".
     */
    public void setPoints (Double points) {
        if (points != null) {
            String pointsString = AppConfig.loyaltyWholePoints ? String.valueOf(points.intValue()) : String.valueOf(points);
            pointsView.setText(pointsString);
        }
    }

    public void setCardNumber (String cardNumber) {
        cardNumberView.setText(cardNumber);
    }

    public void hideExitButton() {
        exitButton.setVisibility(View.GONE);
    }

    public void hideDetailsButton() {
        detailsButton.setVisibility(View.GONE);
    }
}
