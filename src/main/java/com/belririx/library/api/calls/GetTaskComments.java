/*
 * Loads a task by id through GetTaskById, passing the session id, user id, a page size and a pass
 * phrase in the query string, and keeps the raw reply. setPropertiesForGetTaskComments fills all
 * of these values and must run before getPath.
 */
package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTaskComments extends ApiCall implements Constants.GetTaskKeys {
	private long mUserId;
	private int mReturnCount;
	private long mTaskid;
	private String mDeviceId;
	private String result;
	private String mPassPhrase;

	public void setPropertiesForGetTaskComments(Map p_map) {
		mTaskid = (Long) p_map.get("taskId");
		mReturnCount = (Integer) p_map.get("returnCount");
		mUserId = (Long) p_map.get("logInUserId");
		mDeviceId = (String) p_map.get("sessionId");
		mPassPhrase = (String) p_map.get("passPhrase");
	}

	@Override
	public byte[] getRequestObject() {

		return null;
	}

	@Override
	public String getPath() {

		// The returnCount value goes out as pageSize. For return count 10 and a null pass phrase,
		// the path ends in &pageSize=10&passPhrase=null, since string concatenation writes null as
		// text.
		return "Task.svc/GetTaskById?taskId=" + mTaskid + "&sessionId="
				+ mDeviceId + "&logInUserId=" + mUserId + "&pageSize="
				+ mReturnCount + "&passPhrase=" + mPassPhrase;

	}

	@Override
	public APIException parseErrorMessage(JSONObject response) throws APIException,
			JSONException {
		return null;
	}

	@Override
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

	@Override
	public Object getResult() {
		return result;
	}
}
