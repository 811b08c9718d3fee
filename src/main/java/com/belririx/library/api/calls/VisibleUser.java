package com.belririx.library.api.calls;

import android.content.Context;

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
 * Api call for getting the users of a task
 */
public class VisibleUser extends ApiCall implements Constants.GetTaskKeys {

    /**
     * These fields start empty and are filled only by setPropertiesForVisibleUser, so it must run
     * before the request or token is built.
     */
    private Context mContext;
    private long mTaskId;
    private long mUserId;
    private String result;

    /**
     * Method to set the properties for GetTaskUsers Api call
     *
     * @param context context object
     * @param extras  object containing value to be set
     */
    public void setPropertiesForVisibleUser(Map extras, Context context) {
        //Set context
        mContext = context;

        // Both values must be boxed Long. An Integer throws ClassCastException, and a missing key
        // throws NullPointerException on unboxing.
        mTaskId = (long) extras.get(Constants.GetTaskKeys.TASK_ID);
        mUserId = (long) extras.get(Constants.GetTaskKeys.USER_ID);

    }

    /**
     * Method to fetch the request object for GetTaskUsers Api Call
     *
     * @return byte value for the request object
     */
    @Override
    public byte[] getRequestObject() {
        Map<String, Object> l_map = new HashMap<>();

        // The keys come from Constants.GetTaskKeys. Example body: {"logInUserId":7,"taskId":42}.
        // Key order may vary because the source map is a HashMap.
        l_map.put(USER_ID, mUserId);
        l_map.put(TASK_ID, mTaskId);

        JSONObject l_json_object = new JSONObject(l_map);

        // Uses the platform default charset, which on Android is UTF-8.
        return l_json_object.toString().getBytes();
    }

    /**
     * Method to fetch the access token from the shared preferences
     *
     * @return the access token
     */
    @Override
    public Object getObjectValue() {

        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        // As a side effect, the token is written into the shared static Util.TOKEN before it is
        // returned.
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }


    /**
     * Method to fetch the path of the GetTaskUsers service
     *
     * @return service path
     */
    @Override
    public String getPath() {

        return "Task.svc/GetTaskUsers";

    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException, JSONException {
        return null;
    }


    /**
     * Method to get response from the Api call
     *
     * @param pResponseInString String value of the response
     * @throws APIException
     * @throws JSONException
     */
    @Override
    public void populateFromResponse(String pResponseInString) throws APIException, JSONException {

        if (pResponseInString != null) {
            try {
                // A null response is ignored. A malformed body or a missing GetTaskUsersResult
                // field is only printed, and result keeps its previous value, null on a fresh
                // instance.
                JSONObject jsonResult = new JSONObject(pResponseInString);
                result = jsonResult.getString("GetTaskUsersResult");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getResult() {
        // The raw GetTaskUsersResult value as a String, left for callers to parse.
        return result;
    }


}
