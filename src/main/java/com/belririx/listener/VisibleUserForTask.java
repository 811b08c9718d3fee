/*
 * Fetches the users a task is visible to when a view is clicked and shows them in a dropdown popup
 * anchored to that view. The request carries the login user id and task id, which must be set
 * through setmUserId and setmTaskid before the click. The constructor casts its context to
 * Activity, so it must be one. A reply of event type 22 whose text contains "UserProfile" is
 * parsed into one VisibleUserListModel per JSON entry. Other type-22 replies produce an error
 * toast, and a null reply opens a dialog offering to ask again.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.adapter.PopupMenuAdapter;
import com.belririx.adapter.VisibleUserAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.model.AssigneeModel;
import com.belririx.model.HomeModel;
import com.belririx.model.VisibleUserListModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class VisibleUserForTask implements View.OnClickListener,Constants.GetTaskKeys,Observer {
	public Context mContext;
	private HomeModel pModel;
	private PopupWindow popupWindow;
	private Dialog builder;
	private ListView visibleusers;
	private VisibleUserAdapter adapter;
	private String[] name;
	private VisibleUserAdapter popupadapterForVisibleUsers;
	private PopupMenuAdapter popupMenuAdapter;
	private View lView;
	private long mUserId;
	private long mTaskid;
	private Long l_taskid;
	private Long l_userid;
	private Activity l_activity;
	/**
	 * Rebuilt from scratch on each reply, so a popup never mixes users from earlier requests.
	 */
	private List<VisibleUserListModel> l_visible_user_list;
	private TextView mshowtextview;

	public VisibleUserForTask(Context p_context, TextView mShowViewList) {
		mContext = p_context;
		// Throws ClassCastException if the context is not an Activity; the cast Activity is handed
		// to EventHandler for the request.
		l_activity = (Activity) mContext;
		this.mshowtextview = mShowViewList;
	}

	public void onClick(View v) {
		callServiceToShowUserList();
		// The popup later anchors to lView, which is assigned only after the request call returns,
		// so this relies on the reply arriving after onClick completes.
		lView = v;
	}

	private void callServiceToShowUserList() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForUserList();
		event.visibleUserList(l_map, this, l_activity);
	}

	private Map putAllKeysForUserList() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		// A long of 0 is sent when the ids were never set.
		l_map.put("logInUserId", mUserId);
		l_map.put("taskId", mTaskid);
		return l_map;
	}

	public HomeModel getpModel() {
		return pModel;
	}

	public void setpModel(HomeModel pModel) {
		this.pModel = pModel;
	}

	/**
	 * Shows the given assignees in a dialog with no title; tapping any row closes the dialog.
	 */
	protected void showPopUpforAssignee(List<AssigneeModel> p_assignee_list) {
		builder = new Dialog(mContext);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflter = LayoutInflater.from(mContext);
		View view = inflter.inflate(R.layout.lisviewfornotifications, null);
		visibleusers = (ListView) view.findViewById(R.id.listnotification);
		adapter = new VisibleUserAdapter(mContext, p_assignee_list);
		visibleusers.setAdapter(adapter);
		builder.setContentView(view);
		builder.show();
		visibleusers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				builder.cancel();
			}
		});
	}
	
	@Override
	public void update(Observable observable, Object data) {
		EventHandler l_event = (EventHandler) observable;
		Object result = l_event.getResult();
		// Because of the ||, any String reply, even an empty one, enters the switch, and a null
		// reply always goes to the retry dialog.
		if ((result != null && !result.equals("")) || result instanceof String) {
			switch (l_event.getType()) {
			case 22:
				// A plain substring test on the raw text screens out error replies before any
				// parsing.
				if (result.toString().contains("UserProfile")) {
					callDataForVisibleUsers(result);
				} else {
					Util.toastMessage(mContext,
							"There is some problem. Please try later");
				}
				break;
			}
		} else {
			popupCustomDialog(mContext, "Grapple",
					mContext.getString(R.string.request_for_data_again),
					mContext.getString(R.string.yes),
					mContext.getString(R.string.no), result);
		}
	}

	private void callDataForVisibleUsers(Object result) {

		try {
			String l_data = (String) result;
			// A null list leaves the collection empty, so an empty popup is still shown.
			List<Object> l_list = JSONHelper.convertJSONStringToList(l_data);
			l_visible_user_list = new ArrayList<VisibleUserListModel>();
			if (l_list != null) {
				for (int i = 0; i < l_list.size(); i++) {
					// Each entry must be a HashMap holding a "UserProfile" map. A cast or parse
					// failure lands in the catch and shows the error toast instead of a popup.
					Map l_result_list = (HashMap) l_list.get(i);
					Map l_details = (Map) l_result_list.get("UserProfile");
					VisibleUserListModel l_model = new VisibleUserListModel();
					// Receives both the nested profile and the whole entry, so the model can read
					// fields from either level.
					l_model.setProperties(l_details, l_result_list);
					l_visible_user_list.add(l_model);
				}
			}
			setUpViewForPopUpMenu();
		} catch (Exception e) {
			e.printStackTrace();
			Util.toastMessage(mContext,
					"There is some problem. Please try later");
		}
	}

	/**
	 * Lists the users the task is visible to in a popup at the tapped icon.
	 */
	private void setUpViewForPopUpMenu() {
		View l_view = LayoutInflater.from(mContext).inflate(R.layout.lisviewfornotifications, null);
		visibleusers = (ListView) l_view.findViewById(R.id.listnotification);
		popupadapterForVisibleUsers = new VisibleUserAdapter(mContext, l_visible_user_list);
		visibleusers.setAdapter(popupadapterForVisibleUsers);
		// The final true makes the popup focusable; it is sized to its content.
		popupWindow = new PopupWindow(l_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(lView);
	}


	/**
	 * The positive button sends the visible-user request again, and the negative button only
	 * closes the dialog.
	 */
	public void popupCustomDialog(Context context, String title,String message, String positiveText, String negText,
			Object p_result) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callServiceToShowUserList();
			}
		});
		dialogdbuilder.setNegativeButton(negText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();

	}

	public long getmUserId() {
		return mUserId;
	}

	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	public long getmTaskid() {
		return mTaskid;
	}

	public void setmTaskid(long mTaskid) {
		this.mTaskid = mTaskid;
	}
}
