/*
 * Adds no behaviour of its own: each constructor only passes its arguments on to
 * MultiAutoCompleteTextView, so the widget works exactly like the platform one.
 */
package com.belririx.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * The comma-separated portfolio and project fields of the task search.
 */
public class CustomMultiAutoCompleteTextview extends MultiAutoCompleteTextView {

	public CustomMultiAutoCompleteTextview(Context pContext) {
		super(pContext);
	}

	/**
	 * Layout inflation uses this two-argument form, passing the XML attributes.
	 */
	public CustomMultiAutoCompleteTextview(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public CustomMultiAutoCompleteTextview(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}
}
