package com.belririx.swipelistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * SwipeToAction under the name the member screens use; SwipeListView.SwipeListener and
 * SwipeListView.ViewHolder are the inherited nested types.
 */
public class SwipeListView<T> extends SwipeToAction<T> {

	public SwipeListView(Context pContext, RecyclerView pRecyclerView, SwipeListener<T> pSwipeListener) {
		super(pContext, pRecyclerView, pSwipeListener);
	}
}
