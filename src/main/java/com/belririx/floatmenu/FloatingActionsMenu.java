package com.belririx.floatmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belririx.activities.R;

/**
 * A column of FloatingActionButtons declared as its children, with a toggle button of its own
 * at the bottom. Collapsed, only the toggle shows and takes touches; expanded, the children
 * show above it. The children keep their own visibility, so a screen can still hide one.
 */
public class FloatingActionsMenu extends ViewGroup {

	private FloatingActionButton mToggleButton;
	private boolean mExpanded;
	private int mSpacing;

	public FloatingActionsMenu(Context pContext) {
		this(pContext, null);
	}

	public FloatingActionsMenu(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		mSpacing = (int) (12 * getResources().getDisplayMetrics().density);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// above raised siblings such as buttons
			setElevation(6 * getResources().getDisplayMetrics().density);
		}
		mToggleButton = new FloatingActionButton(pContext);
		mToggleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				if (mExpanded) {
					collapse();
				} else {
					expand();
				}
			}
		});
		showToggleLabel();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added last, so it is drawn over the others and laid out at the bottom.
		addView(mToggleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void expand() {
		mExpanded = true;
		showToggleLabel();
		invalidate();
	}

	public void collapse() {
		mExpanded = false;
		showToggleLabel();
		invalidate();
	}

	private void showToggleLabel() {
		mToggleButton.setContentDescription(getResources().getString(
				mExpanded ? R.string.menu_close : R.string.expand_sign));
		mToggleButton.invalidate();
	}

	@Override
	protected void onMeasure(int pWidthSpec, int pHeightSpec) {
		measureChildren(pWidthSpec, pHeightSpec);
		int lWidth = 0;
		int lHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View lChild = getChildAt(i);
			if (lChild.getVisibility() != GONE) {
				lWidth = Math.max(lWidth, lChild.getMeasuredWidth());
				lHeight += lChild.getMeasuredHeight() + (lHeight > 0 ? mSpacing : 0);
			}
		}
		lWidth += getPaddingLeft() + getPaddingRight();
		lHeight += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(lWidth, pWidthSpec), resolveSize(lHeight, pHeightSpec));
	}

	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
		// From the bottom up: the toggle, then the children in reverse order, so the layout's
		// order reads from the top down.
		int lCenterX = (getPaddingLeft() + (pRight - pLeft) - getPaddingRight()) / 2;
		int lBottom = pBottom - pTop - getPaddingBottom();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View lChild = getChildAt(i);
			if (lChild.getVisibility() != GONE) {
				int lChildLeft = lCenterX - lChild.getMeasuredWidth() / 2;
				lChild.layout(lChildLeft, lBottom - lChild.getMeasuredHeight(),
						lChildLeft + lChild.getMeasuredWidth(), lBottom);
				lBottom -= lChild.getMeasuredHeight() + mSpacing;
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas pCanvas, View pChild, long pDrawingTime) {
		return (mExpanded || pChild == mToggleButton) && super.drawChild(pCanvas, pChild, pDrawingTime);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent) {
		// Collapsed, a touch outside the toggle goes to the views underneath.
		if (!mExpanded && pEvent.getActionMasked() == MotionEvent.ACTION_DOWN
				&& (pEvent.getX() < mToggleButton.getLeft() || pEvent.getX() >= mToggleButton.getRight()
						|| pEvent.getY() < mToggleButton.getTop() || pEvent.getY() >= mToggleButton.getBottom())) {
			return false;
		}
		return super.dispatchTouchEvent(pEvent);
	}
}
