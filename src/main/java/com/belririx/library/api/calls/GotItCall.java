/*
 * Changes a task's status on the ChangeTaskStatus path, sending the logged-in user id, task id and
 * status text as a JSON body and authenticating with the stored access token.
 * setPropertiesForGotIt must run first to fill those values and the Context. populateFromResponse
 * reads the ChangeTaskStatusResult field, which getResult returns.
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

public class GotItCall extends ApiCall implements Constants.GetTaskKeys {

	private boolean mGotit;
	private long mUserId;
	private long mTaskId;
	private String mTaskStatus;
	private Context mContext;
	private String result;

	public void setPropertiesForGotIt(Map p_map, Context p_context) {
		mContext = p_context;
		mTaskId = (Long) p_map.get("taskId");
		mUserId = (Long) p_map.get("logInUserId");
		// gotIt must be present as a Boolean, since unboxing null throws NullPointerException;
		// taskStatus is a plain String cast and may be null.
		mGotit = (Boolean) p_map.get("gotIt");
		mTaskStatus = (String) p_map.get("taskStatus");

	}

	@Override
	public byte[] getRequestObject() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		l_map.put("taskId", mTaskId);
		l_map.put("taskStatus", mTaskStatus);
		JSONObject l_json_object = new JSONObject(l_map);

		return l_json_object.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {

		return "Task.svc/ChangeTaskStatus";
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
				JSONObject jobject = new JSONObject(response);
				// The cast needs the field to hold a JSON string. A number or a missing field
				// throws, which the catch only logs, leaving result as it was (null on first use).
				result = (String) jobject.get("ChangeTaskStatusResult");

				Log.i("RESPONSE", "" + jobject);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	@Override
	public Object getResult() {
		return result;
	}

}
