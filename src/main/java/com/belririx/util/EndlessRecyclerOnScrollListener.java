package com.belririx.util;

import android.widget.AbsListView;

import com.belririx.library.util.Utility;

/**
 * Scroll listener for a list that loads its next page when the last row comes into view.
 * Utility.loading says a page may be requested; the screen sets it again once the page is in.
 */
public abstract class EndlessRecyclerOnScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount,
						 int pTotalItemCount) {
		isFirstItemVisible();
		if (pTotalItemCount > 0 && pFirstVisibleItem + pVisibleItemCount >= pTotalItemCount
				&& Utility.loading) {
			Utility.loading = false;
			onLoadMore();
		}
	}

	/** Requests the next page. */
	public abstract void onLoadMore();

	/** Called on every scroll, so the screen can enable pull-to-refresh at the top. */
	public abstract void isFirstItemVisible();
}
