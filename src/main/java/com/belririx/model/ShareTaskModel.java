/*
 * One user a task can be shared with, read from a server map: profile fields come from the nested
 * "UserProfile" map and the follow flag from the outer map. Ordering uses the name while equality
 * and hashing use the email, so two entries with one email but different names are equal yet do
 * not compare as zero.
 */
package com.belririx.model;

import java.util.Map;

public class ShareTaskModel implements Comparable<ShareTaskModel>
{

    private String mShareProfilepic;
    private String mShareName;
    private String mShareEmail;
    private boolean mShareFollowStatus;

    public void setProperties(Map p_map)
    {
        // The nested UserProfile map must be present, since the lookups below dereference it
        // directly.
        Map l_shareuser_details = (Map) p_map.get("UserProfile");

        mShareEmail = (String) l_shareuser_details.get("Email");
        mShareName = (String) l_shareuser_details.get("FormattedName");
        mShareProfilepic = (String) l_shareuser_details.get("MobileImageUrl");

        // Follow must be a Boolean; a missing value fails when unboxed into the primitive field.
        mShareFollowStatus = (Boolean) p_map.get("Follow");
    }

    // Users are ordered by their name.
    public int compareTo(ShareTaskModel another) //another means pointing to second user.
    {
        // Plain String comparison, so uppercase sorts before lowercase ("Zed" before "amy"), and a
        // null name on either side throws.
        return mShareName.compareTo(another.mShareName);
    }

    public String getmShareName()
    {
        return mShareName;
    }

    public void setmShareName(String mShareName)
    {
        this.mShareName = mShareName;
    }

    public String getmShareEmail()
    {
        return mShareEmail;
    }

    public void setmShareEmail(String mShareEmail)
    {
        this.mShareEmail = mShareEmail;
    }

    public String getmShareProfilepic()
    {
        return mShareProfilepic;
    }

    public void setmShareProfilepic(String mShareProfilepic)
    {
        this.mShareProfilepic = mShareProfilepic;
    }

    public boolean ismShareFollowStatus()
    {
        return mShareFollowStatus;
    }

    public void setmShareFollowStatus(boolean mShareFollowStatus)
    {
        this.mShareFollowStatus = mShareFollowStatus;
    }

    @Override
    public boolean equals(Object p_object)
    {
        boolean l_result;
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals this one.
        if (p_object != null && p_object.getClass() == getClass())
        {
            ShareTaskModel l_model = (ShareTaskModel) p_object;
            // Criteria For being equal
            l_result = l_model.mShareEmail.equals(mShareEmail);
        }
        else
        {
            l_result = false;
        }
        return l_result;
    }

    @Override
    public int hashCode()
    {
        return mShareEmail == null ? 0 : mShareEmail.hashCode();
    }

}
