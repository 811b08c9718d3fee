/*
 * Sends a share request for one task to Task.svc/ShareTask. setPropertiesforsharetask copies the
 * user id, task id, follow flag and email from a map, getRequestObject serializes them as a flat
 * JSON object under the same keys, and the raw reply is stored as the result. Properties must be
 * set before the request or token is built, because both read the fields the setter fills.
 */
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
 * @description: This class is responsible to Take call to share a task.
 */

public class ShareTaskCall extends ApiCall implements Constants.GetTaskKeys {

    private String result = "";
    private long mUserId;
    private long mTaskId;
    private boolean mIsFollow;
    private String mEmailid;
    private Context mContext;

    /**
     * @param p_map     takes user id, task id, follow flag and email as param
     * @param p_context context
     * @Description This method is used to set the path parameters
     * @Api_Method_Name ShareTask
     */
    public void setPropertiesforsharetask(Map p_map, Context p_context) {
        mContext = p_context;
        // These casts unbox directly, so the ids need Long values and FollowTask a Boolean. An
        // Integer throws ClassCastException, and a missing key throws NullPointerException on
        // unboxing.
        mUserId = (long) p_map.get("logInUserId");
        mTaskId = (long) p_map.get("taskId");
        mIsFollow = (boolean) p_map.get("FollowTask");
        mEmailid = (String) p_map.get("email");

    }

    @Override
    public byte[] getRequestObject() {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("logInUserId", mUserId);
        l_map.put("taskId", mTaskId);
        l_map.put("email", mEmailid);
        l_map.put("FollowTask", mIsFollow);
        JSONObject l_jobject = new JSONObject(l_map);
        return l_jobject.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Returns the stored access token and also overwrites the shared static Util.TOKEN with
        // it.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }


    @Override
    public String getPath() {
        return "Task.svc/ShareTask";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        // A null response keeps the initial empty string; otherwise the raw text is logged and
        // kept.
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
