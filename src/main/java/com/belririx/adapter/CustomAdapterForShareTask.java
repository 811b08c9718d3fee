/*
 * Binds a list of ShareTaskModel entries to rows showing name, email, profile picture and a follow
 * or unfollow icon. It reuses inflated rows through a ViewHolder kept in the view's tag.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.ShareTaskModel;
import com.belririx.util.CircularImageView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CustomAdapterForShareTask extends BaseAdapter {

	private Context mContext;

	private List<ShareTaskModel> mShareUserDetailList;

	private LayoutInflater inflater = null;

	/**
	 * ARGB_8888 keeps alpha at 4 bytes per pixel, and EXACTLY scales each picture to the target
	 * view size.
	 */
	private DisplayImageOptions options1;

	private ShareTaskModel l_model;

	/**
	 * Takes an untyped List that is stored as List<ShareTaskModel>; each element is cast when
	 * getView reads it.
	 */
	public CustomAdapterForShareTask(Context pContext,
			List pShareUserDetailList) {
		mContext = pContext;
		mShareUserDetailList = pShareUserDetailList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return mShareUserDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The l_model field is overwritten on every call, so it holds only the entry bound most
		// recently.
		l_model = mShareUserDetailList.get(position);
		View converview = convertView;
		ViewHolder holder;
		// Only new rows look up their child views; recycled rows get the holder back from their
		// tag.
		if (converview == null) {
			 holder = new ViewHolder();
			converview = inflater.inflate(R.layout.share_task_user_list, null);
			holder.l_name = (TextView) converview
					.findViewById(R.id.shareusername_textview);
			holder.l_email = (TextView) converview
					.findViewById(R.id.shareuseremail_textview);
			holder.l_image = (CircularImageView) converview
					.findViewById(R.id.shareuserimage_imageview);
			holder.l_visibleindication = (ImageView) converview
					.findViewById(R.id.shareuserfollowingstatus_imageview);
			converview.setTag(holder);
		}
		else {
			holder = (ViewHolder) converview.getTag();
		}
		
		
		holder.l_name.setText(l_model.getmShareName());
		holder.l_email.setText(l_model.getmShareEmail());

		String l_image = l_model.getmShareProfilepic();

		// A non-null path is prefixed with the server base URL and loaded; null shows the default
		// image.
		if (l_image != null) {

			l_image = "http://app.taskstream.example/" + l_image;
			Util.loadImageBitmapVisibleImage(mContext, l_image, holder.l_image,
					options1);

		} else {
			// Cancelling stops a load started for a recycled row from replacing the default
			// picture afterwards.
			ImageLoader.getInstance().cancelDisplayTask(holder.l_image);
			holder.l_image.setImageResource(R.drawable.default_profile_image);
		}

		// The follow icon is set on both branches, so a recycled row never keeps the previous
		// entry's status.
		boolean l_indication = l_model.ismShareFollowStatus();
		if (l_indication) {
			holder.l_visibleindication.setImageResource(R.drawable.follow);
		} else {
			holder.l_visibleindication.setImageResource(R.drawable.unfollow);
		}
		
		return converview;
	}

	private static class ViewHolder {
		CircularImageView l_image;
		TextView l_name, l_email;
		ImageView l_visibleindication;
	}

}
