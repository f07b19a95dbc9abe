package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

/**
 * Host of an offer list that can open one offer in place of the list.
 */
public interface OfferListener {
	/**
	 * @param offerId     id of the dealer special or personal offer
	 * @param isPersonal  true for a personal (user) offer, false for a dealer special
	 * @param index       position of the offer in the host's list
	 * @param isFirst     true when no offer comes before it in the list
	 * @param isLast      true when no offer comes after it in the list
	 * @param dealer      dealer the offer belongs to, or null when the offer names it itself
	 */
	void showOffer(String offerId, boolean isPersonal, int index, boolean isFirst, boolean isLast, Dealer dealer);
}
