/*
 * Sends a completion request for one task through EventHandler.gotIt, passing itself as the
 * observer, and reacts when the handler notifies it. On a "Success" result it swaps the status
 * icon, sets the model's status to 2 and shows a toast; any other result shows an error toast.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.belririx.activities.R;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Marks a task completed (its callers call onSwipeRight), with the same status change
 * GotItClickListener sends, and shows the completed icon once the server agrees.
 */
public class OnSwipeTouchListener implements Observer {

	private Context mContext;
	private ImageView mStatusIcon;
	private HomeModel mModel;

	public OnSwipeTouchListener(Context pContext, ImageView pStatusIcon, HomeModel pModel) {
		mContext = pContext;
		mStatusIcon = pStatusIcon;
		mModel = pModel;
	}

	/**
	 * Replaces the context used for the next request and for the toasts; onSwipeRight casts it to
	 * Activity, so it has to be one.
	 */
	public void setContext(Context pContext) {
		mContext = pContext;
	}

	public void onSwipeRight() {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("taskId", mModel.getmTaskId());
		lMap.put("logInUserId", SharedPrefrence.getUserID(mContext));
		lMap.put("taskStatus", "Completed");
		lMap.put("gotIt", true);
		// Passing this as observer routes the outcome to update; a context that is not an Activity
		// makes the cast throw ClassCastException.
		new EventHandler().gotIt(lMap, this, (Activity) mContext, true);
	}

	@Override
	public void update(Observable pObservable, Object pData) {
		// Only notifications from an EventHandler of type 16 are handled; anything else reaching
		// this observer is ignored.
		if (pObservable instanceof EventHandler && ((EventHandler) pObservable).getType() == 16) {
			if ("Success".equals(((EventHandler) pObservable).getResult())) {
				mStatusIcon.setBackgroundResource(R.drawable.completed_new);
				// The model keeps status 2 alongside the new icon.
				mModel.setmStatus(2);
				Util.toastMessage(mContext, mContext.getString(R.string.task_completed));
			} else {
				Util.toastMessage(mContext, "There is some problem. Please try later");
			}
		}
	}
}
