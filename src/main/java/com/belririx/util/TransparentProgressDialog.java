/*
 * A modal, non-cancelable spinner: a dialog with no title or frame that holds only an ImageView of
 * the given drawable. show starts an endless rotation of it, and dismiss stops that rotation
 * before closing.
 */
package com.belririx.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A borderless dialog that only shows the given drawable spinning in the middle of the screen.
 */
public class TransparentProgressDialog extends Dialog {

	private static final long TURN_MS = 1000;

	private ImageView mSpinner;

	public TransparentProgressDialog(Context pContext, int pDrawableRes) {
		super(pContext);
		// Window features must be requested before any content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window l_window = getWindow();
		// The transparent background removes the dialog's default frame, so only the image shows.
		l_window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		l_window.setGravity(Gravity.CENTER);
		// Back and outside taps do not close it; only dismiss does.
		setCancelable(false);
		mSpinner = new ImageView(pContext);
		mSpinner.setImageResource(pDrawableRes);
		setContentView(mSpinner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void show() {
		super.show();
		// The 0.5 relative pivots turn the image about its own centre, one full turn per second at
		// even speed, repeated until cleared.
		RotateAnimation l_rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		l_rotation.setInterpolator(new LinearInterpolator());
		l_rotation.setRepeatCount(Animation.INFINITE);
		l_rotation.setDuration(TURN_MS);
		mSpinner.startAnimation(l_rotation);
	}

	@Override
	public void dismiss() {
		// The endless animation is cleared first so it does not keep running on the hidden view.
		mSpinner.clearAnimation();
		super.dismiss();
	}
}
