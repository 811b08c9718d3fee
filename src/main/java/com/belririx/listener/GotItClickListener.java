/*
 * Handles a tap on a task's status icon by choosing, from the logged-in user, the task's assignee,
 * the numeric status and the caller's permission, what happens next. An assignee tapping a new
 * task (status 1) sends an accept request at once. Other editable cases first fetch a status list,
 * show it in a dialog, and send the picked name as the new status. Completed tasks (status 2) only
 * show who completed them. Replies come back through update() as type 16 for a status change and
 * type 25 for the list. lstatus, macceptflag and limageaccordingtolistflag carry state between
 * onClick, the dialog and update(). setProperties must be called before any click, since the model
 * and context start null.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.adapter.CustomStatusListAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * CLass to handle gotIt click event
 */
public class GotItClickListener implements View.OnClickListener,
		Constants.GetTaskKeys, Observer {

	private HomeModel mModel;
	private Activity mContext;
	private ImageView mGotItIcon;
	/**
	 * True only for the direct accept path. A choice from the list sets it false, and update()
	 * uses it to pick between the accept result and a general status change.
	 */
	private boolean macceptflag;
	/**
	 * Permission value from setProperties. Only 1 or 2 lets a non-assignee open the status list.
	 */
	private int mpermission;
	private ListView comments;
	private View logo;
	/**
	 * Holds the open status-list dialog so the close listener and the item click can dismiss it.
	 */
	private Dialog builder;
	/**
	 * Status name of the pending request, taken from getStatusfromstatus or from the list item
	 * picked. It also selects the icon after a successful reply.
	 */
	private String lstatus;
	/**
	 * Passed to the status-list adapter. It starts at 2 and is set to 3 on the non-assignee path.
	 */
	private int limageaccordingtolistflag = 2;
	private long mAssigneeId;
	private long mUserId;
	private TextView m_taskTitle;
	private String m_screen;
	private long mTaskId;

	@Override
	public void onClick(View v) {
		// The user ID, task ID and assignee ID are cached here, and putAllKeysForGotit reads them.
		// A status request therefore needs a prior click.
		mUserId = SharedPrefrence.getUserID(mContext);
		mTaskId = mModel.getmTaskId();
		mAssigneeId = mModel.getmAssigneeId();
		// The branches are tried in order. Assignees get the accept or list path for statuses 1,
		// 3, 4, 6, 7 and 8. Permitted non-assignees get the list path for the same statuses.
		// Status 2 always shows the completion toast. Anything else, such as status 5 or a
		// non-assignee without permission, gets the refusal toast.
		if (mUserId == mAssigneeId && mModel.getmStatus() == 1) {
			lstatus = "Accept";
			macceptflag = true;
			shakeView(v);
			callForGotIt();
		}

		else if (mUserId == mAssigneeId && mModel.getmStatus() == 3) {
			lstatus = getStatusfromstatus(mModel.getmStatus());
			shakeView(v);
			// Assignees send permission 0, because putAllKeysForStatus receives the literal 0
			// rather than mpermission.
			callForGettingList(true, lstatus, 0);
		} else if (mUserId == mAssigneeId
				&& (mModel.getmStatus() == 4 || mModel.getmStatus() == 6
						|| mModel.getmStatus() == 7 || mModel.getmStatus() == 8)) {
			lstatus = getStatusfromstatus(mModel.getmStatus());
			shakeView(v);
			callForGettingList(true, lstatus, 0);
		} else if (mUserId != mAssigneeId
				&& (mpermission == 1 || mpermission == 2)
				&& (mModel.getmStatus() == 1 || mModel.getmStatus() == 3
						|| mModel.getmStatus() == 4 || mModel.getmStatus() == 6
						|| mModel.getmStatus() == 7 || mModel.getmStatus() == 8)) {
			limageaccordingtolistflag = 3;
			lstatus = getStatusfromstatus(mModel.getmStatus());
			shakeView(v);
			callForGettingList(false, lstatus, mpermission);
		} else if (mModel.getmStatus() == 2) {
			long lcompleteduserid = mModel.getMcompletedbyid();
			String lcompletedstring = mModel.getMcompletedonstring();
			String lcompletemessage = null;
			String lnametoshow;
			// With no stored completion text, a label for the current moment is built as weekday,
			// short month and day of month, then "at" and the time in hh:mm a. The completer is
			// shown as "me".
			if (lcompletedstring == null) {
				Date now = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("EEE");
				String l_day = sdf.format(now);
				int ldate = now.getDate();
				String lmonth = getMonthForInt(now.getMonth());
				SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
				String ltime = dateFormat.format(now.getTime());
				lcompletedstring = l_day + ", " + lmonth + " " + ldate
						+ " at " + ltime;
				lnametoshow = "me";
			} else {
				// The stored text is split on "|" and only the part before the first bar is shown;
				// for example "X|Y" shows "X".
				String[] ltesting = lcompletedstring.split("\\|");
				lcompletedstring = ltesting[0];
				String lcompletedusername = mModel.getMcompletedbyname();
				if (lcompleteduserid == mUserId)
					lnametoshow = "me";
				else
					lnametoshow = lcompletedusername;
			}
			lcompletemessage = "Completed by " + lnametoshow + " on "
					+ lcompletedstring;
			Util.toastMessage(mContext, lcompletemessage);
		} else {
			Util.toastMessage(mContext, "You can't change status on this task");
		}
	}

	public void shakeView(View p_view) {
		Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		p_view.startAnimation(shake);
	}

	/**
	 * Expects the zero-based month from Date.getMonth and returns the default locale's short month
	 * name. Values outside 0 to 11 return "invalid".
	 */
	String getMonthForInt(int m) {
		String month = "invalid";
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getShortMonths();
		if (m >= 0 && m <= 11) {
			month = months[m];
		}
		return month;
	}

	/**
	 * Maps a numeric status to the name used in requests and the list. Codes not listed, such as
	 * 5, fall back to "Accept".
	 */
	private String getStatusfromstatus(int pstatus) {
		String lstaus = "Accept";
		switch (pstatus) {
		case 1:
			lstaus = "New";
			break;
		case 2:
			lstaus = "Completed";
			break;
		case 3:
			lstaus = "Decline";
			break;
		case 4:
			lstaus = "Accept";
			break;
		case 6:
			lstaus = "25% Complete";
			break;
		case 7:
			lstaus = "50% Complete";
			break;
		case 8:
			lstaus = "75% Complete";
			break;
		}
		return lstaus;
	}

	/**
	 * Reverses getStatusfromstatus by prefix. For example, "50% Complete" gives 7. No two names
	 * share a prefix, so at most one test matches, and an unknown name gives 1.
	 */
	private int getintfromstatus(String pstatusname) {
		int lstatusicon = 1;
		if (pstatusname.startsWith("New")) {
			lstatusicon = 1;
		} else if (pstatusname.startsWith("Accept")) {
			lstatusicon = 4;
		}

		if (pstatusname.startsWith("Decline")) {
			lstatusicon = 3;
		}

		if (pstatusname.startsWith("25% Complete")) {
			lstatusicon = 6;
		}

		if (pstatusname.startsWith("50% Complete")) {
			lstatusicon = 7;
		}

		if (pstatusname.startsWith("75% Complete")) {
			lstatusicon = 8;
		}

		if (pstatusname.startsWith("Completed")) {
			lstatusicon = 2;
		}

		return lstatusicon;
	}

	/**
	 * Uses the same prefix tests as getintfromstatus but returns a drawable, with tasknew for
	 * unmatched names.
	 */
	public int setStatusImage(String pstatusname) {
		int lstatusicon = R.drawable.tasknew;
		if (pstatusname.startsWith("New")) {
			lstatusicon = R.drawable.tasknew;
		} else if (pstatusname.startsWith("Accept")) {
			lstatusicon = R.drawable.accepted_new;
		}
		if (pstatusname.startsWith("Decline")) {
			lstatusicon = R.drawable.declined_new;
		}

		if (pstatusname.startsWith("25% Complete")) {
			lstatusicon = R.drawable.twentyfivecomplete_new;
		}

		if (pstatusname.startsWith("50% Complete")) {
			lstatusicon = R.drawable.fiftycomplete_new;
		}

		if (pstatusname.startsWith("75% Complete")) {
			lstatusicon = R.drawable.seventyfivecomplete_new;
		}

		if (pstatusname.startsWith("Completed")) {
			lstatusicon = R.drawable.completed_new;
		}

		return lstatusicon;
	}

	private void callForGettingList(boolean passigneecheck, String pstatus,
			int ppermission) {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForStatus(passigneecheck, pstatus, ppermission);
		event.getStatusList(l_map, mContext, this);
	}

	/**
	 * Make keys for status list request
	 */
	private Map putAllKeysForStatus(boolean passigneecheck, String pstatus,
			int ppermission) {
		// The server receives whether the user is the assignee, the permission, and the current
		// status name, not the task ID.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("isAssignee", passigneecheck);
		l_map.put("userPermission", ppermission);
		l_map.put("currentStatus", pstatus);
		return l_map;
	}

	private void callForGotIt() {
		EventHandler l_handler = new EventHandler();
		Map<String, Object> l_map = putAllKeysForGotit();
		l_handler.gotIt(l_map, this, mContext, true);
	}

	private Map<String, Object> putAllKeysForGotit() {
		// The status sent is whatever lstatus holds at call time, which is why the list item
		// handler assigns it before calling here.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", mTaskId);
		l_map.put("logInUserId", mUserId);
		l_map.put("taskStatus", lstatus);
		l_map.put("gotIt", true);
		return l_map;
	}

	public void setProperties(HomeModel p_model, Context p_context,
			ImageView p_got_it_icon, int ppermission, TextView p_taskTitle,
			String p_screen) {
		this.mModel = p_model;
		m_screen = p_screen;
		m_taskTitle = p_taskTitle;
		this.mContext = (Activity) p_context;
		mGotItIcon = p_got_it_icon;
		mpermission = ppermission;
	}

	public HomeModel getL_model() {
		return mModel;
	}

	public void setL_model(HomeModel l_model) {
		this.mModel = l_model;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Unlike the follow listener, an empty string also counts as failure here and opens
			// the retry dialog.
			if (result != null && !result.equals("")) {
				switch (l_event.getType()) {
				case 16:
					if (result.equals("Success")) {
						// The accept path always sets status 4 and the accepted icon, whatever
						// lstatus holds.
						if (macceptflag) {
							mGotItIcon.setBackgroundResource(R.drawable.accepted_new);
							mModel.setmStatus(4);
							Util.toastMessage(mContext,
									"You accepted the task.");
						} else {
							int lstatusicon = setStatusImage(lstatus);
							// The task title turns grey only when the new status is "Completed"
							// and the screen name given to setProperties is "mytask", ignoring
							// case.
							if (lstatus.equalsIgnoreCase("Completed")
									&& m_screen
											.equalsIgnoreCase("mytask")) {
								m_taskTitle.setTextColor(Color
										.parseColor("#C0C0C0"));
							}
							// The model's numeric status is derived back from the name. For
							// example, "75% Complete" sets 8 and shows the seventyfive drawable.
							mModel.setmStatus(getintfromstatus(lstatus));
							mGotItIcon.setBackgroundResource(lstatusicon);
							Util.toastMessage(mContext, "Status changed");
						}
					} else {
						Util.toastMessage(mContext,
								"There is some problem. Please try later");
					}
					break;
				case 25:
					loadDataInformationforStatusList(result);
					break;
				default:
					break;
				}
			} else {
				popupCustomDialog(
						mContext,
						"Grapple",
						mContext.getString(R.string.request_for_data_again),
						mContext.getString(R.string.yes),
						mContext.getString(R.string.no), result);
			}
		}
	}

	private void loadDataInformationforStatusList(Object result) {
		// The list reply is cast to String and parsed as JSON. Its "GetTaskStatusListResult" entry
		// is treated as a list of status names. Any parse or cast exception is caught, and then no
		// dialog appears.
		String l_status_data = (String) result;
		try {
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_status_data);
			if (l_total_map != null) {
				List<String> l_result_list = (List<String>) l_total_map
						.get("GetTaskStatusListResult");
				showPopUpforStatusList(l_result_list);
			}
		} catch (Exception e) {
		}
	}

	private void showPopUpforStatusList(final List<String> l_result_list) {
		// A translucent, title-less dialog with a transparent window background lets the inflated
		// layout draw its own frame.
		builder = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.filedirectoriesist, null);
		builder.setContentView(view);
		comments = (ListView) view.findViewById(R.id.directorylist);
		TextView headerLeft = (TextView) view
				.findViewById(R.id.headerTextView);
		LinearLayout lCloseDialog = (LinearLayout) view
				.findViewById(R.id.closedialog_linearlayout);
		headerLeft.setText("Status List");
		lCloseDialog.setOnClickListener(closeDialogClickListener);
		// The adapter receives the flag and the current status name, besides the list.
		CustomStatusListAdapter adapter = new CustomStatusListAdapter(
				mContext, l_result_list, limageaccordingtolistflag, lstatus);
		comments.setAdapter(adapter);
		builder.show();
		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The chosen name becomes the status sent to the server. The model's status is set
				// in update() on success.
				lstatus = l_result_list.get(arg2);
				macceptflag = false;
				callForGotIt();
				builder.cancel();
			}
		});
	}

	/**
	 * Dismisses the dialog stored in builder. showPopUpforStatusList assigns builder before this
	 * listener is attached, so it is set whenever this runs.
	 */
	private android.view.View.OnClickListener closeDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			builder.dismiss();
		}
	};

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
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes always resends the status-change request built from the current
						// lstatus and cached IDs, whichever request produced the empty reply.
						callForGotIt();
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

	public ImageView getmGotItIcon() {
		return mGotItIcon;
	}

	public void setmGotItIcon(ImageView mGotItIcon) {
		this.mGotItIcon = mGotItIcon;
	}
}
