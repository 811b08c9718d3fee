/*
 * Posts an assignee flag, a permission value and the current status to Task.svc/GetTaskStatusList,
 * and keeps the raw reply. setPropertiesForStatus copies these values and the context from a map.
 * It must run before getRequestObject or getObjectValue, which read the fields it stores.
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

public class StatusListCall extends ApiCall implements Constants.GetTaskKeys {

    private boolean mIsAssignee;
    private int mUserPermission;
    private String mCurrentStatus;
    private Context mContext;
    private String result = "";

    public void setPropertiesForStatus(Map p_map, Context p_context) {

        // These casts unbox directly, so isAssignee must map to a Boolean and userPermission to an
        // Integer. A Long throws ClassCastException, and a missing key throws
        // NullPointerException.
        mIsAssignee = (boolean) p_map.get("isAssignee");
        mUserPermission = (int) p_map.get("userPermission");
        mCurrentStatus = (String) p_map.get("currentStatus");
        mContext = p_context;
    }

    @Override
    public byte[] getRequestObject() {

        // An example body is {"isAssignee": true, "userPermission": 2, "currentStatus": "Open"},
        // using the same keys the map was read with.
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("isAssignee", mIsAssignee);
        l_map.put("userPermission", mUserPermission);
        l_map.put("currentStatus", mCurrentStatus);

        JSONObject l_jobject = new JSONObject(l_map);

        return l_jobject.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Mirrors the access token into the static Util.TOKEN as well as returning it.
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

        if (response != null) {
            try {
                result = response;
                // The reply is logged and stored unparsed; a null reply keeps the empty-string
                // default.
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
