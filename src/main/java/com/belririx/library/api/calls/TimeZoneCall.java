/*
 * Fetches the list of time zones from UtilityWebService.svc/GetTimeZones with an empty request
 * body and keeps the raw reply. Unlike the other calls here, getObjectValue returns the GCM
 * registration id from preferences rather than the access token.
 */
package com.belririx.library.api.calls;

import android.app.Activity;
import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeZoneCall extends ApiCall implements Constants.GetTaskKeys {


    private String result;

    private Context mcontext;

    public TimeZoneCall(Activity context) {
        this.mcontext = context;
    }

    @Override
    public byte[] getRequestObject() {

        // An empty byte array is sent, because the call takes no parameters.
        return "".toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // The registration id also overwrites the shared static Util.TOKEN, so code reading that
        // field afterwards sees this id instead of an access token.
        String l_registration_key = SharedPrefrence.getGCMRegistrationId(mcontext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }


    @Override
    public String getPath() {
        return "UtilityWebService.svc/GetTimeZones";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    /**
     * stores the raw api response
     *
     * @param response incoming response
     * @throws APIException
     * @throws JSONException
     */
    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        // A null response leaves result null.
        if (response != null) {
            try {
                result = response;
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
