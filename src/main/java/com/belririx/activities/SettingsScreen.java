/*
 * One switch bound to a static flag, so the choice lasts only while the process lives and starts
 * off each time, since a static boolean defaults to false.
 */
package com.belririx.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.belririx.library.util.Utility;

/**
 * Settings: whether new tasks, comments and uploads carry the device location (read by
 * CreateTaskCall, PostComments and ImageUploadMultiPart).
 */
public class SettingsScreen extends Activity {

	public static boolean mRequestingLocationUpdates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings_screen);
		Switch l_share_location = (Switch) findViewById(R.id.settings_share_location_switch);
		// The switch shows the flag as it stands, so reopening the screen keeps the last choice.
		l_share_location.setChecked(mRequestingLocationUpdates);
		l_share_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mRequestingLocationUpdates = isChecked;
				// Turning sharing off also zeroes the shared coordinates, so the last fix is not
				// kept in Utility.
				if (!isChecked) {
					Utility.mLatitude = 0;
					Utility.mLongitude = 0;
				}
			}
		});
	}
}
