/*
 * Toggles a comment, and optionally a task description, between three lines and unlimited lines,
 * keeping the toggle's label and arrow icon in step and logging each press to Google Analytics.
 * The label's own text is the state: "Read more" means collapsed, and any other text means
 * expanded. setmTextView and setmCommentText must be called before the first click;
 * setmTaskDescription is optional.
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.activities.R;

public class ContinueReadingClickListener implements View.OnClickListener {

	private TextView mTextView;
	private TextView mCommentText;
	private Context mContext;
	private Animation animFadein;
	private EasyTracker easyTracker;
	private TextView mTaskDescription;

	int icon_up = R.drawable.arrow_up;
	int icon_down = R.drawable.read_more_arrow_down;

	public ContinueReadingClickListener(Context p_context) {
		mContext = p_context;
		// Setting "&cd" on the tracker makes later hits report RecentActivity as the screen.
		easyTracker = EasyTracker.getInstance(mContext);

		easyTracker.set("&cd", "RecentActivity");

	}

	public TextView getmTextView() {
		return mTextView;
	}

	public void setmTextView(TextView mTextView) {
		this.mTextView = mTextView;
	}

	@Override
	public void onClick(View v) {
		// The comparison ignores case, and any other label text, even an empty one, counts as
		// expanded and collapses the views.
		if (mTextView.getText().toString().equalsIgnoreCase("Read more")) {
			easyTracker
					.send(MapBuilder
							.createEvent(
									"RecentActivity",
									"More_events",
									"readmore_press",
									null).build());
			mTextView.setText("Done reading");
			mTextView.setCompoundDrawablesWithIntrinsicBounds(icon_up, 0, 0, 0);

			// Integer.MAX_VALUE lifts the line limit so the whole text shows.
			mCommentText.setMaxLines(Integer.MAX_VALUE);
			if (mTaskDescription != null)
				mTaskDescription.setMaxLines(Integer.MAX_VALUE);
		} else {
			mTextView.setText("Read more");
			easyTracker
					.send(MapBuilder
							.createEvent(
									"RecentActivity",
									"More_events",
									"donereading_press",
									null).build());
			mTextView.setCompoundDrawablesWithIntrinsicBounds(icon_down, 0, 0,
					0);

			// Collapsing goes back to three lines for both views.
			mCommentText.setMaxLines(3);
			if (mTaskDescription != null)
				mTaskDescription.setMaxLines(3);
		}
	}

	public TextView getmCommentText() {
		return mCommentText;
	}

	public void setmCommentText(TextView mCommentText) {
		this.mCommentText = mCommentText;
	}

	public TextView getmTaskDescription() {
		return mTaskDescription;
	}

	public void setmTaskDescription(TextView mTaskDescription) {
		this.mTaskDescription = mTaskDescription;
	}
}
