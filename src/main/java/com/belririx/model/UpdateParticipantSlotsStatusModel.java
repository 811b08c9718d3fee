/*
 * Request body carrying a participant's slot list for a meeting plus the logged-in user id; toJSON
 * nests them under "msgIn" in the same shape as the final-slot request.
 */
package com.belririx.model;

import com.belririx.library.util.Constants;
import com.belririx.util.JSONizable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateParticipantSlotsStatusModel implements JSONizable, Constants.GetTaskKeys
{
    public List m_list;
    public long m_meeting_id;
    public String m_user_id;
    
    public void setProperties(List p_list, long p_meeting_id, String p_user_id)
    {
        m_list = p_list;
        m_meeting_id = p_meeting_id;
        m_user_id = p_user_id;
    }
    
    @Override
    public Map<String, Object> toJSON()
    {
        Map<String, Object> l_map = new HashMap<String, Object>();
        // The list is stored and put here as the same reference, so changes made to it before
        // serialization show up in the output.
        l_map.put("SlotList", m_list);
        l_map.put("MeetingId", m_meeting_id);
        l_map.put("logInUserId", m_user_id);
        Map<String,Object> l_finalMap = new HashMap<String, Object>();
        l_finalMap.put("msgIn", l_map);
        return l_finalMap;
    }
}
