/*
 * Keeps the hint visible once there is text. init adds a band of top padding one small-hint line
 * tall. After the normal drawing, onDraw paints the hint into that band in the current hint
 * colour, only while the field is not empty.
 */
package com.belririx.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose hint stays visible, small, above the text once something is typed.
 */
public class FloatingHintEditText extends EditText {

	private static final float HINT_SCALE = 0.7f;

	private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mHintSpace;

	public FloatingHintEditText(Context pContext) {
		super(pContext);
		init();
	}

	public FloatingHintEditText(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init();
	}

	public FloatingHintEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	/**
	 * Makes room for the small hint above the text.
	 */
	private void init() {
		mHintPaint.setTextSize(getTextSize() * HINT_SCALE);
		mHintPaint.setTypeface(getTypeface());
		// A 20px text size gives a 14px hint paint, and the band is that paint's line spacing,
		// rounded up.
		mHintSpace = (int) Math.ceil(mHintPaint.getFontSpacing());
		setPadding(getPaddingLeft(), getPaddingTop() + mHintSpace, getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		CharSequence l_hint = getHint();
		if (l_hint == null || getText().length() == 0) {
			return;
		}
		mHintPaint.setColor(getCurrentHintTextColor());
		// Padding top minus the band is the original top padding, and subtracting the negative
		// ascent moves down to the baseline; adding scrollY keeps the hint in place when the text
		// scrolls.
		float l_baseline = getScrollY() + getPaddingTop() - mHintSpace - mHintPaint.ascent();
		pCanvas.drawText(l_hint.toString(), getScrollX() + getCompoundPaddingLeft(), l_baseline, mHintPaint);
	}
}
