/*
 * Posts a comment on a meeting. setPropertiesForPostMeetingComment copies the comment values, and
 * getRequestObject wraps them under "msgIn". getObjectValue supplies the stored access token, and
 * populateFromResponse keeps the raw reply for getResult.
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
 * following api class is used to save a comment on a meeting
 */
public class SaveMeetingCommentCall extends ApiCall implements Constants.GetTaskKeys {
	private String result = "";

	private Context mContext;
	private long mMeetingId;

	private String mComment;

	private String mUserId;

	private String mTempFolderName;

	public void setPropertiesForPostMeetingComment(Map p_talk_details,
			Context p_activity_context) {
		// MeetingId must be a Long in the map. logInUserId and tempFolderName are read with
		// toString, so any type is accepted and the id is sent as a string (42L becomes "42"); a
		// missing key throws NullPointerException.
		mMeetingId = (Long) p_talk_details.get("MeetingId");
		mComment = (String) p_talk_details.get("Comment");
		mUserId = p_talk_details.get("logInUserId").toString();
		mTempFolderName = p_talk_details.get("tempFolderName").toString();
		mContext = p_activity_context;
		
	}

	@Override
	public byte[] getRequestObject() {
		HashMap<String, Object> l_commentDetails = new HashMap<String, Object>();
		l_commentDetails.put("Comment", mComment);
		l_commentDetails.put("MeetingId", mMeetingId);
		l_commentDetails.put("logInUserId", mUserId);
		l_commentDetails.put("tempFolderName", mTempFolderName);

		JSONObject l_commentJson = new JSONObject(l_commentDetails);

		Map<String, Object> l_final_map = new HashMap<String, Object>();
		// The body has the shape
		// {"msgIn":{"Comment":...,"MeetingId":...,"logInUserId":...,"tempFolderName":...}}.
		l_final_map.put("msgIn", l_commentJson);

		JSONObject l_jobject = new JSONObject(l_final_map);

		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		// Reads the access token through the context stored by the setter, so the setter must run
		// first; it also stores the token in Util.TOKEN.
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {
		return "Meeting.svc/SaveMeetingComment";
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
				// The reply is kept unparsed; result remains "" when the reply is null.
				result = response;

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
