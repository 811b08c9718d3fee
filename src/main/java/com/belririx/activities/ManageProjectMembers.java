package com.belririx.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belririx.adapter.ManageProjectsAdapter;
import com.belririx.adapter.ShowUserListDropDownAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.AssigneeModel;
import com.belririx.model.ManageProjectsModel;
import com.belririx.swipelistview.SwipeListView;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ManageProjectMembers extends BaseActivityForCruun implements
		Constants.GetTaskKeys, Observer {
	private TextView mCancel;
	private Button mAddMember;
	private AutoCompleteTextView mFindEmailOfMember;
	private CheckBox mCanAddUser, mFollowStatus;
	public static ArrayList<ManageProjectsModel> mManageUserList;
	private ArrayList<AssigneeModel> mCompleteUserList;
	private long m_project_id;
	private String m_project;
	private RecyclerView mExistingMembers;
	public static TextView mTotalUserCount;
	private LinearLayoutManager mLayoutManager;
	public static ManageProjectsAdapter l_adapter;
	private TextView m_project_name;
	private long mUserId;
	private boolean mCanDelete;
	private ManageProjectsModel mModel;
	private SwipeListView swipeToAction;
	private String TAG = ManageProjectMembers.class.getSimpleName();
	private Boolean l_can_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the layout holds a text
		// field.
		setContentView(R.layout.manage_project_member);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Without extras, the project id stays 0 and the project name stays null, and both are
		// still sent in every request map.
		Bundle l_bundle = getIntent().getExtras();
		if (l_bundle != null) {
			m_project_id = l_bundle.getLong("projectId");
			m_project = l_bundle.getString("projectName");
		}
		this.mUserId = SharedPrefrence.getUserID(ManageProjectMembers.this);
		findViewById();
		// Only the member list is requested here. The address-book request is made once that list
		// has loaded, so the suggestions arrive second.
		requestServerToGetExistingProjectMembers();
	}

	/**
	 * Used to findViewById of all components used in layout
	 * */
	private void findViewById() {
		this.m_project_name = (TextView) findViewById(R.id.portfolio_textview);
		this.mTotalUserCount = (TextView) findViewById(R.id.addusercount_textview);
		this.mExistingMembers = (RecyclerView) findViewById(R.id.addmemberlist_listview);
		this.mLayoutManager = new LinearLayoutManager(this);
		this.mExistingMembers.setLayoutManager(this.mLayoutManager);
		this.mExistingMembers
				.addItemDecoration(new HorizontalDividerItemDecoration.Builder(
						this).color(getResources().getColor(R.color.light_gray))
						.sizeResId(R.dimen.dp__3)
						.marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
						.build());
		this.mExistingMembers.setHasFixedSize(true);
		this.swipeToAction = new SwipeListView(this, mExistingMembers,
				new SwipeListView.SwipeListener<ManageProjectsModel>() {

					@Override
					public boolean swipeLeft(ManageProjectsModel itemData) {
						// Returning true with no action means a left swipe does nothing here.
						return true;
					}

					@Override
					public boolean swipeRight(ManageProjectsModel itemData) {
						// The item is kept in mModel once its deletion is confirmed, because the
						// delete response carries no id. The response is matched against this field.
						doSwipeRight(itemData);
						return true;
					}

					@Override
					public void onClick(ManageProjectsModel itemData) {

					}

					@Override
					public void onLongClick(ManageProjectsModel itemData) {

					}
				});
		this.mFindEmailOfMember = (AutoCompleteTextView) findViewById(R.id.addemailid_edittask);
		// Suggestions start appearing after a single typed character.
		this.mFindEmailOfMember.setThreshold(1);
		this.mCanAddUser = (CheckBox) findViewById(R.id.canadduser_checkbox);
		this.mFollowStatus = (CheckBox) findViewById(R.id.adduserfollow_checkbox);
		this.mAddMember = (Button) findViewById(R.id.addmember_button);
		this.mAddMember.setOnClickListener(this.addMemberClickListener);
		this.mCancel = (TextView) findViewById(R.id.left_button);
		this.mCancel.setOnClickListener(this.cancelClickListener);
	}

	/**
	 * used to ask for deleting a member from the project if the user has the
	 * rights for it
	 * 
	 * @param itemData
	 *            is the object of adapter which contains the user details
	 * */
	private void doSwipeRight(ManageProjectsModel itemData) {
		// mCanDelete is copied from the add permission when the member list loads. It is false
		// until then, so swipes before that load only show the toast.
		if (mCanDelete) {
			showPopUpToDeleteMembers(itemData);

		} else {
			Util.toastMessage(ManageProjectMembers.this,
					"You don't have admin rights.");
		}

	}

	private void showPopUpToDeleteMembers(final ManageProjectsModel itemData) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(
				ManageProjectMembers.this);
		dialogdbuilder.setTitle("Confirm deletion");
		dialogdbuilder.setMessage("Are you sure, you want to delete this member?");
		dialogdbuilder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mModel = itemData;
						callForDeleteUser(itemData.getmUserId());
					}
				});
		dialogdbuilder.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}

	/***
	 * used to call for deleting a user
	 * 
	 * @param pUserId
	 *            id of the user whom we have to delete
	 * */

	private void callForDeleteUser(long pUserId) {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForDeletingUser(pUserId);
		event.deleteProjectUserFromList(l_map, ManageProjectMembers.this, this);

	}

	/**
	 * listener for cancel button click
	 * */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			finish();
		}
	};
	/**
	 * listener for add button click
	 * */
	private View.OnClickListener addMemberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Boolean.TRUE.equals treats the null held before the member list loads as "no
			// rights". Adding therefore waits until that load has also filled mManageUserList.
			if (Boolean.TRUE.equals(l_can_add)) {

				addMemberToManageProjectUserList();
			}

			else {
				Util.toastMessage(ManageProjectMembers.this,
						"You don't have admin rights.");
			}
		}
	};

	/***
	 * used to map all the keys to be passed to server for deleting a user
	 * 
	 * @param pUserId
	 *            id of the user whom we have to delete
	 * 
	 * @return lMap contains the mapped data
	 * */
	private Map putAllKeysForDeletingUser(long pUserId) {
		// Keys sent to the server for a delete request: the signed-in user, the project and the
		// member to remove.
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("logInUserId", mUserId);
		lMap.put("projectId", m_project_id);
		lMap.put("deleteUserId", pUserId);
		return lMap;
	}

	/**
	 * used to fetch existing members in the project using eventHandler and pass
	 * the request to server for that
	 * */

	private void requestServerToGetExistingProjectMembers() {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForManageProjectUserList();
		l_event.getManageProjectUserList(l_map, ManageProjectMembers.this, this);
	}

	/**
	 * used to add a member to a project by passing the request to the server
	 * after a valid email id
	 * */

	protected void addMemberToManageProjectUserList() {
		boolean l_follow = false, l_canAdd = false;
		if (mFollowStatus.isChecked()) {
			l_follow = true;
		}
		if (mCanAddUser.isChecked()) {
			l_canAdd = true;
		}
		// Surrounding spaces are trimmed before both the email check and the duplicate check.
		String l_email = mFindEmailOfMember.getText().toString().trim();

		if (Utility.isValidEmail(l_email)) {
			for (int i = 0; i < mManageUserList.size(); i++) {
				String l_exist_emailid = mManageUserList.get(i)
						.getmManageEmail();
				// The duplicate check is an exact, case-sensitive match. Addresses differing only
				// in letter case are not treated as the same member.
				if (l_exist_emailid.equals(l_email)) {
					Util.toastMessage(ManageProjectMembers.this,
							"User is already a project member.");
					return;
				}
			}
			callForAddMember(l_follow, l_canAdd, l_email);

		} else {
			Util.toastMessage(ManageProjectMembers.this, "Invalid email");
		}

	}

	/**
	 * used to call for adding a member to a project by passing the request to
	 * the server
	 * 
	 * @param pFollow
	 *            contains true or false depending on the checkbox is checked or
	 *            not
	 * @param pCanAddOther
	 *            contains true or false depending on the checkbox is checked or
	 *            not
	 * @param pEmail
	 *            contains email id of the member whom we need to add in the
	 *            project
	 * */

	private void callForAddMember(boolean pFollow, boolean pCanAddOther,
			String pEmail) {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForAddUserToList(pFollow, pCanAddOther, pEmail);
		l_event.manageProjectUserList(l_map, ManageProjectMembers.this, this);
	}

	/**
	 * used to map all the keys to be passed to server for adding a member to
	 * the project
	 * 
	 * @param pFollow
	 *            contains true or false depending on the checkbox is checked or
	 *            not
	 * @param pCanAddOther
	 *            contains true or false depending on the checkbox is checked or
	 *            not
	 * @param pEmail
	 *            contains email id of the member whom we need to add in the
	 *            project
	 * @return l_map contains the mapped data
	 * */
	private Map putAllKEysForAddUserToList(boolean pFollow,
			boolean pCanAddOther, String pEmail) {

		// Keys sent to the server when adding a member. The two flags come straight from the
		// checkboxes.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("projectId", m_project_id);
		l_map.put("email", pEmail);
		l_map.put("canAddOtherUser", pCanAddOther);
		l_map.put("logInUserId", mUserId);
		l_map.put("projectName", m_project);
		l_map.put("follow", pFollow);

		return l_map;
	}

	/**
	 * used to map all the keys to be passed to server for getting all the
	 * existing members present in the project
	 * 
	 * @return l_map contain the keys mapped
	 * */

	private Map putAllKEysForManageProjectUserList() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("projectId", m_project_id);
		l_map.put("logInUserId", mUserId);

		return l_map;
	}

	/**
	 * used to load data after fetching the whole userlist from server using
	 * eventHandler
	 * 
	 * @param result
	 *            the data we fetch from the server
	 * */
	private void loadDataInformationforAssignee(Object result) {
		String l_assignee_data = (String) result;
		Map<String, Object> l_total_map = JSONHelper
				.convertJSONStringToMap(l_assignee_data);
		if (l_total_map != null) {
			// Each entry of GetUserAddressBookResult is expected to be a map, and each becomes one
			// suggestion.
			List l_result_list = (List) l_total_map
					.get("GetUserAddressBookResult");
			mCompleteUserList = new ArrayList<AssigneeModel>();
			for (int i = 0; i < l_result_list.size(); i++) {
				AssigneeModel cruun = new AssigneeModel();
				cruun.setProperties(
						(Map<String, Object>) l_result_list.get(i),
						ManageProjectMembers.this);
				mCompleteUserList.add(cruun);
			}
		}
		// When the response does not parse, the list from an earlier load is shown again, or null
		// on the first load.
		showPopUpforManageUserList(mCompleteUserList);
	}

	/**
	 * used to show a drop down list under the autocompletetextview
	 * 
	 * @param p_assignee_list
	 *            list of users offered as suggestions
	 * */
	protected void showPopUpforManageUserList(
			final List<AssigneeModel> p_assignee_list) {
		ShowUserListDropDownAdapter l_adapter = new ShowUserListDropDownAdapter(
				ManageProjectMembers.this, p_assignee_list);
		this.mFindEmailOfMember.setAdapter(l_adapter);
		this.mFindEmailOfMember
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing a suggestion replaces the typed text with that user's email.
						mFindEmailOfMember.setText(p_assignee_list
								.get(position).getmEmail());
					}
				});

	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {

			EventHandler l_event = (EventHandler) observable;

			Object result = l_event.getResult();
			// Only a non-empty String reply is dispatched. Anything else brings up the dialog
			// asking whether to request the data again.
			if (result != null && !result.equals("")
					&& result instanceof String) {
				// Each case hands the reply to its own loader. Replies of any other type are
				// ignored.
				switch (l_event.getType()) {

				case 4:
					loadDataInformationforAssignee(result);
					break;
				case 37:
					loadDataForExsistingMembers(result);
					break;
				case 40:
					loadDataInformationForAddedUser(result);
					break;
				case 41:
					loadDataAfterDeletingMembers(result);
					break;
				}
			} else {
				Utility.popupCustomDialog(
						ManageProjectMembers.this,
						"Grapple",
						getString(R.string.request_for_data_again),
						getString(R.string.yes), getString(R.string.no));
			}
		}
	}

	/**
	 * used to load data after deletion of any existing member present in the
	 * project
	 * 
	 * @param pResult
	 *            the data sent from the server
	 * */

	private void loadDataAfterDeletingMembers(Object pResult) {

		String lData = (String) pResult;
		try {
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(lData);
			if (l_total_map != null) {
				String l_result = (String) l_total_map
						.get("DeleteProjectUserResult");
				// A missing DeleteProjectUserResult makes this call throw. The catch below then
				// only logs it, and no toast is shown.
				if (l_result.equalsIgnoreCase("success")) {
					Util.toastMessage(ManageProjectMembers.this,
							"Member deleted successfully");
					// Only the first row with the swiped user's id is removed. The count label and
					// adapter are refreshed before returning.
					for (int i = 0; i < mManageUserList.size(); i++) {
						long lId = mManageUserList.get(i).getmUserId();
						if (lId == mModel.getmUserId()) {
							mManageUserList.remove(i);
							mTotalUserCount.setText("" + mManageUserList.size());
							l_adapter.notifyDataSetChanged();
							return;
						}
					}
				} else {
					Util.toastMessage(ManageProjectMembers.this,
							"Can't delete this member. Please try after some time");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	/**
	 * used to load data after adding a new user
	 * 
	 * @param result
	 *            contains all the info realted to the new member added in the
	 *            project
	 * 
	 * */
	private void loadDataInformationForAddedUser(Object result) {
		try {
			String l_result = (String) result;
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_result);
			if (l_total_map != null) {
				ManageProjectsModel l_model = new ManageProjectsModel();
				Map l_map = (Map<String, Object>) l_total_map
						.get("AddProjectUserResult");
				l_model.setProperties(l_map);
				// The new member is appended without re-checking for duplicates. The email field
				// is cleared only on success.
				mManageUserList.add(l_model);
				l_adapter.notifyDataSetChanged();
				mTotalUserCount.setText("" + mManageUserList.size());
				mFindEmailOfMember.setText("");
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(ManageProjectMembers.this,
					"Problem while sharing a task");
		}
	}

	/**
	 * used to load data for existing members in the project
	 * 
	 * @param p_result
	 *            contain all the existing members in the project
	 * */
	private void loadDataForExsistingMembers(Object p_result) {
		String l_assignee_data = (String) p_result;
		try {
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {
				Map l_result = (Map) l_total_map.get("GetProjectResult");
				// Unboxing this into mCanDelete throws if the key is absent. The catch then leaves
				// the list and adapter unset.
				l_can_add = (Boolean) l_result.get("CurrentUserCanAddOtherUsers");
				mCanDelete = l_can_add;
				List l_userList = (List) l_result.get("UserList");
				// The list is rebuilt from scratch on each load. The static field is therefore
				// shared with the adapter and any other instance of this screen.
				mManageUserList = new ArrayList<ManageProjectsModel>();
				for (int i = 0; i < l_userList.size(); i++) {
					ManageProjectsModel cruun = new ManageProjectsModel();
					Map l_user_map = (Map) l_userList.get(i);
					int l_associationType = (Integer) l_user_map
							.get("AssociationType");
					// Only entries with AssociationType 2 are listed and counted. An
					// AssociationType that is absent or not an Integer throws and aborts the whole
					// load.
					if (l_associationType == 2) {
						cruun.setProperties((Map<String, Object>) l_userList
								.get(i));
						mManageUserList.add(cruun);
					}
				}

				// A new adapter is created for each load, and the static l_adapter reference is
				// replaced with it.
				l_adapter = new ManageProjectsAdapter(ManageProjectMembers.this,
						mManageUserList, mUserId, m_project_id, l_can_add);
				mExistingMembers.setAdapter(l_adapter);
				setDataToFields(mManageUserList.size());
				// The address-book request is chained here, so it is never made if the member list
				// fails to load.
				callforgettingalluserlist();
			}

		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	/**
	 * used to call for the complete user list
	 * */

	private void callforgettingalluserlist() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForAssignee();
		event.getAssigneeList(l_map, ManageProjectMembers.this, this, true);
	}

	/**
	 * used to map all the keys to be passed for getting all db user.
	 * 
	 * @return l_map contain the keys
	 * */
	private Map putAllKeysForAssignee() {
		// Only the signed-in user id is sent for the address-book request.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		return l_map;
	}

	/**
	 * used to set data to the fields
	 * 
	 * @param pSize
	 *            size of all the existing users available in the project
	 * 
	 * */
	private void setDataToFields(int pSize) {
		m_project_name.setText(m_project);
		// Written as a string, because setText with a bare int would be taken as a resource id.
		mTotalUserCount.setText("" + pSize);

	}

	@Override
	protected void onDestroy() {
		if (mTotalUserCount != null && mTotalUserCount.getContext() == this) {
			mTotalUserCount = null;
			l_adapter = null;
		}
		super.onDestroy();
	}

}
