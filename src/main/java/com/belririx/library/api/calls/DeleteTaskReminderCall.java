/*
 * Asks Task.svc/RemoveTaskReminder to remove the reminder of one task, sending only the user id
 * and the task id, and keeps the raw reply text. setPropertiesDeleteTask reads those two ids and
 * the Context; getRequestObject builds the flat JSON body from them, and getObjectValue puts the
 * stored access token into the shared static Util.TOKEN. populateFromResponse stores the body
 * unparsed for getResult.
 */
package com.belririx.library.api.calls;

import android.content.Context;
import android.util.Log;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTaskReminderCall extends ApiCall implements Constants.GetTaskKeys {

	private Context mContext;
	private long mTaskId;
	private long mReminderId;
	private long mUserId;
	private String mTitle;
	private String mReminderStartDate;
	private String mDaysFrequency;
	private boolean isReminderToday;
	/**
	 * Returned as "" when no non-null reply has arrived.
	 */
	private String result = "" ;

	/**
	 * Reads only logInUserId and taskId, both as Long; a missing key makes the unboxing throw
	 * NullPointerException.
	 */
	public void setPropertiesDeleteTask(Map p_map, Context p_context) {
		mUserId = (Long) p_map.get("logInUserId");
		mTaskId = (Long) p_map.get("taskId");
		mContext = p_context;
	}

	@Override
	public byte[] getRequestObject() {

		 Map l_map = new HashMap();
		l_map.put("logInUserId", mUserId);
		l_map.put("taskId", mTaskId);
		// For user 7 and task 21 the body is {"logInUserId":7,"taskId":21}.
		JSONObject l_jobject = new JSONObject(l_map);
		return l_jobject.toString().getBytes();

	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {

		return "Task.svc/RemoveTaskReminder";
	}

	@Override
	public APIException parseErrorMessage(final JSONObject response)
			throws APIException, JSONException {

		return null;
	}

	@Override
	public void populateFromResponse(final String response)
			throws APIException, JSONException {

		if (response != null) {
			try {
				// Stores and logs the reply text as is, under the tag RESPONSE.
				result = response ;
				Log.i("RESPONSE", response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	@Override
	public Object getResult() {
		
		return result ;
	}
}
