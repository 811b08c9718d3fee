package com.belririx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.activities.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of day cells, in whole weeks from Sunday. Days of the neighbouring months are
 * shown in grey, today in bold and the selected day in white on blue.
 */
public class CalendarAdapter extends BaseAdapter {

	/** One "yyyy-MM-dd" entry per grid position, as last built by refreshDays. */
	public static List<String> dayString = new ArrayList<String>();
	/** The day cell selected last. */
	public static TextView dayView;

	private Context mContext;
	private GregorianCalendar mMonth;
	private List<String> mDays;
	private String mToday;
	private String mSelectedDate;
	private TextView mSelectedView;
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * The month calendar is kept, not copied: the screen moves it and then calls refreshDays.
	 * It is set to the 1st so that moving it a month never rolls over a shorter month.
	 */
	public CalendarAdapter(Context pContext, GregorianCalendar pMonth) {
		mContext = pContext;
		mMonth = pMonth;
		mMonth.set(GregorianCalendar.DAY_OF_MONTH, 1);
		mToday = mFormat.format(new Date());
		refreshDays();
	}

	/**
	 * Rebuilds the days of the grid for the current month.
	 */
	public void refreshDays() {
		mDays = new ArrayList<String>();
		GregorianCalendar lDay = (GregorianCalendar) mMonth.clone();
		lDay.set(GregorianCalendar.DAY_OF_MONTH, 1);
		int lLeading = lDay.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
		int lCells = (lLeading + lDay.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7;
		lDay.add(GregorianCalendar.DAY_OF_MONTH, -lLeading);
		for (int i = 0; i < lCells; i++) {
			mDays.add(mFormat.format(lDay.getTime()));
			lDay.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}
		dayString = mDays;
	}

	@Override
	public int getCount() {
		return mDays.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return mDays.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		TextView lCell = (TextView) pConvertView;
		if (lCell == null) {
			lCell = new TextView(mContext);
			lCell.setGravity(Gravity.CENTER);
			lCell.setMinHeight((int) (40 * mContext.getResources().getDisplayMetrics().density));
		}
		String lDate = mDays.get(pPosition);
		lCell.setTag(lDate);
		lCell.setText(String.valueOf(Integer.parseInt(lDate.substring(8))));
		lCell.setTypeface(null, lDate.equals(mToday) ? Typeface.BOLD : Typeface.NORMAL);
		if (lDate.equals(mSelectedDate)) {
			mSelectedView = lCell;
		} else if (lCell == mSelectedView) {
			mSelectedView = null;
		}
		showState(lCell);
		return lCell;
	}

	/**
	 * Marks the tapped cell as the selected day and clears the one selected before.
	 */
	public void setSelected(View pView) {
		mSelectedDate = (String) pView.getTag();
		TextView lPrevious = mSelectedView;
		mSelectedView = (TextView) pView;
		dayView = mSelectedView;
		if (lPrevious != null && lPrevious != pView) {
			showState(lPrevious);
		}
		showState(mSelectedView);
	}

	private void showState(TextView pCell) {
		String lDate = (String) pCell.getTag();
		if (lDate.equals(mSelectedDate)) {
			pCell.setBackgroundColor(mContext.getResources().getColor(R.color.cruun_blue));
			pCell.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			pCell.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			boolean lInMonth = Integer.parseInt(lDate.substring(5, 7)) - 1 == mMonth.get(GregorianCalendar.MONTH);
			pCell.setTextColor(mContext.getResources().getColor(
					lInMonth ? R.color.recentactivity_darkgrey : R.color.cruun_projectname_grey));
		}
	}
}
