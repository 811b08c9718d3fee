/*
 * Posts a fixed body {"para1": "tester"} to User.svc/DummyCall and only logs the reply. getResult
 * always returns an empty string, so nothing from the response reaches the caller.
 */
package com.belririx.library.api.calls;

import android.content.Context;
import android.util.Log;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

public class TestClass extends ApiCall {

    private String mFirstName, mLastName, mPassword, mEmailId;
    private Context mContext;
    private long l_userId;


    @Override
    public byte[] getRequestObject() {
        JSONObject j = new JSONObject();
        try {
            j.put("para1", "tester");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSONException catch only prints, and the body is still returned, as "{}" if the put
        // had failed.
        return j.toString().getBytes();
    }


    @Override
    public String getPath() {
        return "User.svc/DummyCall";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    /**
     * handle api response
     *
     * @param response
     * @throws APIException
     * @throws JSONException
     */
    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {
        // Log.i throws NullPointerException on a null message, so a null response fails here
        // rather than being ignored.
        Log.i("RES", response);
    }

    /**
     * Getter Method
     *
     * @return String
     */
    @Override
    public Object getResult() {
        return "";
    }
}
