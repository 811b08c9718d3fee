/*
 * Fetches one project from the GetProject path, sending the project id and logged-in user id as a
 * JSON body and authenticating with the stored access token. setPropertiesForManageProjectUser has
 * to be called before the request is built, because getRequestObject needs both ids and
 * getObjectValue needs the Context. populateFromResponse keeps the reply unparsed for getResult.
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

public class GetManageProjectUserListCall extends ApiCall implements
		Constants.GetTaskKeys {

	private long mUserId;
	private long m_project_id;
	private Context mContext;
	/**
	 * This is initialized to "", so getResult gives an empty string, not null, if no non-null
	 * response arrives.
	 */
	private String result = "";

	public void setPropertiesForManageProjectUser(Map p_map, Context p_context) {

		mContext = p_context;
		m_project_id = (Long) p_map.get("projectId");
		mUserId = (Long) p_map.get("logInUserId");
	}

	@Override
	public byte[] getRequestObject() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		l_map.put("projectId", m_project_id);
		JSONObject l_jobject = new JSONObject(l_map);

		// getBytes uses the platform default charset. For user 42 and project 7, the body holds
		// logInUserId 42 and projectId 7, with key order left to JSONObject.
		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {

		return "PortfolioProject.svc/GetProject";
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
