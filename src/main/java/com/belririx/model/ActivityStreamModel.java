/*
 * Holds one activity stream entry. setProperties fills it in a single pass from a map of server
 * fields, and plain getters and setters read it back. setProperties takes the acting user from the
 * nested ByUserDetail map and the assignee from ForUserDetail. It then copies the task and comment
 * fields, cuts the activity time at its first '|', and turns each AttachmentList map into a
 * FileAttachementModel. The processed flag is separate local state that only setProcessed changes.
 */
package com.belririx.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POJO class for Activity stream entity
 * 
 */
public class ActivityStreamModel {

	private String mUserName;
	private String mTypeName;
	private int mTaskType;
	private String mAssigneeName;
	private String mUserProfilePic;
	/**
	 * Holds the HasPhoto flag from ByUserDetail, not an id; true means the acting user has a photo
	 * at mUserProfilePic.
	 */
	private boolean mImageId;
	/**
	 * After setProperties this holds only the part of ActivityDateString before its first '|'.
	 */
	private String mTime;
	private String mProjectName;
	private String mTaskTitle;
	private String mTaskDescription;
	private String mComments;
	private int mNumberOfComments;
	private String mFileExtension;
	private String mOriginalName;
	/**
	 * Starts false, and only setProcessed changes it; setProperties leaves it as it is.
	 */
	private boolean status = false;
	private String mAssigneeImage;
	private String mAssigneeEmail;
	private String mUserEmail;
	/**
	 * setProperties fills this from the EmailReceivedDateTimeString key.
	 */
	private String mCommentEmail;
	/**
	 * Stays null until setProperties meets the first attachment, so an entry with an empty
	 * AttachmentList returns null here, not an empty list.
	 */
	private List<FileAttachementModel> mAttachmentUrl;
	private long mTaskId;
	public long getmTaskId() {
		return mTaskId;
	}

	/**
	 * The boxed Long is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setmTaskId(Long mTaskId) {
		this.mTaskId = mTaskId;
	}

	private Context mContext;
	private boolean mIsEncrypted ;
	public List<FileAttachementModel> getmAttachmentUrl() {
		return mAttachmentUrl;
	}

	public void setmAttachmentUrl(List<FileAttachementModel> mAttachmentUrl) {
		this.mAttachmentUrl = mAttachmentUrl;
	}

	public String getmCommentEmail() {
		return mCommentEmail;
	}

	public void setmCommentEmail(String mCommentEmail) {
		this.mCommentEmail = mCommentEmail;
	}

	/**
	 * Responsible for taking the parameter for individual GS listview
	 * 
	 * @param p_user_properties
	 *            : Individual Grapple Stream
	 * */
	public void setProperties(Map p_user_properties, Context p_context) {
		mContext = p_context;
		// The Boolean cast is unboxed into a primitive, so the key must be present with a Boolean
		// value, or a NullPointerException follows. The same holds for HasPhoto, ParentTypeId,
		// TotalComments and TaskId below.
		mIsEncrypted = (Boolean) p_user_properties.get("IsEncrypted");
		// ByUserDetail must be a Map; if it is missing, the next line throws NullPointerException.
		Map l_by_user_detail = (Map) p_user_properties.get("ByUserDetail");
		mUserName = (String) l_by_user_detail.get("FormattedName");
		mUserEmail = (String) l_by_user_detail.get("Email");
		mImageId = (Boolean) l_by_user_detail.get("HasPhoto");
		mUserProfilePic = (String) l_by_user_detail.get("MobileImageUrl");

		// ForUserDetail has the same requirement, and it supplies the assignee's name, email and
		// image.
		Map l_for_user_name = (Map) p_user_properties.get("ForUserDetail");
		mAssigneeName = (String) l_for_user_name.get("FormattedName");
		mAssigneeEmail = (String) l_for_user_name.get("Email");
		mAssigneeImage = (String) l_for_user_name.get("MobileImageUrl");

		mProjectName = (String) p_user_properties.get("FolderName");
		// The map's TaskDescription becomes the title, and TaskDetails becomes the description.
		mTaskTitle = (String) p_user_properties.get("TaskDescription");
		mTaskDescription = (String) p_user_properties.get("TaskDetails");
		// The value must be an Integer; a Long or another Number throws ClassCastException.
		mTaskType =(Integer) ( p_user_properties.get("ParentTypeId"));
		mTypeName = (String) p_user_properties.get("TypeName");
		mNumberOfComments = (Integer) p_user_properties.get("TotalComments");
		mComments = (String) p_user_properties.get("CommentDetails");
		mTime = (String) p_user_properties.get("ActivityDateString");
		// indexOf gives the position of the first '|', so "abc|def" becomes "abc" through
		// substring(0, 3). If there is no '|', indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		mTime =mTime.substring(0,mTime.indexOf("|"));
		mCommentEmail =(String) p_user_properties.get("EmailReceivedDateTimeString");
		// The Integer is widened to the long field, so ids above the int range cannot arrive
		// through this path.
		mTaskId= (Integer) p_user_properties.get("TaskId");
		List l_attachment_list = (List) p_user_properties.get("AttachmentList");
		// AttachmentList must be present. An empty list skips the loop and leaves mAttachmentUrl
		// unchanged.
		for (int i = 0; i < l_attachment_list.size(); i++) {
			Map l_attachment_map = (Map) l_attachment_list.get(i);
			FileAttachementModel l_file_attachment = new FileAttachementModel();
			l_file_attachment.setProperties(l_attachment_map);
			// The list is created on first use and never reset, so calling setProperties again
			// appends to the attachments from the earlier call.
			if (mAttachmentUrl == null) {
				mAttachmentUrl = new ArrayList<FileAttachementModel>();
			}
			mAttachmentUrl.add(l_file_attachment);
		}

	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmTypeName() {
		return mTypeName;
	}

	public void setmTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}

	public int getmTaskType() {
		return mTaskType;
	}

	public void setmTaskType(int mTaskType) {
		this.mTaskType = mTaskType;
	}

	public String getmAssigneeName() {
		return mAssigneeName;
	}

	public void setmAssigneeName(String mAssigneeName) {
		this.mAssigneeName = mAssigneeName;
	}

	public boolean getmImageId() {
		return mImageId;
	}

	public void setmImageId(boolean mImageId) {
		this.mImageId = mImageId;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmProjectName() {
		return mProjectName;
	}

	public void setmProjectName(String mProjectName) {
		this.mProjectName = mProjectName;
	}

	public String getmTaskTitle() {
		return mTaskTitle;
	}

	public void setmTaskTitle(String mTaskTitle) {
		this.mTaskTitle = mTaskTitle;
	}

	public String getmComments() {
		return mComments;
	}

	public void setmComments(String mComments) {
		this.mComments = mComments;
	}

	public int getmNumberOfComments() {
		return mNumberOfComments;
	}

	public void setmNumberOfComments(int mNumberOfComments) {
		this.mNumberOfComments = mNumberOfComments;
	}

	public String getmFileExtension() {
		return mFileExtension;
	}

	public void setmFileExtension(String mFileExtension) {
		this.mFileExtension = mFileExtension;
	}

	public String getmOriginalName() {
		return mOriginalName;
	}

	public void setmOriginalName(String mOriginalName) {
		this.mOriginalName = mOriginalName;
	}

	public String getmUserProfilePic() {
		return mUserProfilePic;
	}

	public void setmUserProfilePic(String mUserProfilePic) {
		this.mUserProfilePic = mUserProfilePic;
	}

	public void setProcessed(boolean processed) {
		status = processed;
	}

	public boolean isProcessed() {
		return status;
	}

	public String getmTaskDescription() {
		return mTaskDescription;
	}

	public void setmTaskDescription(String mTaskDescription) {
		this.mTaskDescription = mTaskDescription;
	}

	public String getmAssigneeImage() {
		return mAssigneeImage;
	}

	public void setmAssigneeImage(String mAssigneeImage) {
		this.mAssigneeImage = mAssigneeImage;
	}

	public String getmAssigneeEmail() {
		return mAssigneeEmail;
	}

	public void setmAssigneeEmail(String mAssigneeEmail) {
		this.mAssigneeEmail = mAssigneeEmail;
	}

	public String getmUserEmail() {
		return mUserEmail;
	}

	public void setmUserEmail(String mUserEmail) {
		this.mUserEmail = mUserEmail;
	}

	public boolean ismIsEncrypted() {
		return mIsEncrypted;
	}

	public void setmIsEncrypted(boolean mIsEncrypted) {
		this.mIsEncrypted = mIsEncrypted;
	}

}
