/*
 * Builds the request that saves a meeting and invites its recipients at Meeting.svc/SaveMeeting,
 * and keeps the server's reply verbatim. setPropertiesForSendMeetingInvitation copies creator,
 * meeting and recipient values out of a map and reads the device id as the session id.
 * getRequestObject nests them into creator, meeting and outer JSON objects wrapped under msgIn.
 * The setter must run first, because the request and token methods read the fields it fills.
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
 * @description: This class is responsible to Take call to save a meeting and send its invitations.
 */

public class SendMeetingInvitationCall extends ApiCall implements Constants.GetTaskKeys, Constants.TaskColumnName {

    private String result;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mTimeZone;
    private String mTitle;
    private String mDescription;
    private String mDuration;
    private String mTimeSlots;
    private long mUserId;
    private String mDates;
    private String mEmails;
    private Context mContext;
    private String mSessionId;

    /**
     * @param p_map     takes creator details, title, desc, time slots, list of dates, duration, recipients as param
     * @param p_context context
     * @Description This method is used to set the path parameters
     * @Api_Method_Name SaveMeeting
     */
    public void setPropertiesForSendMeetingInvitation(Map p_map, Context p_context) {
        mContext = p_context;
        // Each value is cast to String, so a present key holding any other type throws
        // ClassCastException.
        mFirstName = (String) p_map.get("FirstName");
        mLastName = (String) p_map.get("LastName");
        mTimeZone = (String) p_map.get("TimeZone");
        mEmail = (String) p_map.get("Email");
        mTitle = (String) p_map.get("Title");
        mDescription = (String) p_map.get("Description");
        mDuration = (String) p_map.get("Duration");
        mDates = (String) p_map.get("Dates");
        mEmails = (String) p_map.get("RecipientEmailList");
        // The session id comes from the stored device id, not from the map, and is captured when
        // the setter runs.
        mSessionId = SharedPrefrence.getDeviceId(mContext);
        mTimeSlots = (String) p_map.get("Slots");

    }

    @Override
    public byte[] getRequestObject() {

        Map<String, Object> l_createrDetails = new HashMap<>();
        l_createrDetails.put("FirstName", mFirstName);
        l_createrDetails.put("LastName", mLastName);
        l_createrDetails.put("TimeZone", mTimeZone);
        l_createrDetails.put("Email", mEmail);
        JSONObject l_creator_details = new JSONObject(l_createrDetails);

        Map<String, Object> l_meeting_objects = new HashMap<>();
        l_meeting_objects.put("CreatorDetails", l_creator_details);
        l_meeting_objects.put("Title", mTitle);
        l_meeting_objects.put("Description", mDescription);

        // Duration and slots must be non-null here, or equalsIgnoreCase throws
        // NullPointerException. A duration of "All day", in any letter case, is replaced by "7",
        // and the field itself is overwritten.
        if (mDuration.equalsIgnoreCase("All day"))
            mDuration = "7";

        // An all-day slot value becomes the fixed range "9:00AM-05:00PM", while a value like
        // "10:00AM-11:00AM" passes through unchanged.
        if (mTimeSlots.equalsIgnoreCase("All day"))
            mTimeSlots = "9:00AM-05:00PM";

        l_meeting_objects.put("Duration", mDuration);
        // ParentId and LogInUserId are always sent as 0; neither can be set through this class.
        l_meeting_objects.put("ParentId", 0);
        l_meeting_objects.put("RecipientEmailList", mEmails);

        JSONObject l_meeting_json = new JSONObject(l_meeting_objects);

        Map<String, Object> l_final_map = new HashMap<>();
        l_final_map.put("Dates", mDates);
        l_final_map.put("TempFolderName", "");
        l_final_map.put("LogInUserId", 0);
        l_final_map.put("Meeting", l_meeting_json);
        l_final_map.put("Slots", mTimeSlots);
        l_final_map.put("SessionId", mSessionId);

        JSONObject l_final_json_object = new JSONObject(l_final_map);

        // The resulting shape is {"msgIn": {Dates, TempFolderName, LogInUserId, Meeting:
        // {CreatorDetails, Title, Description, Duration, ParentId, RecipientEmailList}, Slots,
        // SessionId}}.
        Map<String, Object> l_outer_map = new HashMap<>();
        l_outer_map.put("msgIn", l_final_json_object);

        JSONObject l_jobject = new JSONObject(l_outer_map);

        return l_jobject.toString().getBytes();
    }


    @Override
    public Object getObjectValue() {

        // Returns the stored access token and also overwrites the static Util.TOKEN with it.
        String l_registration_key = SharedPrefrence.getAccessToken(mContext);
        Util.TOKEN = l_registration_key;
        return Util.TOKEN;
    }


    @Override
    public String getPath() {
        return "Meeting.svc/SaveMeeting";
    }


    @Override
    public APIException parseErrorMessage(JSONObject response) throws APIException,
            JSONException {
        return null;
    }

    @Override
    public void populateFromResponse(String response) throws APIException, JSONException {

        // A null response leaves result null; otherwise the raw text is kept unparsed.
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
