/*
 * Records a dealer's thread with its last update time and item count, all read from JSON.
 */
package com.ralvadex.dm.lib.domain.chat;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ThreadItem {

	@SerializedName("DealerId")
	public String dealerId;

	@SerializedName("LastUpdateTime")
	public Date lastUpdateTime;

	@SerializedName("ItemsCount")
	public int itemsCount;

	/**
	 * Wraps a list of threads so it can be passed as one object.
	 */
	public static class ThreadItemList {
		public List<ThreadItem> list;

		public ThreadItemList(List<ThreadItem> list) {
			this.list = list;
		}
	}

}
