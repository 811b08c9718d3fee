/*
 * A group header in a sectioned list that holds a title, a project count and a portfolio id, and
 * collects SectionData rows built from project maps by addSectionData.
 * getMeaningFullSectionDataList filters those rows down to ones with a non-blank name and caches
 * that result on first call, so rows added or a list swapped in afterwards are not reflected.
 * isHavingProjects decides from that filtered list whether the header has anything to show.
 */
package com.belririx.model;

import com.belririx.activities.HeaderSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionHeader implements HeaderSection
{
    private String mTitle;

    public String getmTitle()
    {
        return mTitle;
    }

    private List<SectionData> mSectionDataList;
    /**
     * Set at construction and by its setter only; it is not kept in step with the number of rows
     * actually added.
     */
    private int mTotalCountOfProjects;

    // Since we don't want this SectionHeaders with out any meaningfulData to
    // appear in the list
    private List<SectionData> mMeaningFullData;
    private long mPortfolioid;

    public SectionHeader(String title, int p_total_projects, long p_portfolioid)
    {
        mTitle = title;
        mTotalCountOfProjects = p_total_projects;
        // Starts empty so addSectionData can append without a null check; setmSectionDataList can
        // replace it with another list.
        mSectionDataList = new ArrayList<SectionData>();
        this.mPortfolioid = p_portfolioid;
    }

    @Override
    public boolean isHeader()
    {
        return true;
    }

    public int getmTotalCountOfProjects()
    {
        return mTotalCountOfProjects;
    }

    public void setmTotalCountOfProjects(int mTotalCountOfProjects)
    {
        this.mTotalCountOfProjects = mTotalCountOfProjects;
    }

    public void setmSectionDataList(List<SectionData> mSectionDataList)
    {
        this.mSectionDataList = mSectionDataList;
    }

    public void addSectionData(Map l_project_map)
    {
        // ProjectName must be a String and ProjectId an Integer, which is unboxed to int; a
        // missing id fails on unboxing.
        SectionData l_section_data = new SectionData((String)l_project_map.get("ProjectName"), (Integer)l_project_map.get("ProjectId"));
        mSectionDataList.add(l_section_data);
    }

    @Override
    public String toString()
    {
        return mTitle;
    }
    
    public List<SectionData> getMeaningFullSectionDataList()
    {
        if(mMeaningFullData != null)
        {
            return mMeaningFullData;
        }
        else
        {
            mMeaningFullData = new ArrayList<SectionData>();
            // E.g. rows with texts "Alpha", " " and null leave a cached list holding only "Alpha".
            for(SectionData l_section_data : mSectionDataList)
            {
                if(l_section_data.isHavingName())
                {
                    mMeaningFullData.add(l_section_data);
                }
            }
            return mMeaningFullData;
        }
    }
    
    public boolean isHavingProjects()
    {
        return !getMeaningFullSectionDataList().isEmpty();
    }

    public long getmPortfolioid()
    {
        return mPortfolioid;
    }

    public void setmPortfolioid(long mPortfolioid)
    {
        this.mPortfolioid = mPortfolioid;
    }
}
