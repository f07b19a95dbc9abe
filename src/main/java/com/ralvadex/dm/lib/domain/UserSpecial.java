/*
 * User-specific special offer that extends Special with a call contact, exposed as its only dealer
 * contact. Equality and hashing use specialId alone, and isReviewed returns true unless AppConfig
 * enables not-reviewed indication.
 */
package com.ralvadex.dm.lib.domain;

import com.ralvadex.dm.lib.sys.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSpecial extends Special implements Serializable{

	private static final long serialVersionUID = 1541441115077816648L;
	
	private boolean reviewStatus2;
	
	@SerializedName("CallContact")
	public String callContact;
	
	@Override
	public List<DealerContact> getContacts(){
		// Builds a new one-item list on each call; the contact's Phone is callContact even when
		// that is null.
		List<DealerContact> ans = new ArrayList<DealerContact>();
		DealerContact item = new DealerContact();
		item.Phone = callContact;
		ans.add(item);
		return ans;
	}
	
	@Override
	public boolean isReviewed() {
		if (!AppConfig.notReviewedEventsIndication)
            return true;
		return super.isReviewed();
	}
	
	public boolean getReviewStatus2() {
		return reviewStatus2;
	}
	
	public void setReviewStatus2(boolean status) {
		reviewStatus2 = status;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The getClass comparison means a plain Special or another subclass never equals a
		// UserSpecial, and specialId must be non-null here and in hashCode.
		if (o == null || getClass() != o.getClass())
			return false;
		UserSpecial that = (UserSpecial) o;
		return specialId.equals(that.specialId);
	}
	
	@Override
	public int hashCode() {
		return specialId.hashCode();
	}

    public static class UserSpecialList {
        public List<UserSpecial> userSpecials;

        public UserSpecialList(List<UserSpecial> userSpecials) {
            this.userSpecials = userSpecials;
        }
    }
}
