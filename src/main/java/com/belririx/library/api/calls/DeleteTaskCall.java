/*
 * Deletes one task through Task.svc/DeleteTask and keeps the DeleteTaskResult value from the JSON
 * reply as a string. setPropertiesForDeleteTask must run first to fill the task id, the user id
 * and the Context used by getObjectValue, which also writes the access token into the static
 * Util.TOKEN. populateFromResponse parses the reply, and getResult returns the value it extracted.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api call for delete task
 */
public class DeleteTaskCall extends ApiCall implements Constants.GetTaskKeys {

	private Context mContext;
	private long mTaskId, mUserId;
	/**
	 * Null until a reply containing DeleteTaskResult has been parsed.
	 */
	private String result;

	/**
	 * taskId and logInUserId must both be Long values in the map, or the unboxing throws
	 * NullPointerException.
	 */
	public void setPropertiesForDeleteTask(Map p_map, Context p_context) {
		mContext = p_context;
		mTaskId = (Long) p_map.get("taskId");
		mUserId = (Long) p_map.get("logInUserId");

	}

	@Override
	public byte[] getRequestObject() {

		Map l_map = new HashMap();
		l_map.put("logInUserId", mUserId);
		l_map.put("taskId", mTaskId);
		JSONObject l_json_object = new JSONObject(l_map);
		return l_json_object.toString().getBytes();

	}

	@Override
	public Object getObjectValue() {

		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {

		return "Task.svc/DeleteTask";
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
				JSONObject l_jobject = new JSONObject(response);
				// getString coerces non-string values, so {"DeleteTaskResult":true} yields "true";
				// a missing key or a body that is not JSON throws JSONException, which is caught,
				// and result stays null.
				result = l_jobject
						.getString("DeleteTaskResult");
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
