/*
 * On a long press, sends the stored latitude and longitude to AppController.handleEvent in a map.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;

import java.util.HashMap;

public class ClickListenerToShowLocation implements View.OnLongClickListener, Constants.GetTaskKeys{

	private Context mContext;
	private double mLatitude,mLongitude;
	private Activity mActivity;
	
	public ClickListenerToShowLocation(Context p_context,Double p_lat,Double p_long) {
	
		this.mContext = p_context;
		// The Double arguments are unboxed here, so a null coordinate throws NullPointerException.
		this.mLatitude = p_lat;
		this.mLongitude = p_long;
		
		mActivity = (Activity) mContext;
	}
	
	@Override
	public boolean onLongClick(View v) {
		
		HashMap<String, Object> l_map = new HashMap<String, Object>();
		
		l_map.put("latitude", mLatitude);
		// The handler receives the keys "latitude" and "longtitude" exactly as written.
		l_map.put("longtitude", mLongitude);
		AppController.handleEvent(mActivity, (byte) 27, l_map);
		// Returning true marks the long press as consumed, so no ordinary click follows.
		return true;
	}

}
