/*
 * Holds one task row's data and display state, filled by setProperties from a map of the task's
 * server fields. setProperties casts each key to its field, splits the pipe-separated due-date and
 * created-on strings, and turns each "TaskComments" entry into a HomeCommentsModel. After filling,
 * the comment list can grow through addComment, and getmTotalComments reconciles its size with the
 * reported total. getStyleString renders the row text as HTML, choosing heading styling when the
 * heading line flag is set. The model also keeps references to views and layouts that callers
 * attach and read back.
 */
package com.belririx.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeModel {
	private Context mContext;
	private long mTaskId;
	private String mEmail;
	private String mTaskColor;
	private String mAssigneeName;
	private double mLatitude;
	private double mLongitude;
	private long mAssigneeId;
	private String mUserEmail;
	private String mTaskTitle;
	private long mcompletedbyid;
	private String mUserImage;
	private String mAssigneeImage;
	private String mCommentText;
	private boolean mIsEncrypted;
	private String mProjectName;
	private String mUserName;
	private String mTaskDescription;
	private String mLocationAddress;
	private int mNumberOfComments;
	private boolean mFollowStatus;
	private Boolean mViewedByUser;
	private Boolean mBelongsToTodaysAgenda;
	private String mReminderDate;
	private boolean mHasReminder;
	private long mPortfolioId;
	private int mPriority;
	private String mAssigneeEmail;
	private ImageView mStatusIcon;
	private Integer mStatus;
	private int mPermission;
	private View mAttachmentView;
	private View mNonAttachmentView;
	private int mTotalComments;
	/**
	 * Starts as an empty string, so getmDateTime returns "" rather than null when setProperties
	 * finds no due date.
	 */
	private String mDateTime = "";
	private String mDateTimeDifferentFormat;
	private int muserpaesrmission;
	private int mcanedit;
	private int mCanEditAssignee;
	private int mCanEditStatus;
	private String mcompletedbyname;
	private String mcompletedonstring;
	private String mCreatedDate;
	/**
	 * Stays null until setProperties sees at least one entry in "TaskComments" or addComment is
	 * first called.
	 */
	private ArrayList<HomeCommentsModel> mCommentsDetailList;
	private int mNudge;
	private String mReminderTitle;
	private String mDueDateWithOutEdit;
	private String mDueDateWithTime;
	private long mReminderId;
	private TextView mEncryptionTextView;
	private String mDoDateString;
	private boolean mIsReminderToday;
	private View attachmentView;
	private View nonAttachmentView;
	private String mFirstProjectName;
	private String mPortfolioName;
	// GROUP Feature...
	private int mGroupId;
	private int mLastUpdateBy;
	/**
	 * Empty by default; toString falls back to this value when the title is null, and the heading
	 * form of getStyleString displays it.
	 */
	private String taskString = "";

	public long getmTaskId() {
		return mTaskId;
	}

	public void setmTaskId(long mTaskId) {
		this.mTaskId = mTaskId;
	}

	public String getmCreatedDate() {
		return mCreatedDate;
	}

	public void setmCreatedDate(String mCreatedDate) {
		this.mCreatedDate = mCreatedDate;
	}

	private boolean isHeadingFlag;
	/**
	 * Starts false, so getStyleString uses styleString until toggleHeadingLine is called an odd
	 * number of times.
	 */
	private boolean mHeadingLine = false;
	private String mHeadingColor;
	private String mDataColor;

	/**
	 * Preconditions: the integer and boolean keys read with unboxing casts (Priority, IsEncrypted,
	 * TaskId, HasReminder, CanEdit and the rest) must be present, or unboxing throws
	 * NullPointerException. AssigneeDetails, CreatedOnTimeString and TaskComments must also be
	 * non-null, since they are dereferenced without checks. Numeric ids arrive as Integer and are
	 * widened into the long fields.
	 */
	public void setProperties(Map p_user_properties, Context p_context, int p_counter) {
		this.mContext = p_context;
		Object l_latitude = p_user_properties.get("Latitude");
		Object l_longitude = p_user_properties.get("Longitude");
		mLocationAddress = (String) p_user_properties.get("LocationAddress");
		// Takes a snapshot of the global expand flag when the model is filled; later changes to
		// Util.isTaskExpanded are not reflected until setProperties runs again.
		if (Util.isTaskExpanded) {
			setmCurrentExpandFlag(true);
		} else {
			setmCurrentExpandFlag(false);
		}

		// mPortfolioId keeps its previous value (0 on a new object) when the key is absent.
		if (p_user_properties.get("PortfolioId") != null) {

			Integer id = (Integer) p_user_properties.get("PortfolioId");
			mPortfolioId = id;
		}
		// Null becomes 0. A Double is taken as is, and any other value is cast to Integer and
		// widened, so a coordinate of 0 sent as an integer still reads as 0.0.
		if (l_latitude == null) {
			mLatitude = 0;
		} else if (l_latitude instanceof Double) {
			mLatitude = (Double) l_latitude;
		} else { // this is to handle when value is 0 in response
			mLatitude = (Integer) l_latitude;
		}
		if (l_longitude == null) {
			mLongitude = 0;
		} else if (l_longitude instanceof Double) {
			mLongitude = (Double) l_longitude;

		} else { // this is to handle when value is 0 in response
			mLongitude = (Integer) l_longitude;
		}

		// A missing colour falls back to the light grey "#e5e5e5", so mTaskColor is never null
		// after this call.
		mTaskColor = p_user_properties.get("ColorCode") == null ? "#e5e5e5" : (String) p_user_properties.get("ColorCode");
		mPriority = (Integer) p_user_properties.get("Priority");
		mIsEncrypted = (Boolean) p_user_properties.get("IsEncrypted");
		mBelongsToTodaysAgenda = (Boolean) p_user_properties.get("BelongsToTodaysAgenda");
		// All reminder fields are left untouched when AutoReminder is absent, so a new object
		// keeps null, 0 and false there. When it is present, IsReminderToday and UserId must be
		// non-null for the unboxing casts.
		Map l_autoreminder = (Map) p_user_properties.get("AutoReminder");
		if (l_autoreminder != null) {
			mReminderDate = (String) l_autoreminder.get("ReminderStartDate");
			mReminderTitle = (String) l_autoreminder.get("Title");
			// The reminder id is read from the reminder's "UserId" key.
			mReminderId = (Integer) l_autoreminder.get("UserId");
			mIsReminderToday = (Boolean) l_autoreminder.get("IsReminderToday");
		}

		Map l_completeddetails = (Map) p_user_properties.get("CompletedByDetails");
		if (l_completeddetails != null) {
			mcompletedbyname = (String) l_completeddetails.get("FormattedName");
			mcompletedbyid = (Integer) l_completeddetails.get("UserId");
		}

		mcompletedonstring = (String) p_user_properties.get("CompletedOnString");
		Map l_user = (Map) p_user_properties.get("CreatorDetails");
		// mStatus is an Integer and may stay null, unlike the unboxed fields around it.
		mStatus = (Integer) p_user_properties.get("StatusTypeId");
		if (l_user != null) {
			mUserImage = (String) l_user.get("MobileImageUrl");
			mUserEmail = (String) l_user.get("Email");
			mUserName = (String) l_user.get("FormattedName");
		}

		mTaskTitle = (String) p_user_properties.get("TaskDescription");
		mTaskDescription = (String) p_user_properties.get("TaskDetails");
		muserpaesrmission = (Integer) p_user_properties.get("CurrentUserPermission");
		mTaskId = (Integer) p_user_properties.get("TaskId");
		// Logs with the task title as the tag and the id as the message; a null title becomes the
		// tag "null" through string concatenation.
		Log.i(mTaskTitle + "", mTaskId + "");
		mHasReminder = (Boolean) p_user_properties.get("HasReminder");
		mNudge = (Integer) p_user_properties.get("HasNudge");
		/*-----------------------GROUP Feature------------------------*/
		mGroupId = (Integer) p_user_properties.get("GroupId");
		mProjectName = (String) p_user_properties.get("ProjectName");
		mLastUpdateBy = (Integer) p_user_properties.get("LastUpdatedBy");

		// Unlike the creator and completion maps, the assignee map is not null-checked, so a
		// response without AssigneeDetails throws here.
		Map l_assignee = (Map) p_user_properties.get("AssigneeDetails");
		mAssigneeImage = (String) l_assignee.get("MobileImageUrl");
		mAssigneeId = (Integer) l_assignee.get("UserId");
		mAssigneeName = (String) l_assignee.get("FormattedName");
		mAssigneeEmail = (String) l_assignee.get("Email");
		mcanedit = (Integer) p_user_properties.get("CanEdit");
		mCanEditAssignee = (Integer) p_user_properties.get("CanEditAssignee");
		mCanEditStatus = (Integer) p_user_properties.get("CanEditStatus");
		mDoDateString = (String) p_user_properties.get("DoDateString");
		// Reads the same key as muserpaesrmission, so both fields hold the same value right after
		// this call.
		mPermission = (Integer) p_user_properties.get("CurrentUserPermission");

		Object l_dueDate = p_user_properties.get("DueDateString");
		// A missing due date becomes "", which skips the split below and leaves mDateTime at its
		// current value.
		if (l_dueDate == null) {
			mDueDateWithOutEdit = "";
		} else {
			mDueDateWithOutEdit = (p_user_properties.get("DueDateString").toString()).trim();
		}
		// Expects at least three '|' separated parts. For example, "A|B C|D" gives mDateTime "A",
		// mDateTimeDifferentFormat "B" (only the text before the first space is kept) and
		// mDueDateWithTime "D". With fewer parts, indexing [1] or [2] throws
		// ArrayIndexOutOfBoundsException. Only the whole string is trimmed, not each part.
		if (!mDueDateWithOutEdit.equals("")) {
			mDateTime = mDueDateWithOutEdit.trim();
			mDateTime = mDateTime.split("\\|")[0];
			mDateTimeDifferentFormat = (mDueDateWithOutEdit.trim()).split("\\|")[1];
			mDueDateWithTime = (mDueDateWithOutEdit.trim()).split("\\|")[2];
			mDateTimeDifferentFormat = mDateTimeDifferentFormat.split(" ")[0];
		}
		mFollowStatus = (Boolean) p_user_properties.get("FollowTaskFlag");
		mNumberOfComments = (Integer) p_user_properties.get("TotalComments");

		mViewedByUser = (Boolean) p_user_properties.get("ViewedFlag");

		mCreatedDate = (String) p_user_properties.get("CreatedOnTimeString");
		// Keeps only the text before the first '|'; "X|Y" becomes "X". A string with no '|' gives
		// indexOf -1, and substring then throws StringIndexOutOfBoundsException.
		mCreatedDate = mCreatedDate.substring(0, mCreatedDate.indexOf("|"));
		// mTotalComments and mNumberOfComments are both filled from "TotalComments".
		mTotalComments = (Integer) p_user_properties.get("TotalComments");
		List l_attachment_list = (List) p_user_properties.get("TaskComments");
		// An empty list leaves mCommentsDetailList as it was. The list is never cleared here, so
		// calling setProperties twice on the same object appends the comments a second time.
		for (int i1 = 0; i1 < l_attachment_list.size(); i1++) {
			Map l_map = (Map) l_attachment_list.get(i1);
			HomeCommentsModel l_model = new HomeCommentsModel();
			l_model.setProperties(l_map);
			if (this.mCommentsDetailList == null)
				mCommentsDetailList = new ArrayList();
			mCommentsDetailList.add(l_model);
		}

	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmTaskTitle() {
		return mTaskTitle;
	}

	public void setmTaskTitle(String mTaskTitle) {
		this.mTaskTitle = mTaskTitle;
	}

	public String getmDateTime() {
		return mDateTime;
	}

	public void setmDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}

	public String getmProjectName() {
		return mProjectName;
	}

	public void setmProjectName(String mProjectName) {
		this.mProjectName = mProjectName;
	}

	public String getmAssigneeName() {
		return mAssigneeName;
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

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	/**
	 * Returns the larger of the loaded list size and the server total. For example, 3 loaded
	 * comments with a total of 10 gives 10, and 4 entries after local additions with a total of 2
	 * gives 4.
	 */
	public int getmTotalComments() {
		int l_number_of_comments = 0;
		if (this.mCommentsDetailList == null) {
			l_number_of_comments = this.mTotalComments;
		} else {
			l_number_of_comments = this.mCommentsDetailList.size();
			if (l_number_of_comments <= this.mTotalComments) {
				l_number_of_comments = this.mTotalComments;
			}
		}
		return l_number_of_comments;
	}

	public void setmTotalComments(int mTotalComments) {
		this.mTotalComments = mTotalComments;
	}

	/**
	 * Returns the live list, not a copy, so callers that modify it change this model; it may be
	 * null.
	 */
	public List<HomeCommentsModel> getmCommentsDetailList() {
		return mCommentsDetailList;
	}

	public void setmCommentsDetailList(ArrayList<HomeCommentsModel> mCommentsDetailList) {
		this.mCommentsDetailList = mCommentsDetailList;
	}

	public int getmNumberOfComments() {
		return mNumberOfComments;
	}

	public void setmNumberOfComments(int mNumberOfComments) {
		this.mNumberOfComments = mNumberOfComments;
	}

	public String getmAssigneeEmail() {
		return mAssigneeEmail;
	}

	public void setmAssigneeEmail(String mAssigneeEmail) {
		this.mAssigneeEmail = mAssigneeEmail;
	}

	public Integer getmStatus() {
		return mStatus;
	}

	public void setmStatus(Integer mStatus) {
		this.mStatus = mStatus;
	}

	public boolean ismFollowStatus() {
		return mFollowStatus;
	}

	public void setmFollowStatus(boolean mFollowStatus) {
		this.mFollowStatus = mFollowStatus;
	}

	public Boolean getmViewedByUser() {
		return mViewedByUser;
	}

	public void setmViewedByUser(Boolean mViewedByUser) {
		this.mViewedByUser = mViewedByUser;
	}

	public String getmUserEmail() {
		return mUserEmail;
	}

	public void setmUserEmail(String mUserEmail) {
		this.mUserEmail = mUserEmail;
	}

	public long getmAssigneeId() {
		return mAssigneeId;
	}

	public void setmAssigneeId(long mAssigneeId) {
		this.mAssigneeId = mAssigneeId;
	}

	public int getMuserpaesrmission() {
		return muserpaesrmission;
	}

	public void setMuserpaesrmission(int muserpaesrmission) {
		this.muserpaesrmission = muserpaesrmission;
	}

	public int getMcanedit() {
		return mcanedit;
	}

	public void setMcanedit(int mcanedit) {
		this.mcanedit = mcanedit;
	}

	public long getMcompletedbyid() {
		return mcompletedbyid;
	}

	public void setMcompletedbyid(long mcompletedbyid) {
		this.mcompletedbyid = mcompletedbyid;
	}

	public String getMcompletedbyname() {
		return mcompletedbyname;
	}

	public void setMcompletedbyname(String mcompletedbyname) {
		this.mcompletedbyname = mcompletedbyname;
	}

	public String getMcompletedonstring() {
		return mcompletedonstring;
	}

	public void setMcompletedonstring(String mcompletedonstring) {
		this.mcompletedonstring = mcompletedonstring;
	}

	public int getmNudge() {
		return mNudge;
	}

	public void setmNudge(int mNudge) {
		this.mNudge = mNudge;
	}

	/**
	 * Creates the list lazily, then appends p_model, removing the oldest (index 0) entry first
	 * when the list already has three or more. Only one entry is removed per add, so a list of
	 * five built by setProperties stays at five. The returned reference is the model's own list.
	 */
	public ArrayList<HomeCommentsModel> addComment(HomeCommentsModel p_model) {
		if (this.mCommentsDetailList == null)
			mCommentsDetailList = new ArrayList<HomeCommentsModel>();
		if (this.mCommentsDetailList.isEmpty()) {
			this.mCommentsDetailList.add(p_model);
		} else {
			// keep only the latest three comments
			if (this.mCommentsDetailList.size() >= 3) {
				this.mCommentsDetailList.remove(0);
			}
			this.mCommentsDetailList.add(p_model);
		}
		return this.mCommentsDetailList;
	}

	/**
	 * Builds a HomeCommentsModel from the raw comment map and goes through the same capped add as
	 * the overload above.
	 */
	public ArrayList<HomeCommentsModel> addComment(Map p_total_map) {
		HomeCommentsModel l_comment_model = new HomeCommentsModel();
		l_comment_model.setProperties(p_total_map);
		return addComment(l_comment_model);
	}

	@Override
	public String toString() {
		// Falls back to taskString, which is empty by default, when no title has been set.
		return mTaskTitle == null ? taskString : mTaskTitle;
	}

	/**
	 * attachmentView and nonAttachmentView are separate fields from mAttachmentView and
	 * mNonAttachmentView, so getAttachmentView does not see a view stored through
	 * setmAttachmentView, and the reverse holds too.
	 */
	public View getAttachmentView() {
		return attachmentView;
	}

	public void setAttachmentView(View attachmentView) {
		this.attachmentView = attachmentView;
	}

	public View getNonAttachmentView() {
		return nonAttachmentView;
	}

	public void setNonAttachmentView(View nonAttachmentView) {
		this.nonAttachmentView = nonAttachmentView;
	}

	public String getmCommentText() {
		return mCommentText;
	}

	public void setmCommentText(String mCommentText) {
		this.mCommentText = mCommentText;
	}

	public Boolean getmBelongsToTodaysAgenda() {
		return mBelongsToTodaysAgenda;
	}

	public void setmBelongsToTodaysAgenda(Boolean mBelongsToTodaysAgenda) {
		this.mBelongsToTodaysAgenda = mBelongsToTodaysAgenda;
	}

	public boolean isHeadingLine() {
		return mHeadingLine;
	}

	/**
	 * Flips the flag each call, so two calls restore the original state; getStyleString reads it
	 * to pick heading styling.
	 */
	public void toggleHeadingLine() {
		if (mHeadingLine) {
			mHeadingLine = false;
		} else {
			mHeadingLine = true;
		}
	}

	public int getmPriority() {
		return mPriority;
	}

	public void setmPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	public String getmReminderTitle() {
		return mReminderTitle;
	}

	public void setmReminderTitle(String mReminderTitle) {
		this.mReminderTitle = mReminderTitle;
	}

	public long getmReminderId() {
		return mReminderId;
	}

	public void setmReminderId(long mReminderId) {
		this.mReminderId = mReminderId;
	}

	public boolean ismHasReminder() {
		return mHasReminder;
	}

	public void setmHasReminder(boolean mHasReminder) {
		this.mHasReminder = mHasReminder;
	}

	public String getmReminderDate() {
		return mReminderDate;
	}

	public void setmReminderDate(String mReminderDate) {
		this.mReminderDate = mReminderDate;
	}

	private String styleString;

	public String getTaskString() {
		return taskString;
	}

	public void setTaskString(String taskString) {
		this.taskString = taskString;
	}

	/**
	 * In heading mode it wraps taskString in bold with the fixed heading colour and ignores
	 * styleString. Otherwise it parses whatever HTML was stored through setStyleString.
	 * Html.fromHtml(String) is used without flags.
	 */
	public Spanned getStyleString() {
		return isHeadingLine() ? Html.fromHtml("<b><font color='#0ab2e8'>" + getTaskString() + "</font></b>")
				: Html.fromHtml(styleString);
	}

	public void setStyleString(String styleString) {
		this.styleString = styleString;
	}

	public String getmHeadingColor() {
		// Assigns the fixed heading colour before returning it, so a value given to
		// setmHeadingColor is replaced on the next call of this getter.
		mHeadingColor = "#0ab2e8";
		return mHeadingColor;
	}

	public void setmHeadingColor(String mHeadingColor) {
		this.mHeadingColor = mHeadingColor;
	}

	public String getmDataColor() {
		// Likewise returns the fixed data colour, overwriting any value stored through
		// setmDataColor.
		mDataColor = "#D2D2D2";
		return mDataColor;
	}

	public void setmDataColor(String mDataColor) {
		this.mDataColor = mDataColor;
	}

	public int getmCanEditAssignee() {
		return mCanEditAssignee;
	}

	public void setmCanEditAssignee(int mCanEditAssignee) {
		this.mCanEditAssignee = mCanEditAssignee;
	}

	public String getmDateTimeDifferentFormat() {
		return mDateTimeDifferentFormat;
	}

	public void setmDateTimeDifferentFormat(String mDateTimeDifferentFormat) {
		this.mDateTimeDifferentFormat = mDateTimeDifferentFormat;
	}

	public boolean ismIsReminderToday() {
		return mIsReminderToday;
	}

	public void setmIsReminderToday(boolean mIsReminderToday) {
		this.mIsReminderToday = mIsReminderToday;
	}

	public String getmTaskDescription() {
		return mTaskDescription;
	}

	public void setmTaskDescription(String mTaskDescription) {
		this.mTaskDescription = mTaskDescription;
	}

	public int getmGroupId() {
		return mGroupId;
	}

	public void setmGroupId(int mGroupId) {
		this.mGroupId = mGroupId;
	}

	public int getmLastUpdateBy() {
		return mLastUpdateBy;
	}

	public void setmLastUpdateBy(int mLastUpdateBy) {
		this.mLastUpdateBy = mLastUpdateBy;
	}

	public String getmDoDateString() {
		return mDoDateString;
	}

	public void setmDoDateString(String mDoDateString) {
		this.mDoDateString = mDoDateString;
	}

	public int getmCanEditStatus() {
		return mCanEditStatus;
	}

	public void setmCanEditStatus(int mCanEditStatus) {
		this.mCanEditStatus = mCanEditStatus;
	}

	public int getmPermission() {
		return mPermission;
	}

	public void setmPermission(int mPermission) {
		this.mPermission = mPermission;
	}

	public String getmDueDateWithOutEdit() {
		return mDueDateWithOutEdit;
	}

	public void setmDueDateWithOutEdit(String mDueDateWithOutEdit) {
		this.mDueDateWithOutEdit = mDueDateWithOutEdit;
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

	public String getmTaskColor() {
		return mTaskColor;
	}

	public void setmTaskColor(String mTaskColor) {
		this.mTaskColor = mTaskColor;
	}

	public boolean ismIsEncrypted() {
		return mIsEncrypted;
	}

	public void setmIsEncrypted(boolean mIsEncrypted) {
		this.mIsEncrypted = mIsEncrypted;
	}

	public long getmPortfolioId() {
		return mPortfolioId;
	}

	/**
	 * Takes an Integer and unboxes it into the long field, so passing null throws
	 * NullPointerException.
	 */
	public void setmPortfolioId(Integer mPortfolioId) {
		this.mPortfolioId = mPortfolioId;
	}

	public String getmAssigneeImage() {
		return mAssigneeImage;
	}

	public void setmAssigneeImage(String mAssigneeImage) {
		this.mAssigneeImage = mAssigneeImage;
	}

	public ImageView getmStatusIcon() {
		return mStatusIcon;
	}

	public void setmStatusIcon(ImageView mStatusIcon) {
		this.mStatusIcon = mStatusIcon;
	}

	public TextView getmEncryptionTextView() {
		return mEncryptionTextView;
	}

	public void setmEncryptionTextView(TextView mEncryptionTextView) {
		this.mEncryptionTextView = mEncryptionTextView;
	}

	private TextView mSortTextForMyTask;

	public TextView getmSortTextForMyTask() {
		return mSortTextForMyTask;
	}

	public void setmSortTextForMyTask(TextView mSortTextForMyTask) {
		this.mSortTextForMyTask = mSortTextForMyTask;
	}

	/**
	 * Filled by setProperties from Util.isTaskExpanded, and can be changed afterwards per row
	 * through setmCurrentExpandFlag.
	 */
	private boolean mCurrentExpandFlag;

	public String getmDueDateWithTime() {
		return mDueDateWithTime;
	}

	public void setmDueDateWithTime(String mDueDateWithTime) {
		this.mDueDateWithTime = mDueDateWithTime;
	}

	public String getmPortfolioName() {
		return mPortfolioName;
	}

	public void setmPortfolioName(String mPortfolioName) {
		this.mPortfolioName = mPortfolioName;
	}

	public boolean ismCurrentExpandFlag() {
		return mCurrentExpandFlag;
	}

	public void setmCurrentExpandFlag(boolean mCurrentExpandFlag) {
		this.mCurrentExpandFlag = mCurrentExpandFlag;
	}

	private boolean justPostedCommentFlag;

	/**
	 * The getter and setter use the "m" prefix, but the backing field is justPostedCommentFlag.
	 */
	public boolean ismJustPostedCommentFlag() {
		return justPostedCommentFlag;
	}

	public void setmJustPostedCommentFlag(boolean mJustPostedCommentFlag) {
		this.justPostedCommentFlag = mJustPostedCommentFlag;
	}

	public String getmFirstProjectName() {
		return mFirstProjectName;
	}

	public void setmFirstProjectName(String mFirstProjectName) {
		this.mFirstProjectName = mFirstProjectName;
	}

	private RelativeLayout mRightSwipeBackground;

	public RelativeLayout getmRightSwipeBackground() {
		return mRightSwipeBackground;
	}

	public void setmRightSwipeBackground(RelativeLayout mRightSwipeBackground) {
		this.mRightSwipeBackground = mRightSwipeBackground;
	}

	/**
	 * Stores into mAttachmentView, which is read only by getmAttachmentView and not by
	 * getAttachmentView.
	 */
	public void setmAttachmentView(View mAttachmentView) {
		this.mAttachmentView = mAttachmentView;

	}

	public View getmAttachmentView() {
		return mAttachmentView;
	}

	public View getmNonAttachmentView() {
		return mNonAttachmentView;
	}

	public void setmNonAttachmentView(View mNonAttachmentView) {
		this.mNonAttachmentView = mNonAttachmentView;
	}

}
