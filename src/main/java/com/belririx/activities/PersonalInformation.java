/*
 * Collects first name, last name, email and time zone as one step of a multi-screen flow. onCreate
 * takes a map passed in the intent extra "pick_date_data", binds the views and refills the fields
 * from the map last stored under "Pref_map". The spinner listener keeps mPosition and
 * mTimeZoneSelected current. Next validates every field, then writes the values into the incoming
 * map, stores it and passes it to AppController.handleEvent. onResume shows the second step label
 * in white and the others in black.
 */
package com.belririx.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.Utility;
import com.belririx.util.ErrorUtils;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Observer;

/**
 * This Screen shows Personal Information like First Name, Last Name, Email Id
 */
public class PersonalInformation extends BaseActivityForCruun implements
		Observer, Constants.GetTaskKeys {

	private EditText mFirstName, mLastName, mEmail;
	private Spinner mTimeZone;
	/**
	 * Map received from the previous screen; this screen adds its fields to it and forwards it.
	 */
	private HashMap<String, Object> mMap;
	private LinearLayout mCancel;
	/**
	 * Spinner index, restored from the stored map and kept in step by the listener; it is saved
	 * again so the next visit reselects it.
	 */
	private int mPosition;
	/**
	 * Set only by the spinner listener, from the zone list entry at mPosition.
	 */
	private String mTimeZoneSelected;
	private int mScreenWidth, mScreenHeight;
	private Button mNext;
	private TextView mStep1, mStep2, mStep3,mStep4,mDone;
	private Dialog builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.extended);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map_data = (HashMap<String, Object>) b
					.get("pick_date_data");
			mMap = l_map_data;
		}
		// Views must be bound first, because prepopulateFields writes into them.
		findViewById();
		prepopulateFields();
	}

	/*
	 * Method to prepopulate the fields for this class
	 */

	@SuppressWarnings("unchecked")
	private void prepopulateFields() {
		// Reads back the map that validateAndSendToNextScreen saves, so a return visit shows the
		// last submitted values.
		HashMap<String, Object> l_fields = (HashMap<String, Object>) SharedPreferencesLocalStore
				.getObject("Pref_map", this);
		if (l_fields != null && l_fields.size() > 0) {
			String l_firstName = (String) l_fields.get("FirstName");
			String l_lastName = (String) l_fields.get("LastName");
			String l_email = (String) l_fields.get("Email");
			// Unboxed from the stored Integer; when nothing is stored it stays 0, the first zone
			// entry.
			mPosition = (Integer) l_fields.get("position");

			mFirstName.setText(l_firstName);
			mLastName.setText(l_lastName);
			mEmail.setText(l_email);
		}
		ArrayAdapter<?> l_adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_dropdown_item, Utility.mZoneList);
		mTimeZone.setAdapter(l_adapter);
		mTimeZone.setSelection(mPosition);
		mTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				// The zone string is read only when the zone list has entries.
				if (Utility.mZoneList != null && Utility.mZoneList.size() > 0)
					mTimeZoneSelected = Utility.mZoneList.get(mPosition)
							.getmZoneString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Step labels are looked up and recoloured on every resume.
		mStep1 = (TextView) findViewById(R.id.step1);
		mStep2 = (TextView) findViewById(R.id.step2);
		mStep3 = (TextView) findViewById(R.id.step3);
		mStep4 = (TextView) findViewById(R.id.step4);
		mDone = (TextView) findViewById(R.id.done);
		mStep1.setTextColor(Color.parseColor("#000000"));
		mStep2.setTextColor(Color.parseColor("#FFFFFF"));
		mStep3.setTextColor(Color.parseColor("#000000"));
		mStep4.setTextColor(Color.parseColor("#000000"));
		mDone.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * This no-argument overload binds the views; the calls inside it pass an id, so they resolve
	 * to the Activity's findViewById(int).
	 */
	private void findViewById() {
		mCancel = (LinearLayout) findViewById(R.id.cancel_button);
		mCancel.setOnClickListener(cancelClickListener);
		mFirstName = (EditText) findViewById(R.id.firstname_edittext);
		mLastName = (EditText) findViewById(R.id.lastname_edittext);
		mEmail = (EditText) findViewById(R.id.email_edittext);
		mNext = (Button) findViewById(R.id.right_button);
		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndSendToNextScreen();
			}
		});
		mTimeZone = (Spinner) findViewById(R.id.timezone_edittext);
	}
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PersonalInformation.this.finish();
		}
	};

	/*
	 * Method to Validate and Send Data To Next Screen.
	 */
	protected void validateAndSendToNextScreen() {

		ErrorUtils l_error_handler = ErrorUtils.getInstance();
		String l_firstName = mFirstName.getText().toString().trim();
		String l_lastName = mLastName.getText().toString().trim();
		String l_email = mEmail.getText().toString().trim();

		// Checks are not short-circuited, so one toast lists every failing field.
		if (l_firstName == null || l_firstName.equals(""))
			l_error_handler.addMessage("Enter first name", mFirstName);
		if (l_lastName == null || l_lastName.equals(""))
			l_error_handler.addMessage("Enter last name", mLastName);
		if (l_email == null || l_email.equals("")
				|| (!Utility.isValidEmail(l_email)))
			l_error_handler.addMessage("Email id is not correct", mEmail);
		// The spinner entry whose text is "Select Time Zone" counts as no choice.
		if (mTimeZoneSelected.equalsIgnoreCase("Select Time Zone")) {
			l_error_handler.addMessage("Select Time Zone", mTimeZone);
		}

		// On error, every message is shown, focus moves to the first failing widget and the
		// handler is cleared so the next attempt starts with no messages.
		if (l_error_handler.hasError()) {
			Util.toastMessage(this, l_error_handler.getMessageString());
			l_error_handler.getFirstWidget().requestFocus();
			l_error_handler.clear();
		} else {
			mMap.put("FirstName", l_firstName);
			mMap.put("LastName", l_lastName);
			mMap.put("Email", l_email);
			mMap.put("TimeZone", mTimeZoneSelected);
			// The position is saved with the map so prepopulateFields can restore the spinner
			// later.
			mMap.put("position", mPosition);
			SharedPreferencesLocalStore.saveObject("Pref_map", mMap, this);
			// The map is stored under "Pref_map" first and then handed to AppController with event
			// code 23.
			AppController.handleEvent(this, (byte) 23, mMap);
		}
	}
}
