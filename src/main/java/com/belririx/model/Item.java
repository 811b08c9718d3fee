package com.belririx.model;

import android.graphics.Bitmap;

/**
 * One cell of the attachment-source grid: an icon and its title.
 */
public class Item {

	private Bitmap mImage;
	private String mTitle;

	public Item(Bitmap pImage, String pTitle) {
		mImage = pImage;
		mTitle = pTitle;
	}

	public Bitmap getImage() {
		return mImage;
	}

	public String getTitle() {
		return mTitle;
	}
}
