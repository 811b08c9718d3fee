/*
 * Asks GetSampleProjects for sample projects for the stored user, sending that user id as a JSON
 * body, and keeps the reply text. Only a Context is needed at construction.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWelcomeProjects extends ApiCall implements Constants.GetTaskKeys {

	private String result;
	private Context mContext;

	public GetWelcomeProjects(Context context) {

		mContext = context;
	}

	@Override
	public String getPath() {
		return "UtilityWebService.svc/GetSampleProjects";
	}

	@Override
	public byte[] getRequestObject() {

		JSONObject l_jobject = new JSONObject();

		try {

			// The id is read when the body is built, so it is whatever id is stored at that
			// moment, not at construction.
			long id = SharedPrefrence.getUserID(mContext);
			l_jobject.put("userId", id);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return l_jobject.toString().getBytes();
	}

	@Override
	public APIException parseErrorMessage(JSONObject response)
			throws APIException, JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {

		try {

			// Unlike the other calls here, this has no null check, so a null response sets result
			// to null.
			result = response;

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	@Override
	public Object getResult() {
		return result;
	}

}
