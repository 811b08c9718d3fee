package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.activities.BaseActivityForCruun;
import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an Api call class for the Registration with gmail.
 */
public class RegisterWithGmailCall extends ApiCall {

	/**
	 * Defaults to 0, so getResult returns 0 when parsing fails before UserId is read.
	 */
	private long l_userId;

	private Context mContext;

	private String mTimeZone;

	private String mFirstName;

	private String mLastName;
	private String mEmailId;

	private String mPassword;

	private String mImageURL;

	/**
	 * Constructor with access of activity through reference.
	 * 
	 * @param context
	 *            LoginActivity Context
	 * @param pFirstName
	 *            First Name
	 * @param pLastName
	 *            Last Name
	 * @param pEmailId
	 *            Email Id
	 * @param pPassword
	 *            Password
	 * @param pTimeZone
	 *            time zone
	 * @param pImageURL
	 *            profile picture url
	 */
	public RegisterWithGmailCall(BaseActivityForCruun context,
			String pFirstName, String pLastName, String pEmailId,
			String pPassword, String pTimeZone, String pImageURL) {
		mContext = context;
		mImageURL = pImageURL;
		mTimeZone = pTimeZone;
		mFirstName = pFirstName;
		mLastName = pLastName;
		mEmailId = pEmailId;
		mPassword = pPassword;
	}

	/**
	 * Constructor with access of activity through reference.
	 * 
	 * @param context
	 *            LoginActivity Context
	 * @param pUserData
	 *            a Map containing all the parameter values to signup
	 */
	@SuppressWarnings("unchecked")
	public RegisterWithGmailCall(BaseActivityForCruun context,
			Map<String, Object> pUserData) {
		// Keys must match exactly. A missing key leaves its field null, and org.json then drops
		// that key from the request body. A non-String value fails the cast.
		mContext = context;
		mImageURL = (String) pUserData.get("picUrl");
		mTimeZone = (String) pUserData.get("timeZone");
		mFirstName = (String) pUserData.get("firstName");
		mLastName = (String) pUserData.get("lastName");
		mEmailId = (String) pUserData.get("email");
		mPassword = (String) pUserData.get("password");

	}

	public byte[] getRequestObject() {
		JSONObject l_jobject = new JSONObject();
		try {

			l_jobject.put("email", mEmailId);
			l_jobject.put("firstName", mFirstName);
			l_jobject.put("lastName", mLastName);
			l_jobject.put("password", mPassword);
			l_jobject.put("timeZone", mTimeZone);
			// Unlike Register, this body carries picUrl and lastName and has no tempFolderName,
			// though both post to the same path.
			l_jobject.put("picUrl", mImageURL);

		} catch (Exception e) {

		}

		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		// This uses the GCM registration id, because the access token is only saved from this
		// call's response.
		String l_registration_key = SharedPrefrence
				.getGCMRegistrationId(mContext);
		Util.TOKEN = l_registration_key;
		return Util.TOKEN;
	}

	/**
	 * This Method has contains api path of registration.
	 */
	public String getPath() {
		return "User.svc/Register";
	}

	public APIException parseErrorMessage(JSONObject response)
			throws APIException, JSONException {
		return null;
	}

	/**
	 * This Method contains response of registration and stored data in shared
	 * preferance.
	 */
	public void populateFromResponse(String response) throws APIException,
			JSONException {
		if (response != null) {
			try {
				// Parsing once here sends malformed text to the catch before the map conversion
				// runs.
				new JSONObject(response);

				Map<String, Object> l_map = JSONHelper
						.convertJSONStringToMap(response);
				if (l_map != null) {
					// A missing "RegisterResult" or "UserId" throws NullPointerException, caught
					// below, so nothing is saved.
					Map l_user_data = (Map) l_map.get("RegisterResult");
					String l_userName = (String) l_user_data
							.get("FormattedName");
					// toString plus parseLong accepts both 42 and "42".
					l_userId = Long.parseLong(l_user_data.get("UserId")
							.toString());
					

					String l_emailId = (String) l_user_data.get("Email");
					String l_imageUrl = (String) l_user_data
							.get("MobileImageUrl");
					String l_accessToken = (String) l_user_data
							.get("WcfAccessToken");
					String l_timezone = (String) l_user_data.get("TimeZone");
					// Saving happens only for a non-negative id. This variant also stores the
					// email returned by the server.
					if (l_userId >= 0) {
						SharedPrefrence.saveUsername(mContext, l_userName);
						SharedPrefrence.saveUserId(mContext, l_userId);
						SharedPrefrence.saveUseremailid(mContext, l_emailId);
				      SharedPrefrence.saveUserProfilePic(mContext, l_imageUrl);
						SharedPrefrence.saveAccessToken(mContext,
								l_accessToken);
						SharedPrefrence.saveUserTimeZone(mContext, l_timezone);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public Object getResult() {
		return l_userId;
	}
}
