/*
 * A project entry holding a date, name, image URL and id, filled from a map by setProperties
 * through the setters.
 */
package com.belririx.model;

import java.util.Map;

public class WelcomeProjectsModel
{
    private String mProjectName, mProjectDate,mProjectImage;
    private long mProjectId;

    public String getmProjectDate()
    {
        return mProjectDate;
    }

    public void setmProjectDate(String p_ProjectDate)
    {
        mProjectDate = p_ProjectDate;
    }

    public String getmProjectName()
    {
        return mProjectName;
    }

    public void setmProjectName(String mProjectName)
    {
        this.mProjectName = mProjectName;
    }

    public long getmProjectId()
    {
        return mProjectId;
    }

    public void setmProjectId(long mProjectId)
    {
        this.mProjectId = mProjectId;
    }

    
    
    public String getmProjectImage()
    {
        return mProjectImage;
    }

    public void setmProjectImage(String mProjectImage)
    {
        this.mProjectImage = mProjectImage;
    }

    public void setProperties(Map data)
    {
        // String.valueOf turns a missing key into the text "null" rather than a null reference, so
        // these three fields are non-null after setProperties.
        setmProjectDate(String.valueOf(data.get("ProjectDate")));
        setmProjectName(String.valueOf(data.get("ProjectName")));
        setmProjectImage(String.valueOf(data.get("ProjectIconImageUrl")));
        // The id passes through text, so an Integer, Long or numeric String all parse, e.g.
        // Integer 42 becomes "42" and then 42L; a missing key gives "null" and parseLong throws
        // NumberFormatException.
        setmProjectId(Long.parseLong(String.valueOf(data.get("ProjectId"))));

    }
}
