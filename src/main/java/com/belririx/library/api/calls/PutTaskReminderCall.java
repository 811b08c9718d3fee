/*
 * Saves a reminder for a task. setPropertiesPutTask must run first, because it copies the values
 * out of the caller's map. getRequestObject then nests the reminder fields under "taskreminder"
 * next to the user id, and populateFromResponse keeps the raw reply for getResult.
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

public class PutTaskReminderCall extends ApiCall implements Constants.GetTaskKeys {
	private String result = "";

	private Context mContext;

	private long mTaskId;

	private long mUserId;

	private long mReminderId;

	private int mDaysFrequency;

	private long mReminderStartDate;

	private boolean isReminderToday;

	private String mTitle;

	private String l_newDate;

	public void setPropertiesPutTask(Map p_talk_details, Context p_activity_context) 
	{
		mUserId = (Long) p_talk_details.get("UserId");
		mTaskId = (Long) p_talk_details.get("taskId");
		// ReminderId and DaysFrequency are cast to Integer and then widened, so the map must hold
		// Integer values for them; a Long there throws ClassCastException. A missing key unboxes
		// null and throws NullPointerException, and the same holds for the Long and Boolean reads.
		mReminderId = (Integer) p_talk_details.get("ReminderId");
		mDaysFrequency = (Integer) p_talk_details.get("DaysFrequency");
		isReminderToday = (Boolean) p_talk_details.get("IsReminderToday");
		mReminderStartDate = (Long) p_talk_details.get("ReminderStartDate");
		// date in the service's /Date(millis)/ form
		l_newDate="/Date(" + mReminderStartDate + ")/";
		mTitle = (String) p_talk_details.get("Title");

		mContext = p_activity_context;

	}

	@Override
	public byte[] getRequestObject() {
		HashMap<String, Object> l_taskDetails = new HashMap<String, Object>();
		l_taskDetails.put("TaskId", mTaskId);
		l_taskDetails.put("ReminderId", mReminderId);
		l_taskDetails.put("DaysFrequency", mDaysFrequency);
		l_taskDetails.put("ReminderStartDate", l_newDate);
		l_taskDetails.put("IsReminderToday", isReminderToday);
		l_taskDetails.put("Title", mTitle);

		// The body has the shape {"taskreminder":{six reminder fields},"logInUserId":id}; the user
		// id sits only at the top level, not inside the reminder. The start value goes out as the
		// string built by the setter: for example 1000 is sent as "/Date(1000)/".
		JSONObject l_task_reminder = new JSONObject(l_taskDetails);

		Map<String, Object> l_final_map = new HashMap<String, Object>();
		l_final_map.put("taskreminder", l_task_reminder);
		l_final_map.put("logInUserId", mUserId);

		JSONObject l_jobject = new JSONObject(l_final_map);

		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	/**
	 * following APi call is used to save a task reminder
	 */
	@Override
	public String getPath() {

		return "Task.svc/PutTaskReminder?logInUserId=19329";
	}

	@Override
	public APIException parseErrorMessage(JSONObject response)
			throws APIException, JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {
			try {
				// The reply is kept unparsed; a null reply leaves result as the empty string.
				result = response;

				Log.i("RESPONSE", response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Object getResult() {
		return result;
	}

}
