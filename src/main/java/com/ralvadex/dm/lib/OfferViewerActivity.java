/*
 * Shows a single offer fragment built from the launching intent's extras and routes chat and
 * activity results around it. The chat button appears only when the i_came_from_chat extra is
 * true. Opening chat with a Dealer in the extras starts ChatActivity directly; otherwise the base
 * class handles it. Activity results are passed on to the fragment.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.fragments.OfferFragment;
import com.ralvadex.dm.lib.sys.AppConfig;

/**
 * Activity showing offers.
 * Used for standalone offer start.
 */
public class OfferViewerActivity extends BaseActivity {

    /**
     * Kept so onActivityResult can forward results to the fragment.
     */
    OfferFragment offerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built from the intent extras, with -1 passed as the index argument.
        this.offerFragment = OfferFragment.fromExtras(getIntent().getExtras(), -1);
        // Show fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ActivityOfferViewer_Container, offerFragment)
                .commit();
        showContent();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_offer_viewer;
    }

    @Override
    protected boolean shouldShowChatButton() {
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing flag both hide the chat button.
        return extras != null && extras.getBoolean("i_came_from_chat");
    }

    @Override
    protected void openChat() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a serialized dealer, or without extras at all, control falls through to the
            // base openChat.
            Dealer dealer = (Dealer) extras.getSerializable("dealer");
            if (dealer != null) {
                Intent i = new Intent(this, ChatActivity.class);
                // Dealer data is not passed through the intent in KMR builds
                if (!AppConfig.kmr) {
                    i.putExtra("dealer_ID", dealer.dealerId);
                    i.putExtra("dealer_name", dealer.name);
                }
                startActivity(i);
                return;
            }
        }
        super.openChat();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed on only once the fragment was created in onCreate.
        if (offerFragment != null) {
            offerFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
