package com.belririx.model;

import java.util.Map;

public class CheckListChildModel {
	private long mCheckListId;
	private long mCompletedByUserId;
	private long mId;
	private long mStatus;
	private String mTitle;
	private boolean mIsEncrypted;
	
	/**
	 * @return the mCheckListId
	 */
	public long getmCheckListId() {
		return mCheckListId;
	}
	/**
	 * @param mCheckListId the mCheckListId to set
	 */
	public void setmCheckListId(long mCheckListId) {
		this.mCheckListId = mCheckListId;
	}
	/**
	 * @return the mCompletedByUserId
	 */
	public long getmCompletedByUserId() {
		return mCompletedByUserId;
	}
	/**
	 * @param mCompletedByUserId the mCompletedByUserId to set
	 */
	public void setmCompletedByUserId(long mCompletedByUserId) {
		this.mCompletedByUserId = mCompletedByUserId;
	}
	/**
	 * @return the mId
	 */
	public long getmId() {
		return mId;
	}
	/**
	 * @param mId the mId to set
	 */
	public void setmId(long mId) {
		this.mId = mId;
	}

	/**
	 * @return the mStatus
	 */
	public long getmStatus() {
		return mStatus;
	}
	/**
	 * @param mStatus the mStatus to set
	 */
	public void setmStatus(long mStatus) {
		this.mStatus = mStatus;
	}
	/**
	 * @return the mTitle
	 */
	public String getmTitle() {
		return mTitle;
	}
	/**
	 * @param mTitle the mTitle to set
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	/**
	 * @return the mIsEncrypted
	 */
	public boolean ismIsEncrypted() {
		return mIsEncrypted;
	}
	
	/**
	 * @param mIsEncrypted the mIsEncrypted to set
	 */
	public void setmIsEncrypted(boolean mIsEncrypted) {
		this.mIsEncrypted = mIsEncrypted;
	}
	/**
	 * Copies one checklist item map into the fields. Status, Id, CheckListId and CompletedByUserId
	 * must be non-null Integers, and IsEncrypted a non-null Boolean. Otherwise unboxing or
	 * intValue() throws.
	 */
	public void setData ( Map p_user_data ){
		mTitle = (String) p_user_data.get("Title");
		mIsEncrypted = (Boolean) p_user_data.get("IsEncrypted");
		Integer l_status = (Integer) p_user_data.get("Status");
		// intValue() widens into the long field, so stored values stay within the int range.
		mStatus = l_status.intValue();
		Integer l_id = (Integer) p_user_data.get("Id");
		mId = l_id.intValue();
		Integer l_checklist_id = (Integer) p_user_data.get("CheckListId");
		mCheckListId = l_checklist_id.intValue();
		Integer l_user_id=		(Integer) 	p_user_data.get("CompletedByUserId");
		mCompletedByUserId = l_user_id.intValue();
	}
}
