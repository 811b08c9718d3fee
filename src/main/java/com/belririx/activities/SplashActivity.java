/*
 * Shows a splash layout for three seconds on a background task and makes sure a device id is
 * stored. It then routes to the next screen through AppController, using a numeric event chosen
 * from the saved user id and the keep-me-logged-in flag, and finishes. Before the task starts,
 * onCreate resets a few global values and clears notification 0. The user id and flag it reads are
 * shared between onCreate, doInBackground and onPostExecute.
 */
package com.belririx.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import com.google.analytics.tracking.android.EasyTracker;
import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.CommonUtilities;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.Util;

public class SplashActivity extends Activity {

	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private NotificationManager mNotificationManager;

	private Long userId;

	private boolean isKeepMeLoggedIn;

	private String deviceId;

	private ConnectionDetector cd;
	private static Context mContext = null;

	private EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// Read on the UI thread here but consulted only later, in onPostExecute.
		isKeepMeLoggedIn = SharedPrefrence.getKeepMeLogin(this);
		Constants.GET_LABLE_NAME = "";
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "SplashActivity");
		Util.isGlobalNotificationFlag = 0;

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes any notification that was posted with id 0 when the app opens.
		mNotificationManager.cancel(0);

		cd = new ConnectionDetector(getApplicationContext());

		Util.setMyApplicationContext(this);
		/**
		 * Calling Async Task for Splash
		 */
		new SplashAsync().execute();

	}

	private void startConnectingToGCM() {

		// Only checks the GCM configuration; nothing is registered here.
		if (CommonUtilities.SERVER_URL != null && SENDER_ID != null && CommonUtilities.SERVER_URL.length() != 0 && SENDER_ID.length() == 0) {
			return;
		}

	}

	public static Context getSelf() {
		return mContext;
	}

	class SplashAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The fixed delay is how long the splash stays visible; an interrupt skips all the
				// loads below.
				Thread.sleep(3000);
				startConnectingToGCM();
				userId = SharedPrefrence.getUserID(SplashActivity.this);
				deviceId = SharedPrefrence.getDeviceId(SplashActivity.this);
				// The ANDROID_ID is saved only when no id is stored yet, so later launches keep
				// the first value; the deviceId field itself is not updated here.
				if (deviceId == null || deviceId.equals("")) {
					String l_deviceId = Settings.Secure.getString(SplashActivity.this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
					SharedPrefrence.saveDeviceId(SplashActivity.this.getApplicationContext(), l_deviceId);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A user id of zero or below means there is no logged-in user; a positive id picks the
			// event by the keep-me-logged-in flag.
			if (userId == 0 || userId < 0) {
				AppController.handleEvent(SplashActivity.this, (byte) 28);

			} else {
				if (isKeepMeLoggedIn) {
					AppController.handleEvent(SplashActivity.this, (byte) 29);
				} else {
					AppController.handleEvent(SplashActivity.this, (byte) 1);
				}
			}
			finish();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen's start and stop to analytics in step with the activity becoming
		// visible and hidden.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
