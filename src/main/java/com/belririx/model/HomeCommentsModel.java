/*
 * Holds one comment filled from a loosely typed map by setProperties and read back through
 * getters, with toString yielding the comment text. setProperties reads the top-level keys, a
 * nested CreatorDetails map for the author, and an Attachments list whose entries each become a
 * FileAttachementModel. A read flag is reset to false on each parse and otherwise changes only
 * through setDoneReading.
 */
package com.belririx.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCommentsModel {
	
	private String mComment,mCommentImage,mCommentUserName,mCommentEmail,mCommentDate;
	private long mCommentId;
	private long mCommentUserid;
	private boolean mIsDeleted;
	private String mDeleteMessageString;
	private boolean isShared;
	private double mLatitude;
	private double mLongitude;
	private String mLocationAddress;
	/**
	 * Null when the map has no Attachments list or an empty one; otherwise it holds one model per
	 * entry, in list order.
	 */
	private ArrayList<FileAttachementModel> mAttachmentList;
	/**
	 * Reset by setProperties, so parsing a comment again marks it unread.
	 */
	private boolean isDoneReading;
	public String getmCommentImage() {
		return mCommentImage;
	}

	public void setmCommentImage(String mCommentImage) {
		this.mCommentImage = mCommentImage;
	}

	public String getmComment() {
		return mComment;
	}

	public void setmComment(String mComment) {
		this.mComment = mComment;
	}

	public String getmCommentDate() {
		return mCommentDate;
	}

	public void setmCommentDate(String mCommentDate) {
		this.mCommentDate = mCommentDate;
	}

	public String getmCommentUserName() {
		return mCommentUserName;
	}

	public void setmCommentUserName(String mCommentUserName) {
		this.mCommentUserName = mCommentUserName;
	}

	/**
	 * IsShared, IsDeleted and CommentId must be present because they are unboxed, and CommentId
	 * must be an Integer. The method can be called again on the same object, since it resets the
	 * read flag and the attachment list before filling them.
	 */
	public void setProperties(Map p_map)
	{
		setDoneReading(false);
		Map l_creator_list=(Map) p_map.get("CreatorDetails");
		
		Object l_latitude=p_map.get("Latitude");
		Object l_longitude=p_map.get("Longitude");
		mLocationAddress=(String)p_map.get("LocationAddress");
		// Missing coordinates become 0.0; a Double is kept, and anything else is cast to Integer
		// and widened, so 5 becomes 5.0.
		if(l_latitude==null)
			mLatitude=0.00;
		else if(l_latitude instanceof Double)
			mLatitude=(Double) l_latitude;
		else
			mLatitude=(Integer)l_latitude;
		
		if(l_longitude==null)
			mLongitude=0.00;
		else if(l_longitude instanceof Double)
			mLongitude=(Double) l_longitude;
		else
			mLongitude=(Integer)l_longitude;
		
		// Without CreatorDetails the author id stays 0 and the image and name stay null.
		if(l_creator_list!=null)
		{
			mCommentUserid=(Integer)l_creator_list.get("UserId");
			mCommentImage=(String)l_creator_list.get("MobileImageUrl");
			mCommentUserName=(String)l_creator_list.get("FormattedName");
		}
		isShared=(Boolean)p_map.get("IsShared");
		mComment=(String)p_map.get("CommentDetails");
		mCommentEmail=(String)p_map.get("EmailReceivedDateTimeString");
		mCommentDate=(String)p_map.get("CommentDateTimeString");
		if(mCommentDate != null && !mCommentDate.equals("")){
			// The regex [|] matches a literal pipe, so "A|B" becomes "A" and a value with no pipe
			// is kept whole; an empty string is left untouched.
			mCommentDate = mCommentDate.split("[|]")[0];
		}
		mIsDeleted=(Boolean)p_map.get("IsDeleted");
		mDeleteMessageString=(String)p_map.get("DeleteMessageString");
		// A deleted comment replaces its text with the delete message, which toString then
		// returns.
		if(mIsDeleted){
			mComment=(String)p_map.get("DeleteMessageString");
		}
		
		mCommentId=(Integer)p_map.get("CommentId");		
		List l_attachment_list=(List) p_map.get("Attachments");
		// Cleared first so a repeated parse keeps none of the attachments from an earlier map.
		this.mAttachmentList=null;
		
		if(l_attachment_list!=null)
		{
			for(int i=0;i<l_attachment_list.size();i++)
			{
				Map l_attachment_map=(Map)l_attachment_list.get(i);
				FileAttachementModel l_file_attachment=new FileAttachementModel();
				l_file_attachment.setProperties(l_attachment_map);
				if(this.mAttachmentList==null){
					this.mAttachmentList=new ArrayList<FileAttachementModel>();
				}
				this.mAttachmentList.add(l_file_attachment);				
			}
		}
	}
	
	/**
	 * Returns a raw List that is null when there were no attachments.
	 */
	public List getmAttachmentList() {
		return mAttachmentList;
	}

	/**
	 * Takes a raw ArrayList; setProperties fills this field only with FileAttachementModel
	 * elements.
	 */
	public void setmAttachmentList(ArrayList mAttachmentList) {
		this.mAttachmentList = mAttachmentList;
	}

	public String getmCommentEmail() {
		return mCommentEmail;
	}

	public void setmCommentEmail(String mCommentEmail) {
		this.mCommentEmail = mCommentEmail;
	}

	public long getmCommentId() {
		return mCommentId;
	}

	public void setmCommentId(long mCommentId) {
		this.mCommentId = mCommentId;
	}

	public long getmCommentUserid() {
		return mCommentUserid;
	}

	public void setmCommentUserid(long mCommentUserid) {
		this.mCommentUserid = mCommentUserid;
	}

	public boolean ismIsDeleted() {
		return mIsDeleted;
	}

	public void setmIsDeleted(boolean mIsDeleted) {
		this.mIsDeleted = mIsDeleted;
	}

	public String getmDeleteMessageString() {
		return mDeleteMessageString;
	}

	public void setmDeleteMessageString(String mDeleteMessageString) {
		this.mDeleteMessageString = mDeleteMessageString;
	}

	/**
	 * Returns the comment text, or the delete message for a deleted comment; it is null if the map
	 * had no CommentDetails.
	 */
	public String toString()
	{
		return mComment;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public String getmLocationAddress() {
		return mLocationAddress;
	}

	public void setmLocationAddress(String mLocationAddress) {
		this.mLocationAddress = mLocationAddress;
	}

	public boolean isDoneReading() {
		return isDoneReading;
	}

	public void setDoneReading(boolean isDoneReading) {
		this.isDoneReading = isDoneReading;
	}
}
