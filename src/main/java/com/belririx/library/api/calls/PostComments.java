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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an Api call class for the post comments.
 */

public class PostComments extends ApiCall implements Constants.GetTaskKeys {

	private String result;

	private long mTaskId;

	private String mDeviceId;

	private String mComment;

	private boolean mIsNudge;

	private long mUserId;

	private String mFolderName;

	private List<JSONObject> mDropBoxFiles;

	private String mLocation;

	private double mLatitude;

	private double mLongitude;

	private Context mContext;

	private GPSTracker gps;

	private String mPassphrase;


	/**
	 * setting all the comment's properties.
	 * 
	 * @param p_talk_details
	 *            map holding the comment's values
	 * @param p_activity_context
	 *            calling context
	 */
	@SuppressWarnings("unchecked")
	public void setPropertiesForPostComments(Map p_talk_details,
			Context p_activity_context) {
		mContext = p_activity_context;
		// Each cast unboxes a map value. A missing key throws NullPointerException, and a value of
		// another type (for example an Integer under "taskId") throws ClassCastException. Either
		// way, the fields after it stay unset.
		mTaskId = (Long) p_talk_details.get("taskId");
		mDeviceId = (String) p_talk_details.get("sessionId");
		mComment = (String) p_talk_details.get("commentDetails");
		mIsNudge = (Boolean) p_talk_details.get("isNudge");
		mUserId = (Long) p_talk_details.get("logInUserId");
		mFolderName = (String) p_talk_details.get("tempFolderName");
		mDropBoxFiles = (List<JSONObject>) p_talk_details.get("dropBoxFiles");
		mPassphrase = (String) p_talk_details.get("passPhrase");

		// Location is gathered only when this settings flag is on. Otherwise mLocation stays null
		// on a new object and the coordinates sent are zero.
		mLatitude = 0.0;
		mLongitude = 0.0;
		if (SettingsScreen.mRequestingLocationUpdates) {
			gps = new GPSTracker(mContext);

			// When a mock location is on, the coordinates are zeroed and the address emptied, so
			// the reported position is never sent.
			if (gps.isMockLocationOn == 0) {
				if (gps.canGetLocation()) {
					Utility.mLatitude = gps.getLatitude();
					Utility.mLongitude = gps.getLongitude();
					mLatitude = Utility.mLatitude;
					mLongitude = Utility.mLongitude;
					mLocation = Utility.getAddressFromLatLong(mContext,
							Utility.mLatitude, Utility.mLongitude);
				} else {
					// Can't get user's current location
					gps.showSettingsAlert();
				}
			} else {
				Utility.mLatitude = 0.0;
				Utility.mLongitude = 0.0;
				mLocation = "";
			}
		}
	}

	/**
	 * this method send us the request object/paramaters required for calling the api.
	 */
	
	@Override
	public byte[] getRequestObject() {
		JSONObject l_map = new JSONObject();
		try {
			l_map.put("logInUserId", mUserId);
			l_map.put("taskId", mTaskId);
			l_map.put("sessionId", mDeviceId);
			l_map.put("commentDetails", mComment);
			l_map.put("isNudge", mIsNudge);
			l_map.put("tempFolderName", mFolderName);
			l_map.put("dropBoxFiles", mDropBoxFiles);
			// Latitude and longitude are the values gathered for this call, or zero when
			// no location was obtained.
			l_map.put("latitude", mLatitude);
			l_map.put("longtitude", mLongitude);
			l_map.put("locationAddress", mLocation);
			l_map.put("passPhrase", mPassphrase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return l_map.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String l_registration_key = SharedPrefrence
				.getAccessToken(mContext);
		// Reading the token also overwrites the static Util.TOKEN as a side effect.
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	/**
	 * this method has the path for the api.
	 */
	
	@Override
	public String getPath() {

		return "Task.svc/PutComment";
	}

	@Override
	public APIException parseErrorMessage(JSONObject response)
			throws APIException, JSONException {
		return null;
	}

	/**
	 * this method saves the result after fetching the response from the api.
	 */
	
	@Override
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {

			try {
				// result stays null if the response is null, is not JSON or lacks
				// "PutCommentResult". The exception is only printed.
				result = new JSONObject(response)
						.getString("PutCommentResult");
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
