/*
 * Describes one file attached to a task, copied from a server map into URL strings, an original
 * name, an extension and an integer vendor type. It implements Serializable and holds only Strings
 * and an int, so instances can be written with standard Java serialization.
 */
package com.belririx.model;

import java.io.Serializable;
import java.util.Map;

public class TaskDetailsFileAttachment implements Serializable
{

    private String mFilePath;
    private String mFileOriginalName;
    private String mFileExtension;
    private String mFileFullSize;
    private String mFileSmallSize;
    private int mExternalVendorType;

    public void setProperties(Map p_map)
    {
        // mFilePath takes the mid-size image URL, mFileSmallSize the mobile URL and mFileFullSize
        // the full file URL, so the "size" fields hold URLs, not byte counts.
        mFilePath = (String) p_map.get("MidsizeImageFileUrl");
        mFileOriginalName = (String) p_map.get("OriginalName");
        // The key is read with exactly this spelling; any other spelling returns null from the
        // map.
        mFileExtension = (String) p_map.get("FileExtention");
        // ExternalVendorType must be an Integer in the map; a missing value fails on unboxing into
        // the int field.
        mExternalVendorType = (Integer) p_map.get("ExternalVendorType");
        mFileSmallSize = (String) p_map.get("MobileAppFileUrl");
        mFileFullSize = (String) p_map.get("FileUrl");
    }

    public String getmFilePath()
    {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath)
    {
        this.mFilePath = mFilePath;
    }

    public String getmFileOriginalName()
    {
        return mFileOriginalName;
    }

    public void setmFileOriginalName(String mFileOriginalName)
    {
        this.mFileOriginalName = mFileOriginalName;
    }

    public String getmFileExtension()
    {
        return mFileExtension;
    }

    public void setmFileExtension(String mFileExtension)
    {
        this.mFileExtension = mFileExtension;
    }

    public String getmFileFullSize()
    {
        return mFileFullSize;
    }

    public void setmFileFullSize(String mFileFullSize)
    {
        this.mFileFullSize = mFileFullSize;
    }

    public String getmFileSmallSize()
    {
        return mFileSmallSize;
    }

    public void setmFileSmallSize(String mFileSmallSize)
    {
        this.mFileSmallSize = mFileSmallSize;
    }

    public int getmExternalVendorType()
    {
        return mExternalVendorType;
    }

    public void setmExternalVendorType(int mExternalVendorType)
    {
        this.mExternalVendorType = mExternalVendorType;
    }
}
