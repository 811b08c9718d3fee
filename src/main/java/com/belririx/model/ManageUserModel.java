/*
 * Represents one managed user, built from a server map by setProperties. Id, email, name and image
 * URL come from the nested UserProfile map, and the follow and add-others flags come from the
 * outer map. Equality compares only emails, while compareTo orders by name.
 */
package com.belririx.model;

import java.util.Map;

public class ManageUserModel implements	Comparable<ManageUserModel> {

	private long mUserId;
	private String mManageName;
	private String mManageEmail;
	private String mManageProfilepic;
	private boolean mManageFollowStatus;
	private boolean mCanAddOthers;

	public void setProperties(Map p_map) {
		// A missing UserProfile makes the next read throw NullPointerException; UserId is widened
		// from Integer to long.
		Map l_userDetails = (Map) p_map.get("UserProfile");
		mUserId = (Integer)l_userDetails.get("UserId");
		this.mManageEmail = (String) l_userDetails.get("Email");
		this.mManageName = (String) l_userDetails.get("FormattedName");
		this.mManageProfilepic = (String) l_userDetails.get("MobileImageUrl");
		this.mManageFollowStatus = (Boolean) p_map.get("Follow");
		this.mCanAddOthers = (Boolean) p_map.get("CanAddOtherUser");
	}

	public String getmManageName() {
		return mManageName;
	}

	public void setmManageName(String mManageName) {
		this.mManageName = mManageName;
	}

	public String getmManageEmail() {
		return mManageEmail;
	}

	public void setmManageEmail(String mManageEmail) {
		this.mManageEmail = mManageEmail;
	}

	public String getmManageProfilepic() {
		return mManageProfilepic;
	}

	public void setmManageProfilepic(String mManageProfilepic) {
		this.mManageProfilepic = mManageProfilepic;
	}

	public boolean ismManageFollowStatus() {
		return mManageFollowStatus;
	}

	public void setmManageFollowStatus(boolean mManageFollowStatus) {
		this.mManageFollowStatus = mManageFollowStatus;
	}

	@Override
	public boolean equals(Object p_object) {
		boolean l_result = false;

		// Exact class match only; a null email on the other object throws NullPointerException.
		if (p_object != null && p_object.getClass() == getClass()) {
			ManageUserModel l_model = (ManageUserModel) p_object;
			l_result = l_model.mManageEmail.equals(this.mManageEmail);
		}
		return l_result;

	}

	public int compareTo(ManageUserModel another) {

		// Case-sensitive ordering, so upper-case names sort before lower-case ones, e.g. "Zed"
		// before "adam"; a null name throws.
		return mManageName.compareTo(another.mManageName);
	}

	public boolean ismCanAddOthers() {
		return mCanAddOthers;
	}

	public void setmCanAddOthers(boolean mCanAddOthers) {
		this.mCanAddOthers = mCanAddOthers;
	}

	public long getmUserId() {
		return mUserId;
	}

	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}

}
