/*
 * Updates a project's name, description and attached files through
 * PortfolioProject.svc/EditProject and keeps the EditProjectResult string from the reply.
 * setPropertiesForCreatePortfolio copies the ids, texts, temp folder name, file list and
 * passphrase from the caller's map, and getRequestObject sends them back under the same keys in
 * one flat JSON object. getObjectValue reads the access token into the shared static Util.TOKEN,
 * so the Context must be set first. populateFromResponse extracts the result for getResult.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api call for edit project
 */
public class EditProjectCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {

	private String result, m_projectName, m_projectDescription, mTempFolderName,
			mPassPhrase;
	private long m_portfolioId, mUserId, m_projectId;
	/**
	 * Each element is a JSONObject describing one file, as supplied by the caller under
	 * dropBoxFiles.
	 */
	private List<JSONObject> mDropBoxFiles;
	private Context mContext;

	/**
	 * logInUserId, portfolioId and projectId must be Long values, or the unboxing throws. The cast
	 * on dropBoxFiles only checks that the value is a List, so the element type is not verified
	 * here.
	 */
	public void setPropertiesForCreatePortfolio(Map p_map, Context p_context) {

		mContext = p_context;
		mUserId = (Long) p_map.get("logInUserId");
		mTempFolderName = (String) p_map.get("tempFolderName");
		m_projectName = (String) p_map.get("projectName");
		m_projectDescription = (String) p_map.get("projectDesc");
		m_portfolioId = (Long) p_map.get("portfolioId");
		m_projectId = (Long) p_map.get("projectId");
		mDropBoxFiles = (List<JSONObject>) p_map.get("dropBoxFiles");
		mPassPhrase = (String) p_map.get("passPhrase");
	}

	public byte[] getRequestObject() {

		// Every map key matches the key the value was read from, so the request carries back
		// exactly what the caller supplied, for example
		// {"projectId":4,"portfolioId":3,"logInUserId":7,"projectName":"…",…}.
		Map l_map = new HashMap();
		l_map.put("projectId", m_projectId);
		l_map.put("projectName", m_projectName);
		l_map.put("projectDesc", m_projectDescription);
		l_map.put("portfolioId", m_portfolioId);
		l_map.put("logInUserId", mUserId);
		l_map.put("tempFolderName", mTempFolderName);
		l_map.put("dropBoxFiles", mDropBoxFiles);
		l_map.put("passPhrase", mPassPhrase);

		JSONObject l_json_object = new JSONObject(l_map);
		return l_json_object.toString().getBytes();
	}

	public Object getObjectValue() {

		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	public String getPath() {

		return "PortfolioProject.svc/EditProject";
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

				// A missing EditProjectResult or a body that is not JSON throws JSONException,
				// which is caught, leaving result null.
				result = l_jobject.getString("EditProjectResult");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Object getResult() {

		return result;
	}

}
