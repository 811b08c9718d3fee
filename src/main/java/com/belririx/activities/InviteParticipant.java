/*
 * Collects invitee email addresses one at a time into a list shown by a MeetingInviterAdapter,
 * then sends them along with the meeting data received from the previous screen. onCreate takes
 * that data map from the "pick_date_data" extra, builds the views and attaches email suggestions.
 * The add button validates each address and rejects duplicates. The next button requires at least
 * one invitee, after which saveMeeting joins the addresses into a comma-separated string and hands
 * the map to an EventHandler with this activity as observer. In update, a type 45 String result
 * goes to loadDataInformation, and an empty or non-String result offers a retry dialog that calls
 * saveMeeting again.
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.adapter.MeetingInviterAdapter;
import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.Utility;
import com.belririx.model.MeetingInviteeModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Collects participant emails and sends the meeting invitation.
 */
public class InviteParticipant extends BaseActivityForCruun implements Observer, Constants.GetTaskKeys {
	private TextView mStep1;
	private TextView mStep2;
	private TextView mStep3;
	private TextView mStep4;
	private TextView mDone;

	private LinearLayout mCancel;

	private AutoCompleteTextView mEmails;

	private Button mAddInvitee;

	private ListView mInviteeList;
	/**
	 * Backing list for l_adapter; the adapter is built over this same list, so added entries
	 * appear once notifyDataSetChanged is called.
	 */
	private List<MeetingInviteeModel> mInvitedUser;
	/**
	 * Static, so every instance of this activity shares it; onDestroy clears it only while it is
	 * still the adapter on this instance's list view.
	 */
	public static MeetingInviterAdapter l_adapter;

	/**
	 * Meeting data from the previous step; saveMeeting and loadDataInformation add
	 * RecipientEmailList and MeetingLink to it before passing it on.
	 */
	private Map<String, Object> mMap;
	/**
	 * Holds the trimmed typed address while adding, and the joined recipient string once
	 * saveMeeting has run.
	 */
	private String mSelectedEmails;

	private Button mNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.invite_participants);

		// Created before findViewById, which wraps this list in the adapter.
		mInvitedUser = new ArrayList<MeetingInviteeModel>();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mMap = (Map<String, Object>) b.get("pick_date_data");
		}
		// Must run before setEmailAddressToAdapter, which needs mEmails assigned.
		findViewById();
		setEmailAddressToAdapter();
	}

	private void setEmailAddressToAdapter() {
		// Without the shared address list the field simply gets no suggestions.
		if (Utility.mEmailAddress != null) {
			// This local adapter shadows the static l_adapter field and only feeds the
			// autocomplete field.
			ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(this, R.layout.autocomplete_custom_textview,
					Utility.mEmailAddress);
			mEmails.setAdapter(l_adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up again on each resume; the fourth step marker is drawn white and the
		// rest black.
		mStep1 = (TextView) findViewById(R.id.step1);
		mStep2 = (TextView) findViewById(R.id.step2);
		mStep3 = (TextView) findViewById(R.id.step3);
		mStep4 = (TextView) findViewById(R.id.step4);
		mDone = (TextView) findViewById(R.id.done);
		mStep1.setTextColor(Color.BLACK);
		mStep2.setTextColor(Color.BLACK);
		mStep3.setTextColor(Color.BLACK);
		mStep4.setTextColor(Color.WHITE);
		mDone.setTextColor(Color.BLACK);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the static adapter is still the one on this list view, so an adapter set
		// by a newer instance is left alone.
		if (mInviteeList != null && mInviteeList.getAdapter() == l_adapter) {
			l_adapter = null;
		}
		super.onDestroy();
	}

	private void findViewById() {
		mCancel = (LinearLayout) findViewById(R.id.cancel_button);
		mCancel.setOnClickListener(cancelClickListener);
		mEmails = (AutoCompleteTextView) findViewById(R.id.email_edittext);
		mAddInvitee = (Button) findViewById(R.id.add_button);
		mAddInvitee.setOnClickListener(addEmailClickListener);
		mInviteeList = (ListView) findViewById(R.id.invite_members_listview);
		mNext = (Button) findViewById(R.id.right_button);
		mNext.setOnClickListener(gotoDoneClickListener);
		l_adapter = new MeetingInviterAdapter(this, mInvitedUser);
		mInviteeList.setAdapter(l_adapter);
	}

	private View.OnClickListener addEmailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mSelectedEmails = mEmails.getText().toString().trim();
			Utility.hideKeyboard(InviteParticipant.this, v);
			// Blank or invalid input falls to the else branch and only toasts; nothing is added.
			if (mEmails != null && !mEmails.getText().toString().trim().equals("")
					&& Utility.isValidEmail(mSelectedEmails)) {
				for (int i = 0; i < mInvitedUser.size(); i++) {
					if (mInvitedUser.get(i).getmInviteeName().equals(mSelectedEmails)) {
						mEmails.setText("");
						Util.toastMessage(InviteParticipant.this, "Email id already exist");
						return;
					}
				}
				MeetingInviteeModel l_model = new MeetingInviteeModel();
				l_model.setmInviteeName(mSelectedEmails);
				mInvitedUser.add(l_model);
				l_adapter.notifyDataSetChanged();
				mEmails.setText("");
			} else {
				Util.toastMessage(InviteParticipant.this, "Participant email is not valid");
			}
		}
	};

	private View.OnClickListener gotoDoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty list never reaches saveMeeting from this button.
			if (mInvitedUser.size() < 1) {
				Util.toastMessage(InviteParticipant.this, "Please invite at least one participant");
			} else {
				validateAndSend();
			}
		}
	};

	protected void validateAndSend() {
		saveMeeting();
	}

	protected void saveMeeting() {
		mSelectedEmails = "";
		for (int i = 0; i < mInvitedUser.size(); i++) {
			if (i == mInvitedUser.size() - 1) {
				mSelectedEmails = mSelectedEmails.concat(mInvitedUser.get(i).getmInviteeName());
			} else {
				mSelectedEmails = mSelectedEmails.concat(mInvitedUser.get(i).getmInviteeName()).concat(",");
			}
		}
		// Overwrites any earlier value, so a retry sends the current list.
		mMap.put("RecipientEmailList", mSelectedEmails);
		EventHandler l_handler = new EventHandler();
		l_handler.sendMeetingInvitation(mMap, this, this);
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Only a non-empty String result is parsed; anything else offers the retry dialog.
			if (result != null && !result.equals("") && result instanceof String) {
				switch (l_event.getType()) {
				// The only result type handled here; other types are ignored.
				case 45:
					loadDataInformation(result);
					break;
				}
			} else {
				popupCustomDialog(this, "Grapple", getString(R.string.request_for_data_again),
						getString(R.string.yes), getString(R.string.no));
			}
		}
	}

	/*
	 * Handles the save-meeting response and creates the local event
	 */
	private void loadDataInformation(Object p_result) {
		try {
			String l_user_data = (String) p_result;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_user_data);

			if (l_total_map != null) {
				Map<String, Object> l_response = (Map<String, Object>) l_total_map.get("SaveMeetingResult");
				// A positive MeetingId means success; a missing SaveMeetingResult map or a failed
				// cast is caught below and shows the generic message.
				if ((Integer) l_response.get("MeetingId") > 0) {
					// finish only requests closing, so the toast and the handleEvent call below
					// still run.
					finish();
					Util.toastMessage(this, "Meeting created");
					String l_meeting_link = (String) l_response.get("MeetingLink");
					mMap.put("RecipientEmailList", mSelectedEmails);
					mMap.put("MeetingLink", l_meeting_link);
					AppController.handleEvent(this, (byte) 21, mMap);
				} else {
					Util.toastMessage(this, "Problem while creating meeting. Please try later");
				}
			}
		} catch (Exception e) {
			Util.toastMessage(this, "Something went wrong.Please try later");
		}
	}

	/**
	 * Retry prompt: the positive button reruns saveMeeting, which rebuilds the recipient string
	 * and sends again; the title is set only when it is non-empty.
	 */
	public void popupCustomDialog(Context context, String title, String message, String positiveText, String negText) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0)
			dialogdbuilder.setTitle(title);
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dailog, int which) {
				saveMeeting();
			}
		});
		dialogdbuilder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dailog, int which) {
				dailog.cancel();
			}
		});

		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
