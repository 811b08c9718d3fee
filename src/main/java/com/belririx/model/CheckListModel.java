package com.belririx.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckListModel {
	private long mCreatedByUserId;
	private long mId;
	private boolean mIsEncrypted;
	private boolean mIsRecent;
	private String mName;
	private long mParentId;
	private long mParentTypeId;
	/**
	 * Created once and only appended to, so calling setDataToFields twice duplicates the items.
	 * setmItems swaps in the caller's list.
	 */
	private List<CheckListChildModel> mItems = new ArrayList<CheckListChildModel>();
	/**
	 * Holds the raw "items" list from the last setDataToFields call.
	 */
	private List totalItems;
	
	/**
	 * @return the mCreatedByUserId
	 */
	public long getmCreatedByUserId() {
		return mCreatedByUserId;
	}
	
	/**
	 * @param mCreatedByUserId the mCreatedByUserId to set
	 */
	public void setmCreatedByUserId(long mCreatedByUserId) {
		this.mCreatedByUserId = mCreatedByUserId;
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
	 * @return the mIsRecent
	 */
	public boolean ismIsRecent() {
		return mIsRecent;
	}
	
	/**
	 * @param mIsRecent the mIsRecent to set
	 */
	public void setmIsRecent(boolean mIsRecent) {
		this.mIsRecent = mIsRecent;
	}
	
	/**
	 * @return the mName
	 */
	public String getmName() {
		return mName;
	}
	
	/**
	 * @param mName the mName to set
	 */
	public void setmName(String mName) {
		this.mName = mName;
	}
	
	/**
	 * @return the mParentId
	 */
	public long getmParentId() {
		return mParentId;
	}
	
	/**
	 * @param mParentId the mParentId to set
	 */
	public void setmParentId(long mParentId) {
		this.mParentId = mParentId;
	}
	
	/**
	 * @return the mParentTypeId
	 */
	public long getmParentTypeId() {
		return mParentTypeId;
	}
	
	/**
	 * @param mParentTypeId the mParentTypeId to set
	 */
	public void setmParentTypeId(long mParentTypeId) {
		this.mParentTypeId = mParentTypeId;
	}
	
	/**
	 * @return the mItems
	 */
	public List<CheckListChildModel> getmItems() {
		return mItems;
	}
	
	/**
	 * @param mItems the mItems to set
	 */
	public void setmItems(List<CheckListChildModel> mItems) {
		this.mItems = mItems;
	}
	
	/**
	 * Fills the checklist from a map. CreatedByUserId, Id, ParentId and ParentTypeId must be
	 * non-null Integers, and IsEncrypted and IsRecent non-null Booleans, or unboxing throws
	 * NullPointerException.
	 */
	public void setDataToFields(Map p_user_data) {
		{
			Integer l_created_by_user_id = (Integer) p_user_data.get("CreatedByUserId");
			mCreatedByUserId = l_created_by_user_id.intValue();

			Integer l_id = (Integer) p_user_data.get("Id");
			mId = l_id.intValue();

			mIsEncrypted = (Boolean) p_user_data.get("IsEncrypted");
			mIsRecent    = (Boolean) p_user_data.get("IsRecent");

			mName = (String) p_user_data.get("Name");
			Integer l_parente_id = (Integer) p_user_data.get("ParentId");
			mParentId = l_parente_id.intValue();
			Integer l_parent_typr = (Integer) p_user_data.get("ParentTypeId");
			mParentTypeId = l_parent_typr.intValue();
			// This key is lower-case "items", unlike the others. A missing list throws on size(),
			// and an empty one adds nothing.
			totalItems = ((List)p_user_data.get("items"));
			for(int i= 0; i<totalItems.size(); i++ ){
				CheckListChildModel l_checklist_model = new CheckListChildModel();
				// Each element must be a Map. mItems keeps the order of the source list.
				l_checklist_model.setData((Map)totalItems.get(i));
				mItems.add(l_checklist_model);
			}
			
		}
	}
}
