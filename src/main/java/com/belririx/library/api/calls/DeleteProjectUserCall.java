/*
 * Removes one user from a project through PortfolioProject.svc/DeleteProjectUser and keeps the
 * reply as plain text. setPropertiesForDeleteUser has to be called before the request is built,
 * because it supplies the three ids for the JSON body and the Context that getObjectValue uses to
 * load the access token into the shared static Util.TOKEN. populateFromResponse copies the body,
 * and getResult returns it.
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

/**
 * Call for deleting a user from a project
 */
public class DeleteProjectUserCall extends ApiCall implements Constants.GetTaskKeys{

	
	
	private long mUserId ;
	private long mProjectId ;
	private long mDeleteUserId ;
	private Context mContext ;
	/**
	 * Holds "" until populateFromResponse receives a non-null body.
	 */
	private String result = "" ;
	
	/**
	 * The map keys are logInUserId, projectId and deleteUserId, each a Long; the project id uses
	 * projectId where the portfolio variant of this call uses portfolioId.
	 */
	public void setPropertiesForDeleteUser(Map p_map , Context p_context)
	{
		mUserId = (Long) p_map.get("logInUserId");
		mProjectId = (Long) p_map.get("projectId");
		mDeleteUserId = (Long) p_map.get("deleteUserId");
		mContext = p_context ;
	}
	
	@Override
	public byte[] getRequestObject() {
		
		Map l_map = new HashMap();
		l_map.put("logInUserId", mUserId);
		l_map.put("projectId", mProjectId);
		l_map.put("deleteUserId", mDeleteUserId);
		JSONObject l_jobject = new JSONObject(l_map);
		// With ids 7, 4 and 12 the bytes spell {"logInUserId":7,"projectId":4,"deleteUserId":12},
		// in whatever key order the JSONObject gives.
		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {
		return "PortfolioProject.svc/DeleteProjectUser" ;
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
				// No JSON parsing is done; the text is stored and logged under the tag RESPONSE.
				result = response ;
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
