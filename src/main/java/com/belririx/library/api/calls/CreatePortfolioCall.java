/*
 * Creates a portfolio through the CreatePortfolio path. setPropertiesForCreatePortfolio must run
 * before sending, because it fills the user id, name and description that getRequestObject posts
 * as JSON. getObjectValue returns the stored access token, and populateFromResponse extracts the
 * CreatePortfolioResult string as the result.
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

public class CreatePortfolioCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {
	private String m_portfoliotitle, m_portfoliodescription, result;
	private Context mContext;
	private long mUserId;

	public void setPropertiesForCreatePortfolio(Map p_map, Context p_context) {

		mContext = p_context;
		// logInUserId must be a Long, or the cast fails. A missing entry makes unboxing throw
		// NullPointerException.
		mUserId = (Long) p_map.get("logInUserId");
		m_portfoliotitle = (String) p_map.get("portfolioName");
		m_portfoliodescription = (String) p_map.get("portfolioDesc");

	}

	@Override
	public byte[] getRequestObject() {
		final Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		l_map.put("portfolioName", m_portfoliotitle);
		l_map.put("portfolioDesc", m_portfoliodescription);
		JSONObject l_json_object = new JSONObject(l_map);
		return l_json_object.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		// The token read from preferences also replaces the shared Util.TOKEN value.
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	public String getPath() {
		return "PortfolioProject.svc/CreatePortfolio";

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
				// The response must be a JSON object with a CreatePortfolioResult string.
				// Otherwise the exception is printed and result stays null.
				final JSONObject languageObject = new JSONObject(response);
				result = languageObject
						.getString("CreatePortfolioResult");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Object getResult() {
		return result;
	}
}
