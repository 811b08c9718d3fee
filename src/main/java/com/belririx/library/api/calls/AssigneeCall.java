/*
 * Posts a user id to the GetUserAddressBook path. setPropertiesForAssignee must be called first,
 * because getRequestObject sends the stored id as JSON and getObjectValue reads the access token
 * through the stored context. The response text is stored as is and returned by getResult.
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

public class AssigneeCall extends ApiCall implements Constants.GetTaskKeys {
	private String result = "";
	private long mUserId;
	private Context mContext;

	public void setPropertiesForAssignee(Map p_map, Context p_context) {

		// Throws NullPointerException if logInUserId is absent, and ClassCastException if it holds
		// an Integer rather than a Long.
		mUserId = (Long) p_map.get("logInUserId");
		mContext = p_context;

	}

	@Override
	public byte[] getRequestObject() {

		final Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("userId", mUserId);
		JSONObject l_jobject = new JSONObject(l_map);

		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		// The token is copied into the shared Util.TOKEN field before being returned.
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {
		return "User.svc/GetUserAddressBook";
	}

	@Override
	public APIException parseErrorMessage(JSONObject root) throws APIException,
			JSONException {
		return null;
	}

	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {
			try {
				result = response;
				Log.i("RESPONSE", response);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Object getResult() {
		return result;
	}
}
