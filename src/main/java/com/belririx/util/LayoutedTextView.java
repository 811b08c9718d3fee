package com.belririx.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that reports each layout pass, so its owner can read the line count once the text
 * has been laid out.
 */
public class LayoutedTextView extends TextView {

	/**
	 * Called after the view has been laid out.
	 */
	public interface OnLayoutListener {
		void onLayouted(TextView view);
	}

	private OnLayoutListener mOnLayoutListener;

	public LayoutedTextView(Context pContext) {
		super(pContext);
	}

	public LayoutedTextView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public LayoutedTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

	public void setOnLayoutListener(OnLayoutListener pListener) {
		mOnLayoutListener = pListener;
	}

	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
		super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
		if (mOnLayoutListener != null) {
			mOnLayoutListener.onLayouted(this);
		}
	}
}
