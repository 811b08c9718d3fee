/*
 * A user row with a name, an image URL and a follow flag, filled from two maps: the first supplies
 * name and image, the second the Follow flag. getmVIndication and setmVIndication read and write
 * that follow flag.
 */
package com.belririx.model;

import java.util.Map;

public class VisibleUserListModel
{
    private String mVUserName, mVUserImage;
    private boolean mVFollow;

    public void setProperties(Map p_map, Map p_second)
    {
        mVUserName = (String) p_map.get("FormattedName");
        mVUserImage = (String) p_map.get("MobileImageUrl");
        // Follow must be a Boolean in the second map; a null value fails when unboxed into the
        // primitive.
        mVFollow = (Boolean) p_second.get("Follow");
    }

    public boolean getmVIndication()
    {
        return mVFollow;
    }

    /**
     * Takes a boxed Boolean and unboxes it, so passing null throws.
     */
    public void setmVIndication(Boolean p_v_Indication)
    {
        mVFollow = p_v_Indication;
    }

    public String getmVUserImage()
    {
        return mVUserImage;
    }

    public void setmVUserImage(String mVUserImage)
    {
        this.mVUserImage = mVUserImage;
    }

    public String getmVUserName()
    {
        return mVUserName;
    }

    public void setmVUserName(String mVUserName)
    {
        this.mVUserName = mVUserName;
    }
}
