/*
 * Keeps two static view references and writes a count into the dashboard's notification badge.
 */
package com.belririx.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.DashBoardActivity;

public class BadgeModel {
	private static ImageView mNotification;
	private static TextView mBadge;

	public static TextView getmBadge() {
		return mBadge;
	}

	public static void setmBadge(TextView mBadge) {
		BadgeModel.mBadge = mBadge;
	}

	/** Shows the push count on the dashboard's notification badge. */
	public static void showBadges(int p_flag) {
		// Writes to DashBoardActivity's static view, not to mBadge. Nothing happens while that
		// view is null.
		TextView l_badge = DashBoardActivity.mRecentNotifications;
		if (l_badge != null) {
			// A p_flag of 3 shows "3" and makes the badge visible; this method never hides it.
			l_badge.setText(String.valueOf(p_flag));
			l_badge.setVisibility(View.VISIBLE);
		}
	}

	public static ImageView getmNotification() {
		return mNotification;
	}

	public static void setmNotification(ImageView mNotification) {
		BadgeModel.mNotification = mNotification;
	}
}
