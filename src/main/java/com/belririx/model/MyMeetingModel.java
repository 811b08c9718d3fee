/*
 * Holds one meeting read from a server map by setProperties: id, comment total, title,
 * description, attachments, creation time, creator id and image, comments, participants and
 * proposals. The lists are kept as the same objects found in the map, so changes through either
 * side are shared. Project name and meeting time are set only through their setters. Because the
 * class is Serializable, serializing an instance needs the stored lists and their elements to be
 * serializable too.
 */
package com.belririx.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MyMeetingModel implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private List mMeetingAttachments;
	private List mParticipantList;
	private List mMeetingPropsalList;
	private List<Map<String, Object>> mMeetingCommentList;
	private String mMeetingTime;
	private String mImageURL;
	private String mCreateDateTime;
	private String mProjectName;
	private String mMeetingDescription;
	private String mMeetingTitle;
	private int mCreatorId;
	private long mMeetingId;
	private int mTotalComments;

	public void setProperties(Map<String,Object> p_map) {

		// MeetingId is unboxed to int and then widened to long; a missing key throws
		// NullPointerException.
		this.mMeetingId = ((Integer)p_map.get("MeetingId")).intValue();
		// Taken as the server's count, not computed from the comment list.
		this.mTotalComments = (Integer)p_map.get("TotalComments");
		this.mMeetingTitle = (String) p_map.get("Title");
		this.mMeetingAttachments = (List) p_map.get("MeetingAttachments");
		this.mMeetingDescription = (String) p_map.get("Description");

		// only the first "|"-separated part of the creation time is kept
		String l_datetime = p_map.get("CreatedOnTimeString")
				.toString();
		// The pipe is escaped because split takes a regular expression; "x|y" gives "x", and a
		// value with no pipe is kept whole.
		l_datetime = l_datetime.split("\\|")[0];
		this.mCreateDateTime = l_datetime;

		// CreatorDetails must be present, and its UserId must be an Integer, or these reads throw.
		Map<String,Object> l_creatorDetails = (Map) p_map.get("CreatorDetails");
		this.mCreatorId = ((Integer)l_creatorDetails.get("UserId")).intValue();
		this.mImageURL = (String) l_creatorDetails.get("MobileImageUrl");

		// The comments are kept as the server's maps.
		this.mMeetingCommentList = (List) p_map.get("MeetingComments");

		// Stored as-is, with no null check, so getters may return null when the key is absent.
		this.mParticipantList = (List) p_map.get("ParticipantsList");

		this.mMeetingPropsalList = (List) p_map.get("MeetingProposalsList");

	}

	public String getmMeetingTitle() {
		return mMeetingTitle;
	}

	public void setmMeetingTitle(String mMeetingTitle) {
		this.mMeetingTitle = mMeetingTitle;
	}

	public String getmProjectName() {
		return mProjectName;
	}

	public void setmProjectName(String mProjectName) {
		this.mProjectName = mProjectName;
	}

	public String getmMeetingTime() {
		return mMeetingTime;
	}

	public void setmMeetingTime(String mMeetingTime) {
		this.mMeetingTime = mMeetingTime;
	}

	public String getmImageURL() {
		return mImageURL;
	}

	public void setmImageURL(String mImageURL) {
		this.mImageURL = mImageURL;
	}

	public String getmCreateDateTime() {
		return mCreateDateTime;
	}

	public void setmCreateDateTime(String mCreateDateTime) {
		this.mCreateDateTime = mCreateDateTime;
	}

	public List<Map<String, Object>> getmMeetingCommentList() {
		return mMeetingCommentList;
	}

	public void setmMeetingCommentList(List<Map<String, Object>> mMeetingCommentList) {
		this.mMeetingCommentList = mMeetingCommentList;
	}

	public long getmMeetingId() {
		return mMeetingId;
	}

	public void setmMeetingId(long mMeetingId) {
		this.mMeetingId = mMeetingId;
	}

	public List getmParticipantList() {
		return mParticipantList;
	}

	public void setmParticipantList(List mParticipantList) {
		this.mParticipantList = mParticipantList;
	}

	public List getmMeetingPropsalList() {
		return mMeetingPropsalList;
	}

	public void setmMeetingPropsalList(List mMeetingPropsalList) {
		this.mMeetingPropsalList = mMeetingPropsalList;
	}

	public String getmMeetingDescription() {
		return mMeetingDescription;
	}

	public void setmMeetingDescription(String mMeetingDescription) {
		this.mMeetingDescription = mMeetingDescription;
	}

	public List getmMeetingAttachments() {
		return mMeetingAttachments;
	}

	public void setmMeetingAttachments(List mMeetingAttachments) {
		this.mMeetingAttachments = mMeetingAttachments;
	}

	public int getmTotalComments() {
		return mTotalComments;
	}

	public void setmTotalComments(int mTotalComments) {
		this.mTotalComments = mTotalComments;
	}

	public int getmCreatorId() {
		return mCreatorId;
	}

	public void setmCreatorId(int mCreatorId) {
		this.mCreatorId = mCreatorId;
	}

}
