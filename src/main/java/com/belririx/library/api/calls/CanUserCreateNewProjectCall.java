/*
 * Asks the CanUserCreateNewProject path about a user. The setter stores the user id, context and
 * subscription flag. getRequestObject sends userId and isUserSubscribed as JSON, and
 * getObjectValue supplies the stored access token. The unparsed response text becomes the result,
 * which starts as the empty string.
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

public class CanUserCreateNewProjectCall extends ApiCall implements Constants.GetTaskKeys {
	private String result = "";
	private long mUserId;
	private Context mContext;
	private boolean mIsSubscribed;

	public void setPropertiesForCreateNewProject(Long pUserId,
			Context pContext, boolean isSubscribed) {

		// Unboxing pUserId throws NullPointerException if a null Long is passed.
		mUserId = pUserId;
		mContext = pContext;
		mIsSubscribed = isSubscribed;
	}

	@Override
	public byte[] getRequestObject() {
		final Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("userId", mUserId);
		l_map.put("isUserSubscribed", mIsSubscribed);
		JSONObject l_jobject = new JSONObject(l_map);
		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		// The token read from preferences also overwrites the shared Util.TOKEN field.
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {
		return "User.svc/CanUserCreateNewProject";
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
