/*
 * Request body for choosing a meeting's final slot: setProperties stores the slot, meeting and
 * user ids, and toJSON wraps them in an outer map under "msgIn".
 */
package com.belririx.model;

import com.belririx.library.util.Constants;
import com.belririx.util.JSONizable;

import java.util.HashMap;
import java.util.Map;

public class UpdateFinalSlotModel implements JSONizable, Constants.GetTaskKeys
{
    public String m_slot_id;
    public long m_meeting_id;
    public String m_user_id;
    
    public void setProperties(String p_slot_id, long p_meeting_id, String p_user_id)
    {
        m_slot_id = p_slot_id;
        m_meeting_id = p_meeting_id;
        m_user_id = p_user_id;
    }
    
    /**
     * Builds a fresh map on each call; e.g. slot "s1", meeting 7 and user "u" give
     * {msgIn={SlotId=s1, MeetingId=7, logInUserId=u}}, with the meeting id boxed as a Long.
     */
    @Override
    public Map<String, Object> toJSON()
    {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("SlotId", m_slot_id);
        l_map.put("MeetingId", m_meeting_id);
        l_map.put("logInUserId", m_user_id);
        Map<String,Object> l_finalMap = new HashMap<String, Object>();
        l_finalMap.put("msgIn", l_map);
        return l_finalMap;
    }
}
