/*
 * Registers a new account. One of two constructors fixes the form fields, and getRequestObject
 * turns them into a JSON body. populateFromResponse reads the "RegisterResult" object from the
 * reply, stores the user's name, id, picture URL, access token and time zone in shared
 * preferences, and keeps the id for getResult. getObjectValue hands out the stored GCM
 * registration id rather than an access token.
 */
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
 * This is an Api call class for the Registration.
 */
public class Register extends ApiCall {

	/**
	 * User id from the last reply; it stays 0 if no reply was parsed far enough to set it.
	 */
	private long l_userId;

	private Context mContext;

	private String mTimeZone;

	private String mFirstName;

	private String mEmailId;

	private String mPassword;

	private String mFolderName;

	private String mCompanyName;

	private String mPhone;

	private String mLastName;

	/**
	 * Constructor with access of activity through reference.
	 * 
	 * @param context
	 *            SignUpActivity Context
	 * @param pFirstName
	 *            First Name
	 * @param pEmailId
	 *            Email Id
	 * @param company
	 *            Company Name
	 * @param phone
	 *            Phone Number
	 * @param pPassword
	 *            Password
	 * @param pTimeZone
	 *            time zone added
	 */
	public Register(BaseActivityForCruun context, String pFirstName,
			String pEmailId, String company, String phone, String pPassword,
			String pTimeZone, String pFolderName) {
		mContext = context;

		mTimeZone = pTimeZone;
		mFirstName = pFirstName;
		mEmailId = pEmailId;
		mPassword = pPassword;
		mFolderName = pFolderName;

		mCompanyName = company;
		mPhone = phone;
	}

	/**
	 * Variant with a last name and without company or phone, so mCompanyName and mPhone stay null.
	 */
	public Register(BaseActivityForCruun context, String pFirstName,
			String lastname, String pEmailId, String pPassword,
			String pTimeZone, String pFolderName) {
		mContext = context;

		mTimeZone = pTimeZone;
		mFirstName = pFirstName;
		mLastName = lastname;
		mEmailId = pEmailId;
		mPassword = pPassword;
		mFolderName = pFolderName;

	}

	public byte[] getRequestObject() {
		JSONObject l_jobject = new JSONObject();
		try {

			if (mFirstName != null) {
				l_jobject.put("lastName", mLastName);
			} else if (mPhone != null && mCompanyName != null) {
			}

			l_jobject.put("email", mEmailId);
			l_jobject.put("firstName", mFirstName);

			l_jobject.put("password", mPassword);
			l_jobject.put("timeZone", mTimeZone);
			l_jobject.put("tempFolderName", mFolderName);

		} catch (Exception e) {

		}

		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		// Reads the GCM registration id through the constructor's context and also stores it in
		// Util.TOKEN.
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
				// Parsing first makes malformed JSON throw before anything is stored; the catch
				// below logs the error and the preferences stay unchanged.
				new JSONObject(response);
				Map<String, Object> l_map = JSONHelper
						.convertJSONStringToMap(response);

				if (l_map != null) {
					Map l_user_data = (Map) l_map.get("RegisterResult");
					String l_userName = (String) l_user_data
							.get("FormattedName");

					// UserId is read through toString, so any numeric type the converter returns
					// works: an Integer 42 becomes "42" and then 42L. A missing RegisterResult or
					// UserId throws NullPointerException, which the catch below handles.
					l_userId = Long.parseLong(l_user_data.get("UserId")
							.toString());
					
					String l_imageUrl = (String) l_user_data
							.get("MobileImageUrl");
					String l_accessToken = (String) l_user_data
							.get("WcfAccessToken");
					
					String l_timezone = (String) l_user_data.get("TimeZone");

					// Nothing is written to the preferences when the returned id is negative;
					// getResult still returns that id.
					if (l_userId >= 0) {

						SharedPrefrence.saveUsername(mContext, l_userName);
						SharedPrefrence.saveUserId(mContext, l_userId);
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
