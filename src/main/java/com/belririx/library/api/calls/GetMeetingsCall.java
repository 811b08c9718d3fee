/*
 * Requests one page of meetings for the logged-in user, sending the user id, session id, page
 * number and page size as a JSON body. setPropertiesForGetTask must be called first. It fills
 * every field that getRequestObject reads, and the Context that getObjectValue uses to load the
 * access token into Util.TOKEN. The reply is stored unparsed for getResult.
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

@SuppressWarnings(value = { "unused", "unchecked" })
public class GetMeetingsCall extends ApiCall implements Constants.GetTaskKeys {

	private Context mContext;
	private long mUserId;
	private String mDeviceId;
	private String result;
	private int mPageNumber;
	private int mPageSize;

	// The map is read with the keys LogInUserId and sessionId, which differ in case from the body
	// keys LogInUserId and SessionId. pageNumber and pageSize must be Integer, not Long, or the
	// cast throws ClassCastException.
	public void setPropertiesForGetTask(Map<String, Object> p_map,
			Context p_context) {
		mContext = p_context;

		mUserId = (Long) p_map.get("LogInUserId");
		mDeviceId = (String) p_map.get("sessionId");
		mPageNumber = (Integer) p_map.get("pageNumber");
		mPageSize = (Integer) p_map.get("pageSize");

	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public byte[] getRequestObject() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("LogInUserId", mUserId);
		l_map.put("SessionId", mDeviceId);
		l_map.put("PageNumber", mPageNumber);
		l_map.put("PageSize", mPageSize);

		JSONObject l_json_object = new JSONObject(l_map);

		// The request body wraps the parameters in a "msgIn" object
		Map<String, Object> l_outer_map = new HashMap<String, Object>();
		l_outer_map.put("msgIn", l_json_object);
		JSONObject l_jobject = new JSONObject(l_outer_map);

		// For user 42, session s, page 1 and size 20, the body is
		// {"msgIn":{"LogInUserId":42,"SessionId":"s","PageNumber":1,"PageSize":20}}, with key
		// order not fixed.
		return l_jobject.toString().getBytes();
	}

	@Override
	public String getPath() {
		return "Meeting.svc/GetMeetings";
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
