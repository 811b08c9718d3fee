/*
 * Fills a grid of users, showing each one's name, photo and a follow or unfollow icon. Each entry
 * is a map holding a UserProfile map (FormattedName, MobileImageUrl, UserId) and a Boolean under
 * Follow. When the row for the user whose id SharedPrefrence returns is drawn, its Follow value is
 * also written to the shared Util.isFollow. Util.isFollow therefore reflects the last render of
 * that row.
 */
package com.belririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

public class GridAdapterForVisibleAssignee extends android.widget.BaseAdapter {

	private Context mContext;
	private List l_list;
	private LayoutInflater inflater = null;
	private GridView gridView;
	/**
	 * Image options supplied by the caller and passed unchanged to the image loader.
	 */
	private DisplayImageOptions l_options;


	public GridAdapterForVisibleAssignee(Context c, List p_list,
			GridView gridView, DisplayImageOptions p_options) {

		mContext = c;
		this.l_list = p_list;
		this.gridView = gridView;
		l_options = p_options;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return l_list.size();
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
		ViewHolder holder;
		View vi = convertView;
		if (convertView == null) {

			vi = inflater.inflate(R.layout.visible_assignee, null);
			holder = new ViewHolder();
			holder.l_person_image = (ImageView) vi
					.findViewById(R.id.assignee_image);
			holder.l_person_name = (TextView) vi
					.findViewById(R.id.assignee_name);
			holder.l_follow_status = (ImageView) vi
					.findViewById(R.id.follow_unfollow_image);
			holder.pb = (ProgressBar) vi.findViewById(R.id.pbHeaderProgress);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		Map l_assignee_details = (Map) l_list.get(position);
		Map l_list_of_visible_users = (Map) l_assignee_details
				.get("UserProfile");
		String l_visible_user_name = (String) l_list_of_visible_users
				.get("FormattedName");
		String l_visible_user_image = (String) l_list_of_visible_users
				.get("MobileImageUrl");
		
		// Follow must hold a Boolean; unboxing a missing value throws.
		boolean l_visible_follow_unfollow = (Boolean) l_assignee_details.get("Follow");
		
		if (l_visible_follow_unfollow) {
			holder.l_follow_status.setImageResource(R.drawable.follow);
		} else {
			holder.l_follow_status.setImageResource(R.drawable.unfollow);
		}
		// UserId must be stored as an Integer. It is widened to long so it can be compared with
		// the stored id.
		long l_visible_user_id = (Integer) l_list_of_visible_users
				.get("UserId");
		long l_save_user_id = SharedPrefrence
				.getUserID(mContext);
		// Util.isFollow changes only when the stored user's row is rendered; drawing other rows
		// leaves it as it was.
		if (l_save_user_id == l_visible_user_id) {
			boolean l_status = (Boolean) l_assignee_details.get("Follow");
			if (l_status) {
				Util.isFollow = true;
			} else {
				Util.isFollow = false;
			}

		}

		// The server prefix is applied before the null check, but the result is only used when an
		// image path exists.
		String l_new_image_path = "http://app.example/"
				+ l_visible_user_image;


		holder.l_person_name.setText(l_visible_user_name);

		// With no image path, the foreground drawable is cleared and the default profile picture
		// is set as the background instead.
		if (l_visible_user_image == null) {
			holder.l_person_image.setImageDrawable(null);
			holder.l_person_image
					.setBackgroundResource(R.drawable.default_profile_image);
		} else {
			Util.loadImageBitmapVisibleImage(mContext, l_new_image_path,
					holder.l_person_image, l_options);
		}

		return vi;

	}

	private class ViewHolder {
		public ImageView l_person_image,l_follow_status;
		public ProgressBar pb;
		public TextView l_person_name;

	}
}
