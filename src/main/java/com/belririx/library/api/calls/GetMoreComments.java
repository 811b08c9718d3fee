/*
 * Fetches a page of a task's comments, or all of them, by putting the task id, session id, user
 * id, paging values and show-all flag into the GetTaskComments query string; getRequestObject
 * returns null. setPropertiesForGetMoreComments must run before getPath, and the reply is kept as
 * raw text.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoreComments extends ApiCall implements Constants.GetTaskKeys {
	private long mUserId;
	private int mReturnCount;
	private Context mcontext;
	private long mTaskid;
	private String mDeviceId;
	private String result;
	private int mPageNumber;
	private int mPageSize;
	private boolean mShowAll;

	/**
	 * taskId and logInUserId must be Long, pageNumber and pageSize Integer, and allComments
	 * Boolean. A missing or differently typed value throws on the cast or on unboxing.
	 */
	public void setPropertiesForGetMoreComments(
			Map p_map) {
		mTaskid = (Long) p_map.get("taskId");
		mUserId = (Long) p_map.get("logInUserId");
		mDeviceId = (String) p_map.get("sessionId");
		mPageNumber = (Integer) p_map.get("pageNumber");
		mPageSize = (Integer) p_map.get("pageSize");
		mShowAll = (Boolean) p_map.get("allComments");

	}

	@Override
	public byte[] getRequestObject() {
		return null;
	}

	@Override
	public String getPath() {

		// For task 9, session s, user 42, page 1, size 20 and show-all false, the path ends in
		// ?taskId=9&sessionId=s&logInUserId=42&pageNumber=1&pageSize=20&allComments=false.
		return "Task.svc/GetTaskComments?taskId="+mTaskid+"&sessionId="+mDeviceId+"&logInUserId="+mUserId+"&pageNumber="+mPageNumber+"&pageSize="+mPageSize+"&allComments="+mShowAll+"";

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
