package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belririx.activities.R;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Marks a task completed on a right swipe, with the same status change GotItClickListener
 * sends, and shows the completed icon once the server agrees.
 */
public class OnSwipeTouchListener implements View.OnTouchListener, Observer {

	private Context mContext;
	private ImageView mStatusIcon;
	private HomeModel mModel;
	private GestureDetector mGestureDetector;

	public OnSwipeTouchListener(Context pContext, ImageView pStatusIcon, HomeModel pModel) {
		mContext = pContext;
		mStatusIcon = pStatusIcon;
		mModel = pModel;
		mGestureDetector = new GestureDetector(pContext, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent pEvent) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent pDown, MotionEvent pUp, float pVelocityX, float pVelocityY) {
				float lDx = pUp.getX() - pDown.getX();
				if (lDx > 0 && Math.abs(lDx) > Math.abs(pUp.getY() - pDown.getY())) {
					onSwipeRight();
					return true;
				}
				return false;
			}
		});
	}

	public void setContext(Context pContext) {
		mContext = pContext;
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		return mGestureDetector.onTouchEvent(pEvent);
	}

	public void onSwipeRight() {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("taskId", mModel.getmTaskId());
		lMap.put("logInUserId", SharedPrefrence.getUserID(mContext));
		lMap.put("taskStatus", "Completed");
		lMap.put("gotIt", true);
		new EventHandler().gotIt(lMap, this, (Activity) mContext, true);
	}

	@Override
	public void update(Observable pObservable, Object pData) {
		if (pObservable instanceof EventHandler && ((EventHandler) pObservable).getType() == 16) {
			if ("Success".equals(((EventHandler) pObservable).getResult())) {
				mStatusIcon.setBackgroundResource(R.drawable.completed_new);
				mModel.setmStatus(2);
				Util.toastMessage(mContext, mContext.getString(R.string.task_completed));
			} else {
				Util.toastMessage(mContext, "There is some problem. Please try later");
			}
		}
	}
}
