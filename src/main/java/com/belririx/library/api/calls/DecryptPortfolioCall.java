/*
 * Sends the logged-in user's passphrase for one portfolio to the ViewDecryptPortfolio endpoint and
 * keeps the raw response text. setPropertiesForDecrypt must run first, since it fills the fields
 * that getRequestObject reads and the Context that getObjectValue needs to read the access token.
 * getObjectValue also writes that token into the static Util.TOKEN, which every call class in this
 * package overwrites the same way. populateFromResponse stores the response body unparsed, and
 * getResult hands it back.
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
 * Api call for Decrypt portfolio
 */
public class DecryptPortfolioCall extends ApiCall implements Constants.GetTaskKeys {


    /**
     * Starts as an empty string, so getResult returns "" when no response or a null response has
     * been handled.
     */
    private String result = "";

    private long mUserId;
    private long mPortfolioId;
    private String mPass;
    private String mConfirmPass;
    private Context mContext;

    /**
     * logInUserId and PortfolioId must be present as Long values; a missing key makes the unboxing
     * throw NullPointerException, and an Integer makes the cast throw ClassCastException.
     */
    public void setPropertiesForDecrypt(Map p_map, Context p_context) {
        mUserId = (Long) p_map.get("logInUserId");
        mPortfolioId = (Long) p_map.get("PortfolioId");
        mPass = (String) p_map.get("passPhrase");
        mConfirmPass = (String) p_map.get("ConfirmPassPhrase");
        mContext = p_context;
    }

    @Override
    public byte[] getRequestObject() {

        // The body is nested one level, for example
        // {"msgIn":{"logInUserId":7,"PortfolioId":3,"passPhrase":"…","ConfirmPassPhrase":"","Password":"","PassPhraseHint":""}};
        // the last three keys are always sent as empty strings.
        Map l_map = new HashMap();
        l_map.put("logInUserId", mUserId);
        l_map.put("PortfolioId", mPortfolioId);
        l_map.put("passPhrase", mPass);
        l_map.put("ConfirmPassPhrase", "");
        l_map.put("Password", "");
        l_map.put("PassPhraseHint", "");
        JSONObject l_json_object = new JSONObject(l_map);
        Map l_outer_map = new HashMap();
        l_outer_map.put("msgIn", l_json_object);
        JSONObject l_jobject = new JSONObject(l_outer_map);
        return l_jobject.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Reads the stored access token and puts it in the shared static Util.TOKEN before
        // returning it, so mContext must already be set.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;

    }

    @Override
    public String getPath() {

        return "PortfolioProject.svc/ViewDecryptPortfolio";
    }

    @Override
    public APIException parseErrorMessage(final JSONObject response) throws APIException, JSONException {
        return null;
    }

    @Override
    public void populateFromResponse(final String response) throws APIException, JSONException {


        if (response != null) {
            try {
                // Keeps the whole body as text without JSON parsing, and logs it at info level
                // under the tag RESPONSE.
                result = response;
                Log.i("RESPONSE", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getResult() {

        return result;
    }
}
