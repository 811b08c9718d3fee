/*
 * Sends the user's choice of whether home tasks are shown expanded to
 * Task.svc/UpdateShowHomeTaskExpanded and keeps the UpdateShowHomeTaskExpandedResult string.
 * setPropertiesForExpandTask takes the Context first and the map second, unlike the other calls in
 * this package, and fills the flag, the user id and the Context. getObjectValue uses that Context
 * to load the access token into the shared static Util.TOKEN, and populateFromResponse extracts
 * the result for getResult.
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

public class ExpandTask extends ApiCall implements Constants.GetTaskKeys {

	private Context mContext;
	private long mUserId;
	private boolean mExpand;
	private String result;

	/**
	 * expand must be a Boolean and logInUserId a Long; a missing key makes the unboxing throw
	 * NullPointerException.
	 */
	public void setPropertiesForExpandTask(Context p_context, Map p_map) {
		mContext = p_context;
		mExpand = (Boolean) p_map.get("expand");
		mUserId = (Long) p_map.get("logInUserId");

	}

	@Override
	public byte[] getRequestObject() {

		Map l_map = new HashMap();
		l_map.put("logInUserId", mUserId);
		l_map.put("expand", mExpand);
		// Yields a body such as {"logInUserId":7,"expand":true}.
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

		return "Task.svc/UpdateShowHomeTaskExpanded";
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

				// A missing result key or a body that is not JSON throws JSONException, which is
				// caught, and result stays null; a boolean result comes back as the text "true" or
				// "false".
				result = l_jobject
						.getString("UpdateShowHomeTaskExpandedResult");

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
