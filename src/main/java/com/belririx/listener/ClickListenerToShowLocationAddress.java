/*
 * Shows the given address as a toast on click, with a fallback text when there is none.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.library.util.Constants;
import com.belririx.util.Util;

public class ClickListenerToShowLocationAddress implements View.OnClickListener, Constants.GetTaskKeys{

	private Context mContext;
	private String mAddress;
	private Activity mActivity;
	
	public ClickListenerToShowLocationAddress(Context p_context,String p_address) {
	
		this.mContext = p_context;
		this.mAddress = p_address;
		
		// Requires an Activity context, or construction throws ClassCastException.
		mActivity = (Activity) mContext;
	}
	
	@Override
	public void onClick(View v) {
		
		if(mAddress==null || mAddress.equals("")){
			// Writes to the field, so every later click also shows the fallback text.
			mAddress = "No Address found";
		}
		
		Util.toastMessage(mContext, mAddress);
	}

}
