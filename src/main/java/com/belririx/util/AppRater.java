/*
 * Keeps its state in the private "apprater" preferences: a launch counter, the first-launch time
 * and a never-show flag. app_launched is meant to run once per launch; it bumps the counter,
 * records the first-launch time if unset, and opens the dialog when both thresholds are met. Two
 * of the dialog's buttons set the flag, after which app_launched returns at once; the other resets
 * counter and clock to start a new wait.
 */
package com.belririx.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.belririx.activities.R;

/**
 * Asks the user to rate the app once it has been opened often enough over a few days.
 */
public class AppRater {

	private static final String PREFS = "apprater";
	private static final String KEY_DONT_SHOW = "dontshowagain";
	private static final String KEY_LAUNCHES = "launch_count";
	private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";

	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final long DAYS_UNTIL_PROMPT = 3;
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private AppRater() {
	}

	/**
	 * Counts this launch, and shows the prompt when it is due.
	 */
	public static void app_launched(Context pContext) {
		SharedPreferences l_prefs = pContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (l_prefs.getBoolean(KEY_DONT_SHOW, false)) {
			return;
		}
		// Missing keys read as 0, so the first launch stores count 1 and the current time.
		long l_launches = l_prefs.getLong(KEY_LAUNCHES, 0) + 1;
		long l_first_launch = l_prefs.getLong(KEY_FIRST_LAUNCH, 0);
		if (l_first_launch == 0) {
			l_first_launch = System.currentTimeMillis();
		}
		// Saved before the check, so while the prompt is due it shows again on every launch until
		// a button changes the stored state.
		l_prefs.edit().putLong(KEY_LAUNCHES, l_launches).putLong(KEY_FIRST_LAUNCH, l_first_launch).apply();
		// Both conditions are needed: with the first launch at time T, the 7th or later launch
		// shows the dialog only once now is at least T + 259,200,000 ms (3 days).
		if (l_launches >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= l_first_launch + DAYS_UNTIL_PROMPT * DAY_MS) {
			showRateDialog(pContext, l_prefs);
		}
	}

	private static void showRateDialog(final Context pContext, final SharedPreferences pPrefs) {
		String l_app_name = pContext.getString(R.string.app_name);
		new AlertDialog.Builder(pContext)
				.setTitle(pContext.getString(R.string.rate_title, l_app_name))
				.setMessage(pContext.getString(R.string.rate_message, l_app_name))
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {
						// The flag is set before opening the store, so the prompt stays away even
						// if no store app opens.
						pPrefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
						try {
							pContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + pContext.getPackageName())));
						} catch (ActivityNotFoundException e) {
							// Reached when no installed activity handles the market: URI.
							Toast.makeText(pContext, R.string.rate_no_store, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {
						// Later restarts both counters, so another 7 launches and 3 days must
						// pass.
						pPrefs.edit().putLong(KEY_LAUNCHES, 0)
								.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply();
					}
				})
				.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {
						pPrefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
					}
				})
				.show();
	}
}
