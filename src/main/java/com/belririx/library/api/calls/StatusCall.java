/*
 * Requests the task status list from Task.svc/GetTaskStatusList without a request body. It
 * authenticates with the access token read through the context given to the constructor, and the
 * reply is logged and kept as a raw string for getResult.
 */
package com.belririx.library.api.calls;

import android.content.Context;
import android.util.Log;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCall extends ApiCall implements Constants.GetTaskKeys {

    private Context mContext;
    private String result = "";

    /**
     * @param p_conext context
     * @Description Constructor is used to store the context
     */
    public StatusCall(Context p_conext) {

        mContext = p_conext;

    }

    @Override
    public byte[] getRequestObject() {

       // No body is built, since this call carries no parameters, unlike StatusListCall, which
       // posts filters to the same path.
       return null;
    }


    @Override
    public Object getObjectValue() {

        // Reads the access token and mirrors it into the static Util.TOKEN shared with other call
        // classes.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }


    @Override
    public String getPath() {
        return "Task.svc/GetTaskStatusList";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }


    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        // A null response leaves the empty-string default in place.
        if (response != null) {
            try {
                result = response;
                Log.i("RESPONSE", response);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Getter Method
     *
     * @return String
     */
    @Override
    public Object getResult() {
        return result;
    }


}
