/*
 * Shows the current HomeModel reminder title as a toast on click.
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;

import com.belririx.model.HomeModel;
import com.belririx.util.Util;

public class ClickListenerForReminder implements View.OnClickListener{

	
	private HomeModel mModel;
	private Context mContext;
	
	public ClickListenerForReminder(HomeModel pModel,Context pContext) {
	
		mModel = pModel;
		mContext = pContext;
	}
	
	
	@Override
	public void onClick(View v) {
		
		String l_title  =mModel.getmReminderTitle();
		// A null title shows nothing; an empty title still shows "Reminder: ".
		if(l_title!=null){
		Util.toastMessage(mContext, "Reminder: "+l_title);
		}
	}

}
