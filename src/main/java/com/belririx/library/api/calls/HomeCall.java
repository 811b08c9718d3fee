/*
 * Builds the JSON body for the Task.svc/GetMobileTasks request and keeps the reply as raw text. A
 * caller must call setPropertiesForGetTask first, because getRequestObject serializes the fields
 * it sets and getObjectValue needs the stored Context to read the access token. getObjectValue
 * also writes that token into the static Util.TOKEN, which other calls share. populateFromResponse
 * stores the body unparsed, and getResult returns it as a String, or null until a non-null reply
 * arrives.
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

/**
 * This class is used to create the get task request object
 * 
 * */
public class HomeCall extends ApiCall implements Constants.GetTaskKeys {

	private int mPageNumber, mPageSize;
	private int mCommentCount;
	private String result;
	private long mProject;
	private String mDeviceId;
	private long mUserId, mPortfolio;
	private String mTaskSortBy, mPassphrase;
	private String mListCategory;
	private int mClosedTask;
	private Context mContext;

	/**
	 * Each value is cast and unboxed, so a missing key or a wrong boxed type throws
	 * NullPointerException or ClassCastException here. For example, userId given as 5 instead of
	 * 5L is an Integer and fails the Long cast.
	 */
	public void setPropertiesForGetTask(Map p_map, Context p_context) {
		mContext = p_context;
		mUserId = (Long) p_map.get("userId");
		mDeviceId = (String) p_map.get("sessionId");
		mTaskSortBy = (String) p_map.get("taskSortBy");
		mListCategory = (String) p_map.get("listCategory");
		mClosedTask = (Integer) p_map.get("closedTaskFilter");
		mPageNumber = (Integer) p_map.get("pageNumber");
		mPageSize = (Integer) p_map.get("pageSize");
		mCommentCount = (Integer) p_map.get("commentCount");
		mProject = (Long) p_map.get("projectId");
		mPortfolio = (Long) p_map.get("portfolioId");
		mPassphrase = (String) p_map.get("passPhrase");
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	@Override
	public byte[] getRequestObject() {
		Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("userId", mUserId);
		l_map.put("sessionId", mDeviceId);
		l_map.put("taskSortBy", mTaskSortBy);
		l_map.put("listCategory", mListCategory);
		l_map.put("closedTaskFilter", mClosedTask);
		l_map.put("pageNumber", mPageNumber);
		l_map.put("pageSize", mPageSize);
		l_map.put("commentCount", mCommentCount);
		l_map.put("portfolioId", mPortfolio);
		l_map.put("projectId", mProject);
		l_map.put("passPhrase", mPassphrase);

		JSONObject l_json_object = new JSONObject(l_map);

		// The JSON text is encoded with the platform default charset, which is UTF-8 on Android.
		return l_json_object.toString().getBytes();
	}

	@Override
	public String getPath() {
		return "Task.svc/GetMobileTasks";
	}

	@Override
	public APIException parseErrorMessage(JSONObject errorResponse) throws APIException, JSONException {
		// Returns null, so this call builds no error object of its own.
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException, JSONException {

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
