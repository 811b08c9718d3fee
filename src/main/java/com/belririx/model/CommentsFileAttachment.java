/*
 * Holds one comment attachment, filled by setProperties from a server map. It is Serializable with
 * a fixed serialVersionUID, so serialized copies stay readable across compatible field changes.
 */
package com.belririx.model;

import java.io.Serializable;
import java.util.Map;

public class CommentsFileAttachment implements Serializable {

	/**
	 * Fixed at 1, so a serialized form matches as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String mFilePath;
	private String mFileFullSize;
	private String mFileExtension;
	private String mFileOriginalName;
	private int mExternalVendorType;

	public void setProperties(Map p_map) {
		// The mid-size image URL goes to mFilePath, and the full FileUrl goes to mFileFullSize.
		mFilePath = (String) p_map.get("MidsizeImageFileUrl");
		mFileOriginalName = (String) p_map.get("OriginalName");
		// The key is spelled "FileExtention", and it must match the map's key exactly.
		mFileExtension = (String) p_map.get("FileExtention");
		mFileFullSize = (String) p_map.get("FileUrl");
		// The Integer is unboxed, so a missing ExternalVendorType throws NullPointerException.
		mExternalVendorType = (Integer) p_map.get("ExternalVendorType");
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getmFileOriginalName() {
		return mFileOriginalName;
	}

	public void setmFileOriginalName(String mFileOriginalName) {
		this.mFileOriginalName = mFileOriginalName;
	}

	/**
	 * @return the mFileExtension
	 */
	public String getmFileExtension() {
		return mFileExtension;
	}

	/**
	 * @param mFileExtension
	 *            the mFileExtension to set
	 */
	public void setmFileExtension(String mFileExtension) {
		this.mFileExtension = mFileExtension;
	}

	/**
	 * @return the mFileFullSize
	 */
	public String getmFileFullSize() {
		return mFileFullSize;
	}

	/**
	 * @param mFileFullSize
	 *            the mFileFullSize to set
	 */
	public void setmFileFullSize(String mFileFullSize) {
		this.mFileFullSize = mFileFullSize;
	}

	public int getmExternalVendorType() {
		return mExternalVendorType;
	}

	public void setmExternalVendorType(int mExternalVendorType) {
		this.mExternalVendorType = mExternalVendorType;
	}

}
