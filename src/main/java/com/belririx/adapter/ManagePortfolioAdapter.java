/*
 * Shows a portfolio's members in a RecyclerView, one row per ManageUserModel with name, email,
 * profile picture, follow icon and a can-add-others checkbox. onCreateViewHolder inflates a row
 * and its ViewHolder looks up the controls once; onBindViewHolder takes the model at the position
 * and setDataToControlls copies its fields into those controls. The row count is read from the
 * list passed in, so the caller keeps that list and must notify the adapter after changing it.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.ManageUserModel;
import com.belririx.swipelistview.SwipeListView;
import com.belririx.util.CircularImageView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ManagePortfolioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater = null;
	private Context mContext;
	private List<ManageUserModel> mManageUserList;
	private DisplayImageOptions options1;
	private long mUserId;
	private long mPortfolioId;
	private long mDeleteUserId;

	/**
	 * The raw List is stored as given; its elements must be ManageUserModel, because binding reads
	 * them as that type.
	 */
	public ManagePortfolioAdapter(Context pContext,
			List pList, long pUserId, long pPortfolioId) {
		mContext = pContext;
		mManageUserList = pList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUserId = pUserId;
		mPortfolioId = pPortfolioId;

		// Profile pictures fall back to the default profile drawable when the path is empty or
		// loading fails, are scaled exactly to the view and are cached in memory and on disc.
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getItemCount() {
		return mManageUserList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
		// parent still supplies the layout parameters.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.manage_portfolio_user_custom, parent, false);

		RecyclerView.ViewHolder vh = new ViewHolder(view);

		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		// Only holders of this adapter's own ViewHolder type are bound; any other holder is left
		// as it is.
		if (holder instanceof ViewHolder) {

			ManageUserModel lModel = mManageUserList.get(position);
			ViewHolder lHolder = (ViewHolder) holder;
			setDataToControlls(lHolder, lModel);
		}
	}

	private void setDataToControlls(ViewHolder pHolder, ManageUserModel pModel) {
		pHolder.lName.setText(pModel.getmManageName());
		pHolder.lEmail.setText(pModel.getmManageEmail());
		String l_image = pModel.getmManageProfilepic();
		// Clearing the bitmap first keeps a recycled row from showing the previous user's picture
		// while the new one loads.
		pHolder.lProfileImage.setImageBitmap(null);

		// The stored picture path is relative, so the server base address is prepended before
		// loading.
		l_image = "http://app.teamhub.example/" + l_image;

		Util.loadImageBitmapVisibleImage(mContext, l_image,
				pHolder.lProfileImage, options1);
		boolean l_indication = pModel.ismManageFollowStatus();
		if (l_indication) {
			pHolder.lFollow.setImageResource(R.drawable.follow);
		} else {
			pHolder.lFollow.setImageResource(R.drawable.unfollow);
		}
		boolean lCanAddOthers = pModel.ismCanAddOthers();
		if (lCanAddOthers) {
			pHolder.lCanAddOthers.setChecked(true);
		} else {
			pHolder.lCanAddOthers.setChecked(false);
		}
		// Overwritten on each bind, so it holds the user id of whichever row was bound last.
		mDeleteUserId = pModel.getmUserId();

		// Keeps the bound model on the holder so code that has the row can get back to its data.
		pHolder.data = pModel;
	}

	private static class ViewHolder extends
			SwipeListView.ViewHolder<ManageUserModel> {

		private TextView lName;
		private TextView lEmail;
		private CircularImageView lProfileImage;
		private ImageView lFollow;
		private CheckBox lCanAddOthers;

		/**
		 * Each control is looked up once per inflated row, so later binds reuse these references
		 * instead of searching the view tree again.
		 */
		public ViewHolder(View p_converview) {
			super(p_converview);
			lName = (TextView) p_converview
					.findViewById(R.id.manageportfoliousername_textview);
			lEmail = (TextView) p_converview
					.findViewById(R.id.manageportfoliouseremail_textview);
			lProfileImage = (CircularImageView) p_converview
					.findViewById(R.id.manageportfoliouserimage_imageview);
			lFollow = (ImageView) p_converview
					.findViewById(R.id.userfollowingstatus_imageview);
			lCanAddOthers = (CheckBox) p_converview
					.findViewById(R.id.canaddstatus_checkbox);
		}

	}
}
