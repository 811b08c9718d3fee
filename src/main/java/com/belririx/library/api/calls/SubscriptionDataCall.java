/*
 * Fetches subscription data for one user from User.svc/GetSubscription.
 * setPropertiesForSubscriptionData stores the user id and context, and getRequestObject sends
 * {"logInUserId": id}. populateFromResponse parses the reply as JSON and keeps only the string
 * under UpdateTaskResult.
 */
package com.belririx.library.api.calls;

import android.content.Context;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: This class is responsible to Take call for subscription purpose
 */

public class SubscriptionDataCall extends ApiCall implements Constants.GetTaskKeys, Constants.TaskColumnName {

    private String result;
    private long mUserId;
    private Context mContext;

    /**
     * @param pMap      takes userId
     * @param p_context context
     * @Description This method is used to set the path parameters
     * @Api_Method_Name GetSubscription
     */
    public void setPropertiesForSubscriptionData(Map pMap, Context p_context) {

        mContext = p_context;
        // The value must be a Long: an Integer throws ClassCastException, and a missing key throws
        // NullPointerException on unboxing.
        mUserId = (long) pMap.get("logInUserId");

    }

    @Override
    public byte[] getRequestObject() {

        // If the put failed, the catch prints the trace and an empty object "{}" is still sent.
        JSONObject lJsonData = new JSONObject();

        try {
            lJsonData.put("logInUserId", mUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lJsonData.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Returns the access token and writes it to the shared static Util.TOKEN.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }

    @Override
    public String getPath() {
        return "User.svc/GetSubscription";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        if (response != null) {
            try {

                // Malformed JSON or a missing key throws inside the try. The exception is printed
                // and result stays null, as it also does for a null response.
                JSONObject json = new JSONObject(response);
                result = json.getString("UpdateTaskResult");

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
