/*
 * Sends a password-reset request for an email address, optionally prefilled from the launching
 * intent. The submit tap logs an analytics event, validates the address, checks connectivity and
 * then calls EventHandler.doForgotPassword. The reply arrives in update: a true result shows a
 * confirmation and hands control to AppController after three seconds, and any other result
 * reports that the email was not found. onStart and onStop bracket the screen for analytics
 * tracking.
 */
package com.belririx.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.Utility;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.Util;

import java.util.Observable;

public class ForgotPassword extends BaseActivityForCruun implements Constants.GetTaskKeys {
	private Button submit;
	private EditText emailId;
	private String lEmail="";
	private ConnectionDetector cd;
	private EasyTracker easyTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setStatusBarColor();
		setContentView(R.layout.forgotpassword);
		initializeControlls();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// The caller passes the email under the key "logInUserId"; it only prefills the field.
			lEmail = bundle.getString("logInUserId");
            emailId.setText(lEmail);
		}
		easyTracker = EasyTracker.getInstance(ForgotPassword.this);
        easyTracker.set(Fields.SCREEN_NAME, "ForgotPassword");
        cd = new ConnectionDetector(this.getApplicationContext());
	}
	
    private void setStatusBarColor() {
        // Status bar colouring exists from Lollipop on; the window flag is needed for the colour
        // to be drawn.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        	Window window = getWindow();
    		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    		window.setStatusBarColor(this.getResources().getColor(R.color.statusBarColor));
        } 
    } 
	
	private void initializeControlls() {
		emailId = (EditText)findViewById( R.id.useremailid_edittext );
		submit = (Button)findViewById(R.id.submit_button);
		submit.setOnClickListener(forgotClickListener);
	}

	private View.OnClickListener forgotClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Utility.hideKeyboard(ForgotPassword.this, v);
			// The analytics event is sent on every tap, before any validation.
			easyTracker.send(MapBuilder.createEvent("ForgotPassword",
					"ForgotPassword_screen_events",
					"forgotpassword_from_application", null).build());
			// Three checks in order: a non-blank field, a valid email format, then a network
			// connection; only passing all three sends the request.
			if (emailId.getText() != null
					&& !emailId.getText().toString().trim().equals("")) {
				//check if the entered email id is in correct format
				if (!Utility.isValidEmail(emailId.getText().toString().trim())) {
							Util.toastMessage(ForgotPassword.this,
									getString(R.string.varifyemailid),
									R.color.holo_red_dark);
				}
				else if(cd.isConnectingToInternet()){
						  EventHandler event = new EventHandler();
						  event.doForgotPassword(emailId.getText().toString().trim(),ForgotPassword.this);
						  // The keyboard is hidden a second time, now for the email field itself.
						  Utility.hideKeyboard(ForgotPassword.this, emailId);
				}
				else {
						Utility.alertDialogForApp(ForgotPassword.this,getString(R.string.cruun_alert),
							getString(R.string.no_network), getString(R.string.ok));
				}
			}
			else {
				Util.toastMessage(ForgotPassword.this, "Enter email id", R.color.holo_red_dark);
		        emailId.requestFocus();
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		if(observable != null && observable instanceof EventHandler){
			EventHandler loginEvent =(EventHandler)observable;
			Boolean result = (Boolean)loginEvent.getResult();
		// A null result fails the instanceof check and falls through to the "not found" toast.
		if (result instanceof Boolean && result == true) {
				try {
					// inform on successfull email sent
					Util.toastMessage(this, getString(R.string.check_email),
							R.color.button_green);
					new Handler().postDelayed(new Runnable() {
						// Returns to the login screen after a short delay
						@Override
						public void run() {
							AppController.handleEvent(ForgotPassword.this,(byte) 1);
						}
					}, 3000);
				}  catch (Exception e) {
					e.printStackTrace();
				}
			 }
	      else 
			Util.toastMessage(this, getString(R.string.email_not_found),
					R.color.holo_red_dark);
		}
		// Called for every notification, after this screen's own handling.
		super.update(observable, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics library can track when this screen
		// is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
