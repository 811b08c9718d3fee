package com.belririx.model;

import android.widget.ImageView;
import android.widget.TextView;

public class BadgeModel {
	/**
	 * Static fields, so one notification view and one badge view are shared by every caller until
	 * replaced.
	 */
	private static ImageView mNotification;
	private static TextView mBadge;

	public static TextView getmBadge() {
		return mBadge;
	}

	public static void setmBadge(TextView mBadge) {
		BadgeModel.mBadge = mBadge;
	}

	public static void showBadges(int p_flag) {

	}

	public static ImageView getmNotification() {
		return mNotification;
	}

	public static void setmNotification(ImageView mNotification) {
		BadgeModel.mNotification = mNotification;
	}
}
