/*
 * Asks the server to start a password reset for one email address and reports whether it agreed.
 * The constructor stores the address, and getRequestObject sends it as the email field.
 * populateFromResponse turns the ForgotPasswordResult text into the boolean that getResult
 * returns.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.activities.BaseActivityForCruun;
import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgot extends ApiCall {

	private boolean result;
	private Context mcontext;
	private String mEmailId;

	public Forgot(BaseActivityForCruun p_context, String p_email) {
		mcontext = p_context;
		mEmailId = p_email;
	}

	@Override
	public byte[] getRequestObject() {

		JSONObject l_jobject = new JSONObject();
		// With a null email, put removes the key instead of storing it, so the body becomes an
		// empty JSON object.
		try {
			l_jobject.put("email", mEmailId);

		} catch (Exception ex) {

		}
		return l_jobject.toString().getBytes();
	}

	@Override
	public String getPath() {

		return "User.svc/ForgotPassword";

	}

	@Override
	public APIException parseErrorMessage(JSONObject response) throws APIException,
			JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {
			try {

				JSONObject object = new JSONObject(response);
				// parseBoolean is true only for "true" in any letter case. Any other text
				// leaves result false; a failed parse is thrown to the caller.
				result = Boolean.parseBoolean((object
						.getString("ForgotPasswordResult")));
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new JSONException(ex.getMessage());
			}
		}

	}

	@Override
	public Object getResult() {

		// This stays false until a reply whose result reads true has been parsed, including when
		// the response was null.
		return result;
	}
}
