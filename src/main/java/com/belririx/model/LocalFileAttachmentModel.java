/*
 * Carries a single file name through a getter and setter.
 */
package com.belririx.model;

public class LocalFileAttachmentModel {

	private String mFileName;

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

}
