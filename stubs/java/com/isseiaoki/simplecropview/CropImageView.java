// Stand-in for simplecropview's CropImageView (not the real library): an ImageView with a square crop frame the user drags.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the bitmap fitted to the view with a square frame, centred at first, that a finger moves
 * within the image. getCroppedBitmap() returns the part of the bitmap under the frame.
 */
public class CropImageView extends ImageView {

    /** Side of the frame as a share of the image's shorter displayed side. */
    private static final float FRAME_SHARE = 0.8f;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private Bitmap mBitmap;
    private RectF mFrame;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mShadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFrame = null;
        super.setImageBitmap(bitmap);
    }

    /**
     * The part of the bitmap under the frame; before layout, the centred square of the bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        RectF l_crop = new RectF();
        RectF l_frame = frame();
        Matrix l_inverse = new Matrix();
        if (l_frame != null && getImageMatrix().invert(l_inverse)) {
            l_frame = new RectF(l_frame);
            l_frame.offset(-getPaddingLeft(), -getPaddingTop());
            l_inverse.mapRect(l_crop, l_frame);
            // drawable units to bitmap pixels (they differ when the densities do)
            Matrix l_toPixels = new Matrix();
            l_toPixels.setScale(mBitmap.getWidth() / (float) getDrawable().getIntrinsicWidth(),
                    mBitmap.getHeight() / (float) getDrawable().getIntrinsicHeight());
            l_toPixels.mapRect(l_crop);
        } else {
            float l_side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            l_crop.set(0, 0, l_side, l_side);
            l_crop.offset((mBitmap.getWidth() - l_side) / 2, (mBitmap.getHeight() - l_side) / 2);
        }
        int l_left = clamp(Math.round(l_crop.left), 0, mBitmap.getWidth() - 1);
        int l_top = clamp(Math.round(l_crop.top), 0, mBitmap.getHeight() - 1);
        int l_width = clamp(Math.round(l_crop.width()), 1, mBitmap.getWidth() - l_left);
        int l_height = clamp(Math.round(l_crop.height()), 1, mBitmap.getHeight() - l_top);
        return Bitmap.createBitmap(mBitmap, l_left, l_top, l_width, l_height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFrame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF l_frame = frame();
        if (l_frame == null) {
            return;
        }
        RectF l_image = imageRect();
        canvas.drawRect(l_image.left, l_image.top, l_image.right, l_frame.top, mShadePaint);
        canvas.drawRect(l_image.left, l_frame.bottom, l_image.right, l_image.bottom, mShadePaint);
        canvas.drawRect(l_image.left, l_frame.top, l_frame.left, l_frame.bottom, mShadePaint);
        canvas.drawRect(l_frame.right, l_frame.top, l_image.right, l_frame.bottom, mShadePaint);
        canvas.drawRect(l_frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF l_frame = frame();
        if (l_frame == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // A drag only moves the frame, clamped so that it stays inside the image, and never
            // changes its size; the library's view also lets the user resize the frame by dragging
            // its corners.
            case MotionEvent.ACTION_MOVE:
                RectF l_image = imageRect();
                float l_dx = event.getX() - mLastX;
                float l_dy = event.getY() - mLastY;
                l_dx = Math.max(l_image.left - l_frame.left, Math.min(l_dx, l_image.right - l_frame.right));
                l_dy = Math.max(l_image.top - l_frame.top, Math.min(l_dy, l_image.bottom - l_frame.bottom));
                l_frame.offset(l_dx, l_dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The frame in view coordinates, made centred on first use; null before layout.
     */
    private RectF frame() {
        if (mFrame == null && mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            RectF l_image = imageRect();
            float l_side = FRAME_SHARE * Math.min(l_image.width(), l_image.height());
            mFrame = new RectF(0, 0, l_side, l_side);
            mFrame.offset(l_image.centerX() - l_side / 2, l_image.centerY() - l_side / 2);
        }
        return mFrame;
    }

    /**
     * Where the bitmap is drawn, in view coordinates.
     */
    private RectF imageRect() {
        RectF l_rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(l_rect);
        l_rect.offset(getPaddingLeft(), getPaddingTop());
        return l_rect;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
