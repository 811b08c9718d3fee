/*
 * Copies a sample project for the logged-in user through the CopyProjectForSample path. The
 * constructor stores a context and a WelcomeProjectsModel. getRequestObject reads the device id
 * and user id from preferences, and the project's id, name and date from the model. The raw
 * response text becomes the result. getObjectValue is not overridden, so no token value is passed.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.WelcomeProjectsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWelcomeProjectCall extends ApiCall implements Constants.GetTaskKeys {

	private String result;
	private Context context;
	private WelcomeProjectsModel model;

	public CreateWelcomeProjectCall(Context context,
			WelcomeProjectsModel model) {
		this.model = model;
		this.context = context;
	}

	@Override
	public String getPath() {
		return "UtilityWebService.svc/CopyProjectForSample";
	}

	@Override
	public byte[] getRequestObject() {

		JSONObject l_jobject = new JSONObject();
		try {

			// The stored device id is sent under the key sessionId.
			String token = SharedPrefrence.getDeviceId(context);
			l_jobject.put("sessionId", token);
			l_jobject.put("logInUserId",
					SharedPrefrence.getUserID(context));
			// If model is null, the exception is caught below and printed. The body then keeps
			// only sessionId and logInUserId.
			l_jobject.put("projectId", model.getmProjectId());
			l_jobject.put("projectName", model.getmProjectName());
			l_jobject.put("projectDate", model.getmProjectDate());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return l_jobject.toString().getBytes();

	}

	@Override
	public APIException parseErrorMessage(JSONObject root) throws APIException,
			JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {
			try {
				result = response;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public Object getResult() {
		// Null until a non-null response has been received.
		return result;
	}

}
