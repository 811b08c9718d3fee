package com.belririx.swipelistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe and tap handling for the rows of a RecyclerView whose view holders extend
 * {@link ViewHolder}. A row dragged sideways follows the finger; let go past a third of its
 * width, or flung, it reports swipeLeft or swipeRight with the row's data and slides back.
 * Taps and long presses report onClick and onLongClick.
 */
public class SwipeToAction<T> {

	/**
	 * Receives the data of the row that was swiped, tapped or long pressed.
	 */
	public interface SwipeListener<T> {
		boolean swipeLeft(T itemData);

		boolean swipeRight(T itemData);

		void onClick(T itemData);

		void onLongClick(T itemData);
	}

	/**
	 * A row of the list; the adapter sets data to the item the row shows.
	 */
	public static class ViewHolder<T> extends RecyclerView.ViewHolder {
		public T data;

		public ViewHolder(View v) {
			super(v);
		}
	}

	private RecyclerView mRecyclerView;
	private SwipeListener<T> mSwipeListener;
	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	private ViewHolder<T> mTouchedHolder;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;
	private boolean mScrolling;
	private int mFlingDirection;

	public SwipeToAction(Context pContext, RecyclerView pRecyclerView, SwipeListener<T> pSwipeListener) {
		mRecyclerView = pRecyclerView;
		mSwipeListener = pSwipeListener;
		mTouchSlop = ViewConfiguration.get(pContext).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(pContext, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent pEvent) {
				if (mTouchedHolder != null) {
					mSwipeListener.onClick(mTouchedHolder.data);
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent pEvent) {
				if (mTouchedHolder != null && !mSwiping) {
					mSwipeListener.onLongClick(mTouchedHolder.data);
				}
			}

			@Override
			public boolean onFling(MotionEvent pDown, MotionEvent pUp, float pVelocityX, float pVelocityY) {
				if (mSwiping && Math.abs(pVelocityX) > Math.abs(pVelocityY)) {
					mFlingDirection = pVelocityX > 0 ? 1 : -1;
				}
				return false;
			}
		});
		mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

			@Override
			public boolean onInterceptTouchEvent(RecyclerView pList, MotionEvent pEvent) {
				mGestureDetector.onTouchEvent(pEvent);
				switch (pEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = pEvent.getX();
					mDownY = pEvent.getY();
					mSwiping = false;
					mScrolling = false;
					mFlingDirection = 0;
					mTouchedHolder = findHolder(pList, pEvent);
					break;
				case MotionEvent.ACTION_MOVE:
					float lDx = Math.abs(pEvent.getX() - mDownX);
					float lDy = Math.abs(pEvent.getY() - mDownY);
					if (mTouchedHolder == null || mScrolling) {
						break;
					}
					if (lDy > mTouchSlop && lDy >= lDx) {
						// a vertical drag is the list's scroll, not a swipe
						mScrolling = true;
					} else if (lDx > mTouchSlop && lDx > lDy) {
						mSwiping = true;
						pList.getParent().requestDisallowInterceptTouchEvent(true);
						return true;
					}
					break;
				default:
					break;
				}
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView pList, MotionEvent pEvent) {
				mGestureDetector.onTouchEvent(pEvent);
				if (mTouchedHolder == null) {
					return;
				}
				View lRow = mTouchedHolder.itemView;
				float lDx = pEvent.getX() - mDownX;
				switch (pEvent.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					lRow.setTranslationX(lDx);
					break;
				case MotionEvent.ACTION_UP:
					int lDirection = mFlingDirection;
					if (Math.abs(lDx) > lRow.getWidth() / 3f) {
						lDirection = lDx > 0 ? 1 : -1;
					}
					endSwipe(lDirection);
					break;
				case MotionEvent.ACTION_CANCEL:
					endSwipe(0);
					break;
				default:
					break;
				}
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean pDisallow) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	private ViewHolder<T> findHolder(RecyclerView pList, MotionEvent pEvent) {
		View lChild = pList.findChildViewUnder(pEvent.getX(), pEvent.getY());
		if (lChild == null) {
			return null;
		}
		RecyclerView.ViewHolder lHolder = pList.getChildViewHolder(lChild);
		return lHolder instanceof ViewHolder ? (ViewHolder<T>) lHolder : null;
	}

	/**
	 * Slides the row back and reports the swipe: 1 to the right, -1 to the left, 0 none.
	 */
	private void endSwipe(int pDirection) {
		ViewHolder<T> lHolder = mTouchedHolder;
		mTouchedHolder = null;
		mSwiping = false;
		lHolder.itemView.animate().translationX(0).setDuration(150).start();
		if (pDirection > 0) {
			mSwipeListener.swipeRight(lHolder.data);
		} else if (pDirection < 0) {
			mSwipeListener.swipeLeft(lHolder.data);
		}
	}
}
