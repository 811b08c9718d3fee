package com.belririx.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in a light typeface, for headers. No Raleway font is shipped, so the system's light
 * sans-serif is used.
 */
public class TextViewRalewayLight extends TextView {

	public TextViewRalewayLight(Context pContext) {
		super(pContext);
		init();
	}

	public TextViewRalewayLight(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init();
	}

	public TextViewRalewayLight(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	private void init() {
		setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	}
}
