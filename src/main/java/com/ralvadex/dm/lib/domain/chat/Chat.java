/*
 * Represents one chat with a dealer, keyed by dealerId, and lets it be marked as reviewed through
 * the Reviewable methods. Whether the unreviewed state shows at all depends on
 * AppConfig.notReviewedEventsIndication. Equality stays at object identity, so lookups by dealer
 * go through find.
 */
package com.ralvadex.dm.lib.domain.chat;

import com.ralvadex.dm.lib.domain.Reviewable;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Chat implements Reviewable, Serializable {

	@SerializedName("DealerId")
	public String dealerId;

	@SerializedName("SpecialAbilityType")
	public int specialAbilityType;

	@SerializedName("LastMessageTime")
	public Date lastMessageTime;

	@SerializedName("DealerName")
	public String dealerName;

	@SerializedName("LastMessage")
	public String lastMessage;

	@SerializedName("DealerIconUrl")
	public String dealerIconUrl;

	private boolean reviewStatus = true;

	public Chat() {
	}

	/**
	 * Returns the first chat whose dealerId matches, or null when dealerId is null or nothing
	 * matches. The list itself must not be null, because isEmpty is called on it.
	 */
	public static Chat find(List<Chat> list, String dealerId) {
		if (dealerId != null && !list.isEmpty()) {
			for (Chat chat : list) {
				if (dealerId.equals(chat.dealerId)) {
					return chat;
				}
			}
		}
		return null;
	}

	@Override
	public String getId() {
		return dealerId;
	}

	@Override
	public boolean isReviewed() {
		// With the indication flag off, every chat reports reviewed whatever setReviewed stored.
		return AppConfig.notReviewedEventsIndication ? reviewStatus : true;
	}

	@Override
	public void setReviewed(boolean reviewed) {
		reviewStatus = reviewed;
	}

	@Override
	public boolean equals(Object o) {
		// Keeps Object identity, so two chats with the same dealerId are not equal.
		return super.equals(o);
	}

}
