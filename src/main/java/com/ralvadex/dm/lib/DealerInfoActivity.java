/*
 * Shows one dealer's details and lets the user open one of its offers in the same screen. It uses
 * two stacked containers, with DealerInfoFragment in the list container and an OfferFragment in
 * the offer container, and only one of them visible at a time. showOffer swaps to the offer view,
 * and a back press swaps back and removes the offer fragment. Both fragments are stored in the
 * saved state under fixed keys, and on recreation the visible container is chosen by whether an
 * offer fragment was saved. Between onStart and onStop the activity measures the visit time and
 * posts it as an analytics value.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.fragments.DealerInfoFragment;
import com.ralvadex.dm.lib.fragments.OfferFragment;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;

@SuppressLint("NewApi")
public class DealerInfoActivity extends LocationBaseActivity implements OfferListener, IndexToggleCallback {

    /**
     * Stays null until setDealer is called; openChat does nothing while it is null.
     */
    private Dealer dealer = null;
    private DealerInfoFragment dealerInfoFragment;
    private OfferFragment offerFragment;

    View listContainer;
    View offerContainer;

    /**
     * Wall-clock milliseconds taken in onStart; onStop subtracts it to get the visit length, e.g.
     * 61000 - 1000 = 60000 ms.
     */
    private long startTime ;

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    @Override
    protected String getScreenName() {
        return "Dealer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listContainer = findViewById(R.id.ActivityDealerInfo_ListContainer);
        offerContainer = findViewById(R.id.ActivityDealerInfo_OfferContainer);

        //
        // Hides offer container
        //
        offerContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        // On first creation a fresh info fragment is added. On recreation the fragment manager has
        // already restored the fragments, so only the references saved by onSaveInstanceState are
        // fetched, and no duplicate is added to the container.
        if (savedInstanceState == null) {
            dealerInfoFragment = DealerInfoFragment.newInstance2();
            getSupportFragmentManager().beginTransaction().add(R.id.ActivityDealerInfo_ListContainer, dealerInfoFragment).commit();
        }
        else {
            dealerInfoFragment = (DealerInfoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "dealer_info_fragment");
            // An offer fragment is saved only while one was open, so finding one here means the
            // offer view must be shown instead of the list.
            Fragment tmp = getSupportFragmentManager().getFragment(savedInstanceState, "offer_fragment");
            if (tmp != null) {
                offerFragment = (OfferFragment) tmp;
                offerContainer.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chat button is shown only when the offer container is hidden.
        setChatButtonVisible(offerContainer.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void openChat() {
        Analytics.trackChatOpened(getScreenName());
        if (dealer != null) {
            Intent intent = new Intent(DealerInfoActivity.this, ChatActivity.class);
            // With isChatWithoutDealer set, the chat opens with no dealer extras.
            if (!AppConfig.isChatWithoutDealer) {
                intent.putExtra("dealer_ID", dealer.dealerId);
                intent.putExtra("dealer_name", dealer.name);
            }
            // With an incomplete profile the registration screen is opened under request code 566
            // instead, and the chat is not started here.
            if(AppUtils.isProfileComplete(this)) {
                startActivity(intent);
            }
            else{
                startActivityForResult(AppUtils.getRegistrationIntent(this), 566);
            }
        }
    }

    @Override
    protected boolean shouldShowChatButton() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        getSupportFragmentManager().putFragment(outState, "dealer_info_fragment", dealerInfoFragment);
        if (offerFragment != null) {
            getSupportFragmentManager().putFragment(outState, "offer_fragment", offerFragment);
        }
    }

    @Override
    protected void onStart() {
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppUtils.postAnalyticsEventWithValue(DealerInfoActivity.this, "DEALER_CARD_VISIT", null, System.currentTimeMillis() - startTime);
        super.onStop();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dealer_info;
    }

    @Override
    public void onBackPressed() {
        // While an offer is open, back closes it instead of leaving the screen. The fragment is
        // removed and the field nulled so a later save won't store it, and the options menu is
        // handed back to the info fragment.
        if (offerContainer.getVisibility() == View.VISIBLE) {
            offerContainer.setVisibility(View.GONE);
            setChatButtonVisible(true);
            if (offerFragment != null) {
                offerFragment.setHasOptionsMenu(false);
                getSupportFragmentManager().beginTransaction().remove(offerFragment).commit();
                offerFragment = null;
            }
            listContainer.setVisibility(View.VISIBLE);
            dealerInfoFragment.setHasOptionsMenu(true);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void setItemChecked(int adapterIndex, boolean checked) {
        // Index toggles from the adapter are passed straight on to the info fragment.
        dealerInfoFragment.onSpecialPageChanged(adapterIndex, checked);
    }

    @Override
    public void showOffer(String offerId, boolean isModel, int adapterIndex, boolean askedForInventories, boolean showPriceCheck, Dealer dealer) {
        listContainer.setVisibility(View.GONE);
        offerContainer.setVisibility(View.VISIBLE);
        dealerInfoFragment.setHasOptionsMenu(false);
        // replace discards any offer fragment already in the container. The info fragment's menu
        // was switched off above so that only the offer's menu appears.
        offerFragment = OfferFragment.newInstance(isModel, false, offerId, adapterIndex, askedForInventories, showPriceCheck, dealer);
        getSupportFragmentManager().beginTransaction().replace(R.id.ActivityDealerInfo_OfferContainer, offerFragment).commit();
    }
}
