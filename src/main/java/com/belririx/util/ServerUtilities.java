package com.belririx.util;

import android.content.Context;
import android.util.Log;

import com.belririx.library.api.ApiCall;
import com.belririx.library.api.Session;
import com.belririx.library.api.calls.GetUploadTokenApiCall;
import com.belririx.library.api.calls.StopNotifications;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.network.HttpConnectionProvider;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device's push registration id with the app server, and turns it off again.
 * Both calls block, so they run off the main thread.
 */
public class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/** Path that stores a registration id (body: userId, registrationKey, appKey, sessionId). */
	static final String REGISTER_PATH = CommonUtilities.SERVER_URL + "/RegisterDevice";

	private ServerUtilities() {
	}

	/**
	 * Sends the current registration id for the signed-in user and marks the device as
	 * registered on the server when the call succeeds.
	 */
	public static void register(Context pContext) {
		String l_registration_id = GCMRegistrar.getRegistrationId(pContext);
		if (l_registration_id == null || l_registration_id.equals("")) {
			l_registration_id = SharedPrefrence.getGCMRegistrationId(pContext);
		}
		if (l_registration_id == null || l_registration_id.equals("")) {
			Log.i(TAG, "No registration id to send");
			return;
		}
		try {
			final boolean[] l_success = new boolean[1];
			GetUploadTokenApiCall l_call = new GetUploadTokenApiCall(
					String.valueOf(SharedPrefrence.getUserID(pContext)), l_registration_id,
					Constants.GetTaskKeys.APP_KEY, REGISTER_PATH, SharedPrefrence.getDeviceId(pContext)) {
				@Override
				public void populateFromResponse(String pResponse) throws JSONException {
					l_success[0] = "Success".equalsIgnoreCase(new JSONObject(pResponse).optString("RegisterDeviceResult"));
				}
			};
			post(l_call);
			if (l_success[0]) {
				GCMRegistrar.setRegisteredOnServer(pContext, true);
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not register the device: " + e);
		}
	}

	/**
	 * Turns push messages off for the given registration id.
	 */
	public static void unregister(Context pContext, String pRegistrationId) {
		try {
			Map<String, Object> l_map = new HashMap<String, Object>();
			l_map.put("userId", SharedPrefrence.getUserID(pContext));
			l_map.put("registrationKey", pRegistrationId);
			l_map.put("appKey", Constants.GetTaskKeys.APP_KEY);
			l_map.put("notify", Boolean.FALSE);
			StopNotifications l_call = new StopNotifications();
			l_call.setPropertiesForsettingNotifications(l_map);
			post(l_call);
			GCMRegistrar.setRegisteredOnServer(pContext, false);
		} catch (Exception e) {
			Log.e(TAG, "Could not unregister the device: " + e);
		}
	}

	private static void post(ApiCall pCall) throws Exception {
		HttpConnectionProvider l_provider = new HttpConnectionProvider();
		l_provider.setHttpMethod("POST");
		l_provider.setCheckStaus(false);
		new Session().invoke(pCall, l_provider);
	}
}
