package com.belririx.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Gives a short vibration, e.g. when a push message arrives.
 */
public class VibratingDevice {

	private static final long DURATION_MS = 300;

	private VibratingDevice() {
	}

	@SuppressWarnings("deprecation")
	public static void vibrate(Context pContext) {
		Vibrator l_vibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (l_vibrator != null && l_vibrator.hasVibrator()) {
			l_vibrator.vibrate(DURATION_MS);
		}
	}
}
