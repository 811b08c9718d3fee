/*
 * Holds one comment record parsed from a loosely typed map, plus a processed flag that callers set
 * on their own. setProperties reads the top-level keys, a nested CreatorDetails map for the
 * author, and an Attachments list whose entries each go through
 * CommentsFileAttachment.setProperties. The getters and setters then expose or override what was
 * parsed.
 */
package com.belririx.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetCommentsModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String mUserImage;
	private String mUserName;
	private String mCommentDetail;
	private String mPostedTime;
	private String mViaEmail;
	/**
	 * Processed marker, false until setProcessed is called; setProperties never changes it, so it
	 * is independent of any parsed field.
	 */
	private boolean status=false;	
	private long mCommentId;
	private long mCommentUserid;
	private boolean mIsDeleted;
	private String mDeleteMessageString;
	
	private boolean isShared;
	private double mLatitude;
	private double mLongitude;
	private String mLocationAddress;
	/**
	 * Set only by setProperties; being transient, it is not written when the object is serialized
	 * and reads back as null after deserialization.
	 */
	private transient Context mContext;
	/**
	 * Stays null, not empty, when the map has no attachments or an empty list, so callers of the
	 * getter must check for null.
	 */
	private List<CommentsFileAttachment> mAttachmentUrl;
	
	/**
	 * IsShared, CommentId and IsDeleted must be present because their values are unboxed;
	 * CommentId must arrive as an Integer, which is then widened to long.
	 */
	public void setProperties(Map p_map, Context p_context){
		mContext=p_context;
		isShared=(Boolean)p_map.get("IsShared");
		mCommentId=(Integer)p_map.get("CommentId");
		mCommentDetail=(String)p_map.get("CommentDetails");
		Object l_latitude=p_map.get("Latitude");
		Object l_longitude=p_map.get("Longitude");
		mLocationAddress=(String)p_map.get("LocationAddress");
		// A missing coordinate becomes 0.0, and a Double is taken as is; any other value is cast
		// to Integer and widened, so 12 becomes 12.0.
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
		mIsDeleted=(Boolean)p_map.get("IsDeleted");
		mDeleteMessageString=(String)p_map.get("DeleteMessageString");
		
		// A deleted comment shows the delete message as its text, so the original CommentDetails
		// value is discarded.
		if(mIsDeleted){
			mCommentDetail=(String)p_map.get("DeleteMessageString");
		}
		
		Map l_creator_detail=(Map)p_map.get("CreatorDetails");
		
		// Without CreatorDetails the author id stays 0 and the name and image stay null.
		if(l_creator_detail!=null){
			mCommentUserid=(Integer)l_creator_detail.get("UserId");
			mUserName=(String)l_creator_detail.get("FormattedName");
			this.mUserImage=(String)l_creator_detail.get("MobileImageUrl");
		}
		mViaEmail=(String)p_map.get("EmailReceivedDateTimeString");
		mPostedTime=(String)p_map.get("CommentDateTimeString");
		
		// Keeps the text before the first '|', so "A|B" becomes "A"; a non-empty value must
		// contain '|', because substring rejects the -1 that indexOf returns otherwise.
		if(mPostedTime != null && !mPostedTime.equals("")){
			mPostedTime = mPostedTime.substring(0, mPostedTime.indexOf("|"));
		}
		
		List l_attachment_list=(List) p_map.get("Attachments");
		
		if(l_attachment_list!=null&&l_attachment_list.size()>0)
		{
			for(int i=0;i<l_attachment_list.size();i++){
				Map l_attachment_map=(Map)l_attachment_list.get(i);
				
				CommentsFileAttachment l_file_attachment=new CommentsFileAttachment();
				l_file_attachment.setProperties(l_attachment_map);
				
				// The list is created on the first attachment; a second setProperties call appends
				// to the list already held rather than replacing it.
				if(this.mAttachmentUrl==null){
					this.mAttachmentUrl=new ArrayList<CommentsFileAttachment>();
				}
				this.mAttachmentUrl.add(l_file_attachment);				
			}
		}		
	}
	
	public String getmUserImage() {
		return mUserImage;
	}
	public void setmUserImage(String mUserImage) {
		this.mUserImage = mUserImage;
	}
	public List<CommentsFileAttachment> getmAttachmentUrl() {
		return mAttachmentUrl;
	}
	public void setmAttachmentUrl(List<CommentsFileAttachment> mAttachmentUrl) {
		this.mAttachmentUrl = mAttachmentUrl;
	}
	public String getmUserName() {
		return mUserName;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public String getmCommentDetail() {
		return mCommentDetail;
	}
	public void setmCommentDetail(String mCommentDetail) {
		this.mCommentDetail = mCommentDetail;
	}
	public String getmPostedTime() {
		return mPostedTime;
	}
	public void setmPostedTime(String mPostedTime) {
		this.mPostedTime = mPostedTime;
	}
	public String getmViaEmail() {
		return mViaEmail;
	}
	public void setmViaEmail(String mViaEmail) {
		this.mViaEmail = mViaEmail;
	}
	public void setProcessed(boolean b)
	{
		this.status=b;
	}
	public boolean isProcessed()
	{
		return status;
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
}
