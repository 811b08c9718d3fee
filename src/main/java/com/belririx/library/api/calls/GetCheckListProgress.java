/*
 * Changes the status of one checklist item by sending the item id, the new status and the stored
 * user id in the query string, and keeps the raw reply text.
 */
package com.belririx.library.api.calls;

import android.app.Activity;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckListProgress extends ApiCall implements Constants.GetTaskKeys {

	private long mUserId;
	private long mStatus;
	private long mId;
	private String result;

	public GetCheckListProgress(Activity pActivity, long pId, long pStatus) {

		mId = pId;
		mStatus = pStatus;
		// The user id is read once here, so a later change to the stored id does not affect this
		// call.
		mUserId = SharedPrefrence.getUserID(pActivity);
	}

	@Override
	public String getPath() {
		// For id 5, status 1 and user 42, this gives
		// Task.svc/ChangeStatusCheckListItem?id=5&status=1&loggedInUserId=42.
		return "Task.svc/ChangeStatusCheckListItem?id=" + mId + "&status="
				+ mStatus + "&loggedInUserId=" + mUserId;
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
