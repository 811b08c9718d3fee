/*
 * Draws a round button from two oval ShapeDrawables in a StateListDrawable. When no image is set,
 * onDraw paints the content description over the background and shrinks the text to fit.
 */
package com.belririx.floatmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.belririx.activities.R;

/**
 * Round action button, 56dp unless the layout sizes it: orange, blue while pressed. Without an
 * image it shows its content description as its label.
 */
public class FloatingActionButton extends ImageButton {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FloatingActionButton(Context pContext) {
		this(pContext, null);
	}

	public FloatingActionButton(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		StateListDrawable lBackground = new StateListDrawable();
		lBackground.addState(new int[] { android.R.attr.state_pressed },
				circle(getResources().getColor(R.color.cruun_blue)));
		// An empty state set matches every state and the list uses the first match, so the orange
		// circle must be added after the pressed one.
		lBackground.addState(new int[0], circle(getResources().getColor(R.color.orange)));
		setBackgroundDrawable(lBackground);
		int lSize = (int) (56 * getResources().getDisplayMetrics().density);
		setMinimumWidth(lSize);
		setMinimumHeight(lSize);
		mTextPaint.setColor(getResources().getColor(R.color.white));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	private ShapeDrawable circle(int pColor) {
		ShapeDrawable lCircle = new ShapeDrawable(new OvalShape());
		lCircle.getPaint().setColor(pColor);
		return lCircle;
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		// The background and any image are drawn first, so the label lands on top.
		super.onDraw(pCanvas);
		CharSequence lLabel = getContentDescription();
		if (getDrawable() == null && lLabel != null && lLabel.length() > 0) {
			String lText = lLabel.toString();
			// 16sp at most, smaller when the word is wider than four fifths of the button
			float lTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;
			mTextPaint.setTextSize(lTextSize);
			float lWidth = mTextPaint.measureText(lText);
			if (lWidth > getWidth() * 0.8f) {
				// Scales the size by the ratio: at width 100 a 120-pixel word at size 48 becomes
				// 48 × 80 / 120 = 32.
				mTextPaint.setTextSize(lTextSize * getWidth() * 0.8f / lWidth);
			}
			// Ascent is negative and descent positive, so taking away their mean centres the
			// glyphs; with ascent -30 and descent 8 the baseline sits 11 below the middle.
			float lBaseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
			pCanvas.drawText(lText, getWidth() / 2f, lBaseline, mTextPaint);
		}
	}
}
