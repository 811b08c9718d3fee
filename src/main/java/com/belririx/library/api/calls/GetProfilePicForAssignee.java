/*
 * Requests one user's image through the GetUserImage query path and keeps the reply text, also
 * writing it to the log under the tag RESPONSE.
 */
package com.belririx.library.api.calls;

import android.util.Log;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfilePicForAssignee extends ApiCall implements Constants.GetTaskKeys {

	private long mUserId;
	private String result = "";

	/**
	 * Unboxing a null p_user_id throws NullPointerException. Call this before getPath, or the path
	 * carries userId=0.
	 */
	public void setPropertiesForAssigneeProfilePic(Long p_user_id) {

		mUserId = p_user_id;
	}

	@Override
	public byte[] getRequestObject() {

		return null;
	}

	@Override
	public String getPath() {

		// For user 42 the path is User.svc/GetUserImage?userId=42.
		return "User.svc/GetUserImage?userId=" + mUserId;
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
				result = response;
				Log.i("RESPONSE", response);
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
