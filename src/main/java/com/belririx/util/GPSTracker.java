package com.belririx.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.belririx.activities.R;

/**
 * Reads the device's last known position from the enabled location providers when it is
 * created. It may be created off the main thread.
 */
public class GPSTracker {

	/** 1 when the position comes from a mock location provider, else 0. */
	public int isMockLocationOn;

	private Context mContext;
	private Location mLocation;

	public GPSTracker(Context pContext) {
		mContext = pContext;
		mLocation = findLocation();
		isMockLocationOn = mLocation != null && Build.VERSION.SDK_INT >= 18
				&& mLocation.isFromMockProvider() ? 1 : 0;
	}

	/**
	 * @return the newest last-known location of the enabled providers, or null
	 */
	private Location findLocation() {
		LocationManager l_manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (l_manager == null) {
			return null;
		}
		Location l_best = null;
		String[] l_providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
		for (String l_provider : l_providers) {
			try {
				if (!l_manager.isProviderEnabled(l_provider)) {
					continue;
				}
				Location l_location = l_manager.getLastKnownLocation(l_provider);
				if (l_location != null && (l_best == null || l_location.getTime() > l_best.getTime())) {
					l_best = l_location;
				}
			} catch (SecurityException e) {
				// no location permission: no position
			} catch (IllegalArgumentException e) {
				// the device has no such provider
			}
		}
		return l_best;
	}

	/**
	 * @return true when a position was found
	 */
	public boolean canGetLocation() {
		return mLocation != null;
	}

	public double getLatitude() {
		return mLocation != null ? mLocation.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return mLocation != null ? mLocation.getLongitude() : 0.0;
	}

	/**
	 * Offers to open the location settings. Shown on the main thread, and only over an activity.
	 */
	public void showSettingsAlert() {
		if (!(mContext instanceof Activity)) {
			return;
		}
		final Activity l_activity = (Activity) mContext;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (l_activity.isFinishing()) {
					return;
				}
				new AlertDialog.Builder(l_activity)
						.setTitle(R.string.location)
						.setMessage(R.string.gps_settings_message)
						.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface pDialog, int pWhich) {
								l_activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
		});
	}
}
