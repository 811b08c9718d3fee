/*
 * Holds one user who can be assigned. setProperties fills it from a user detail map, and getters
 * read it back. Two getters derive display values: getmAssigneeName falls back to the first and
 * last name, and getFullName turns a blank formatted name into null.
 */
package com.belririx.model;

import android.app.Activity;

import java.util.Map;

public class AssigneeModel {
	private String mAssigneeName;
	private String mFullName;
	private String mFirstName;
	private String mLastName;
	private boolean mImageId;
	/**
	 * Set only through its setter; it has no link to the mUserImage URL that setProperties fills.
	 */
	private int mAssigneeImage;
	private String mUserImage;
	private Activity mContext;
	private long mUserId;
	public String getmFirstName() {
		return mFirstName;
	}

	public void setmFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getmLastName() {
		return mLastName;
	}

	public void setmLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public boolean getImageId() {
		return mImageId;
	}

	public void setImageId(boolean imageId) {
		this.mImageId = imageId;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	/**
	 * setProperties fills this from the Email key.
	 */
	private String mEmail;
	/***
	 * Responsible for populating the assignee data from the ProcessTaskData
	 * 
	 * 
	 * @param p_map
	 *            of UserDetail object
	 */
	@SuppressWarnings("boxing")
	public void setProperties(Map p_map, Activity p_context) {
		mContext = p_context;
		// The Integer is unboxed and widened to long, so a missing UserId throws
		// NullPointerException.
		mUserId = (Integer)(p_map.get("UserId"));
		mFirstName = (String) p_map.get("FirstName");
		mLastName = (String) p_map.get("LastName");
		// HasPhoto must be present as a Boolean, because unboxing null throws.
		mImageId = (Boolean) p_map.get("HasPhoto");
		mEmail   =  (String) p_map.get("Email");
		mFullName =  (String) p_map
				.get("FormattedName");
		mUserImage =  (String) p_map
				.get("MobileImageUrl");

	}

	public int getmAssigneeImage() {
		return mAssigneeImage;
	}

	public void setmAssigneeImage(int mAssigneeImage) {
		this.mAssigneeImage = mAssigneeImage;
	}

	public String getmAssigneeName() {
		// setProperties never sets mAssigneeName, so the fallback applies unless the setter was
		// called. For example, "  " with FirstName "A" and LastName "B" gives "A B". If a name
		// part is null, Java concatenation writes it as "null".
		return mAssigneeName != null && mAssigneeName.trim().length() != 0 ? mAssigneeName
				: (mFirstName +" " + mLastName);
	}

	public void setmAssigneeName(String mAssigneeName) {
		this.mAssigneeName = mAssigneeName;
	}


	public String getmUserImage() {
		return mUserImage;
	}

	public void setmUserImage(String mUserImage) {
		this.mUserImage = mUserImage;
	}

	/**
	 * @return the mFullName, or null if it is blank
	 */
	public String getFullName() {
		// Whitespace-only names count as blank too, so callers need to test only for null.
		return mFullName != null && mFullName.trim().length() != 0 ? mFullName : null;
	}

	/**
	 * @return whether the full name is non-blank
	 */
	public boolean isMeaningFullName() {
		String l_full_name = getFullName() ;
		// getFullName already returns null for blank names, so this is true exactly when that
		// result is non-null.
		return l_full_name !=null && l_full_name.trim().length() != 0 ? true : false;
	}

	/**
	 * @return the mFullName
	 */
	public String getmFullName() {
		return mFullName;
	}

	/**
	 * @param mFullName
	 *            the mFullName to set
	 */
	public void setmFullName(String mFullName) {
		this.mFullName = mFullName;
	}

	public long getmUserId() {
		return mUserId;
	}

	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}
}
