/*
 * Toggles whether the logged-in user follows one task row when its follow icon is tapped. onClick
 * checks the model's edit flags, stores the current follow state in Util.isFollow, and sends a
 * change request through EventHandler with this listener as the observer. The request map carries
 * the task ID, the stored user ID and the model's current follow flag. When EventHandler notifies
 * update() with a type 17 "Success" result, the model flag, the icon drawable and Util.isFollow
 * all flip together. A null result opens a retry dialog that rebuilds and resends the request.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.belririx.activities.R;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Class for follow task
 */
public class FollowUnFollowTaskListener implements View.OnClickListener,
		Constants.GetTaskKeys, Observer {
	private HomeModel m_model;
	private Context m_context;
	private Activity m_activity;
	private ImageView mReminderImage;
	private long m_taskid;
	private Long m_user_id;

	public FollowUnFollowTaskListener(Context p_context, HomeModel p_model,
			ImageView pReminderImage) {
		// The context is cast to Activity here, so passing any other Context throws
		// ClassCastException at construction.
		m_activity = (Activity) p_context;
		m_context = p_context;
		m_model = p_model;
		mReminderImage = pReminderImage;
	}

	@Override
	public void onClick(View v) {
		// Either edit flag equal to 1 is enough. Any other values show a toast and send no
		// request.
		if (m_model.getMcanedit() == 1 || m_model.getmCanEditAssignee() == 1) {
			// The current follow state goes into the shared Util.isFollow flag before the request.
			// update() reads this row's model to decide which way the toggle went.
			Util.isFollow = m_model.ismFollowStatus();
			callForChangeStatus();
		} else
			Util.toastMessage(m_context, "You can't follow this task");
	}

	/**
	 * To call service
	 */
	private void callForChangeStatus() {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForChangeTask();
		l_event.changeTaskStatus(l_map, this, m_activity);
	}

	/**
	 * Make all the keys required for service
	 */
	private Map putAllKEysForChangeTask() {
		// The task and user IDs are read again on every call, so a retry uses the row's current
		// values. The follow value sent is the state before the toggle, not the target state.
		m_taskid = m_model.getmTaskId();
		m_user_id = SharedPrefrence.getUserID(m_context);
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", m_taskid);
		l_map.put("logInUserId", m_user_id);
		l_map.put("follow", m_model.ismFollowStatus());
		return l_map;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// An empty string still passes this test because it is a String. It reaches the switch
			// and, for type 17, shows the failure toast. Only a null result falls through to the
			// retry dialog.
			if ((result != null && !result.equals(""))
					|| result instanceof String) {
				switch (l_event.getType()) {
				// Type 17 is the reply to changeTaskStatus. Results of other types are ignored.
				case 17:
					if (result.equals("Success")) {
						// The flag is inverted from its value when the request was built. For
						// example, true (following) becomes false and the row shows the unfollow
						// drawable.
						if (m_model.ismFollowStatus()) {
							mReminderImage.setBackgroundResource(R.drawable.rsz_unfollow);
							m_model.setmFollowStatus(false);
							Util.isFollow = false;
							Util.toastMessage(m_context,
									"You are not following this task.");
						} else {
							mReminderImage.setBackgroundResource(R.drawable.rsz_follow);
							m_model.setmFollowStatus(true);
							Util.isFollow = true;
							Util.toastMessage(m_context,
									"You are following this task now.");
						}
					} else {
						Util.toastMessage(m_context,
								"There is some problem. Please try later");
					}
					break;
				default:
					break;
				}
			} else {
				popupCustomDialog(
						m_context,
						"Grapple",
						m_context.getString(R.string.request_for_data_again),
						m_context.getString(R.string.yes),
						m_context.getString(R.string.no), result);
			}
		}
	}

	/**
	 * Show custom alert popup for retry dialog
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param positiveText
	 * @param negText
	 * @param p_result
	 */
	public void popupCustomDialog(Context context, String title,
			String message, String positiveText, String negText,
			Object p_result) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without a title.
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A retry rebuilds the request from the model and its current
						// follow state.
						callForChangeStatus();
					}
				});
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}
}
