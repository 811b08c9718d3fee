/*
 * A list row carrying a project's display text and id; isHeader returns false so a list of
 * HeaderSection items can tell it from SectionHeader, and toString supplies the text shown.
 */
package com.belririx.model;

import com.belririx.activities.HeaderSection;

public class SectionData implements HeaderSection
{

    public String mData;
    public int mProjectId;

    public int getmProjectId()
    {
        return mProjectId;
    }

    public void setmProjectId(int mProjectId)
    {
        this.mProjectId = mProjectId;
    }

    public String getmData()
    {
        return mData;
    }

    public SectionData(String p_data, int p_projectId)
    {
        super();
        mData = p_data;
        mProjectId = p_projectId;
        
    }

    @Override
    public String toString()
    {
        return mData;
    }
    @Override
    public boolean isHeader()
    {
        return false;
    }
    
    /**
     * True only when the text is non-null and not all whitespace, e.g. "Alpha" gives true and "  "
     * gives false; SectionHeader filters its rows with this.
     */
    public boolean isHavingName()
    {
        return mData != null && mData.trim().length() != 0;
    }

}
