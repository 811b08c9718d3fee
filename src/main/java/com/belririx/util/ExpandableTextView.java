package com.belririx.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a comment. The comment listeners expand and collapse it by changing its
 * maximum number of lines (3 collapsed, unlimited expanded).
 */
public class ExpandableTextView extends TextView {

	public ExpandableTextView(Context pContext) {
		super(pContext);
	}

	public ExpandableTextView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public ExpandableTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}
}
