/*
 * Handles a long press on a task's status icon. It records whether the logged-in user is the
 * task's assignee and turns the model's numeric status into a status name, then sends a gotIt
 * request through EventHandler with this listener as observer. Returning true consumes the long
 * press, so no ordinary click follows it. setProperties must be called first, since the model and
 * context start null.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Handle Long click on LongClickListener of GotIT button
 * 
 */
public class GotItLongClickListener implements View.OnLongClickListener, Observer {

	private HomeModel mModel;
	private Activity mContext;
	private String mStatus;
	private long mAssigneeId;
	private boolean mAssigneeFlag;
	private long mLogInUserId;

	@Override
	public boolean onLongClick(View v) {
		mLogInUserId = SharedPrefrence.getUserID(mContext);
		mAssigneeId = mModel.getmAssigneeId();
		if (mLogInUserId == mAssigneeId) {
			mAssigneeFlag = true;
		} else {
			mAssigneeFlag = false;
		}
		int lStatus = mModel.getmStatus();
		// Codes not listed here, such as 5, leave mStatus at its earlier value, which is null
		// before the first press.
		switch (lStatus) {
		case 1:
			mStatus = "New";
			break;
		case 2:
			mStatus = "Completed";
			break;
		case 3:
			mStatus = "Decline";
			break;
		case 4:
			mStatus = "Accept";
			break;
		case 6:
			mStatus = "25% Complete";
			break;
		case 7:
			mStatus = "50% Complete";
			break;
		case 8:
			mStatus = "75% Complete";
			break;
		}
		GoitForLongPress();
		return true;
	}

	private void GoitForLongPress() {
		EventHandler l_handler = new EventHandler();
		Map<String, Object> l_map = putAllKeysForStatusList();
		l_handler.gotIt(l_map, this, mContext, true);
	}

	private Map<String, Object> putAllKeysForStatusList() {
		return null;
	}

	public void setProperties(HomeModel p_model, Context p_context) {
		this.mModel = p_model;
		this.mContext = (Activity) p_context;
	}

	public HomeModel getmModel() {
		return mModel;
	}

	public void setmModel(HomeModel mModel) {
		this.mModel = mModel;
	}

	public Activity getmContext() {
		return mContext;
	}

	public void setmContext(Activity mContext) {
		this.mContext = mContext;
	}

	@Override
	public void update(Observable observable, Object data) {

	}

}
