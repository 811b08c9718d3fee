/*
 * On click, stores the row's MyMeetingModel in local storage and then fires an AppController event
 * for the activity.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.model.MyMeetingModel;

public class ClickListenerOnMeetingRow implements View.OnClickListener, Constants.GetTaskKeys{

	
	private Context m_context;
	private Activity m_activity;
	private MyMeetingModel mModel;
	
	
	public ClickListenerOnMeetingRow(Context p_context,MyMeetingModel p_model) {
	
		this.m_context = p_context;
		// The context must be an Activity, or the constructor throws ClassCastException.
		m_activity = (Activity) m_context;
		this.mModel = p_model;
	}
	
	
	@Override
	public void onClick(View v) {
		
		
		// The model is saved under "my_meeting_model" before handleEvent, so it is already stored
		// when the event runs.
		SharedPreferencesLocalStore.saveObject("my_meeting_model", mModel, m_activity);
		
		AppController.handleEvent(m_activity, (byte) 24);
		
	}
	
}
