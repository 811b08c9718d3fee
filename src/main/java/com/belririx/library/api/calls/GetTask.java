/*
 * Requests a page of the user's recent activities from GetUserRecentActivities, with the user id,
 * session id, page number and page size in the query string. setPropertiesForGetTask must run
 * before getPath. The reply is kept raw for getResult.
 */
package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTask extends ApiCall implements Constants.GetTaskKeys {

	private long mUserId;
	private boolean mClosedTask;
	private int mTaskSortBy;
	private String mListCategory;
	private String mDeviceId;
	private String result;
	private int mPageNumber;
	private int mPageSize;

	/**
	 * taskSortBy, pageNumber and pageSize must be Integer, and logInUserId must be Long. Any of
	 * these five keys, or closedTaskFilter, throws NullPointerException on unboxing if it is
	 * missing; only listCategory and sessionId may be null.
	 */
	public void setPropertiesForGetTask(Map p_map) {

		mUserId = (Long) p_map.get("logInUserId");
		mDeviceId = (String) p_map.get("sessionId");
		mTaskSortBy = (Integer) p_map.get("taskSortBy");
		mListCategory = (String) p_map.get("listCategory");
		mClosedTask = (Boolean) p_map.get("closedTaskFilter");
		mPageNumber = (Integer) p_map.get("pageNumber");
		mPageSize = (Integer) p_map.get("pageSize");

	}

	@Override
	public byte[] getRequestObject() {

		return null;
	}

	@Override
	public String getPath() {

		return "Task.svc/GetUserRecentActivities?userId=" + mUserId
				+ "&sessionId=" + mDeviceId + "&pageNumber=" + mPageNumber
				+ "&pageSize=" + mPageSize + "";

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
