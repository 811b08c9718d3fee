/*
 * Sends a follow or unfollow change for one task and keeps the server's answer string.
 * setPropertiesForChangeTask must run first. It fills the user id, task id and follow flag that
 * getRequestObject turns into a JSON body, and the Context that getObjectValue uses to load the
 * access token. populateFromResponse then reads the ChangeFollowTaskResult field of the reply, and
 * getResult returns it.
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

public class Follow_Unfollow extends ApiCall implements Constants.GetTaskKeys {

	private long mUserId;
	private long mTaskId;
	private Context mContext;
	private boolean mFollow;
	private String result;

	/**
	 * Each key must be present with the exact boxed type: Long for the ids and Boolean for follow.
	 * A missing key makes unboxing throw NullPointerException, and an Integer in place of a Long
	 * throws ClassCastException.
	 */
	public void setPropertiesForChangeTask(Map p_map, Context p_context) {
		mContext = p_context;
		mTaskId = (Long) p_map.get("taskId");
		mFollow = (Boolean) p_map.get("follow");
		mUserId = (Long) p_map.get("logInUserId");
	}

	@Override
	public byte[] getRequestObject() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		l_map.put("taskId", mTaskId);
		l_map.put("follow", mFollow);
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
		return "Task.svc/ChangeFollowTask";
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
				JSONObject object = new JSONObject(response);
				result = object.getString("ChangeFollowTaskResult");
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
