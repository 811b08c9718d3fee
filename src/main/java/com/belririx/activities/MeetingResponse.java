/*
 * Shows the last step after a meeting is created: the meeting link as tappable text that opens in
 * a browser, the invited recipients and an optional sign-up form. Data arrives in the response_map
 * extra; setInputValues reads MeetingLink and RecipientEmailList, and sign-up reads FirstName,
 * LastName, Email and TimeZone. Sign-up passes these with the typed password to
 * EventHandler.doRegister, and the outcome comes back through update. Close and Previous finish
 * the activity and raise events 8 and 16.
 */
package com.belririx.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.Utility;
import com.belririx.util.ErrorUtils;
import com.belririx.util.Util;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MeetingResponse extends BaseActivityForCruun implements
		Constants.GetTaskKeys, Observer {

	private EditText mPassword;
	private TextView mMeetingLink, mMeetingInvitePeoples, mStep1, mStep2,
			mStep3, mStep4, mDone;
	private Button mSignUp;
	/**
	 * Kept as a field so openLinkIntoBrowser can build its Intent after setInputValues has run.
	 */
	private String l_link;
	private Map<String, Object> mResponseMap;
	private LinearLayout mPrevious;
	private Button mCloseScreen;

	private View.OnClickListener doSignUpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ErrorUtils l_error_handler = ErrorUtils.getInstance();
			String l_password = mPassword.getText().toString().trim();
			// The password is trimmed before the length check, so six characters are needed
			// without outer spaces: "abc12" fails and " abc123 " passes.
			if (l_password == null || l_password.equals("")
					|| l_password.length() < 6) {
				l_error_handler.addMessage(
						getString(R.string.password_length), mPassword);
			}
			if (l_error_handler.hasError()) {
				Util.toastMessage(MeetingResponse.this,
						l_error_handler.getMessageString());
				l_error_handler.getFirstWidget().requestFocus();
				l_error_handler.clear();
			} else {
				// With no response map nothing is registered and only the keyboard is hidden.
				if (mResponseMap != null) {
					String l_firstName = (String) mResponseMap.get("FirstName");
					String l_lastName = (String) mResponseMap.get("LastName");
					String l_email = (String) mResponseMap.get("Email");
					String l_timeZone = (String) mResponseMap.get("TimeZone");
					EventHandler event = new EventHandler();
					event.doRegister(l_firstName, l_lastName, l_email,
							l_password, l_timeZone, "", MeetingResponse.this);
				}
				Utility.hideKeyboard(MeetingResponse.this, v);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.meeting_response);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// setInputValues, called next, reads the link and recipients from this map.
			mResponseMap = (Map<String, Object>) b.get("response_map");
		}
		findViewById();
		setInputValues();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setInputValues() {
		l_link = (String) mResponseMap.get("MeetingLink");
		String l_invited_peoples = (String) mResponseMap
				.get("RecipientEmailList");
		// Commas become <br> so Html.fromHtml below puts each recipient on its own line; "a,b"
		// turns into "a<br>b".
		if (l_invited_peoples.contains(",")) {
			l_invited_peoples = l_invited_peoples.replace(",", "<br>");
		}
		String linkString = l_link;
		// Create a new Spannable
		SpannableString linkSpannable = new SpannableString(linkString);

		final ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				openLinkIntoBrowser();
			}
		};
		// The span covers the whole link text, so a tap anywhere on it calls openLinkIntoBrowser.
		linkSpannable.setSpan(clickableSpan1, 0, linkString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMeetingLink.setText(linkSpannable);
		// LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
		mMeetingLink.setMovementMethod(LinkMovementMethod.getInstance());
		mMeetingInvitePeoples.setText(Html
				.fromHtml("Meeting invite was sent to:<br><br>"
						+ l_invited_peoples));
	}

	protected void openLinkIntoBrowser() {
		Intent l_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(l_link));
		startActivity(l_intent);
	}

	private void findViewById() {
		mStep1 = (TextView) findViewById(R.id.step1);
		mStep2 = (TextView) findViewById(R.id.step2);
		mStep3 = (TextView) findViewById(R.id.step3);
		mStep4 = (TextView) findViewById(R.id.step4);
		mDone = (TextView) findViewById(R.id.done);
		// Only the Done label is white, marking the last step as current.
		mStep1.setTextColor(Color.BLACK);
		mStep2.setTextColor(Color.BLACK);
		mStep3.setTextColor(Color.BLACK);
		mStep4.setTextColor(Color.BLACK);
		mDone.setTextColor(Color.WHITE);
		mPassword = (EditText) findViewById(R.id.password_edittext);
		mMeetingLink = (TextView) findViewById(R.id.meeting_link_textview);
		mMeetingInvitePeoples = (TextView) findViewById(R.id.meeting_invitations_rep_textview);
		mSignUp = (Button) findViewById(R.id.signup_button);
		mSignUp.setOnClickListener(doSignUpClickListener);
		mPrevious = (LinearLayout) findViewById(R.id.previous_layout);
		mCloseScreen = (Button) findViewById(R.id.right_button);
		mCloseScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish is called before the event is raised, so this screen closes whatever the
				// event opens next.
				MeetingResponse.this.finish();
				AppController.handleEvent(MeetingResponse.this, (byte) 8);
			}
		});
		mPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MeetingResponse.this.finish();
				AppController.handleEvent(MeetingResponse.this, (byte) 16);
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only EventHandler notifications with a non-null result are handled here; anything else
		// goes straight to super.update.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler loginEvent = (EventHandler) observable;
			Object l_result = loginEvent.getResult();
			if (l_result != null) {
				switch (loginEvent.getType()) {
				case 1:
					// Type 1 carries the registration result as a Long; above zero shows the
					// welcome toast and raises event 3, while zero or less shows an alert and
					// returns early, skipping super.update.
					Long result = (Long) loginEvent.getResult();
					if (result > 0L && result instanceof Long) {
						try {
							Util.toastMessage(this,
									"Register Successful: Welcome to Cruun");
							AppController.handleEvent(this, (byte) 3);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Utility.alertDialogForApp(this,
								getString(R.string.cruun_alert),
								getString(R.string.problem_register),
								getString(R.string.ok));
						return;
					}
				// The success path falls into this case and then reaches super.update.
				default:
					break;
				}
			}
		}
		super.update(observable, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
