/*
 * Posts an empty body to the GetAppDetails path and keeps the raw response text as its result.
 * getObjectValue is not overridden, so it returns null and no token value is passed.
 */
package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionCall extends ApiCall implements Constants.GetTaskKeys {
	private String mVersionName, mVersionCode, mPackageName;
	private String result;

	@Override
	public byte[] getRequestObject() {
		return "".toString().getBytes();
	}

	@Override
	public String getPath() {
		return "UtilityWebService.svc/GetAppDetails";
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
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Object getResult() {
		// Stays null until a non-null response has been handled.
		return result;
	}
}
