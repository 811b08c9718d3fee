/*
 * Holds one portfolio entry with its projects, filled from a server map by setProperties.
 * setProperties copies the name, encryption flag, permissions, project list and id. It then sorts
 * that project list in place by name and stores its size as the project count.
 * getSortedProjectList sorts the same list object on every call, so anyone holding that list
 * through getmProjects sees the new order.
 */
package com.belririx.model;

import com.belririx.library.util.Constants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LeftMenuModel implements Constants.GetTaskKeys {

	private String mPortFolioName;
	private String mFirstProjectName;
	private int mPortFolioPermission;

	private long mPortfolioId;
	private List mProjects;
	private boolean isEncrypted;
	/**
	 * Set only by setProperties or its setter, so it does not follow later additions to or
	 * removals from mProjects.
	 */
	private int mProjectCount = 0;
	private int mCurrentUserPermissionInCircle;
	private int mCurrentUserPermissionInPortfolio;

	public void setProperties(Map p_map) {

		mPortFolioName = (String) p_map.get("PortfolioName");
		// Unboxing the Boolean means a missing IsEncrypted key throws NullPointerException, as do
		// the Integer reads below.
		isEncrypted = (Boolean) p_map.get("IsEncrypted");
		mCurrentUserPermissionInCircle = (Integer) p_map.get("CurrentUserPemissionInCircle");
		mCurrentUserPermissionInPortfolio = (Integer) p_map.get("CurrentUserPemissionInPortfolio");

		mProjects = (List) p_map.get("Projects");
		// PortfolioId arrives as an Integer and is widened to long.
		mPortfolioId = (Integer) p_map.get("PortfolioId");
		// Reads the same key as the portfolio permission above.
		mPortFolioPermission = (Integer) p_map.get("CurrentUserPemissionInPortfolio");
		// Sorting happens here as a side effect, so mProjects is name-ordered once setProperties
		// returns; a null Projects value makes the sort throw NullPointerException.
		this.setmProjectCount(this.getSortedProjectList().size());

	}

	/**
	 * Sorts in place and returns the stored reference, not a copy.
	 */
	public List getSortedProjectList() {

		Collections.sort(mProjects, new ProjectListComparator());
		return mProjects;

	}

	public long getmPortfolioId() {
		return mPortfolioId;
	}

	public void setmPortfolioId(long mPortfolioId) {
		this.mPortfolioId = mPortfolioId;
	}

	public List getmProjects() {
		return mProjects;
	}

	public void setmProjects(List mProjects) {
		this.mProjects = mProjects;
	}

	public String getmPortFolioName() {
		return mPortFolioName;
	}

	public void setmPortFolioName(String mPortFolioName) {
		this.mPortFolioName = mPortFolioName;
	}

	public String getmFirstProjectName() {
		return mFirstProjectName;
	}

	public void setmFirstProjectName(String mFirstProjectName) {
		this.mFirstProjectName = mFirstProjectName;
	}

	public int getmPortFolioPermission() {
		return mPortFolioPermission;
	}

	public void setmPortFolioPermission(int mPortFolioPermission) {
		this.mPortFolioPermission = mPortFolioPermission;
	}

	public boolean isEncrypted() {
		return this.isEncrypted;
	}

	public void setEncrypted(boolean p_is_encrypted) {
		this.isEncrypted = p_is_encrypted;
	}

	public int getmProjectCount() {
		return mProjectCount;
	}

	public void setmProjectCount(int mProjectCount) {
		this.mProjectCount = mProjectCount;
	}

	public int getmCurrentUserPermissionInCircle() {
		return mCurrentUserPermissionInCircle;
	}

	public void setmCurrentUserPermissionInCircle(
			int mCurrentUserPermissionInCircle) {
		this.mCurrentUserPermissionInCircle = mCurrentUserPermissionInCircle;
	}

	public int getmCurrentUserPermissionInPortfolio() {
		return mCurrentUserPermissionInPortfolio;
	}

	public void setmCurrentUserPermissionInPortfolio(
			int mCurrentUserPermissionInPortfolio) {
		this.mCurrentUserPermissionInPortfolio = mCurrentUserPermissionInPortfolio;
	}

	/*
	 * Orders project maps by project name, ignoring case.
	 */
	class ProjectListComparator implements Comparator {

		/**
		 * Both names are lower-cased first, so "Alpha" and "alpha" compare as 0 and "beta" sorts
		 * before "Gamma"; a map lacking ProjectName throws NullPointerException from toString.
		 */
		public int compare(Object obj1, Object obj2) {
			Map l_map_1 = (Map) obj1;
			Map l_map_2 = (Map) obj2;
			String l_projectNameFromMap1 = l_map_1.get("ProjectName").toString()
					.toLowerCase();
			String l_projectNameFromMap2 = l_map_2.get("ProjectName").toString()
					.toLowerCase();
			return l_projectNameFromMap1.compareTo(l_projectNameFromMap2);
		}

	}
}
