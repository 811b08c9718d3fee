/*
 * Holds one task for a home list, filled from a server map by setDataToFields along with an
 * Android Context and the global expand flag from Util. The due-date text is split into display
 * parts, and assignee details are read when present. Each server comment map becomes a
 * HomeCommentsModel in mCommentsDetailList. addComment appends to that same list, removing the
 * first entry once three or more are held, and getmTotalComments reports the larger of that list's
 * size and the server total.
 */
package com.belririx.model;

import android.content.Context;
import android.view.View;

import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewHomeModel {

	private String mAssigneeName;
	private boolean mCurrentExpandFlag;
	private int mCanEdit;
	/**
	 * Starts empty so it stays "" when the task has no due date.
	 */
	private String mDateTime = "";
	private String mDueDateWithOutEdit;
	private String mDateTimeDifferentFormat;
	private String mDueDateWithTime;
	private Integer mPriority;
	private long mPortfolioId;
	private long mTaskId;
	private boolean mIsEncrypted;
	private String mProjectName;
	private String mAssigneeImage;
	private String mTaskTitle;
	private int mTotalComments;
	private int mStatus;
	private Integer mCircleId;

	/**
	 * Both views are only stored and returned here; they are assigned from outside through their
	 * setters.
	 */
	private View mAttachmentView;
	private View mNonAttachmentView;

	private Context mContext;

	private String mAssigneeEmail;

	private List mTaskComments;

	/**
	 * Null until the first comment is added, which getmTotalComments uses to fall back to the
	 * server total.
	 */
	private ArrayList<HomeCommentsModel> mCommentsDetailList = null;

	public ArrayList<HomeCommentsModel> getmCommentsDetailList() {
		return mCommentsDetailList;
	}

	public void setmCommentsDetailList(
			ArrayList<HomeCommentsModel> mCommentsDetailList) {
		this.mCommentsDetailList = mCommentsDetailList;
	}

	public Integer getmCircleId() {
		return mCircleId;
	}

	public void setmCircleId(Integer circleId) {
		this.mCircleId = circleId;
	}
	public void setDataToFields(Map pUserData, Context pContext,
			int p_counter) {

		setmContext(pContext);
        // Copies the static flag at fill time; later changes to it do not update this model.
        if (Util.isTaskExpanded) 
        {
            setmCurrentExpandFlag(true);
        }
        else 
        {
            setmCurrentExpandFlag(false);
        }
		mIsEncrypted = (Boolean) pUserData.get("IsEncrypted");
		// TaskId is unboxed to int and then widened to long.
		mTaskId = ((Integer) pUserData.get("TaskId")).intValue();
		mPriority = (Integer) pUserData.get("Priority");
		// A negative task id forces priority 2 whatever the server sent.
		if(mTaskId < 0L) {
			mPriority = 2;
		}
		mCircleId = (Integer) pUserData.get("CircleId");
		// A due date with fewer than three pipe-separated parts throws
		// ArrayIndexOutOfBoundsException, which is swallowed, and fields assigned before the
		// failure keep their new values. For "a|b", mDateTime becomes "a" and
		// mDateTimeDifferentFormat becomes "b", then index 2 fails and mDueDateWithTime keeps its
		// earlier value.
		try {
			Object l_dueDate = pUserData.get("DueDateString");
			if (l_dueDate == null) {
				mDueDateWithOutEdit = "";
			} else {
				mDueDateWithOutEdit = pUserData.get("DueDateString").toString()
						.trim();
			}

			if (!mDueDateWithOutEdit.equals("")) {
				mDateTime = mDueDateWithOutEdit.trim();
				mDateTime = mDateTime.split("\\|")[0];
				mDateTimeDifferentFormat = mDueDateWithOutEdit.trim().split(
						"\\|")[1];
				mDueDateWithTime = mDueDateWithOutEdit.trim().split("\\|")[2];
				// Keeps the second part only up to its first space; for "d1|d2 t|d3" the fields
				// end as "d1", "d2" and "d3".
				mDateTimeDifferentFormat = mDateTimeDifferentFormat.split(" ")[0];

			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		Map l_assigneeDetails = (Map) pUserData.get("AssigneeDetails");

		// Without AssigneeDetails the assignee fields keep whatever they held before.
		if (l_assigneeDetails != null) {
			mAssigneeImage = (String) l_assigneeDetails
					.get("MobileImageUrl");
			mAssigneeName = (String) l_assigneeDetails.get("FormattedName");
			mAssigneeEmail = (String) l_assigneeDetails.get("Email");
		}
		mTaskTitle = (String) pUserData.get("TaskDescription");

		mProjectName = (String) pUserData.get("ProjectName");
		// TotalComments must be present; unboxing a missing value throws NullPointerException.
		mTotalComments = (Integer) pUserData.get("TotalComments");

		mTaskComments = (List) pUserData.get("TaskComments");

		// TaskComments must be a non-null list of maps. Entries are appended without clearing, so
		// a second call adds to the comments already held.
		for (int i = 0; i < mTaskComments.size(); i++) {
			Map l_map = (Map) mTaskComments.get(i);
			HomeCommentsModel l_model = new HomeCommentsModel();
			l_model.setProperties(l_map);
			// Created lazily, so an empty TaskComments list leaves the field null.
			if (mCommentsDetailList == null) {
				mCommentsDetailList = new ArrayList<HomeCommentsModel>();
			}
			mCommentsDetailList.add(l_model);
		}

		mStatus = (Integer) pUserData.get("StatusTypeId");
		mCanEdit = (Integer) pUserData.get("CanEdit");
	}

	public String getmTaskTitle() {
		return mTaskTitle;
	}

	public void setmTaskTitle(String mTaskTitle) {
		this.mTaskTitle = mTaskTitle;
	}

	public String getmProjectName() {
		return mProjectName;
	}

	public void setmProjectName(String mProjectName) {
		this.mProjectName = mProjectName;
	}

	public String getmAssigneeImage() {
		return mAssigneeImage;
	}

	public void setmAssigneeImage(String mAssigneeImage) {
		this.mAssigneeImage = mAssigneeImage;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public List getmTaskComments() {
		return mTaskComments;
	}

	public void setmTaskComments(List mTaskComments) {
		this.mTaskComments = mTaskComments;
	}

	/**
	 * With 3 loaded comments and a reported total of 10 this returns 10; with 4 loaded and a total
	 * of 2 it returns 4.
	 */
	public int getmTotalComments() {
		// the larger of the loaded comment count and the reported total
		int l_number_of_comments;

		if (mCommentsDetailList == null) {
			l_number_of_comments = mTotalComments;
		} else {
			l_number_of_comments = mCommentsDetailList.size();
			if (l_number_of_comments <= mTotalComments)
				l_number_of_comments = mTotalComments;

		}

		return l_number_of_comments;

	}

	public void setmTotalComments(int mTotalComments) {
		this.mTotalComments = mTotalComments;
	}

	public boolean ismCurrentExpandFlag() {
		return mCurrentExpandFlag;
	}

	public void setmCurrentExpandFlag(boolean mCurrentExpandFlag) {
		this.mCurrentExpandFlag = mCurrentExpandFlag;
	}

	public long getmPortfolioId() {
		return mPortfolioId;
	}

	public void setmPortfolioId(long mPortfolioId) {
		this.mPortfolioId = mPortfolioId;
	}

	public boolean ismIsEncrypted() {
		return mIsEncrypted;
	}

	public void setmIsEncrypted(boolean mIsEncrypted) {
		this.mIsEncrypted = mIsEncrypted;
	}

	public long getmTaskId() {
		return mTaskId;
	}

	public void setmTaskId(long mTaskId) {
		this.mTaskId = mTaskId;
	}

	public String getmAssigneeName() {
		return mAssigneeName;
	}

	public void setmAssigneeName(String mAssigneeName) {
		this.mAssigneeName = mAssigneeName;
	}

	public int getmStatus() {
		return mStatus;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getmCanEdit() {
		return mCanEdit;
	}

	public void setmCanEdit(int mCanEdit) {
		this.mCanEdit = mCanEdit;
	}
	
	public View getmAttachmentView() {
		return mAttachmentView;
	}

	public void setmAttachmentView(View mAttachmentView) {
		this.mAttachmentView = mAttachmentView;
	}

	public View getmNonAttachmentView() {
		return mNonAttachmentView;
	}

	public void setmNonAttachmentView(View mNonAttachmentView) {
		this.mNonAttachmentView = mNonAttachmentView;
	}
	
    /**
     * Builds a comment model from the map and passes it to the other overload, returning the same
     * shared list.
     */
    public ArrayList<HomeCommentsModel> addComment(Map p_total_map) 
    {
    	 HomeCommentsModel l_comment_model = new HomeCommentsModel();
         l_comment_model.setProperties(p_total_map);
         return addComment(l_comment_model);
    }
    /**
     * With [c1, c2, c3] held, adding c4 removes c1 and leaves [c2, c3, c4]; the returned list is
     * the model's own field, so callers see later changes.
     */
    public ArrayList<HomeCommentsModel> addComment(HomeCommentsModel p_model) 
    {
        if (mCommentsDetailList == null) {
        	mCommentsDetailList = new ArrayList<HomeCommentsModel>();
        } 
        if (mCommentsDetailList.isEmpty()) {
        	mCommentsDetailList.add(p_model);

        } 
        else 
        {
            // keep at most the three latest comments
            if (mCommentsDetailList.size() >= 3)
            	mCommentsDetailList.remove(0);

            mCommentsDetailList.add(p_model);
        }
		return mCommentsDetailList;
    }

	/**
	 * Tests only the argument, not mStatus; it is true just for 2.
	 */
	public boolean isComplete(int pStatus) {
		boolean flag = false;

		if (pStatus == 2) {
			flag = true;
		}
		return flag;
	}

	public String getmAssigneeEmail() {
		return mAssigneeEmail;
	}

	public void setmAssigneeEmail(String mAssigneeEmail) {
		this.mAssigneeEmail = mAssigneeEmail;
	}

	public Integer getmPriority() {
		return mPriority;
	}

	public void setmPriority(Integer mPriority) {
		this.mPriority = mPriority;
	}

	public String getmDateTime() {
		return mDateTime;
	}

	public void setmDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}

	public String getmDueDateWithOutEdit() {
		return mDueDateWithOutEdit;
	}

	public void setmDueDateWithOutEdit(String mDueDateWithOutEdit) {
		this.mDueDateWithOutEdit = mDueDateWithOutEdit;
	}

	public String getmDateTimeDifferentFormat() {
		return mDateTimeDifferentFormat;
	}

	public void setmDateTimeDifferentFormat(String mDateTimeDifferentFormat) {
		this.mDateTimeDifferentFormat = mDateTimeDifferentFormat;
	}

	public String getmDueDateWithTime() {
		return mDueDateWithTime;
	}

	public void setmDueDateWithTime(String mDueDateWithTime) {
		this.mDueDateWithTime = mDueDateWithTime;
	}
	
	
}
