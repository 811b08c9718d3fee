/*
 * Lets a user remove a task's reminder by long-pressing its view, if the task model allows
 * editing. A confirmed dialog sends the remove request through EventHandler with this object as
 * observer. update passes a type 43 reply to loadDataForDeleteTaskReminder, which parses the JSON
 * and, on a non-negative result, clears the model's reminder flag and hides the reminder view. A
 * null reply opens a retry dialog that resends the request.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.belririx.activities.R;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DeleteReminderListener implements View.OnLongClickListener,
		Constants.GetTaskKeys, Observer {
	private Context mContext;
	private Activity mActivity;
	private HomeModel mModel;
	private LinearLayout mReminder;
	/**
	 * The context must be an Activity: it is cast here, and the Activity is what EventHandler
	 * receives.
	 */
	public DeleteReminderListener(Context p_context,HomeModel p_model,LinearLayout p_reminder){
		mActivity=(Activity)p_context;
		mContext=p_context;
		mModel=p_model;
		mReminder=p_reminder;
	}

	@Override
	public boolean onLongClick(View v) {
		// Only a model whose getMcanedit() is exactly 1 gets the dialog; any other value shows the
		// refusal toast. Returning true consumes the press.
		if(mModel.getMcanedit()==1){
			popupCustomDialogForDeleteComment(mContext, "Grapple",
					"Do you want to remove the reminder", "Yes", "No");
		}else{
			Util.toastMessage(mContext, "You can't remove the reminder");

		}
		return true;
	}
	
	public void popupCustomDialogForDeleteComment(Context context,
			final String title, final String message,
			final String positiveText, final String negText) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0)
			dialogdbuilder.setTitle(title);
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callForDeleteReminder();
					}

					
				});
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = dialogdbuilder.create();
		alertDialog.show();
	}
	private void callForDeleteReminder() {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForDeleteTask();
		l_event.deleteTaskReminder(l_map, this, mActivity);

	}
	/**
	 * This request carries only the task id from the model and the user id stored in
	 * SharedPrefrence, with no session id.
	 */
	private Map putAllKEysForDeleteTask() {
		long lUserId = SharedPrefrence.getUserID(mContext);
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", mModel.getmTaskId());
		l_map.put("logInUserId", lUserId);
		return l_map;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Only a null result reaches the retry dialog; an empty String fails the instanceof
			// test and goes on to the switch. The event type is passed along so the retry can
			// resend the same request.
			if ((result == null || result.equals(""))
					&& !(result instanceof String)) {
				popupCustomDialog(mContext,
						"Grapple",
						mContext.getString(R.string.request_for_data_again),
						mContext.getString(R.string.yes),
						mContext.getString(R.string.no),
						l_event.getType());
				return;
			}
			switch (l_event.getType()) {
			case 43:
				loadDataForDeleteTaskReminder(result);
				break;
			}
		}
	}
	private void loadDataForDeleteTaskReminder(Object pResult) {
		try {
			String l_task_details = (String) pResult;
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_task_details);
			if (l_total_map != null) {
				// The value must be an Integer. A missing key or another number type throws, the
				// catch below only prints the trace, and the reminder stays shown with no message.
				long l_task_id = (Integer) l_total_map
						.get("RemoveTaskReminderResult");

				// Any value of 0 or more counts as removed, such as 0 or 12. A negative value such
				// as -1 leaves the model and view unchanged and shows nothing.
				if (l_task_id >= 0) {
					mModel.setmHasReminder(false);
					mReminder.setVisibility(View.GONE);
					Util.toastMessage(mContext, "Reminder removed");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void popupCustomDialog(Context context, final String title,
			final String message, final String positiveText,
			final String negText, final int p_result) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0)
			dialogdbuilder.setTitle(title);

		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The stored event type chooses what to resend. Only 43 is handled, so for
						// any other type Yes just closes the dialog.
						switch (p_result) {
						case 43:
							callForDeleteReminder();
							break;
						}
					}
				});
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = dialogdbuilder.create();
		alertDialog.show();
	}

}
