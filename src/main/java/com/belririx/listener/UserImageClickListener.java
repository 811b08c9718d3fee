/*
 * Shows a short toast centred vertically with a user's name, email and profile picture when a view
 * is clicked. The caller sets the three values through the setters beforehand. The image is loaded
 * only when a path is set, by appending it to a fixed base URL. Each click also rebuilds the
 * display options after the toast is shown, so the first click uses the options passed to the
 * constructor and later clicks use the built ones.
 */
package com.belririx.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belririx.activities.R;
import com.belririx.util.CircularImageView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class UserImageClickListener implements View.OnClickListener {

	private Context mContext;
	private DisplayImageOptions mOptions;
	private String mUserName;
	private String mUserEmail;
	private String mUserImage;

	public UserImageClickListener(Context pContext,
			DisplayImageOptions pOptions) {
		mContext = pContext;
		mOptions = pOptions;
	}

	@Override
	public void onClick(View v) {
		ShowCustomToast();
		// Runs after the toast, so the replaced options only affect the next click.
		initializeImageLoaderConfiguration();
	}

	private void initializeImageLoaderConfiguration() {
		// Falls back to the default profile drawable when the address is empty or loading fails,
		// and caches the image in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();

	}

	private void ShowCustomToast() {
		// Inflated without a parent because the Toast, not a view group, owns this view.
		View lView = LayoutInflater.from(mContext).inflate(
				R.layout.custom_toast, null);
		TextView lUserName = (TextView) lView
				.findViewById(R.id.toastusername_textview);
		lUserName.setText(mUserName);
		TextView lUserEmail = (TextView) lView
				.findViewById(R.id.toastuseremailid_textview);
		lUserEmail.setText(mUserEmail);
		CircularImageView lUserImage = (CircularImageView) lView
				.findViewById(R.id.toastuserimage_imageview);
		// With no image path, the image view keeps whatever its layout shows.
		if (mUserImage != null) {
			String mPathOfUserImage = "http://app.example/" + mUserImage;
			Util.loadImageBitmapVisibleImage(mContext, mPathOfUserImage,
					lUserImage, mOptions);
		}
		Toast toast = new Toast(mContext);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(lView);
		toast.show();
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserEmail() {
		return mUserEmail;
	}

	public void setmUserEmail(String mUserEmail) {
		this.mUserEmail = mUserEmail;
	}

	public String getmUserImage() {
		return mUserImage;
	}

	public void setmUserImage(String mUserImage) {
		this.mUserImage = mUserImage;
	}
}
