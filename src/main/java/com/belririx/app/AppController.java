package com.belririx.app;

import android.app.Activity;

/**
 * Static entry for moving between screens: hands each request to UiController, which maps the
 * byte id to its screen and extras.
 */
public class AppController {

	public static void handleEvent(Activity pFromActivity, byte pToActivityId) {
		handleEvent(pFromActivity, pToActivityId, null);
	}

	public static void handleEvent(Activity pFromActivity, byte pToActivityId, Object pDataToSend) {
		new UiController().handleEvent(pFromActivity, pToActivityId, pDataToSend);
	}

	public static void handleEventForResult(Activity pFromActivity, byte pToActivityId, int pRequestCode,
			Object pDataToSend) {
		new UiController().handleEventForResult(pFromActivity, pToActivityId, pRequestCode, pDataToSend);
	}
}
