package com.belririx.library.api.calls;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: This class is responsible to Take call to turn notifications on or off.
 */

public class StopNotifications extends ApiCall implements Constants.GetTaskKeys {

    /**
     * This class takes no context and does not override getObjectValue, so Util.TOKEN is not
     * refreshed here.
     */
    private long mUserId;
    private String mRegistrationId;
    private String mApiKey;
    private String result;
    private boolean mNotifyFlag;

    /**
     * @param p_map takes user id, registrationKey, appKey, notify flag
     * @Description This method is used to set the path parameters
     * @Api_Method_Name  SetNotification
     */
    public void setPropertiesForsettingNotifications(Map p_map) {

        // userId must be stored as a Long and notify as a Boolean. A missing key throws
        // NullPointerException on unboxing.
        mUserId = (long) p_map.get("userId");
        mRegistrationId = (String) p_map.get("registrationKey");
        mApiKey = (String) p_map.get("appKey");
        mNotifyFlag = (boolean) p_map.get("notify");

    }


    @Override
    public byte[] getRequestObject() {

        // registrationKey and appKey are passed through exactly as given in p_map.
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("userId", mUserId);
        l_map.put("registrationKey", mRegistrationId);
        l_map.put("appKey", mApiKey);
        l_map.put("notify", mNotifyFlag);

        JSONObject l_json_object = new JSONObject(l_map);

        return l_json_object.toString().getBytes();
    }


    @Override
    public String getPath() {
        // This call goes to User.svc, not Task.svc.
        return "User.svc/SetNotification";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    /**
     * parses the api response as JSON; the result is not kept
     *
     * @param response
     * @throws APIException
     * @throws JSONException
     */
    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        if (response != null) {
            try {
                // A response that is not a JSON object throws here. The exception is caught and
                // printed, so nothing reaches the caller.
                new JSONObject(response);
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
        // populateFromResponse never stores anything, so this returns whatever result already
        // holds.
        return result;
    }
}
