/*
 * Opens a task's comments from an activity-stream item. The tap stores the item's comment count,
 * clears Utility.isResumeFlag and sets Util.isTaskDetailsComment. It then hands AppController
 * event 9 a map with the task ID and an empty passPhrase. setModel and one of setmContext or
 * setContext, which write the same field, must run before a click. The context must be an
 * Activity, since it is cast for handleEvent.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.ActivityStreamModel;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;

public class ImageClickListenerForComments implements View.OnClickListener,
		Constants.GetTaskKeys {

	ActivityStreamModel model = null;
	private Context mContext;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onClick(View v) {
		SharedPrefrence.saveCommentNumber(mContext,
				model.getmNumberOfComments());
		Utility.isResumeFlag = false;
		long lTaskId = model.getmTaskId();
		String lResponse = "";
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("taskId", lTaskId);
		lMap.put("passPhrase", lResponse);

		Util.isTaskDetailsComment = true;
		AppController.handleEvent((Activity) mContext, (byte) 9,
				lMap);
	}

	public ActivityStreamModel getModel() {
		return model;
	}

	public void setModel(ActivityStreamModel model) {
		this.model = model;
	}

	public void setContext(Context pContext) {
		mContext = pContext;
	}
}
