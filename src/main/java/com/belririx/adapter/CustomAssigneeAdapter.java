/*
 * Backs a searchable list of assignees and highlights the row for the current assignee. The
 * constructor keeps the caller's list as the displayed list and copies its entries into newList.
 * filter later clears the displayed list and refills it from newList, so the caller's list is
 * changed too. getView renders each entry and loads a profile picture when the model has one.
 * filter also enables or disables the supplied add button, depending on whether a non-empty search
 * matched anything.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.AssigneeModel;
import com.belririx.util.CircularImageView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CustomAssigneeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Same list object the caller passed in. filter clears and refills it in place, so anyone else
	 * holding this list sees the filtered contents.
	 */
	private List<AssigneeModel> mAssigneeDetailList;
	private String m_assignee;
	private Button m_add_assignee;
	private DisplayImageOptions options1;
	private LayoutInflater inflater = null;
	/**
	 * Copy of the entries taken at construction. Every filter pass searches this copy, so
	 * narrowing never loses candidates. Entries added to the caller's list later are not searched.
	 */
	private List<AssigneeModel> newList = new ArrayList<AssigneeModel>();

	public CustomAssigneeAdapter(Context pContext, List<AssigneeModel> pList,
			Button p_add_assignee, String p_assignee) {
		mContext = pContext;
		mAssigneeDetailList = pList;
		this.m_assignee = p_assignee;
		this.m_add_assignee = p_add_assignee;
		newList.addAll(mAssigneeDetailList);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The default profile drawable is shown for an empty or failed URI. Loaded bitmaps are
		// cached both in memory and on disc.
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.build();

	}

	@Override
	public int getCount() {
		return mAssigneeDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the model, so callers must look the entry up themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.assignee_list, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.assigneeName_textview);
			holder.email = (TextView) convertView
					.findViewById(R.id.assigneeEmail_textview);
			holder.image = (CircularImageView) convertView
					.findViewById(R.id.assigneeImage_imageview);
			holder.lLayout = (LinearLayout) convertView
					.findViewById(R.id.assignee_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AssigneeModel datavalue = mAssigneeDetailList.get(position);

		// The name is decoded from HTML first, so that both the comparison with m_assignee and the
		// displayed text use plain text.
		String l_full_name = Html.fromHtml(datavalue.getmFullName()).toString();

		// A row whose decoded name equals m_assignee, ignoring case, gets the highlight
		// background. Every other row is set back to white, which is needed because recycled views
		// keep their previous colour.
		if (l_full_name.equalsIgnoreCase(m_assignee)) {
			holder.lLayout.setBackgroundColor(Color.parseColor("#C0C0C0"));
		} else {
			holder.lLayout.setBackgroundColor(Color.WHITE);
		}
		holder.name.setText(l_full_name);
		// The email line is hidden for a null or empty email and shown again otherwise, since a
		// recycled row may have hidden it.
		if (datavalue.getmEmail() != null
				&& !datavalue.getmEmail().equalsIgnoreCase("")) {
			holder.email.setText(datavalue.getmEmail());
			holder.email.setVisibility(View.VISIBLE);
		} else {
			holder.email.setVisibility(View.GONE);
		}
		String l_user_image = datavalue.getmUserImage();
		// A relative image path gets the fixed server prefix before loading. With no path, any
		// pending load for this recycled view is cancelled first, so a late image from an earlier
		// row cannot replace the default picture.
		if (l_user_image != null) {
			l_user_image = "http://app.example/" + l_user_image;
			Util.loadImageBitmapVisibleImage(mContext, l_user_image,
					holder.image, options1);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.default_profile_image);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name, email;
		CircularImageView image;
		public LinearLayout lLayout;
	}

	public void filter(String charText) {
		// Both sides are lower-cased, so matching ignores case; for example "AN" becomes "an",
		// which matches the full name "Anna Lee".
		charText = charText.toLowerCase();
		mAssigneeDetailList.clear();
		// Empty text restores every entry and leaves the add button exactly as it was.
		if (charText.length() == 0) {
			mAssigneeDetailList.addAll(newList);
		} else {
			// Each entry is added at most once. The else-if chain stops at the first field
			// containing the text, checking full name, first name, last name and then a non-null
			// email.
			for (AssigneeModel list : newList) {

				if (list.getmFullName().toLowerCase().contains(charText)) {
					mAssigneeDetailList.add(list);
				} else if (list.getmFirstName().toLowerCase().contains(charText)) {
					mAssigneeDetailList.add(list);
				} else if (list.getmLastName().toLowerCase().contains(charText)) {
					mAssigneeDetailList.add(list);
				} else if (list.getmEmail() != null
						&& list.getmEmail().toLowerCase().contains(charText)) {
					mAssigneeDetailList.add(list);
				}

			}
			// No match: allow adding a new assignee
			if (mAssigneeDetailList.size() == 0) {
				m_add_assignee.setEnabled(true);
				m_add_assignee.setBackgroundColor(Color.parseColor("#1ABC9C"));
			} else {
				// Any match disables the add button and restores the platform's default button
				// background.
				m_add_assignee.setEnabled(false);
				m_add_assignee.setBackgroundResource(android.R.drawable.btn_default);
			}
		}
		// Called in both branches, so the list redraws from the rebuilt contents.
		notifyDataSetChanged();
	}
}
