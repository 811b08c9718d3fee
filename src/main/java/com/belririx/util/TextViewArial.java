package com.belririx.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Arial, loaded from the app's assets (fonts/arial.ttf).
 */
public class TextViewArial extends TextView {

	private static Typeface sArial;

	public TextViewArial(Context pContext) {
		super(pContext);
		init(pContext);
	}

	public TextViewArial(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init(pContext);
	}

	public TextViewArial(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init(pContext);
	}

	private void init(Context pContext) {
		if (sArial == null) {
			sArial = Typeface.createFromAsset(pContext.getAssets(), "fonts/arial.ttf");
		}
		// Keeps a bold or italic style given in the layout.
		Typeface l_current = getTypeface();
		setTypeface(sArial, l_current != null ? l_current.getStyle() : Typeface.NORMAL);
	}
}
