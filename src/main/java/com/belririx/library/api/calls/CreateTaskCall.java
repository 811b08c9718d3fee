/*
 * Creates a task through the PutTask path. The constructor takes all the task fields at once. If
 * location updates are enabled in SettingsScreen, it also reads the device position through
 * GPSTracker, once, at construction rather than when the request is sent. getRequestObject posts
 * the task, file list, coordinates, address and encryption parent details as JSON. getObjectValue
 * supplies the stored access token, and the result is the PutTaskResult string.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.activities.SettingsScreen;
import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.util.GPSTracker;
import com.belririx.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskCall extends ApiCall implements Constants.GetTaskKeys,
		Constants.TaskColumnName {
	private long mUserId;
	private String mTaskDetail, result, mParentType, mFolderName,
			mPassPhrase, mAssignToEmail, mTaskDescription, mDueDate,
			mIsPriority, mLocation;
	private long mPortfolioId, mProjectId;
	private double mLatitude, mLongitude;
	private Context mContext;
	private List<JSONObject> mDropBoxFiles;
	private GPSTracker mGps;

	/**
	 * p_task_title is stored as the task description and p_task_detail as the details.
	 * pPortfolioId and pParentType are sent as the encryption parent id and type.
	 */
	public CreateTaskCall(long p_userid, String p_assignee_email,
			String p_task_title, String p_task_detail, long p_projectId,
			String p_due_date, String p_priority, Context p_context,
			String p_folder_name, List<JSONObject> mDropboxJson,
			String pPassPhrase, long pPortfolioId, String pParentType) {
		this.mUserId = p_userid;
		this.mPassPhrase = pPassPhrase;
		this.mParentType = pParentType;
		this.mPortfolioId = pPortfolioId;
		this.mAssignToEmail = p_assignee_email;
		this.mTaskDescription = p_task_title;
		this.mTaskDetail = p_task_detail;
		this.mProjectId = p_projectId;
		this.mDueDate = p_due_date;
		this.mIsPriority = p_priority;
		this.mContext = p_context;
		this.mFolderName = p_folder_name;
		this.mDropBoxFiles = mDropboxJson;

		// Calling to get required values if Location services turned on.

		if (SettingsScreen.mRequestingLocationUpdates) {

			// A new GPSTracker is created for each CreateTaskCall, and only when location updates
			// are enabled.
			mGps = new GPSTracker(mContext);

			// A nonzero isMockLocationOn skips reading the position.
			if (mGps.isMockLocationOn == 0) {

				// Check if GPS enabled
				if (mGps.canGetLocation()) {
					// Coordinates go into shared Utility fields and are also kept on this call
					// for getRequestObject.
					Utility.mLatitude = mGps.getLatitude();
					Utility.mLongitude = mGps.getLongitude();
					mLatitude = Utility.mLatitude;
					mLongitude = Utility.mLongitude;

					mLocation = Utility.getAddressFromLatLong(mContext,
							Utility.mLatitude, Utility.mLongitude);
				} else {
					// Can't get location.
					mGps.showSettingsAlert();
				}

			} else {
				// Only the shared Utility coordinates are reset here. This call's own coordinates
				// keep their default 0, and the address becomes the empty string.
				Utility.mLatitude = 0;
				Utility.mLongitude = 0;

				mLocation = "";
			}
		}
	}

	@Override
	public byte[] getRequestObject() {
		JSONObject l_jobject = new JSONObject();
		try {

			l_jobject.put("logInUserId", mUserId);
			l_jobject.put("assignedToEmail", mAssignToEmail);
			l_jobject.put("taskDescription", mTaskDescription);
			l_jobject.put("taskDetails", mTaskDetail);
			l_jobject.put("projectId", mProjectId);
			l_jobject.put("dueDate", mDueDate);
			l_jobject.put("priority", mIsPriority);
			l_jobject.put("tempFolderName", mFolderName);
			l_jobject.put("dropBoxFiles", mDropBoxFiles);
			// If location was not read, latitude and longitude are 0 and locationAddress is null.
			l_jobject.put("latitude", mLatitude);
			// The key is spelled "longtitude". Changing the spelling changes the field name sent.
			l_jobject.put("longtitude", mLongitude);
			l_jobject.put("locationAddress", mLocation);
			l_jobject.put("passPhrase", mPassPhrase);
			l_jobject.put("encryptionByParentType", mParentType);
			l_jobject.put("encryptionByParentId", mPortfolioId);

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

	public String getPath() {
		return "Task.svc/PutTask";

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
				// A response that cannot be parsed, or has no PutTaskResult, leaves result null
				// after printing the exception.
				result = languageObject.getString("PutTaskResult");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Object getResult() {
		return result;
	}
}
