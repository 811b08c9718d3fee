/*
 * A time zone choice with a code and a display string read from a map; toString returns the
 * display string, so anything that renders the object as text shows that rather than the code.
 */
package com.belririx.model;

import java.util.Map;

public class TimeZoneModel
{
    private String mZoneCode;
    private String mZoneString;
    
    public void setProperties(Map p_map)
    {
        mZoneCode = (String)p_map.get("ZoneCode");
        mZoneString = (String)p_map.get("ZoneString");
    }
    
    /**
     * Returns null when setProperties has not run or ZoneString was missing.
     */
    @Override
    public String toString()
    {
        return mZoneString;
    }
    
    public String getmZoneString()
    {
        return mZoneString;
    }
    public void setmZoneString(String mZoneString)
    {
        this.mZoneString = mZoneString;
    }
    public String getmZoneCode()
    {
        return mZoneCode;
    }
    public void setmZoneCode(String mZoneCode)
    {
        this.mZoneCode = mZoneCode;
    }
    
}
