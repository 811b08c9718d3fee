/*
 * One sort option read from a map: a numeric id, a display order, a column script and a
 * description. It implements Serializable and holds only ints and Strings, so instances can be
 * written with standard Java serialization.
 */
package com.belririx.model;

import java.io.Serializable;
import java.util.Map;

public class TaskSortModel implements Serializable 
{
    private int mSortId;
    private int mDisplayOrder;
    private String mSortByColumn;
    private String mSortByDescription;
    
    public void setProperties(Map l_map)
    {
        // DisplayOrder and SortId must both be Integer values; null for either fails when unboxed
        // into the int fields.
        mDisplayOrder = (Integer) l_map.get("DisplayOrder");
        // The SortByColumnScript entry is stored in mSortByColumn.
        mSortByColumn = (String) l_map.get("SortByColumnScript");
        mSortByDescription = (String) l_map.get("SortByDescription");
        mSortId = (Integer) l_map.get("SortId");
    }
    public int getmDisplayOrder()
    {
        return mDisplayOrder;
    }
    public void setmDisplayOrder(int mDisplayOrder)
    {
        this.mDisplayOrder = mDisplayOrder;
    }
    public String getmSortByColumn()
    {
        return mSortByColumn;
    }
    public void setmSortByColumn(String mSortByColumn)
    {
        this.mSortByColumn = mSortByColumn;
    }
    public String getmSortByDescription()
    {
        return mSortByDescription;
    }
    public void setmSortByDescription(String mSortByDescription)
    {
        this.mSortByDescription = mSortByDescription;
    }
    public int getmSortId()
    {
        return mSortId;
    }
    public void setmSortId(int mSortId)
    {
        this.mSortId = mSortId;
    }
}
