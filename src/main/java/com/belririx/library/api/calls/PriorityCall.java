/*
 * Fetches the task priority list. The call supplies no request body (null), reads the stored
 * access token as its token, and keeps the raw response string as its result. getResult returns
 * the empty string until populateFromResponse receives a non-null response.
 */
package com.belririx.library.api.calls;

import android.content.Context;
import android.util.Log;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PriorityCall extends ApiCall implements Constants.GetTaskKeys {
	private String result = "";

	private Context mContext;

	public PriorityCall(Context p_context) {
		mContext = p_context;

	}

	 
	@Override
	public byte[] getRequestObject() {
		return null;
	}

	@Override
	public Object getObjectValue() {
		// Reads the access token through the context given to the constructor and also stores it
		// in the shared Util.TOKEN before returning it.
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {

		return "Task.svc/GetTaskPriorityList";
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
