/*
 * Shows a portfolio's members and lets the user add members by email or remove them by swiping
 * right. onCreate reads the portfolio id and name from the extras and the user id from
 * SharedPrefrence, then requests the member list. Each request goes through a new EventHandler
 * with this activity as observer, and update routes each String reply by its type. The members
 * reply builds mManageUserList, the adapter and the count and sets the add and delete rights; only
 * then does it ask for the address book that fills the email suggestions. Add and delete replies
 * change the list in place and refresh the adapter and count.
 */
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

import com.belririx.adapter.ManagePortfolioAdapter;
import com.belririx.adapter.ShowUserListDropDownAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.AssigneeModel;
import com.belririx.model.ManageUserModel;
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

public class ManageMembers extends BaseActivityForCruun implements Constants.GetTaskKeys, Observer {
	/**
	 * Static and replaced by each members reply; onDestroy clears it only while it is still
	 * attached to this instance's RecyclerView.
	 */
	public static ManagePortfolioAdapter l_adapter;
	private TextView mPortFolioName;
	/**
	 * Static; rewritten after each add and delete to show the current list size.
	 */
	public static TextView mTotalUserCount;
	private RecyclerView mExistingMembers;
	private AutoCompleteTextView mFindEmailOfMember;
	private CheckBox mCanAddUser;
	private CheckBox mCanAddStatus;
	private CheckBox mFollowStatus;
	private Button mAddMember;
	private ArrayList<AssigneeModel> mCompleteUserList;
	/**
	 * Static and null until the members reply arrives; the add and delete handlers read and change
	 * this same list, which is the one passed to the adapter.
	 */
	public static ArrayList<ManageUserModel> mManageUserList;
	private String mPortFolio;
	private SwipeListView swipeToAction;
	private LinearLayoutManager mLayoutManager;
	private long mUserId;
	/**
	 * Both start false, so add and delete are refused until the members reply has set them.
	 */
	private boolean mCanAdd;
	private boolean mCanDelete;
	/**
	 * Member whose deletion was confirmed; loadDataAfterDeletingMembers removes the list entry
	 * with this member's user id.
	 */
	private ManageUserModel mModel;
	private long mPortfolioId;
	private TextView mCancel;
	private String TAG = "ManageMembers";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_portfolio_member);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mPortfolioId = b.getLong("portfolioId");
			mPortFolio = b.getString("portfolioName");
		}
		mUserId = SharedPrefrence.getUserID(this);

		findViewById();
		// The address-book request is not made here but after the members reply, from
		// loadDataForExsistingMembers.
		requestServerToGetExistingPortfolioMembers();

	}

	private void findViewById() {
		mPortFolioName = (TextView) findViewById(R.id.portfolio_textview);
		mTotalUserCount = (TextView) findViewById(R.id.addusercount_textview);
		mExistingMembers = (RecyclerView) findViewById(R.id.addmemberlist_listview);
		mLayoutManager = new LinearLayoutManager(this);
		mExistingMembers.setLayoutManager(mLayoutManager);
		mExistingMembers.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(
				getResources().getColor(R.color.light_gray)).sizeResId(R.dimen.dp__3)
				.marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
		mExistingMembers.setHasFixedSize(true);

		/*
		 * Swipe right on a member to delete it from the portfolio
		 */
		swipeToAction = new SwipeListView(this, mExistingMembers, new SwipeListView.SwipeListener<ManageUserModel>() {

			@Override
			public boolean swipeLeft(ManageUserModel itemData) {
				// Left swipes take no action.
				return true;
			}

			@Override
			public boolean swipeRight(ManageUserModel itemData) {
				// The item is kept only once its deletion is confirmed, so the delete reply can
				// find which row to remove.
				doSwipeRight(itemData);
				return true;
			}

			@Override
			public void onClick(ManageUserModel itemData) {
			}

			@Override
			public void onLongClick(ManageUserModel itemData) {
			}
		});

		mFindEmailOfMember = (AutoCompleteTextView) findViewById(R.id.addemailid_edittask);
		// Suggestions appear after one typed character.
		mFindEmailOfMember.setThreshold(1);
		mCanAddUser = (CheckBox) findViewById(R.id.canadduser_checkbox);
		mCanAddStatus = (CheckBox) findViewById(R.id.canaddstatus_checkbox);
		mFollowStatus = (CheckBox) findViewById(R.id.adduserfollow_checkbox);
		mAddMember = (Button) findViewById(R.id.addmember_button);
		mAddMember.setOnClickListener(addMemberClickListener);
		mCancel = (TextView) findViewById(R.id.left_button);
		mCancel.setOnClickListener(cancelClickListener);
		
	}

	/*
	 * perform task on swiping right action
	 */
	private void doSwipeRight(ManageUserModel itemData) {
		// mCanDelete is copied from the server's CurrentUserCanAddOtherUsers flag.
		if (mCanDelete) {
			showPopUpToDeleteMembers(itemData);
		} else {
			Util.toastMessage(this, "You don't have admin rights.");
		}
	}

	private void showPopUpToDeleteMembers(final ManageUserModel itemData) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(this);
		dialogdbuilder.setTitle("Confirm deletion");
		dialogdbuilder.setMessage("Are you sure, you want to delete this member?");
		dialogdbuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dailog, int which) {
				// Stored before the request so the reply handler knows which member to drop.
				mModel = itemData;
				callForDeleteUser(itemData.getmUserId());
			}
		});
		dialogdbuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dailog, int which) {
				dailog.cancel();
			}
		});

		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}

	/*
	 * delete member from the portfolio
	 */
	private void callForDeleteUser(long pUserId) {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForDeletingUser(pUserId);
		event.deleteManageUserFromList(l_map, this, this);
	}

	/**
	 * Request keys: the acting user, the portfolio and the member to remove.
	 */
	private Map putAllKeysForDeletingUser(long pUserId) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("logInUserId", mUserId);
		lMap.put("portfolioId", mPortfolioId);
		lMap.put("deleteUserId", pUserId);
		return lMap;
	}

	private void requestServerToGetExistingPortfolioMembers() {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForManagePortfolioUserList();
		l_event.getManagePortfolioUserList(l_map, this, this, true);

	}

	protected void addMemberToManagePortFolioUserList() {
		boolean isFollow = false;
		if (mFollowStatus.isChecked()) {
			isFollow = true;
		}
		boolean canAddOther = false;
		if (mCanAddUser.isChecked()) {
			canAddOther = true;
		}
		// Any email that fails validation, including a blank one, gets the blank-email toast.
		String l_email = mFindEmailOfMember.getText().toString().trim();
		if (Utility.isValidEmail(l_email)) {
			// Exact, case-sensitive comparison against existing member emails; a match stops
			// before any request is sent.
			for (int i = 0; i < mManageUserList.size(); i++) {
				String l_exist_emailid = mManageUserList.get(i).getmManageEmail();
				if (l_exist_emailid.equals(l_email)) {
					Util.toastMessage(this, "User is already a portfolio member.");
					return;
				}
			}
			callForAddMember(isFollow, canAddOther, l_email);

		} else {
			Util.toastMessage(this, "Email cannot be blank");
		}
	}

	private void callForAddMember(boolean pFollow, boolean pCanAddOther, String pEmail) {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForAddUserToList(pFollow, pCanAddOther, pEmail);
		l_event.managePortfolioUserList(l_map, this, this);

	}

	private Map putAllKEysForAddUserToList(boolean pFollow, boolean pCanAddOther, String pEmail) {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("portfolioId", mPortfolioId);
		l_map.put("email", pEmail);
		l_map.put("canAddOtherUser", pCanAddOther);
		l_map.put("logInUserId", mUserId);
		l_map.put("follow", pFollow);
		return l_map;
	}

	private Map putAllKEysForManagePortfolioUserList() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("portfolioId", mPortfolioId);
		l_map.put("logInUserId", mUserId);
		return l_map;
	}

	private void loadDataInformationforAssignee(Object result) {
		String l_assignee_data = (String) result;
		Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
		if (l_total_map != null) {
			// Each entry of GetUserAddressBookResult becomes an AssigneeModel; the list is rebuilt
			// rather than appended to.
			List<Map<String, Object>> l_result_list = (List<Map<String, Object>>) l_total_map
					.get("GetUserAddressBookResult");
			mCompleteUserList = new ArrayList<AssigneeModel>();
			for (int i = 0; i < l_result_list.size(); i++) {
				AssigneeModel cruun = new AssigneeModel();
				cruun.setProperties(l_result_list.get(i), this);
				mCompleteUserList.add(cruun);
			}
		}
		showPopUpforManageUserList(mCompleteUserList);

	}

	protected void showPopUpforManageUserList(final List<AssigneeModel> p_assignee_list) {
		// This local adapter shadows the static l_adapter, so the member list adapter is
		// untouched.
		ShowUserListDropDownAdapter l_adapter = new ShowUserListDropDownAdapter(this, p_assignee_list);
		mFindEmailOfMember.setAdapter(l_adapter);
		mFindEmailOfMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Puts the email of the entry at the clicked position in p_assignee_list into the
				// field.
				mFindEmailOfMember.setText(p_assignee_list.get(position).getmEmail());
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Empty or non-String replies go to the retry dialog instead of a handler.
			if (result != null && !result.equals("") && result instanceof String) {
				switch (l_event.getType()) {
				// Type 4 is parsed for GetUserAddressBookResult, 35 for AddPortfolioUserResult, 36
				// for GetPortfolioResult and 37 for DeletePortfolioUserResult; other types are
				// ignored.
				case 4:
					loadDataInformationforAssignee(result);
					break;
				case 35:
					loadDataInformationForAddedUser(result);
					break;
				case 36:
					loadDataForExsistingMembers(result);
					break;
				case 37:
					loadDataAfterDeletingMembers(result);
					break;
				}
			} else {
				Utility.popupCustomDialog(this, "Grapple", getString(R.string.request_for_data_again),
						getString(R.string.yes), getString(R.string.no));
			}
		}
	}

	/**
	 * Uses mModel, set when the user confirmed the deletion; any parse or lookup failure is only
	 * logged, with no toast.
	 */
	private void loadDataAfterDeletingMembers(Object pResult) {
		String lData = (String) pResult;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(lData);
			if (l_total_map != null) {
				String lMessage = (String) l_total_map.get("DeletePortfolioUserResult");
				// Success is the string "success" in any letter case; a missing key throws inside
				// the try and is only logged.
				if (lMessage.equalsIgnoreCase("success")) {
					Util.toastMessage(this, "Member deleted successfully");
					// Removes only the first entry whose user id matches mModel, then updates the
					// count and adapter, so 4 members become 3.
					for (int i = 0; i < mManageUserList.size(); i++) {
						long lId = mManageUserList.get(i).getmUserId();
						if (lId == mModel.getmUserId()) {
							mManageUserList.remove(i);
							mTotalUserCount.setText("" + mManageUserList.size());
							l_adapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					Util.toastMessage(this, "Can't delete this member. Please try after some time");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	/**
	 * Any failure, including a null parsed map, shows the same toast; the typed email is cleared
	 * only on success.
	 */
	private void loadDataInformationForAddedUser(Object result) {
		try {
			String l_result = (String) result;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_result);
			if (l_total_map != null) {
				ManageUserModel l_model = new ManageUserModel();
				// The server's entry for the new member is appended rather than the whole list
				// being reloaded.
				Map l_map = (Map) l_total_map.get("AddPortfolioUserResult");
				l_model.setProperties(l_map);
				mManageUserList.add(l_model);
				l_adapter.notifyDataSetChanged();
				// Scrolls to the new last row: with 5 members before the add, the list holds 6,
				// position 5 is shown and the count reads 6.
				mExistingMembers.getLayoutManager().scrollToPosition(mManageUserList.size() - 1);
				mTotalUserCount.setText("" + mManageUserList.size());
				mFindEmailOfMember.setText("");
			} else {
				Util.toastMessage(this, "Problem while sharing a task");
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(this, "Problem while sharing a task");
		}
	}

	private void loadDataForExsistingMembers(Object p_result) {
		String l_assignee_data = (String) p_result;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {
				Map l_result = (Map) l_total_map.get("GetPortfolioResult");
				// A missing flag throws on unboxing and is caught below, so the screen stays
				// unfilled and rights stay false.
				mCanAdd = (Boolean) l_result.get("CurrentUserCanAddOtherUsers");
				// Delete rights follow the same flag as add rights.
				mCanDelete = mCanAdd;
				List<Map<String, Object>> l_userList = (List<Map<String, Object>>) l_result.get("UserList");
				// A fresh list is built on each reply and handed to a new adapter.
				mManageUserList = new ArrayList<ManageUserModel>();
				for (int i = 0; i < l_userList.size(); i++) {
					ManageUserModel grapple = new ManageUserModel();
					grapple.setProperties(l_userList.get(i));
					mManageUserList.add(grapple);
				}
				l_adapter = new ManagePortfolioAdapter(this, mManageUserList, mUserId, mPortfolioId);
				mExistingMembers.setAdapter(l_adapter);
				setDataToFields(mManageUserList.size());
				// Chained here so the address book is requested only after the members have
				// loaded.
				callforgettingalluserlist();
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	private void callforgettingalluserlist() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForAssignee();
		event.getAssigneeList(l_map, this, this, true);
	}

	private Map putAllKeysForAssignee() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		return l_map;
	}

	private void setDataToFields(int pSize) {
		mPortFolioName.setText(mPortFolio);
		mTotalUserCount.setText("" + pSize);
	}

	@Override
	protected void onDestroy() {
		// Static fields are cleared only if they still point at this instance's views, so a newer
		// instance's adapter and counter survive.
		if (mExistingMembers != null && l_adapter == mExistingMembers.getAdapter()) {
			l_adapter = null;
		}
		// Compared by reference with this activity's own view for the same reason.
		if (mTotalUserCount == findViewById(R.id.addusercount_textview)) {
			mTotalUserCount = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener addMemberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// mCanAdd comes from the members reply, so every tap before that reply arrives is
			// refused.
			if (mCanAdd) {
				addMemberToManagePortFolioUserList();
			} else {
				Util.toastMessage(ManageMembers.this, "You don't have admin rights.");
			}
		}
	};
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
