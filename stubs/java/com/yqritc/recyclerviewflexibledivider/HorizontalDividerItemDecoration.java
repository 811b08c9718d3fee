// Stand-in for recyclerview-flexibledivider (not the real library): a coloured line between the rows of a vertical RecyclerView.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size under every row but the last and fills it with the given
 * colour, indented by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mLeftMargin;
    private final int mRightMargin;

    HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
        mLeftMargin = builder.mLeftMargin;
        mRightMargin = builder.mRightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLastRow(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int l_left = parent.getPaddingLeft() + mLeftMargin;
        int l_right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View l_child = parent.getChildAt(i);
            if (isLastRow(l_child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams l_params = (RecyclerView.LayoutParams) l_child.getLayoutParams();
            int l_top = l_child.getBottom() + l_params.bottomMargin + Math.round(l_child.getTranslationY());
            c.drawRect(l_left, l_top, l_right, l_top + mSize, mPaint);
        }
    }

    private static boolean isLastRow(View view, RecyclerView parent) {
        int l_position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter l_adapter = parent.getAdapter();
        return l_adapter != null && l_position == l_adapter.getItemCount() - 1;
    }

    public static class Builder {

        private final Resources mResources;
        private int mColor;
        /**
         * This stays 0, which gives no gap and no line, unless sizeResId is called; the library's
         * decoration instead falls back to a default size of 2 pixels.
         */
        private int mSize;
        private int mLeftMargin;
        private int mRightMargin;

        public Builder(Context context) {
            mResources = context.getResources();
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            mSize = mResources.getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            mLeftMargin = mResources.getDimensionPixelSize(leftMarginId);
            mRightMargin = mResources.getDimensionPixelSize(rightMarginId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
