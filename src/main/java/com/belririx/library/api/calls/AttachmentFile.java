/*
 * Targets the UploadFileTest path with a JSON body that holds only logInUserId. It then parses the
 * response as a JSON object and keeps its PutCommentResult string.
 */
package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentFile extends ApiCall implements Constants.GetTaskKeys {

	private String mDeviceId;
	private int mTaskId;

	private long mUserId;
	private String mComment;
	private String mIsNudge;
	private String result;

	public void setPropertiesForPostComments(Map p_map) {

		// Only taskId is read from the map. It must be an Integer, or the cast fails, and it is
		// not put into the request body.
		mTaskId = (Integer) p_map.get("taskId");

	}

	@Override
	public byte[] getRequestObject() {

		final Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserId);
		JSONObject l_json_object = new JSONObject(l_map);
		return l_json_object.toString().getBytes();
	}

	public String getPath() {
		return "task.svc/UploadFileTest";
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
				result = languageObject.getString("PutCommentResult");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Object getResult() {
		return result;
	}
}
