/*
 * Represents one user row in project management, built from a server map by setProperties. Id,
 * email, name and image URL come from the nested UserProfile map, while permission, follow and
 * add-others flags come from the outer map. Two instances are equal when their emails match, and
 * they order by name through compareTo, so the two use different fields.
 */
package com.belririx.model;

import java.util.Map;

public class ManageProjectsModel implements	Comparable<ManageProjectsModel> {

	private long mUserId;
	private int mUserPermission;
	private String mManageName;
	private String mManageEmail;
	private String mManageProfilepic;
	private boolean mManageFollowStatus;
	private boolean mCanAddOthers;

	public void setProperties(Map p_map) {
		// A missing UserProfile makes the UserId read below throw NullPointerException.
		Map l_userDetails = (Map) p_map.get("UserProfile");
		mUserPermission = (Integer)p_map.get("UserPermission");
		// UserId arrives as an Integer and is widened to long.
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

		// Requires the exact same class, so a subclass instance is never equal; a null email on
		// the other object throws NullPointerException.
		if (p_object != null && p_object.getClass() == getClass()) {
			ManageProjectsModel l_model = (ManageProjectsModel) p_object;
			l_result = l_model.mManageEmail.equals(this.mManageEmail);
		}
		return l_result;

	}

	public int compareTo(ManageProjectsModel another) {

		// Case-sensitive String order, so "Zed" sorts before "adam"; a null name on either side
		// throws NullPointerException.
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

	public int getmUserPermission() {
		return mUserPermission;
	}

	public void setmUserPermission(int mUserPermission) {
		this.mUserPermission = mUserPermission;
	}

}
