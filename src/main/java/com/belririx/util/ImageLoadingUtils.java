package com.belririx.util;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Sizes used when a picked photo is scaled down before upload (see Util.compressImage).
 */
public class ImageLoadingUtils {

	/** Longest side of a compressed photo, in pixels. */
	public static final int MAX_SIDE = 816;

	/**
	 * The sizes do not depend on the screen, so the context is not kept.
	 */
	public ImageLoadingUtils(Context pContext) {
	}

	/**
	 * @return the largest power of two that keeps the decoded image at least the requested size
	 */
	public int calculateInSampleSize(BitmapFactory.Options pOptions, int pReqWidth, int pReqHeight) {
		int l_sample = 1;
		while (pOptions.outWidth / (l_sample * 2) >= pReqWidth
				&& pOptions.outHeight / (l_sample * 2) >= pReqHeight) {
			l_sample *= 2;
		}
		return l_sample;
	}
}
