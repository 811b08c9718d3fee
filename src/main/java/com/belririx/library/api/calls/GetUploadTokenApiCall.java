/*
 * Sends the user id, registration key, app key and session id as a JSON body to a full server URL
 * supplied by the caller, not a fixed service path. The constructor takes every value at once, so
 * the call is ready as soon as it is built. populateFromResponse only checks that the reply parses
 * as JSON.
 */
package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUploadTokenApiCall extends ApiCall implements Constants.GetTaskKeys {

	private String mRegistrationId;
	private String mApikey;
	private String mServerUrl;
	private int mStatusCode;
	private long mUserid;
	private String mEmail;
	private String mSessionId;
	private String mStatusMessage;

	public int getmStatusCode() {
		return mStatusCode;
	}

	public String getmStatusMessage() {
		return mStatusMessage;
	}

	public GetUploadTokenApiCall(String p_userid, String p_RegistrationId,
			String p_apikey, String p_serverUrl, String p_session) {

		// Long.valueOf throws NumberFormatException if p_userid is not a decimal long, for example
		// null or "12a".
		mUserid = Long.valueOf(p_userid);
		mRegistrationId = p_RegistrationId;
		mApikey = p_apikey;
		mServerUrl = p_serverUrl;
		mSessionId = p_session;

	}

	@Override
	public byte[] getRequestObject() {
		JSONObject request = new JSONObject();

		try {
			request.put("userId", mUserid);
			request.put("registrationKey", mRegistrationId);
			request.put("appKey", mApikey);
			request.put("sessionId", mSessionId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request.toString().getBytes();
	}

	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {
			try {
				// The parsed object is discarded. A JSONException is logged and then rethrown to
				// the caller.
				new JSONObject(response);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

		}

	}

	@Override
	public String getPath() {
		return mServerUrl;
	}

	@Override
	public APIException parseErrorMessage(JSONObject response) throws APIException,
			JSONException {
		return null;
	}

}
