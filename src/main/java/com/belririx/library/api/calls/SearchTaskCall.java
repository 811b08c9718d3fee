/*
 * Requests one page of task search results. setPropertiesForSearchTaskCall copies the paging
 * values, comment count and search criteria out of the caller's map. getRequestObject renames them
 * to capitalised keys, wraps them under "msgIn" and serialises them through JSONHelper, and
 * populateFromResponse keeps the raw reply for getResult.
 */
package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.util.JSONHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * following class is used to set properties of paging and filtering on
 * tasklist->tasks
 */

public class SearchTaskCall extends ApiCall implements Constants.GetTaskKeys {
	private String result;

	private long mUserId;

	private String mDeviceId;

	private int mPageNumber;

	private int mPageSize;

	private Map mSearchCriteria;

	private int mCommentCount;

	public void setPropertiesForSearchTaskCall(
			Map p_task_details) {

		mUserId = (Long) p_task_details.get("logInUserId");
		mDeviceId = (String) p_task_details.get("sessionId");
		// pageNumber, pageSize and commentCount must be Integer values and logInUserId a Long; a
		// missing key unboxes null and throws NullPointerException.
		mPageNumber = (Integer) p_task_details.get("pageNumber");
		mPageSize = (Integer) p_task_details.get("pageSize");
		mSearchCriteria = (Map) p_task_details.get("SearchCriteria");
		mCommentCount = (Integer) p_task_details.get("commentCount");

	}

	@Override
	public byte[] getRequestObject() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("LogInUserId", mUserId);
		l_map.put("SessionId", mDeviceId);
		l_map.put("PageNumber", mPageNumber);
		l_map.put("PageSize", mPageSize);
		l_map.put("CommentCount", mCommentCount);
		// The criteria map is placed into the body as it is; unlike the fields above, its keys are
		// not renamed here.
		l_map.put("SearchCriteria", mSearchCriteria);
		
		Map<String, Object> l_outer_map = new HashMap<String, Object>();
		l_outer_map.put("msgIn", l_map);
		String l_json = JSONHelper.convertObjectToJSONString(l_outer_map);

		return l_json.toString().getBytes();
	}

	@Override
	public String getPath() {

		return "Search.svc/SearchTasks";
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
				// result stays null until a non-null reply arrives.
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
