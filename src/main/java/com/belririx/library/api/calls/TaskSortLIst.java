/*
 * Fetches the sort columns for one list category from Task.svc/GetSortColumn.
 * setPropertiesForTaskSort stores the context and the category taken from the map's listCategory
 * entry, and getRequestObject sends the category back under the same key. populateFromResponse
 * keeps only the GetSortColumnResult string from the JSON reply.
 */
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
 * @description: This class is responsible to Take call to get the sort columns of a task list.
 */

public class TaskSortLIst extends ApiCall implements Constants.GetTaskKeys {


    private String result;
    private Context mContext;
    private String m_sorting_category;

    /**
     * @param p_map !=null
     * @Description This method is used to set the path parameters
     * @Api_Method_Name GetSortColumn
     */
    public void setPropertiesForTaskSort(Context p_context, Map p_map) {
        mContext = p_context;
        // The map must be non-null, and listCategory must be a String or absent; an absent key
        // leaves the category null.
        m_sorting_category = (String) p_map.get("listCategory");
    }


    @Override
    public byte[] getRequestObject() {

        Map<String, Object> l_map = new HashMap<>();
        l_map.put("listCategory", m_sorting_category);

        JSONObject l_json_object = new JSONObject(l_map);

        return l_json_object.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Also overwrites the static Util.TOKEN with the token it returns.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }

    @Override
    public String getPath() {
        return "Task.svc/GetSortColumn";
    }

    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException, JSONException {
        return null;
    }


    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        if (response != null) {
            try {

                // For a reply like {"GetSortColumnResult": "..."} the result is the inner string.
                // Malformed JSON or a missing key is caught and printed, leaving result null.
                JSONObject json = new JSONObject(response);
                result = json.getString("GetSortColumnResult");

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
