/*
 * onDraw skips ImageView's own drawing and paints a single anti-aliased circle filled by a
 * BitmapShader, its diameter the smaller side of the padded content area, centred in it. getBitmap
 * supplies the pixels: bitmap drawables directly, other drawables rendered into an ARGB_8888
 * bitmap that is kept until the drawable changes. The view's scale type and image matrix have no
 * effect on the result.
 */
package com.belririx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to a circle (used for profile pictures).
 */
public class CircularImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	/**
	 * The drawable last rendered into mCachedBitmap, compared by identity.
	 */
	private Drawable mCachedDrawable;
	private Bitmap mCachedBitmap;

	public CircularImageView(Context pContext) {
		super(pContext);
	}

	public CircularImageView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public CircularImageView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		int l_width = getWidth() - getPaddingLeft() - getPaddingRight();
		int l_height = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap l_bitmap = getBitmap(getDrawable(), l_width, l_height);
		// Nothing is drawn when there is no image or the padded area has no size.
		if (l_bitmap == null || l_width <= 0 || l_height <= 0) {
			return;
		}
		float l_diameter = Math.min(l_width, l_height);
		float l_center_x = getPaddingLeft() + l_width / 2f;
		float l_center_y = getPaddingTop() + l_height / 2f;
		// Scale the image to cover the circle, centred, as with CENTER_CROP.
		float l_scale = Math.max(l_diameter / l_bitmap.getWidth(), l_diameter / l_bitmap.getHeight());
		// Example: a 200x100 bitmap in a 50 px circle gives scale max(0.25, 0.5) = 0.5, i.e.
		// 100x50 px; the translation centres it and the circle crops 25 px on each side
		// horizontally.
		mMatrix.setScale(l_scale, l_scale);
		mMatrix.postTranslate(l_center_x - l_bitmap.getWidth() * l_scale / 2f,
				l_center_y - l_bitmap.getHeight() * l_scale / 2f);
		// CLAMP would repeat edge pixels, but the scaled image already covers the circle's square.
		BitmapShader l_shader = new BitmapShader(l_bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		l_shader.setLocalMatrix(mMatrix);
		mPaint.setShader(l_shader);
		pCanvas.drawCircle(l_center_x, l_center_y, l_diameter / 2f, mPaint);
	}

	/**
	 * @return the drawable as a bitmap; drawables that are not bitmaps are drawn into one
	 */
	private Bitmap getBitmap(Drawable pDrawable, int pWidth, int pHeight) {
		if (pDrawable == null) {
			return null;
		}
		if (pDrawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) pDrawable).getBitmap();
		}
		// Re-rendered only for a different drawable object; a drawable whose content changes in
		// place keeps its old bitmap.
		if (pDrawable != mCachedDrawable || mCachedBitmap == null) {
			// Intrinsic size first, else the padded view size; e.g. a ColorDrawable, whose
			// intrinsic size is -1, gets the content area's size.
			int l_width = pDrawable.getIntrinsicWidth() > 0 ? pDrawable.getIntrinsicWidth() : pWidth;
			int l_height = pDrawable.getIntrinsicHeight() > 0 ? pDrawable.getIntrinsicHeight() : pHeight;
			// No intrinsic size and an empty content area give null, so onDraw draws nothing.
			if (l_width <= 0 || l_height <= 0) {
				return null;
			}
			mCachedBitmap = Bitmap.createBitmap(l_width, l_height, Bitmap.Config.ARGB_8888);
			Canvas l_canvas = new Canvas(mCachedBitmap);
			pDrawable.setBounds(0, 0, l_width, l_height);
			pDrawable.draw(l_canvas);
			mCachedDrawable = pDrawable;
		}
		return mCachedBitmap;
	}
}
