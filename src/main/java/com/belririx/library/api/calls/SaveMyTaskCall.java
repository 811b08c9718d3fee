package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an Api call class for the save my task.
 */

public class SaveMyTaskCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {

	/*
	 * Response String, to be set in populateFromResponse(), to be returned in
	 * getResult()
	 */
	private String result;

	/* User Id */
	private long mUserId;

	private Context mContext;

	private String m_ids;

	private long m_moveTaskId;

	private boolean m_movedToMyTask;

	/**
	 * Setting all the properties of the save my task.
	 * 
	 * @param p_saveMyTask_details
	 *            map holding the task order values
	 * @param p_activity_context
	 *            calling context
	 */
	@SuppressWarnings("unchecked")
	public void setPropertiesForSaveMyTaskCall(
			Map p_saveMyTask_details, Context p_activity_context) {

		mContext = p_activity_context;

		// The map must hold Long under "logInUserId" and "movedTaskId" and Boolean under
		// "movedToMyTask". A missing key throws NullPointerException on unboxing.
		mUserId = (Long) p_saveMyTask_details.get("logInUserId");

		// The ids string is passed through unchanged. Any list format is the caller's to build.
		m_ids = (String) p_saveMyTask_details.get("ids");

		m_moveTaskId = (Long) p_saveMyTask_details.get("movedTaskId");

		m_movedToMyTask = (Boolean) p_saveMyTask_details
				.get("movedToMyTask");
	}

	/**
	 * this method send us the request object/paramaters required for calling the api.
	 */
	
	@Override
	public byte[] getRequestObject() {

		// Creating a JSON object and putting all the required properties

		JSONObject l_jobject = new JSONObject();
		try {

			l_jobject.put("logInUserId", mUserId);
			l_jobject.put("ids", m_ids);
			l_jobject.put("movedTaskId", m_moveTaskId);
			l_jobject.put("movedToMyTask", m_movedToMyTask);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// returns the JSON object as byte[] object

		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		// Reading the token also overwrites the static Util.TOKEN.
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	/**
	 * this method has the path for the api.
	 */
	
	@Override
	public String getPath() {

		return "Task.svc/SaveTaskOrder";
	}

	@Override
	public APIException parseErrorMessage(JSONObject response)
			throws APIException, JSONException {
		return null;
	}

	/**
	 * this method saves the result after fetching the response from the api.
	 */
	
	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {

			try {
				// get throws when the key is missing, and the cast fails when the value is not a
				// string. Either way the exception is caught and result stays null.
				result = (String) new JSONObject(response)
						.get("SaveTaskOrderResult");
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
