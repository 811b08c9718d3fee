/*
 * Sends a free-text phrase to Task.svc/GetSmartTaskShell together with the signed-in user's id,
 * and keeps the raw reply. The user id is read from preferences once, in the constructor, so it
 * reflects the user at construction time.
 */
package com.belririx.library.api.calls;

import android.app.Activity;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartTaskCall extends ApiCall implements Constants.GetTaskKeys {

    private String mPhrase;
    private long mUserId;
    /**
     * The session id is fixed at 1 and is never changed within this class.
     */
    private int mSessionId = 1;
    private String response;

    public SmartTaskCall(Activity context, String phrase) {
        mPhrase = phrase;
        mUserId = SharedPrefrence.getUserID(context);
    }

    @Override
    public byte[] getRequestObject() {

        // The body looks like {"text": phrase, "sessionId": 1, "logInUserId": id}.
        JSONObject l_jobject = new JSONObject();
        try {
            l_jobject.put("text", mPhrase);
            l_jobject.put("sessionId", mSessionId);
            l_jobject.put("logInUserId", mUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return l_jobject.toString().getBytes();

    }

    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        try {
            // The response is stored as given, including null; no parsing takes place.
            this.response = response;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getPath() {
        return "Task.svc/GetSmartTaskShell";
    }

    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException, JSONException {
        return null;
    }

    @Override
    public Object getResult() {
        return response;
    }


}
