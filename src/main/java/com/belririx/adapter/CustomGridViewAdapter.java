/*
 * Binds each Item of the list given to the constructor to one cell of the given layout, which must
 * hold item_image and item_text views.
 */
package com.belririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.Item;

import java.util.ArrayList;

/**
 * Grid of attachment sources: each cell shows an Item's picture and title.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

	private int mLayoutResourceId;

	public CustomGridViewAdapter(Context pContext, int pLayoutResourceId, ArrayList<Item> pData) {
		super(pContext, pLayoutResourceId, pData);
		mLayoutResourceId = pLayoutResourceId;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		// A recycled cell is reused as it is, and only its picture and title are reset.
		View lCell = pConvertView;
		if (lCell == null) {
			// The parent is passed so the layout's own size rules apply, but the view is not
			// attached, because the grid adds the returned view itself.
			lCell = LayoutInflater.from(getContext()).inflate(mLayoutResourceId, pParent, false);
		}
		Item lItem = getItem(pPosition);
		((ImageView) lCell.findViewById(R.id.item_image)).setImageBitmap(lItem.getImage());
		((TextView) lCell.findViewById(R.id.item_text)).setText(lItem.getTitle());
		return lCell;
	}
}
