/*
 * Wraps a GestureDetector built in the constructor. The activity has to forward each touch event
 * through onTouchEvent, and the detector's callbacks pass the result to the listener as one of the
 * SWIPE_ constants or as a double tap.
 */
package com.belririx.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events an activity passes to onTouchEvent into swipes in four directions and
 * double taps.
 */
public class SimpleGestureFilter {

	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	/**
	 * Receives the recognised gestures.
	 */
	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}

	private SimpleGestureListener mListener;
	private GestureDetector mGestureDetector;
	private float mMinDistance;

	public SimpleGestureFilter(Activity pActivity, SimpleGestureListener pListener) {
		mListener = pListener;
		// 60 dp in pixels: on a screen with density 2 a fling must travel more than 120 px to
		// count.
		mMinDistance = 60 * pActivity.getResources().getDisplayMetrics().density;
		mGestureDetector = new GestureDetector(pActivity, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent pDown, MotionEvent pUp, float pVelocityX, float pVelocityY) {
				float lDx = pUp.getX() - pDown.getX();
				float lDy = pUp.getY() - pDown.getY();
				// Horizontal wins only when strictly larger than the vertical movement; e.g. dx =
				// -150, dy = 40 with a 120 px threshold gives SWIPE_LEFT.
				if (Math.abs(lDx) > Math.abs(lDy) && Math.abs(lDx) > mMinDistance) {
					mListener.onSwipe(lDx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
					return true;
				}
				// Reached when horizontal movement did not dominate or was too short, so a tie is
				// judged as vertical; returning false leaves short flings unreported.
				if (Math.abs(lDy) > mMinDistance) {
					mListener.onSwipe(lDy > 0 ? SWIPE_DOWN : SWIPE_UP);
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent pEvent) {
				mListener.onDoubleTap();
				return true;
			}
		});
	}

	public void onTouchEvent(MotionEvent pEvent) {
		mGestureDetector.onTouchEvent(pEvent);
	}
}
