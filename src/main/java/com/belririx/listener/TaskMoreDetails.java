/*
 * Sends change-status and delete requests for a HomeModel's task through EventHandler and handles
 * their results as an Observer. setProperties must run first: it sets the context, casts it to the
 * Activity used by the handler calls, and sets the model. update shows a toast for each event type
 * and, after a successful delete, opens DashBoardActivity. A missing or empty result records the
 * event type and shows a dialog whose positive button resends the matching request. Clicks on the
 * view do nothing.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.belririx.activities.DashBoardActivity;
import com.belririx.activities.R;
import com.belririx.adapter.PopupMenuAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TaskMoreDetails implements View.OnClickListener, Constants.GetTaskKeys,
		Observer, Constants.TaskColumnName {
	private Context mContext;
	private HomeModel mModel;
	private Activity mActivity;
	private PopupWindow popupWindow;
	private String name[];
	private PopupMenuAdapter popupMenuAdapter;
	/**
	 * The event type of the last failed request; 17 retries the status change, and any other value
	 * retries the delete.
	 */
	private int mFailedType;

	public void setProperties(Context p_context, HomeModel p_model) {
		this.mContext = p_context;
		// Throws ClassCastException if the context is not an Activity.
		this.mActivity = (Activity) p_context;
		this.mModel = p_model;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		// Only mContext changes here; requests still go through the mActivity set by
		// setProperties.
		this.mContext = mContext;
	}

	@Override
	public void onClick(View arg0) {
	}

	public void callForChangeTask() {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForChangeTask();
		l_event.changeTaskStatus(l_map, this, mActivity);

	}

	/**
	 * Sends the model's current follow status with the task id and the stored user id.
	 */
	private Map putAllKEysForChangeTask() {

		Map l_map = new HashMap();
		long mUserId = SharedPrefrence.getUserID(mContext);
		l_map.put("taskId", mModel.getmTaskId());
		l_map.put("logInUserId", mUserId);
		l_map.put("follow", mModel.ismFollowStatus());

		return l_map;
	}

	protected void callForDeleteTask() {
		EventHandler l_handler = new EventHandler();
		Map<String, Object> l_map = putAllKeysForDeleteTask();

		l_handler.deleteTask(l_map, this, mActivity);
	}

	protected Map<String, Object> putAllKeysForDeleteTask() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		long mUserId = SharedPrefrence.getUserID(mContext);
		l_map.put("logInUserId", mUserId);
		l_map.put("taskId", mModel.getmTaskId());

		return l_map;
	}

	@Override
	public void update(Observable observable, Object data) {

		// Unchecked cast: any observable other than EventHandler throws ClassCastException.
		EventHandler l_event = (EventHandler) observable;
		Object result = l_event.getResult();
		if ((result != null && !result.equals("")) && result instanceof String) {

			switch (l_event.getType()) {
			// 17: change task status event
			case 17:
				// Only the exact string "Success" counts; any other non-empty string gets the
				// generic error toast.
				if (result.equals("Success")) {
					Util.toastMessage(mContext, "Task status changed");

				} else {
					Util.toastMessage(mContext,
							"There is some problem. Please try later");
				}
				break;
			// 18: delete task event
			case 18:
				if (result.equals("Success")) {
					Util.toastMessage(mContext, "Task deleted");

					Intent i = new Intent(mContext, DashBoardActivity.class);
					// Opens the dashboard with TASK set to "taskdetails" after the delete.
					i.putExtra("TASK", "taskdetails");
					mContext.startActivity(i);

				} else {
					Util.toastMessage(mContext,
							"There is some problem. Please try later");
				}
				break;
			default:
				break;
			}
		} else {
			// The type is kept so the retry button knows which request to repeat.
			mFailedType = l_event.getType();
			popupCustomDialog(mContext, "Grapple",
					mContext.getString(R.string.request_for_data_again),
					mContext.getString(R.string.yes),
					mContext.getString(R.string.no), result);
		}

	}

	public void popupCustomDialog(Context context, String title, String message,
			String positiveText, String negText, Object p_result) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);

		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A failed type 18, or any type other than 17, resends the delete.
						if (mFailedType == 17) {
							callForChangeTask();
						} else {
							callForDeleteTask();
						}
					}
				});

		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
		final AlertDialog dialog = dialogdbuilder.create();

		dialog.show();

	}

	public HomeModel getmModel() {
		return mModel;
	}

	public void setmModel(HomeModel mModel) {
		this.mModel = mModel;
	}
}
