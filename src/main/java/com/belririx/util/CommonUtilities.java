package com.belririx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Push-message settings and the in-app broadcasts that tell open screens about them.
 */
public class CommonUtilities {

	/**
	 * Service path, under the app server's base URL, that keeps the devices' push registration
	 * ids (see ServerUtilities).
	 */
	public static String SERVER_URL = "User.svc";

	/** Broadcast with a status or push message text in the String extra "message". */
	static final String DISPLAY_MESSAGE_ACTION = "com.cruun.activities.DISPLAY_MESSAGE";
	/** Broadcast with the number of push messages received, in the int extra "message". */
	static final String NOTIFY_ACTION = "com.cruun.activities.NOTIFY";
	/** Broadcast asking the dashboard to reload its left menu. */
	static final String MENU_LIST_ACTION = "com.cruun.activities.MENU_LIST";
	static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	public static void displayMessage(Context pContext, String pMessage) {
		Intent l_intent = new Intent(DISPLAY_MESSAGE_ACTION);
		l_intent.putExtra(EXTRA_MESSAGE, pMessage);
		send(pContext, l_intent);
	}

	public static void displayPushCount(Context pContext, int pCount) {
		Intent l_intent = new Intent(NOTIFY_ACTION);
		l_intent.putExtra(EXTRA_MESSAGE, pCount);
		send(pContext, l_intent);
	}

	public static void updateLeftMenuList(Context pContext) {
		send(pContext, new Intent(MENU_LIST_ACTION));
	}

	/**
	 * Puts the soft keyboard away before the screen changes.
	 */
	public static void handleToggle(Activity pActivity) {
		if (pActivity == null) {
			return;
		}
		View l_view = pActivity.getCurrentFocus();
		if (l_view == null) {
			l_view = pActivity.getWindow().getDecorView();
		}
		InputMethodManager l_manager = (InputMethodManager) pActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (l_manager != null) {
			l_manager.hideSoftInputFromWindow(l_view.getWindowToken(), 0);
		}
	}

	/**
	 * The broadcasts stay inside the app.
	 */
	private static void send(Context pContext, Intent pIntent) {
		pIntent.setPackage(pContext.getPackageName());
		pContext.sendBroadcast(pIntent);
	}
}
