/*
 * Deletes one comment of a task through Task.svc/DeleteComment and keeps the DeleteCommentResult
 * string from the reply. setPropertiesForDeleteComment fills the ids, the session id and the
 * Context; getRequestObject turns them into a flat JSON body, and getObjectValue reads the access
 * token into the shared static Util.TOKEN. populateFromResponse parses the reply, and getResult
 * returns what it found.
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

public class DeleteCommentCall extends ApiCall implements Constants.GetTaskKeys, Constants.TaskColumnName {

	private long mUserId;
	private long mTaskId;
	private long mCommentId;
	private String mSessionId;
	private Context mContext;
	/**
	 * Stays null until a reply with a string DeleteCommentResult has been parsed.
	 */
	private String result  ;
	
	
	
	/**
	 * logInUserId, taskId and commentId must be Long values; a missing one makes the unboxing
	 * throw NullPointerException. sessionId may be absent and stays null.
	 */
	public void setPropertiesForDeleteComment(Map p_map , Context p_context)
	{
		mContext = p_context ;
		mUserId = ((Long) p_map.get("logInUserId"));
		mTaskId = ((Long) p_map.get("taskId"));
		mCommentId = ((Long) p_map.get("commentId"));
		mSessionId = ((String) p_map.get("sessionId"));
	
	}
	
	
	
	@Override
	public byte[] getRequestObject() {
		JSONObject l_jobject = new JSONObject();
		try {
			l_jobject.put("logInUserId", mUserId);
			l_jobject.put("taskId", mTaskId);
			l_jobject.put("commentId", mCommentId);
			// JSONObject.put with a null value removes the key, so a null session id leaves
			// sessionId out of the body.
			l_jobject.put("sessionId", mSessionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return l_jobject.toString().getBytes();
	}
	
	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
		
	}
	
	@Override
	public String getPath() {
		 
		return "Task.svc/DeleteComment";
	}
	
	@Override
	public APIException parseErrorMessage(final JSONObject response)
			throws APIException, JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(final String response) throws APIException, JSONException {
		
		if (response != null) {
			try {
				JSONObject l_jobject = new JSONObject(response);
				 
				// The cast needs a JSON string: a reply such as {"DeleteCommentResult":true}
				// throws ClassCastException, which is caught, and result stays null; a missing key
				// throws JSONException, with the same outcome.
				result = (String) l_jobject.get("DeleteCommentResult");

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
