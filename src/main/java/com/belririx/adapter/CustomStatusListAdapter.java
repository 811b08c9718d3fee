/*
 * Renders the status names for a task status picker and dims the entry that matches the status
 * given at construction. The constructor stores the name list, the current status and a screen
 * flag. getView inflates or recycles a row, picks the text colour by comparing the current status
 * with that row's name, then sets the name.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.library.util.Constants;

import java.util.List;

/*
* This class is used to display available status list
*/
public class CustomStatusListAdapter extends BaseAdapter implements
		Constants.GetTaskKeys {

	private Context mContext;
	private List<String> mstatuslist;
	private LayoutInflater inflater;
	private String mStatus;
	private int mscreenflag;

	/**
	 * Icon set of seven entries, beginning with the new-task icon and ending with the completed
	 * icon.
	 */
	private int[] mstatusimagesforcreatetask = { R.drawable.tasknew,
			R.drawable.accepted_new, R.drawable.declined_new,
			R.drawable.twentyfivecomplete_new, R.drawable.fiftycomplete_new,
			R.drawable.seventyfivecomplete_new, R.drawable.completed_new };

	/**
	 * The same icons without the new-task entry, six in all.
	 */
	private int[] mstatusimagesforgotit = { R.drawable.accepted_new,
			R.drawable.declined_new, R.drawable.twentyfivecomplete_new,
			R.drawable.fiftycomplete_new, R.drawable.seventyfivecomplete_new,
			R.drawable.completed_new };

	/**
	 * Five icons: new-task plus the progress and completed icons, with no accepted or declined
	 * entries.
	 */
	private int[] mstatusimagesforadminusers = { R.drawable.tasknew,
			R.drawable.twentyfivecomplete_new, R.drawable.fiftycomplete_new,
			R.drawable.seventyfivecomplete_new, R.drawable.completed_new };

	public CustomStatusListAdapter(Context pContext, List<String> pstatuslist,
			int pscreenflag, String p_status) {
		mContext = pContext;
		mstatuslist = pstatuslist;
		mStatus = p_status;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mscreenflag = pscreenflag;
	}

	@Override
	public int getCount() {
		return mstatuslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index rather than the status string.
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
			convertView = inflater.inflate(R.layout.statuslist_layout, null);
			holder.lstatusname = (TextView) convertView
					.findViewById(R.id.statusname_textview);
			holder.lstatuslayout = (LinearLayout) convertView
					.findViewById(R.id.statusname_linearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String l_status = mstatuslist.get(position);
		// Because this is a prefix test, a current status carrying extra text still matches. For
		// example, the status "Accepted (2)" dims the row "Accepted". Other rows are explicitly
		// set to white so recycled rows lose an old dim colour.
		if (mStatus.startsWith(l_status)) {
			holder.lstatusname.setTextColor(Color.parseColor("#C0C0C0"));
		} else {
			holder.lstatusname.setTextColor(Color.WHITE);
		}

		holder.lstatusname.setText(mstatuslist.get(position));

		return convertView;
	}

	public static class ViewHolder {
		private TextView lstatusname;
		private LinearLayout lstatuslayout;
	}

}
