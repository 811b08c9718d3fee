package com.belririx.model;

import android.net.Uri;

import com.belririx.library.util.Constants;
import com.belririx.util.JSONizable;

import java.util.HashMap;
import java.util.Map;

/*
 * Model for storing the drop box data of a file uploaded to an external vendor service
 */
public class DropBoxModel implements JSONizable, Constants.GetTaskKeys {

	private String mName;
	private Uri mLink;
	private long mBytes;
	private Uri mIcon;

	/**
	 * @return the icon
	 */
	public Uri getmIcon() {
		return mIcon;
	}

	/**
	 * @param p_icon
	 *            the icon to set
	 */
	public void setmIcon(Uri p_icon) {
		this.mIcon = p_icon;
	}

	/**
	 * @return the name
	 */
	public String getmName() {
		return mName;
	}

	/**
	 * @param p_name
	 *            the name to set
	 */
	public void setmName(String p_name) {
		this.mName = p_name;
	}

	/**
	 * @return the link
	 */
	public Uri getmLink() {
		return mLink;
	}

	/**
	 * @param p_link
	 *            the link to set
	 */
	public void setmLink(Uri p_link) {
		this.mLink = p_link;
	}

	/**
	 * @return the bytes
	 */
	public Long getmBytes() {
		// Autoboxes the primitive field, so the returned Long is never null.
		return mBytes;
	}

	/**
	 * @param p_bytes
	 *            the bytes to set
	 */
	public void setmBytes(long p_bytes) {
		this.mBytes = p_bytes;
	}

	/**
	 * Returns the JSON object representation of drop box model
	 */
	@Override
	public Map<String, Object> toJSON() {
		// Link and icon go in as Uri objects, not strings, and bytes as a boxed Long. Null fields
		// are stored as null values, not omitted.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("bytes", mBytes);
		l_map.put("link", mLink);
		l_map.put("name", mName);
		l_map.put("icon", mIcon);

		return l_map;
	}

}
