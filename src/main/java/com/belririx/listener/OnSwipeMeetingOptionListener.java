package com.belririx.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sideways swipe on a meeting slot card: a swipe to the right shows the left option view, a
 * swipe to the left shows the right one, and the other one is hidden.
 */
public class OnSwipeMeetingOptionListener implements View.OnTouchListener {

	private View mLeftView;
	private View mRightView;
	private GestureDetector mGestureDetector;

	public OnSwipeMeetingOptionListener(Context pContext, View pLeftView, View pRightView) {
		mLeftView = pLeftView;
		mRightView = pRightView;
		mGestureDetector = new GestureDetector(pContext, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent pEvent) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent pDown, MotionEvent pUp, float pVelocityX, float pVelocityY) {
				float lDx = pUp.getX() - pDown.getX();
				if (Math.abs(lDx) <= Math.abs(pUp.getY() - pDown.getY())) {
					return false;
				}
				mLeftView.setVisibility(lDx > 0 ? View.VISIBLE : View.GONE);
				mRightView.setVisibility(lDx > 0 ? View.GONE : View.VISIBLE);
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		return mGestureDetector.onTouchEvent(pEvent);
	}
}
