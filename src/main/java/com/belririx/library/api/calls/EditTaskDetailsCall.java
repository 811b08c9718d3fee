/*
 * Updates one task through Task.svc/UpdateTask with its dates, priority, assignee, status, texts,
 * attached files and passphrase, and keeps the UpdateTaskResult string. setPropertiesForEditTask
 * fills the fields from the caller's map and sets the Context, and getRequestObject writes them
 * into a JSONObject under the same keys. getObjectValue copies the stored access token into the
 * shared static Util.TOKEN before the call is made. populateFromResponse parses the reply, and
 * getResult returns the extracted value.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api call for edit task details
 */
public class EditTaskDetailsCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {

	private long mProjectId,
			mUserId, mGroupId, mTaskId, mLastUpdate;

	private String mTaskDescription, mTaskTitle, mPriority, mDueDate, mDoDate,
			mAssignee, mFolderName, mStatus, mPassPhrase;
	private String mField, mValue, result;
	private ArrayList mDropBoxFiles;
	private Context mContext;

	/**
	 * groupId, lastUpdatedById, circleId, logInUserId and taskId must be Long values, or the
	 * unboxing throws. The title comes from taskDescription and the longer text from taskDetails,
	 * and the project id comes from circleId.
	 */
	public void setPropertiesForEditTask(Map p_map, Context p_context) {

		mContext = p_context;
		mDueDate = (String) p_map.get("dueDate");
		mDoDate = (String) p_map.get("doDate");
		mPriority = (String) p_map.get("priority");
		mGroupId = (Long) p_map.get("groupId");
		mAssignee = (String) p_map.get("assigneeEmail");
		mStatus = (String) p_map.get("taskStatus");
		mLastUpdate = (Long) p_map.get("lastUpdatedById");
		mProjectId = (Long) p_map.get("circleId");
		mUserId = (Long) p_map.get("logInUserId");
		mTaskId = (Long) p_map.get("taskId");
		mFolderName = (String) p_map.get("tempFolderName");
		mTaskTitle = (String) p_map.get("taskDescription");
		mTaskDescription = (String) p_map.get("taskDetails");
		mDropBoxFiles = (ArrayList) p_map.get("dropBoxFiles");
		mPassPhrase = (String) p_map.get("passPhrase");

	}

	public byte[] getRequestObject() {

		// JSONObject.put removes a key when its value is null, so any string field left unset by
		// the caller is left out of the body instead of being sent as null.
		JSONObject l_map = new JSONObject();

		try {
			l_map.put("dueDate", mDueDate);
			l_map.put("doDate", mDoDate);
			l_map.put("priority", mPriority);
			l_map.put("dropBoxFiles", mDropBoxFiles);
			l_map.put("assigneeEmail", mAssignee);
			l_map.put("tempFolderName", mFolderName);
			l_map.put("taskStatus", mStatus);
			l_map.put("lastUpdatedById", mLastUpdate);
			l_map.put("circleId", mProjectId);
			l_map.put("logInUserId", mUserId);
			l_map.put("taskId", mTaskId);
			// The keys are written back exactly as they were read, so taskDescription carries the
			// title and taskDetails the longer text.
			l_map.put("taskDescription", mTaskTitle);
			l_map.put("taskDetails", mTaskDescription);
			l_map.put("passPhrase", mPassPhrase);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return l_map.toString().getBytes();
	}

	public Object getObjectValue() {

		String l_registration_key = SharedPrefrence.getAccessToken(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	public String getPath() {

		return "Task.svc/UpdateTask";
	}

	public APIException parseErrorMessage(final JSONObject response)
			throws APIException, JSONException {

		return null;
	}

	public void populateFromResponse(final String response)
			throws APIException, JSONException {

		if (response != null) {

			try {
				// getString coerces a non-string result to text; a missing key or a body that is
				// not JSON is caught, and result stays null.
				result = new JSONObject(response).getString("UpdateTaskResult");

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
