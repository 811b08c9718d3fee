/*
 * Calls the SaveMeeting path with the stored access token and keeps the raw reply text.
 * setPropertiesForSendMeetingInvitation must run before getObjectValue, because it sets the
 * Context the token is read from. getRequestObject returns null rather than a body.
 */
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

public class GetAllMeetingsCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {

	private String result;
	private Context mContext;
	private String mEmails;
	private String mTimeSlots;
	private String mSessionId;
	private long mUserId;

	public void setPropertiesForSendMeetingInvitation(Map p_map,
			Context p_context) {
		mContext = p_context;
		mEmails = (String) p_map.get("RecipientEmailList");

		mSessionId = SharedPrefrence.getDeviceId(mContext);
		mTimeSlots = (String) p_map.get("Slots");
	}

	@Override
	public byte[] getRequestObject() {
		return null;
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {
		return "Meeting.svc/SaveMeeting";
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

				// The reply is kept as received, without parsing; a null response leaves result
				// null.
				result = response;

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	public Object getResult() {

		return result;
	}

}
