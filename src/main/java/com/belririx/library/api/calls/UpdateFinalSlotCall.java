/*
 * Sends a caller-built JSON string to Meeting.svc/UpdateFinalSlot and keeps the raw reply.
 * setPropertiesFinalizeSlots stores that string and the context, and getRequestObject passes the
 * string's bytes through untouched, so the caller alone decides the body's structure and validity.
 * The setter must be called first.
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

public class UpdateFinalSlotCall extends ApiCall implements Constants.GetTaskKeys {


    private String result = "";
    private String m_json_string;
    private Context mContext;

    /**
     * @param p_json_string request body as JSON string
     * @param p_context     context
     * @Description This method is used to set the path parameters
     * @Api_Method_Name UpdateFinalSlot
     */
    public void setPropertiesFinalizeSlots(String p_json_string, Context p_context) {

        m_json_string = p_json_string;
        mContext = p_context;
    }

    @Override
    public byte[] getRequestObject() {

        // No JSON is built or checked here, and a null string throws NullPointerException.
        return m_json_string.getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Returns the access token and copies it into the static Util.TOKEN.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }


    @Override
    public String getPath() {
        return "Meeting.svc/UpdateFinalSlot";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        // A null reply keeps the empty-string default; otherwise the text is logged and stored
        // unparsed.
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
