/*
 * Sends a portfolio's new name and description to PortfolioProject.svc/EditPortfolio and keeps the
 * EditPortfolioResult string from the reply. The caller first passes a map and a Context to
 * setPropertiesForCreatePortfolio, which fill the fields that getRequestObject serialises and the
 * Context that getObjectValue needs to read the access token into the shared static Util.TOKEN.
 * populateFromResponse parses the reply, and getResult returns the extracted value.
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
 * Api call for edit portfolio
 */
public class EditPortfolioCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {

	private String result, m_portfolioName, m_portfolioDescription;
	private long m_portfolioId, mUserId;
	private Context mContext;

	/**
	 * logInUserId and portfolioId must be Long values, or the unboxing fails; portfolioName and
	 * portfolioDesc may be absent and stay null.
	 */
	public void setPropertiesForCreatePortfolio(Map p_map, Context p_context) {

		mContext = p_context;
		mUserId = (Long) p_map.get("logInUserId");
		m_portfolioName = (String) p_map.get("portfolioName");
		m_portfolioDescription = (String) p_map.get("portfolioDesc");
		m_portfolioId = (Long) p_map.get("portfolioId");
	}

	public byte[] getRequestObject() {

		Map l_map = new HashMap();
		l_map.put("portfolioId", m_portfolioId);
		l_map.put("portfolioDesc", m_portfolioDescription);
		l_map.put("portfolioName", m_portfolioName);
		l_map.put("logInUserId", mUserId);
		// A body looks like
		// {"portfolioId":3,"portfolioDesc":"…","portfolioName":"…","logInUserId":7}.
		JSONObject l_json_object = new JSONObject(l_map);
		return l_json_object.toString().getBytes();
	}

	public Object getObjectValue() {

		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	public String getPath() {

		return "PortfolioProject.svc/EditPortfolio";
	}

	public APIException parseErrorMessage(final JSONObject response)
			throws APIException, JSONException {

		return null;
	}

	public void populateFromResponse(final String response)
			throws APIException, JSONException {

		if (response != null) {
			try {
				JSONObject l_jobject = new JSONObject(response);

				// getString turns a non-string result into its text form; a missing key or a body
				// that is not JSON is caught, and result keeps its previous value, null for a new
				// instance.
				result = l_jobject
						.getString("EditPortfolioResult");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Object getResult() {

		return result;
	}

}
