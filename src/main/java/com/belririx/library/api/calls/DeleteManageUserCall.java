/*
 * Removes one user from a portfolio through PortfolioProject.svc/DeletePortfolioUser and keeps the
 * raw reply text. setPropertiesForDeleteUser fills the three ids and the Context, getRequestObject
 * serialises the ids as a flat JSON object, and getObjectValue copies the stored access token into
 * the static Util.TOKEN shared with the other call classes. populateFromResponse stores the body
 * as is, and getResult returns it.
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
 * Call for deleting a user from a portfolio
 */
public class DeleteManageUserCall extends ApiCall implements Constants.GetTaskKeys {

	private long mUserId;
	private long mPortFolioId;
	private long mDeleteUserId;
	private Context mContext;
	/**
	 * Empty until a non-null reply is stored, so callers get "" rather than null.
	 */
	private String result = "" ;
	
	/**
	 * All three ids must be present as Long values, or the unboxing fails with
	 * NullPointerException or the cast with ClassCastException.
	 */
	public void setPropertiesForDeleteUser(Map p_map , Context p_context)
	{
		mUserId = (Long) p_map.get("logInUserId");
		mPortFolioId = (Long) p_map.get("portfolioId");
		mDeleteUserId = (Long) p_map.get("deleteUserId");
		mContext = p_context ;
	}
	
	
	@Override
	public byte[] getRequestObject() {
		Map l_map = new HashMap();
		l_map.put("logInUserId", mUserId);
		l_map.put("portfolioId", mPortFolioId);
		l_map.put("deleteUserId", mDeleteUserId);
		// Produces a body such as {"logInUserId":7,"portfolioId":3,"deleteUserId":12}; getBytes
		// uses the platform default charset, which is UTF-8 on Android.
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
		 
		return "PortfolioProject.svc/DeletePortfolioUser";
	}
	
	@Override
	public APIException parseErrorMessage(final JSONObject response)
			throws APIException, JSONException {
		// Returns null, so no APIException is ever built from an error body here.
		return null;
	}
	
	@Override
	public void populateFromResponse(final String response) throws APIException, JSONException {
		
		if (response != null) {
			try {
				// The reply is kept unparsed and logged under the tag RESPONSE.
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
