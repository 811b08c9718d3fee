/*
 * Creates a project under a portfolio through the CreateProject path.
 * setPropertiesForCreateProject copies the user id, name, description, portfolio id, temporary
 * folder name, a list of JSON file descriptions and a pass phrase from a map. getRequestObject
 * sends them under the same keys. The access token comes from preferences, and the result is the
 * CreateProjectResult string parsed from the response.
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

public class CreateProjectCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {
	private String m_projecttitle, m_projectdescription, result, m_folderName,
			mPassPhrase;
	private Context mContext;
	private long mUserId, m_portfolioid;
	private List<JSONObject> mDropBoxFiles;

	public void setPropertiesForCreateProject(Map p_map, Context p_context) {

		mContext = p_context;
		mUserId = (Long) p_map.get("logInUserId");
		m_projecttitle = (String) p_map.get("projectName");
		m_projectdescription = (String) p_map.get("projectDesc");
		// Both ids are unboxed, so logInUserId and portfolioId must be present and hold Long
		// values.
		m_portfolioid = (Long) p_map.get("portfolioId");
		m_folderName = (String) p_map.get("tempFolderName");
		// The cast is unchecked, so wrong element types in the list are not detected here.
		mDropBoxFiles = (List<JSONObject>) p_map
				.get("dropBoxFiles");
		mPassPhrase = (String) p_map.get("passPhrase");

	}

	public byte[] getRequestObject() {
		final Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		l_map.put("projectName", m_projecttitle);
		l_map.put("projectDesc", m_projectdescription);
		l_map.put("portfolioId", m_portfolioid);
		l_map.put("tempFolderName", m_folderName);
		// The list is placed in the map, and JSONObject wraps it as a JSON array in the body.
		l_map.put("dropBoxFiles", mDropBoxFiles);
		l_map.put("passPhrase", mPassPhrase);
		JSONObject l_json_object = new JSONObject(l_map);
		return l_json_object.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	public String getPath() {
		return "PortfolioProject.svc/CreateProject";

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
				final JSONObject languageObject = new JSONObject(response);
				// If the response is not JSON or lacks CreateProjectResult, the exception is
				// printed and result stays null.
				result = languageObject
						.getString("CreateProjectResult");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Object getResult() {
		return result;
	}
}
