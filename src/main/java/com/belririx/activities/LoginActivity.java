/*
 * Checks the e-mail and password fields on the device, then asks EventHandler to log in and
 * receives the reply in update, since the screen hands itself over as the Observer. Field errors
 * are gathered in ErrorUtils and shown together in one toast before any network check. The server
 * is therefore only asked with a well-formed e-mail and a non-empty password. The other links pass
 * only a byte id to AppController, plus the typed e-mail for forgot password.
 */
package com.belririx.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.app.AppController;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.ErrorUtils;
import com.belririx.util.Util;

import java.util.Observable;

/**
 * Sign-in with e-mail and password. A user id above 0 opens the dashboard and saves the
 * keep-me-logged-in choice that SplashActivity reads; links lead to forgot password, sign up and
 * the meeting planner.
 */
public class LoginActivity extends BaseActivityForCruun {

	private EditText mEmailId;

	private EditText mPassword;

	private CheckBox mKeepMeLoggedIn;

	private ConnectionDetector mConnectionDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call sits between
		// super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		mConnectionDetector = new ConnectionDetector(getApplicationContext());
		initializeControls();
	}

	private void initializeControls() {
		mEmailId = (EditText) findViewById(R.id.login_email_edittext);
		mPassword = (EditText) findViewById(R.id.login_password_edittext);
		mKeepMeLoggedIn = (CheckBox) findViewById(R.id.login_keep_me_logged_in_checkbox);
		// The box starts from the stored choice, which is written back only after a successful
		// login, so unticking it and then failing leaves the stored value as it was.
		mKeepMeLoggedIn.setChecked(SharedPrefrence.getKeepMeLogin(this));
		((Button) findViewById(R.id.login_button)).setOnClickListener(loginClickListener);
		((TextView) findViewById(R.id.login_forgot_password_textview)).setOnClickListener(forgotPasswordClickListener);
		((TextView) findViewById(R.id.login_sign_up_textview)).setOnClickListener(signUpClickListener);
		((TextView) findViewById(R.id.login_plan_meeting_textview)).setOnClickListener(planMeetingClickListener);
	}

	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Utility.hideKeyboard(LoginActivity.this, v);
			String l_email = mEmailId.getText().toString().trim();
			// Trimming means a password of only spaces counts as empty, and spaces at either end
			// are never sent.
			String l_password = mPassword.getText().toString().trim();
			ErrorUtils l_error_handler = ErrorUtils.getInstance();
			if (l_email.equals("")) {
				l_error_handler.addMessage(getString(R.string.login_email_required), mEmailId);
			} else if (!Utility.isValidEmail(l_email)) {
				l_error_handler.addMessage(getString(R.string.varifyemailid), mEmailId);
			}
			// This check is not an else branch of the e-mail checks, so one tap can report both
			// fields; an empty e-mail with an empty password puts two messages in the toast.
			if (l_password.equals("")) {
				l_error_handler.addMessage(getString(R.string.dialogpassword), mPassword);
			}
			if (l_error_handler.hasError()) {
				Util.toastMessage(LoginActivity.this, l_error_handler.getMessageString(), R.color.holo_red_dark);
				l_error_handler.getFirstWidget().requestFocus();
				// Clearing after the toast keeps these messages from being shown again on the next
				// tap.
				l_error_handler.clear();
				return;
			}
			// The network is checked only after the fields pass, so input errors are reported even
			// when offline.
			if (!mConnectionDetector.isConnectingToInternet()) {
				Utility.alertDialogForApp(LoginActivity.this, getString(R.string.cruun_alert),
						getString(R.string.no_network), getString(R.string.ok));
				return;
			}
			new EventHandler().doLogin(l_email, l_password, LoginActivity.this);
		}
	};

	private View.OnClickListener forgotPasswordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The trimmed e-mail goes along as data even when it is empty.
			AppController.handleEvent(LoginActivity.this, (byte) 6, mEmailId.getText().toString().trim());
		}
	};

	private View.OnClickListener signUpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppController.handleEvent(LoginActivity.this, (byte) 2);
		}
	};

	/**
	 * The meeting planner without an account: its intro, or straight to the meeting form when the
	 * intro was set to be skipped.
	 */
	private View.OnClickListener planMeetingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (SharedPrefrence.getSkipFutureState(LoginActivity.this)) {
				AppController.handleEvent(LoginActivity.this, (byte) 16);
			} else {
				AppController.handleEvent(LoginActivity.this, (byte) 15);
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object l_result = l_event.getResult();
			// type 0 is the login; its result is the user id (0 when the server refused)
			if (l_result != null && l_event.getType() == 0) {
				// A non-Long result, or a Long of 0 or less, shows the invalid-login alert; a null
				// result or any other reply type does nothing here.
				if (l_result instanceof Long && (Long) l_result > 0) {
					SharedPrefrence.saveKeepMeLogin(this, mKeepMeLoggedIn.isChecked());
					// The user id is read back from preferences, not taken from the result.
					Util.USERID = String.valueOf(SharedPrefrence.getUserID(getApplicationContext()));
					AppController.handleEvent(this, (byte) 3);
				} else {
					Utility.alertDialogForApp(this, getString(R.string.cruun_alert),
							getString(R.string.invaild_username_or_password), getString(R.string.ok));
					mPassword.requestFocus();
				}
			}
		}
		super.update(observable, data);
	}
}
