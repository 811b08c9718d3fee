/*
 * Sends a user name and password to User.svc/Login and, on reply, saves the returned profile and
 * access token through SharedPrefrence. getRequestObject builds the body from the constructor's
 * values. populateFromResponse reads the LoginResult object and sets l_userId, which getResult
 * returns as a Long. getObjectValue reads the GCM registration id, not the access token, and puts
 * it in the static Util.TOKEN.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.activities.BaseActivityForCruun;
import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends ApiCall implements Constants.GetTaskKeys {

	private long l_userId;
	private Context mcontext;
	private String mUserName;
	private String mPassword;
	private long result;

	public Login(BaseActivityForCruun context, String pUserName, String pPassword) {
		this.mcontext = context;
		this.mUserName = pUserName;
		this.mPassword = pPassword;
	}

	@Override
	public byte[] getRequestObject() {
		JSONObject l_jobject = new JSONObject();
		try {
			l_jobject.put("userName", mUserName);
			l_jobject.put("password", mPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l_jobject.toString().getBytes();
	}

	@Override
	public Object getObjectValue() {
		String regId = SharedPrefrence.getGCMRegistrationId(mcontext);
		Util.TOKEN = regId;
		return Util.TOKEN;
	}

	@Override
	public String getPath() {
		return "User.svc/Login";
	}

	@Override
	public APIException parseErrorMessage(JSONObject errorResponse) throws APIException, JSONException {
		return null;
	}

	@Override
	public void populateFromResponse(String response) throws APIException, JSONException {

		if (response != null) {

			try {
				// A malformed body throws here and is caught below, so nothing is saved and
				// l_userId keeps its earlier value, which is 0 on a fresh instance.
				JSONObject l_joject_response = new JSONObject(response);
				Map<String, Object> l_map = JSONHelper.convertJSONStringToMap(response);
				if (l_map != null) {
					Map l_user_data = (Map) l_map.get("LoginResult");
					String l_userName = (String) l_user_data.get("FormattedName");
					// UserId is read through its text, so it parses the same whether the map holds
					// a number or a string; 42 and "42" both give 42L.
					l_userId = Long.parseLong(l_user_data.get("UserId").toString());
					String l_imageUrl = (String) l_user_data.get("MobileImageUrl");
					String l_accessToken = (String) l_user_data.get("WcfAccessToken");
					String l_email = (String) l_user_data.get("Email");
					String l_timezone = (String) l_user_data.get("TimeZone");
					// Unboxing throws if IsSubscribed is absent, and the catch below swallows that
					// before any preference is saved.
					boolean l_isSubscribe = (Boolean) l_user_data.get("IsSubscribed");
					// Preferences are written only for an id of zero or more; a negative id still
					// becomes the result.
					if (l_userId >= 0) {
						SharedPrefrence.saveSubscribe(mcontext, l_isSubscribe);
						SharedPrefrence.saveUsername(mcontext, l_userName);
						SharedPrefrence.saveUserId(mcontext, l_userId);
						SharedPrefrence.saveUseremailid(mcontext, l_email);
						SharedPrefrence.saveUserProfilePic(mcontext, l_imageUrl);
						SharedPrefrence.saveAccessToken(mcontext, l_accessToken);
						SharedPrefrence.saveUserTimeZone(mcontext, l_timezone);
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
