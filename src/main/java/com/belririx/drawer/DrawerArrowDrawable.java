package com.belririx.drawer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Three bars that turn into a back arrow as the parameter goes from 0 (drawer closed) to 1
 * (drawer open), turning half a circle on the way. The flip flag makes the turn run the other
 * way, so closing the drawer looks like the opening turn continued.
 */
public class DrawerArrowDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSize;
	private float mParameter;
	private boolean mFlip;

	public DrawerArrowDrawable(Resources pResources) {
		float lDensity = pResources.getDisplayMetrics().density;
		mSize = (int) (24 * lDensity);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2 * lDensity);
		mPaint.setColor(0xFFFFFFFF);
	}

	public void setStrokeColor(int pColor) {
		mPaint.setColor(pColor);
		invalidateSelf();
	}

	public void setFlip(boolean pFlip) {
		mFlip = pFlip;
		invalidateSelf();
	}

	/**
	 * @param pParameter 0 shows the three bars, 1 the arrow
	 */
	public void setParameter(float pParameter) {
		mParameter = Math.max(0f, Math.min(1f, pParameter));
		invalidateSelf();
	}

	@Override
	public void draw(Canvas pCanvas) {
		Rect lBounds = getBounds();
		float lCenterX = lBounds.exactCenterX();
		float lCenterY = lBounds.exactCenterY();
		float lHalf = Math.min(lBounds.width(), lBounds.height()) * 0.35f;
		float lGap = lHalf * 0.6f;
		float p = mParameter;
		pCanvas.save();
		pCanvas.rotate((mFlip ? -180f : 180f) * p, lCenterX, lCenterY);
		// The bars run from -lHalf to lHalf; the arrow points right, with its tip at lHalf, and
		// the half turn makes it point left.
		float lLeft = -lHalf;
		float lRight = lHalf;
		// middle bar: the same line in both shapes
		pCanvas.drawLine(lCenterX + lLeft, lCenterY, lCenterX + lRight, lCenterY, mPaint);
		// top and bottom bars: from flat lines to the two heads of the arrow
		float lStartX = lLeft + (lHalf * 0.1f - lLeft) * p;
		float lStartY = lGap + (lHalf * 0.9f - lGap) * p;
		float lEndY = lGap - lGap * p;
		pCanvas.drawLine(lCenterX + lStartX, lCenterY - lStartY, lCenterX + lRight, lCenterY - lEndY, mPaint);
		pCanvas.drawLine(lCenterX + lStartX, lCenterY + lStartY, lCenterX + lRight, lCenterY + lEndY, mPaint);
		pCanvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int pAlpha) {
		mPaint.setAlpha(pAlpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter pFilter) {
		mPaint.setColorFilter(pFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
