/*
 * Holds one attachment, filled by setProperties from a server map. A static comparator orders
 * attachments by ascending SortOrder. ActivityStreamModel builds one of these for each
 * AttachmentList entry.
 */
package com.belririx.model;

import java.util.Comparator;
import java.util.Map;

public class FileAttachementModel {
	private String mFilePath;
	private String mFileFullSize;
	private String mFileExtension;
	private String mFileOriginalName;
	private String mContentType;
	private int mSortOrder;
	private int mExternalVendorType;

	/**
	 * Can be passed to Collections.sort or List.sort to put attachments in ascending mSortOrder.
	 */
	public static Comparator<FileAttachementModel> l_sortOrder = new Comparator<FileAttachementModel>() {

		@Override
		public int compare(FileAttachementModel l_sort_order, FileAttachementModel r_sort_order) {
			// Explicit comparisons avoid the int overflow that subtracting two sort orders could
			// cause. For example, 2 against 5 gives -1, 5 against 5 gives 0, and 7 against 5 gives
			// 1.
			return (l_sort_order.mSortOrder < r_sort_order.mSortOrder ? -1
					: (l_sort_order.mSortOrder == r_sort_order.mSortOrder ? 0 : 1));
		}

	};

	public void setProperties(Map p_map) {
		// Reads the same keys as CommentsFileAttachment, plus SortOrder and ContentType.
		mFilePath = (String) p_map.get("MidsizeImageFileUrl");
		mFileOriginalName = (String) p_map.get("OriginalName");
		mFileExtension = (String) p_map.get("FileExtention");
		mFileFullSize = (String) p_map.get("FileUrl");
		// SortOrder and ExternalVendorType are unboxed into int, so either key missing throws
		// NullPointerException.
		mSortOrder = (Integer) p_map.get("SortOrder");
		mContentType = (String) p_map.get("ContentType");
		mExternalVendorType = (Integer) p_map.get("ExternalVendorType");
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getmFileExtension() {
		return mFileExtension;
	}

	public void setmFileExtension(String mFileExtension) {
		this.mFileExtension = mFileExtension;
	}

	public String getmFileOriginalName() {
		return mFileOriginalName;
	}

	public void setmFileOriginalName(String mFileOriginalName) {
		this.mFileOriginalName = mFileOriginalName;
	}

	/**
	 * @return the mFileFullSize
	 */
	public String getmFileFullSize() {
		return mFileFullSize;
	}

	/**
	 * @param p_file_full_size_url
	 *            the mFileFullSize to set
	 */
	public void setmFileFullSize(String p_file_full_size_url) {
		this.mFileFullSize = p_file_full_size_url;
	}

	/**
	 * @return the mSortOrder
	 */
	public int getmSortOrder() {
		return mSortOrder;
	}

	/**
	 * @param mSortOrder
	 *            the mSortOrder to set
	 */
	public void setmSortOrder(int mSortOrder) {
		this.mSortOrder = mSortOrder;
	}

	/**
	 * @return the mContentType
	 */
	public String getmContentType() {
		return mContentType;
	}

	/**
	 * @param mContentType
	 *            the mContentType to set
	 */
	public void setmContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	public int getmExternalVendorType() {
		return mExternalVendorType;
	}

	public void setmExternalVendorType(int mExternalVendorType) {
		this.mExternalVendorType = mExternalVendorType;
	}

}
