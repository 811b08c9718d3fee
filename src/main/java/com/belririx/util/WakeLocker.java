/*
 * Keeps at most one screen-waking wake lock in a static field; acquire releases any earlier lock
 * before taking a new one, and release frees it and forgets it.
 */
package com.belririx.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock that wakes the screen when a push message arrives.
 */
public class WakeLocker {

	private static PowerManager.WakeLock sWakeLock;

	private WakeLocker() {
	}

	@SuppressWarnings("deprecation")
	public static void acquire(Context pContext) {
		release();
		PowerManager l_manager = (PowerManager) pContext.getSystemService(Context.POWER_SERVICE);
		sWakeLock = l_manager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "app:WakeLock");
		sWakeLock.acquire();
	}

	public static void release() {
		if (sWakeLock != null && sWakeLock.isHeld()) {
			sWakeLock.release();
		}
		// Cleared even when the lock was no longer held, so a second release call does nothing.
		sWakeLock = null;
	}
}
