package com.belririx.library.api.calls;

import android.content.Context;
import android.util.Log;

import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: This class is responsible to Take call to get the users a task is shared with.
 */

public class ShareTaskUserListCall extends ApiCall implements Constants.GetTaskKeys {

    /**
     * Starts as "" so getResult does not return null before a response arrives.
     */
    private String result = "";
    private long mUserId;
    private long mTaskId;
    private Context mContext;

    /**
     * @param p_map     takes user id and task id as param
     * @param p_context context
     * @Description This method is used to set the path parameters
     * @Api_Method_Name GetTaskUserList
     */
    public void setPropertiesForShareTaskList(Map p_map, Context p_context) {

        mContext = p_context;
        // Both ids must be stored as Long objects. An Integer throws ClassCastException, and a
        // missing key throws NullPointerException on unboxing.
        mUserId = (long) p_map.get("logInUserId");
        mTaskId = (long) p_map.get("taskId");

    }

    @Override
    public byte[] getRequestObject() {

        // The body is a flat object with the same two keys, names unchanged.
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("logInUserId", mUserId);
        l_map.put("taskId", mTaskId);

        JSONObject l_jobject = new JSONObject(l_map);

        return l_jobject.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Refreshes the shared Util.TOKEN from stored preferences on every call.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }

    @Override
    public String getPath() {
        return "Task.svc/GetTaskUserList";
    }

    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException, JSONException {
        return null;
    }


    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        // The raw response is stored and logged. A null response leaves the "" default.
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
