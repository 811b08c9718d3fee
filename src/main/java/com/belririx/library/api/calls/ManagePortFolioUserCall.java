/*
 * Builds the body for PortfolioProject.svc/AddPortfolioUser from values set through
 * setPropertiesForManagePortFolioUser. That method must run first so the fields and the Context
 * used to read the access token are set. getObjectValue copies that token into the static
 * Util.TOKEN. The reply is kept as raw text, and because result starts empty, getResult returns ""
 * rather than null when no reply, or a null reply, came.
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

/**
 * This class is used to create the add portfolio user request object
 * 
 * */
public class ManagePortFolioUserCall extends ApiCall implements Constants.GetTaskKeys {

	private long mUserId, mPortfolioId;
	private String result = "";
	private Context mContext;
	private String mEmail;
	private boolean mCanAddOther, mFollow;

	/**
	 * Both ids and both Boolean flags are unboxed, so leaving any of these keys out throws
	 * NullPointerException, and the ids must be boxed as Long. The email may be absent and stays
	 * null.
	 */
	public void setPropertiesForManagePortFolioUser(Map p_map, Context p_context) {
		mContext = p_context;
		mPortfolioId = (Long) p_map.get("portfolioId");
		mEmail = (String) p_map.get("email");
		mCanAddOther = (Boolean) p_map.get("canAddOtherUser");
		mUserId = (Long) p_map.get("logInUserId");
		mFollow = (Boolean) p_map.get("follow");
	}

	@Override
	public byte[] getRequestObject() {
		Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("logInUserId", mUserId);
		l_map.put("portfolioId", mPortfolioId);
		l_map.put("email", mEmail);
		l_map.put("canAddOtherUser", mCanAddOther);
		l_map.put("follow", mFollow);
		JSONObject l_jobject = new JSONObject(l_map);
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
		return "PortfolioProject.svc/AddPortfolioUser";
	}

	@Override
	public APIException parseErrorMessage(JSONObject errorResponse) throws APIException, JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException, JSONException {

		if (response != null) {

			try {
				result  = response;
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
