/*
 * Holds a project's name and numeric id, which can be filled by the two-argument constructor, by
 * the setters, or by setProperties from a map keyed "ProjectName" and "ProjectId".
 */
package com.belririx.model;

import java.util.Map;

public class ProjectModel
{
    private String mProjectName;
    private long mProjectId;
    
    public ProjectModel(String p_prj_name, long p_pid)
    {
        mProjectName = p_prj_name;
        mProjectId = p_pid;
    }
    
    public ProjectModel()
    {
        super();
    }
    
    public void setProperties(Map<String, Object> p_map)
    {
        mProjectName =  (String) p_map.get("ProjectName");
        // The id must arrive as an Integer; it is unboxed and widened into the long field, and a
        // missing key fails on unboxing null.
        mProjectId = (Integer) p_map.get("ProjectId");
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

    
    
}
