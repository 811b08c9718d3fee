package com.belririx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.PopupMenuItem;

/**
 * Rows of a popup menu; the row layout's root is a TextView. The row whose text equals the
 * selected label shows white on blue.
 */
public class PopupMenuAdapter extends ArrayAdapter<PopupMenuItem> {

	private int mLayoutRes;
	private String mSelectedLabel;

	public PopupMenuAdapter(Context pContext, int pLayoutRes, PopupMenuItem[] pItems, String pSelectedLabel) {
		super(pContext, pLayoutRes, pItems);
		mLayoutRes = pLayoutRes;
		mSelectedLabel = pSelectedLabel;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		TextView lRow = (TextView) pConvertView;
		if (lRow == null) {
			lRow = (TextView) LayoutInflater.from(getContext()).inflate(mLayoutRes, pParent, false);
			// the layout's own look, given back to rows that are not selected
			lRow.setTag(new Object[] { lRow.getTextColors(), lRow.getBackground() });
		}
		String lText = getItem(pPosition).textResId;
		lRow.setText(lText);
		if (lText != null && lText.equals(mSelectedLabel)) {
			lRow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.cruun_blue)));
			lRow.setTextColor(getContext().getResources().getColor(R.color.white));
		} else {
			Object[] lLook = (Object[]) lRow.getTag();
			lRow.setTextColor((ColorStateList) lLook[0]);
			lRow.setBackgroundDrawable((Drawable) lLook[1]);
		}
		return lRow;
	}
}
